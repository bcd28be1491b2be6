package jp.obdeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;


import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import jp.evtanix.GameScene;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import selvevik.app.slashHero.GamePlayer;
import selvevik.app.slashHero.LocalServer;

/** The ads: banners, cut-ins, the wall, icons, the server's weights and ad removal. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private LocalServer server;

    /** The web services' stand-in serves these weights where ServerAdsRequest asks for them. */
    private void serve(String weights) throws Exception {
        File file = File.createTempFile("weights", ".txt");
        file.deleteOnExit();
        Files.writeString(file.toPath(), weights);
        server = new LocalServer(file);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** The full-screen ads the SDK stand-ins have shown so far (their log lines). */
    private static List<String> shown() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ads")) {
            if (!item.msg.contains(" banner") && !item.msg.contains(" icon")) {
                lines.add(item.msg);
            }
        }
        return lines;
    }

    /** Starts a play and ends the run with a score, as ForestScene.end(2) does, to the result. */
    private static void playToResult(GamePlayer player, int score) {
        player.tap(80, 400);
        assertEquals(player.describe(), 1, GameScene.gameState);
        player.scene.score = score;
        GameScene.resultType = 2;
        player.frames(10);
        assertEquals(3, GameScene.gameState);
    }

    /** The bottom bar's left half starts a play on the title and goes back from the result. */
    private static void backToTitle(GamePlayer player) {
        player.toTitle();
        assertEquals(0, GameScene.gameState);
    }

    private static int iconsOnScreen(AdController ads) {
        int count = 0;
        for (FrameLayout layout : ads.iconLayouts.values()) {
            count += layout.getParent() != null && layout.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return count;
    }

    @Test
    public void titleBannersCutinAtItsCountWallIconsServedWeightsAndRemoval() throws Exception {
        serve("CUTinGAME~3~PRadmob~0~wallAMOAD~2~iconAST~1");
        GamePlayer player = new GamePlayer();
        AdController ads = player.activity.config.adController;
        for (int i = 0; i < 500 && ads.getCount("CUTinGAME") != 3; i++) {
            Thread.sleep(10);
            player.frames(1);
        }
        assertEquals("the served weights replace the defaults", 3, ads.getCount("CUTinGAME"));
        player.frames(30);

        // The title places slot 0 at the foot of the view (held 132 lower until the third play)
        // and slots 1..3 200 units below it.
        AdBanner main = ads.banners.get(0);
        assertEquals("adMob", main.network);
        assertEquals(View.VISIBLE, main.frame.getVisibility());
        assertEquals((430 + 132) * GameConfig.scale, main.frame.getTranslationY(), 1);
        assertEquals((630 + 132) * GameConfig.scale, ads.banners.get(3).frame.getTranslationY(), 1);

        playToResult(player, 10);
        backToTitle(player);
        playToResult(player, 20);
        assertEquals("icons wait for the third play", 0, iconsOnScreen(ads));
        backToTitle(player);
        assertEquals("two plays: no cut-in yet", 0, shown().size());
        playToResult(player, 30);
        assertEquals("the third result lays out four AST icons", 4, iconsOnScreen(ads));
        backToTitle(player);
        assertEquals("the title clears them", 0, iconsOnScreen(ads));
        player.frames(40);
        assertEquals(430 * GameConfig.scale, main.frame.getTranslationY(), 2 * GameConfig.scale);
        assertEquals("[AdMob interstitial YOUR_INTERSTITIAL_AD_UNIT_ID]", shown().toString());

        // The plays count toward HELL, so NORMAL's edge slides to the locked HELL page, whose edge
        // opens the served wall.
        player.tap(315, 201).frames(20).tap(315, 201).frames(5);
        assertEquals(1, GameScene.currentStage);
        assertEquals("the locked page's edge opens the served wall", "AMoAd wall", shown().get(1));

        // Ad removal is saved as "Ads" = 1; the next launch reads it and shows no ad.
        player.activity.config.dialogManager.putInt("Ads", 1);
        player.controller.pause().stop().destroy();
        player = new GamePlayer().frames(30);
        ads = player.activity.config.adController;
        assertTrue(ads.adsDeleted);
        assertNull(ads.banners.get(0).adView);
        for (int play = 1; play <= 5; play++) {
            playToResult(player, 10);
            backToTitle(player);
        }
        assertEquals(2, shown().size());
    }

    private static GamePlayer launched(String weights) {
        GamePlayer player = new GamePlayer().frames(1);
        player.activity.config.adController.loadCounts(weights);
        return player;
    }

    @Test
    public void pickAdFollowsTheWeightsAndRunsThroughEachCandidateOnce() {
        AdController ads = launched("wallAMOAD~1~PRadmob~3").activity.config.adController;
        HashMap<String, Integer> picks = new HashMap<>();
        for (int i = 0; i < 4000; i++) {
            picks.merge(ads.pickAd(AdController.wallAdNames, new ArrayList<String>()), 1, Integer::sum);
        }
        assertEquals(picks.toString(), 2, picks.size());
        assertEquals(picks.toString(), 1000, picks.get("wallAMOAD"), 150);

        // One list runs through each candidate once, then starts again; no weight, no pick.
        ArrayList<String> left = new ArrayList<>();
        String first = ads.pickAd(AdController.wallAdNames, left);
        String second = ads.pickAd(AdController.wallAdNames, left);
        assertEquals("[PRadmob, wallAMOAD]", new TreeSet<>(List.of(first, second)).toString());
        assertTrue(left.isEmpty());
        assertTrue(ads.pickAd(AdController.wallAdNames, left) != null);
        ads.loadCounts("wallAMOAD~0~PRadmob~0");
        assertNull(ads.pickAd(AdController.wallAdNames, new ArrayList<String>()));

        // A cut-in network whose ad has not loaded (the Adfurikun stand-in never loads) gives way.
        ads.settings.adfuriIntersId = "adfuri";
        ads.loadCounts("cutADFURI~1~cutADMOB~1");
        for (int i = 0; i < 20; i++) {
            assertTrue(ads.showCutin());
        }
        assertEquals(Collections.nCopies(20, "AdMob interstitial YOUR_INTERSTITIAL_AD_UNIT_ID"), shown());
    }

    @Test
    public void cutinCountsShowAtTheirCountAndStopOnceAdsAreRemoved() throws Exception {
        GamePlayer player = launched("CUTinGAME~2~CUTinWALL~1");
        AdController ads = player.activity.config.adController;
        assertFalse(ads.countGameCutin());
        assertTrue(ads.countGameCutin());
        assertFalse("the count starts again", ads.countGameCutin());
        assertTrue(ads.countGameCutin());
        assertEquals(2, shown().size());

        // A wall counts toward CUTinWALL when the game comes back to the front.
        ads.showWallAd();
        assertEquals(3, shown().size());
        player.controller.pause().resume();
        assertEquals("[AdMob interstitial YOUR_INTERSTITIAL_AD_UNIT_ID]", shown().subList(3, 4).toString());

        ads.setAdsDeleted(true);
        assertFalse(ads.countGameCutin());
        assertFalse("removed ads post no cut-in at the count", ads.countGameCutin());
        assertEquals(4, shown().size());

        ads.loadCounts("CUTinGAME~0");
        ads.setAdsDeleted(false);
        for (int i = 0; i < 5; i++) {
            assertFalse("a count of 0 turns the cut-in off", ads.countGameCutin());
        }

        // CUTinBACK is in hours: a return to the front seconds after the launch shows no cut-in.
        ads.loadCounts("CUTinBACK~1");
        Thread.sleep(3700);
        player.controller.pause().stop().restart().start().resume();
        assertEquals(4, shown().size());
    }
}
