/*
 * Builds the app's fixed configuration and purchase setup. createConfig fills a new DebugFlags
 * with screen size, titles, mode names, ad and tracker identifiers and string resource IDs, then
 * returns it. setupPurchase attaches a new Purchase to the given GameConfig, chooses its server
 * response from the debug flag and sizes its per-product arrays. It then creates a GameProgress
 * for the current scene and seeds its ad stage, score goals and alpha values. setupPurchase reads
 * config.settings, config.currentScene and, for a full version, config.adController, so all three
 * must be set before it is called.
 */
package selvevik.app.stage;

import selvevik.app.slashHero.R;

import jp.obdeTia.DebugFlags;
import jp.obdeTia.GameConfig;
import jp.brironor.GameProgress;

import play_billing.purchase.Purchase;

// アプリ独自のゲーム設定・プロダクト設定クラス
public class AppSetup {
    /**
     * DebugFlags のアプリ設定値を構築して返す。
     */
    public static DebugFlags createConfig() {
        DebugFlags cfg = new DebugFlags();
        // The screen is 320 wide and 480 high.
        cfg.screenWidth = 320;
        cfg.screenHeight = 480;
        cfg.developerName = "Hiai";
        cfg.currencyName = "ギリ";
        cfg.pointName = "point";
        cfg.shareTitle = "いあい斬り！ヒーロー";
        cfg.appTitle = "Slash! Hero";
        cfg.levelCount = 5;
        cfg.appId = 239674;
        cfg.refreshInterval = 30;
        cfg.minVersion = 1;
        cfg.scheme = "foo://slashHero";
        cfg.requestCodeA = 242;
        cfg.requestCodeB = 141;
        cfg.modeCount = 3;
        // There are two rows of three names each, matching modeCount 3 and the three indexes 0 to
        // 2; changing the mode count means changing all three fields together.
        cfg.modeNames = new String[][]{{"NORMAL", "HELL", "S.HELL"}, {"NORMAL", "HELL", "S.HELL"}};
        cfg.modeIndexes = new int[]{0, 1, 2};
        cfg.adUnitBanner       = "YOUR_BANNER_AD_UNIT_ID";
        cfg.adUnitInterstitial = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        cfg.shareKeyA = "046105107105104115111115111110117107097";
        cfg.shareKeyB = "046112112097";
        cfg.rankingId = 33996;
        cfg.signatureHash = "YOUR_SIGNATURE_HASH";
        cfg.hashSalt = "111114101072104115097108115";
        cfg.imobilePublisherId = "YOUR_TRACKER_ID_A";
        cfg.imobileMediaId = "YOUR_TRACKER_ID_B";
        cfg.imobileBannerId = "YOUR_TRACKER_ID_C";
        cfg.imobileSubBannerId = "YOUR_TRACKER_ID_D";
        cfg.imobileWallId = "YOUR_TRACKER_ID_E";
        cfg.imobileCutinId = "YOUR_TRACKER_ID_F";
        cfg.packageName = "selvevik.app";
        // adfuriBannerIds is written by index, so DebugFlags must already hold an array of at least
        // four slots or this throws ArrayIndexOutOfBoundsException.
        cfg.adfuriBannerIds[0] = "YOUR_CHANNEL_ID_0";
        cfg.adfuriBannerIds[1] = "YOUR_CHANNEL_ID_1";
        cfg.adfuriBannerIds[2] = "YOUR_CHANNEL_ID_2";
        cfg.adfuriBannerIds[3] = "YOUR_CHANNEL_ID_3";
        cfg.directTapId = "YOUR_PUBLISHER_KEY";
        cfg.astIconId = "YOUR_TAG_ID";
        cfg.nendId = "YOUR_REVIEW_ID";
        cfg.nend250Id = "YOUR_REVIEW_ID_B";
        cfg.licenseKey = "YOUR_LICENSE_KEY";
        cfg.chartboostAppId = "YOUR_FEED_ID";
        cfg.chartboostAppSignature = "YOUR_FEED_KEY";
        // アプリ固有の R.string リソースID を設定
        cfg.appNameRes      = R.string.app_name;
        cfg.pushOkRes       = R.string.push_ok;
        cfg.pushCancelRes   = R.string.push_cancel;

        return cfg;
    }

    /**
     * Purchase（課金）のインスタンスを生成して登録し、商品数と
     * ゲーム進行の初期値を設定する。
     */

    static void setupPurchase(GameConfig config) {
        Purchase purchase = new Purchase(config);
        config.purchase = purchase;
        // In debug mode, the response is "-1" rather than the key string.
        if (config.settings.debugMode) {
            purchase.serverResponse = "-1";
        } else {
            // Base64
            purchase.serverResponse = "YOUR_BASE64_PUBLIC_KEY";
        }

        // All three arrays are sized from productCount, so changing 16 here resizes them together.
        // They start filled with null, 0 and false.
        purchase.productCount = 16;
        // The retry count starts equal to the product count, 16.
        purchase.retryCount = purchase.productCount;
        purchase.productIds = new String[purchase.productCount];
        purchase.savedStates = new int[purchase.productCount];
        purchase.checkedFlags = new boolean[purchase.productCount];

        // --- UI層 ---
        {
            // The cast requires the current scene to be a ForestScene, or it throws
            // ClassCastException; a null scene passes the cast but fails on the next assignment.
            ForestScene scene = (ForestScene) config.currentScene;

            GameProgress game = new GameProgress(config);
            scene.game = game;

            game.adStage = 0;

            // A full version raises adStage from 0 to 3, marks the game closed and tells the ad
            // controller that ads are deleted.
            if (config.settings.fullVersion) {
                game.adStage = 3;
                game.closed = true;
                config.adController.setAdsDeleted(true);
            }

            game.chanceScoreLimit = 5000;
            game.runLength = 30000;
            game.countGoalA = 9000;
            game.score2 = 60000;
            game.scoreGoalC = 20000;
            game.totalScoreB = 5000000;

            // All four alpha values start at the same value, 255.
            game.alphaFrame = 255;
            game.alphaBox = 255;
            game.alphaLabel = 255;
            game.alphaText = 255;
        }
    }
}
