/*
 * Robolectric tests drive a GamePlayer through the title, plays and results, then check the
 * dialogs, started intents and GameScene fields produced by the unlock-by-share row, the review
 * and news prompts, the result's share button and the ranking. A LocalServer is started before
 * each test and stopped after it, so ranking submissions and the ranking page get HTTP answers.
 * The helpers build on one another: play taps START and calls endPlay, which sets the end-of-play
 * fields and steps frames until gameState reaches 3, then play returns to the title. tapRow
 * computes where the row's buttons sit, and nextIntent and shared read what the app started.
 */
package jp.evtanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.net.Uri;


import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import jp.obdeTia.GameConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import selvevik.app.slashHero.GamePlayer;
import selvevik.app.slashHero.LocalServer;

/** Unlock by share, review and news prompts, shares and ranking. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndRankingTest {
    /**
     * Created fresh for each test by startServer and held only so stopServer can stop it.
     */
    LocalServer server;

    /** The ranking and statistics servers: the web services' stand-in. */
    @Before
    public void startServer() throws Exception {
        server = new LocalServer(new File(""));
    }

    @After
    public void stopServer() {
        // Runs after each test, even a failed one, so no server outlives its test.
        server.stop();
    }

    static Intent nextIntent() {
        // Pops the next activity start Robolectric recorded on the application, or null when there
        // is none. Each call consumes one, so a test can read a given intent only once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Button i of the share row, where updateAndDraw(float) hit-tests it. */
    static void tapRow(GamePlayer player, int i) {
        // The row has two buttons, or three when the config reports a third option;
        // offlineTheRowOnlyWarns... registers a launcher activity to get three.
        int count = player.activity.config.hasThirdOption ? 3 : 2;
        // Distance between button centres is half the width of sprite [9][0] plus 20; with a width
        // of 100 the step is 70.
        float step = GameScene.spriteRects[9][0][2] / 2 + 20;
        // The buttons are centred on the screen: with 3 buttons and step 70, i = 0, 1, 2 give x =
        // mid-70, mid, mid+70, and with 2 they give mid-35 and mid+35. The y value works out to 5
        // above the vertical middle.
        player.tap(GameConfig.screenWidth / 2 - (count - 1) * step / 2 + i * step, GameConfig.screenHeight / 2 + 5 - 10);
    }

    /** Waits for the ranking server's answer (the place) to come back to the UI thread. */
    static void awaitPlace(GameScene scene, int board) throws InterruptedException {
        // Polls up to 500 times at 20 ms intervals (about 10 s) until the board's place is
        // nonzero. Idling the main looper runs the answer posted to the UI thread. On timeout it
        // returns quietly and leaves the failure to the caller's assertion.
        for (int i = 0; i < 500 && scene.effectPlayer.levels[board] == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Ends the running play with a score, as the play does (ForestScene.end). */
    static void endPlay(GamePlayer player, int score, int resultType) {
        // Character position and resultType are static on GameScene, so they are shared by every
        // scene and carry over between tests.
        player.scene.score = score;
        GameScene.characterX = 160;
        GameScene.characterY = 360;
        GameScene.resultType = resultType;
        // Steps frames until gameState is 3, for at most 200 frames. The 30 frames after that let
        // the result screen settle before the caller taps anything.
        for (int i = 0; i < 200 && GameScene.gameState != 3; i++) {
            player.frames(1);
        }
        player.frames(30);
    }

    /** Plays of the mode on screen, each back to the title: each counts toward the next mode's mark, 10. */
    static void play(GamePlayer player, int plays) {
        // Each round taps START at (80,400), ends with score 0 and resultType 2, and returns to
        // the title. Ten rounds reach the unlock mark.
        for (int i = 0; i < plays; i++) {
            player.tap(80, 400);
            endPlay(player, 0, 2);
            player.toTitle();
        }
    }

    /** The data of a share sent through the chooser. */
    static String shared(Intent chooser) {
        // Fails unless the app wrapped the share in a chooser; the data string of the wrapped
        // intent is the share URI.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString();
    }

    @Test
    public void theTwitterShareOfTheUnlockRowUnlocksHellThenSuperHell() {
        GamePlayer player = new GamePlayer().frames(30);
        GameScene scene = player.scene;
        // Nine plays leave stage 0. The tenth makes the title slide to HELL and offer it, with
        // purchaseStep 1.
        play(player, 9);
        player.frames(40);
        assertEquals("nine plays: not yet", 0, GameScene.currentStage);
        play(player, 1);
        player.frames(40);
        assertEquals("the title slides to HELL and offers it", 1, GameScene.currentStage);
        assertTrue(GamePlayer.dialogText(), GamePlayer.dialogText().startsWith("[[HELL MODE]] Share with SNS and get it now!"));
        assertEquals(1, scene.purchaseStep);

        // Button 0 starts the tweet URL directly as an activity, not through a chooser.
        tapRow(player, 0);
        Intent tweet = nextIntent();
        assertTrue(tweet.getDataString(), tweet.getDataString().startsWith("https://twitter.com/intent/tweet?text="));
        // Even a cancelled result from the tweet activity moves purchaseStep to 3; the following
        // OK unlocks level 1.
        shadowOf(player.activity).receiveResult(tweet, Activity.RESULT_CANCELED, null);
        assertEquals(3, scene.purchaseStep);
        player.press(AlertDialog.BUTTON_POSITIVE).frames(3);
        assertEquals(1, scene.unlockedLevel);
        assertEquals("[【HELL】] now available! （Flick right to return NORMAL MODE） (OK)", GamePlayer.dialogText());
        player.press(AlertDialog.BUTTON_POSITIVE).frames(20);

        // Ten plays in HELL, counted in hellPlays, repeat the same offer for S.HELL.
        play(player, 10);
        player.frames(40);
        assertEquals("ten HELL plays: the title slides to S.HELL and offers it", 2, GameScene.currentStage);
        assertEquals(10, scene.hellPlays);
        assertTrue(GamePlayer.dialogText(), GamePlayer.dialogText().startsWith("[[S.HELL MODE]] Share with SNS and get it now!"));
        tapRow(player, 0);
        shadowOf(player.activity).receiveResult(nextIntent(), Activity.RESULT_CANCELED, null);
        player.press(AlertDialog.BUTTON_POSITIVE).frames(3);
        assertEquals(2, scene.unlockedLevel);
        assertTrue(GamePlayer.dialogText(), GamePlayer.dialogText().startsWith("[【S.HELL】] now available!"));
        player.press(AlertDialog.BUTTON_POSITIVE).frames(20);
        // Starting from the S.HELL page now plays that mode, counted in superHellPlays.
        player.tap(80, 400);
        assertEquals(1, GameScene.gameState);
        assertEquals(1, scene.superHellPlays);
    }

    @Test
    public void offlineTheRowOnlyWarnsAndTheLineShareUnlocksOnReturn() {
        // Registers a launcher activity for this package so the app finds the third share target
        // and lays out three buttons.
        ComponentName line = new ComponentName("jp.naver.line.android", "jp.naver.line.android.Main");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(line);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(line, launcher);
        GamePlayer player = new GamePlayer().frames(30);
        GameScene scene = player.scene;
        assertTrue("LINE is there: three buttons", player.activity.config.hasThirdOption);
        play(player, 10);
        player.frames(40);

        // Offline, button 1 starts nothing and only warns; purchaseStep stays at 1.
        GamePlayer.online(false);
        tapRow(player, 1);
        assertNull(nextIntent());
        assertEquals("[Network Error] No internet connection (OK)", GamePlayer.dialogText());
        assertEquals(1, scene.purchaseStep);
        // Closes every warning still showing through its positive button.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
        }
        player.frames(20);
        GamePlayer.online(true);

        // HELL is selected but still locked, so START shows the share offer again instead of
        // starting a play.
        player.tap(80, 400).frames(5);
        assertEquals("HELL is still locked: START offers the share again", 0, GameScene.gameState);
        assertTrue(GamePlayer.dialogText(), GamePlayer.dialogText().contains("Share with SNS"));
        tapRow(player, 2);
        assertTrue(shared(nextIntent()).startsWith("line://msg/text/"));
        assertEquals(2, scene.purchaseStep);
        player.press(AlertDialog.BUTTON_POSITIVE).frames(3);
        assertEquals("not before the player comes back", 0, scene.unlockedLevel);
        // Pausing and resuming the activity acts as the return from the other app. Only then is
        // HELL unlocked and purchaseStep reset to -1.
        player.controller.pause().resume();
        player.frames(3);
        assertEquals(1, scene.unlockedLevel);
        assertEquals(-1, scene.purchaseStep);
    }

    @Test
    public void theRatePromptOpensTheReviewPageAndTheNewsPromptCountsOn() {
        // Ending with score 50 and tapping the bottom bar's right half at (240,400) shows the
        // review prompt.
        GamePlayer player = new GamePlayer().frames(30).tap(80, 400);
        GameScene scene = player.scene;
        endPlay(player, 50, 2);
        player.tap(240, 400);
        assertEquals("We try our best to improve our games! Thank you for your support! (REVIEW) (Refusing)", GamePlayer.dialogText());
        // REVIEW opens the package's store page with ACTION_VIEW, then shows thanks, and
        // bannerState becomes -1.
        player.press(AlertDialog.BUTTON_POSITIVE);
        Intent review = nextIntent();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals("market://details?id=selvevik.app.slashHero", review.getDataString());
        player.frames(2);
        assertEquals("Thank you! Your comments are important to us! (OK)", GamePlayer.dialogText());
        assertEquals(-1, scene.bannerState);
        player.press(AlertDialog.BUTTON_POSITIVE).frames(5).toTitle();
        assertEquals(0, GameScene.gameState);

        // Setting launchCount to 50 brings up the news prompt within two frames.
        scene.launchCount = 50;
        player.frames(2);
        assertEquals("[EXAMPLE STUDIO Twitter] Get information about the new app! (Go Twitter) (Tell me, later) (Never show again)", GamePlayer.dialogText());
        // The negative button (later) moves the prompt 50 launches on, to 100. At 100 the positive
        // button shares and sets -1, so launch 150 stays quiet.
        player.press(AlertDialog.BUTTON_NEGATIVE).frames(2);
        assertEquals("later", 100, scene.noticePromptLaunch);
        assertNull(GamePlayer.dialogText());
        scene.launchCount = 100;
        player.frames(2).press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(shared(nextIntent()).startsWith("https://twitter.com/intent/tweet?text="));
        assertEquals("go: shared, not asked again", -1, scene.noticePromptLaunch);
        scene.launchCount = 150;
        player.frames(2);
        assertNull(GamePlayer.dialogText());
    }

    @Test
    public void refusedOrNeverTheyStayQuiet() {
        GamePlayer player = new GamePlayer().frames(30).tap(80, 400);
        GameScene scene = player.scene;
        endPlay(player, 50, 2);
        // Refusing the review prompt opens no page, shows no thanks and leaves bannerState at 2.
        player.tap(240, 400).press(AlertDialog.BUTTON_NEGATIVE).frames(2);
        assertNull("refused: no page", nextIntent());
        assertNull("and no thanks", GamePlayer.dialogText());
        assertEquals(2, scene.bannerState);
        player.toTitle();

        scene.launchCount = 50;
        // The neutral button (never) sets noticePromptLaunch to -1, so even launch 1000 shows
        // nothing.
        player.frames(2).press(AlertDialog.BUTTON_NEUTRAL).frames(2);
        assertEquals("never", -1, scene.noticePromptLaunch);
        scene.launchCount = 1000;
        player.frames(2);
        assertNull(GamePlayer.dialogText());
    }

    @Test
    public void aNewRecordIsSubmittedAndTheRankingIconOpensTheRanking() throws Exception {
        GamePlayer player = new GamePlayer().frames(30).tap(80, 400);
        GameScene scene = player.scene;
        // resultType 1 with a heart left does not submit the 120 yet.
        endPlay(player, 120, 1);
        assertFalse("a heart is left: not submitted yet", scene.rankingUpdated);
        // Tapping (160,210) continues the play, putting gameState back to 1. The second end, at
        // 150, submits that score.
        player.tap(160, 210).frames(40);
        assertEquals(1, GameScene.gameState);
        endPlay(player, 150, 1);
        awaitPlace(scene, 0);
        assertTrue(scene.rankingUpdated);
        assertEquals("the place the server answered", 1, scene.effectPlayer.levels[0]);

        int[] icon = GameScene.spriteRects[0][25];
        // Taps the ranking icon's centre: its sprite offset plus a quarter of the sprite's width
        // and height.
        player.tap(GameConfig.viewRight - 67 + icon[2] / 4, 180 - 53 - 75 + icon[3] / 4);
        String page = nextIntent().getDataString();
        assertEquals(System.getProperty("game.server") + "/ranking.php?appName=selvevik.app.slashHero&board=0", page);
        // Fetches the ranking page over HTTP; it lists the single submitted score.
        try (InputStream in = new URL(page).openStream()) {
            assertEquals("1. 150\n", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        int[] twitter = GameScene.spriteRects[0][27];
        player.tap(GameConfig.viewRight - 29 - 53 + twitter[2] / 4, 180 + twitter[3] / 4);
        // Decoded, so the mode, score and app link at the end of the tweet compare as plain text.
        String tweet = Uri.decode(shared(nextIntent()));
        assertTrue(tweet, tweet.endsWith("NORMAL 150point foo://slashHero"));

        // On the title, (299,168) opens the same board-0 ranking page.
        player.toTitle().tap(299, 168);
        assertEquals("the title's row opens the mode's ranking too", page, nextIntent().getDataString());
    }
}
