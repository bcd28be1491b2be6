/*
 * Plays rounds through GamePlayer and checks scoring, combos, misses, continues, the return to the
 * title, saving and reading back records, the run's end and the result's stars. slashNextObject
 * polls the scene's objects frame by frame and swipes across the first one high in its arc.
 * beDefeated runs frames while gameState goes from 1 (play) through 2 (impact) to 3 (result). Each
 * new GamePlayer resets GameScene's statics, so rounds from earlier tests do not leak into the
 * next one. thrown places a Gadget straight into an object slot so slashes can be aimed at known
 * points.
 */
package selvevik.app.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import java.io.File;
import java.lang.reflect.Field;

import jp.evtanix.GameScene;
import jp.obdeTia.SoundPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import selvevik.app.slashHero.GamePlayer;

/** A round, continue, back and play again, records kept; the play's rules. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    /**
     * The cast holds only while a play is on; every caller here uses it after the start tap.
     */
    static ForestScene forest(GamePlayer player) {
        return (ForestScene) player.activity.config.currentScene;
    }

    /** Waits for an object near the top of its arc and swipes across it (GameRun's "slash"). */
    public static void slashNextObject(GamePlayer player) {
        ForestScene forest = forest(player);
        // Gives up after 400 frames, which is 8 seconds at 20 ms a frame.
        for (int i = 0; i < 400; i++) {
            for (Gadget g : forest.segment.objects) {
                // Skips empty slots and objects already bounced. With maxLife 100, an object
                // qualifies once life reaches 45, since 90 >= 90.
                if (g != null && !g.bounced && g.life * 2 >= g.maxLife - 10) {
                    // the scene reads the touch a frame late, so the release lands in the next frames
                    player.flick(g.x - 80, g.y - 8, g.x + 80, g.y - 8, 3).frames(2);
                    return;
                }
            }
            player.frames(1);
        }
        throw new AssertionError("no object came");
    }

    /** Lets the play run until it ends with a defeat, then through the impact to the result. */
    static void beDefeated(GamePlayer player) {
        // At most 600 frames (12 s); if no defeat comes, the assert after the loop fails.
        for (int i = 0; i < 600 && GameScene.gameState == 1; i++) {
            player.frames(1);
        }
        assertEquals(2, GameScene.gameState);
        for (int i = 0; i < 200 && GameScene.gameState == 2; i++) {
            player.frames(1);
        }
        assertEquals(3, GameScene.gameState);
    }

    @Test
    public void aRoundScoresItsSlashesAndEndsInTheResult() {
        GamePlayer player = new GamePlayer().frames(30).tap(80, 400);
        assertEquals(1, GameScene.gameState);
        slashNextObject(player);
        slashNextObject(player);
        // Scoring, as the tests show it: slash n of a combo scores 10·n, so two slashes give 10 +
        // 20 = 30.
        assertEquals(2, forest(player).round.combo);
        beDefeated(player);
        assertEquals(1, GameScene.resultType);
        assertEquals(30, player.scene.score);
        assertEquals(30, player.scene.normalBest);
        assertTrue(player.scene.newRecord);
        assertTrue(player.describe(), player.describe().contains("state=result") && player.describe().contains("NEW RECORD"));
    }

    @Test
    public void continueSpendsAHeartAndResumesThePlay() {
        GamePlayer player = new GamePlayer().frames(30).tap(80, 400);
        slashNextObject(player);
        beDefeated(player);
        assertEquals(1, player.scene.continuesLeft);
        // Tapping (160, 210) on the result spends the one heart left; the 40 frames let the play
        // resume.
        player.tap(160, 210).frames(40);
        assertEquals(0, player.scene.continuesLeft);
        assertEquals(1, GameScene.gameState);
        assertFalse(GameScene.continuing);
        assertEquals("the score goes on", 10, forest(player).round.score);
        // A continue is not counted as a new play.
        assertEquals(1, player.scene.normalPlays);
    }

    @Test
    public void backFromTheResultAndPlayAgain() {
        GamePlayer player = new GamePlayer().frames(30).tap(80, 400);
        beDefeated(player);
        // toTitle also closes the event page when it slides in, so the start tap below lands on
        // NORMAL.
        player.frames(10).toTitle();
        assertEquals(0, GameScene.gameState);
        player.tap(80, 400);
        assertEquals(1, GameScene.gameState);
        assertEquals(2, player.scene.normalPlays);
        assertEquals(0, forest(player).round.score);
    }

    @Test
    public void recordsAreReadBackByTheNextLaunch() {
        GamePlayer first = new GamePlayer().frames(30).tap(80, 400);
        // Set before saving, to show that the event record survives the save and the next launch.
        first.scene.eventRecord.bestScores[1] = 77;
        slashNextObject(first);
        beDefeated(first);
        int seconds = first.scene.normalPlaySeconds;
        first.scene.bannerState = 2;
        // bannerState 2 is saved through writeSaveDataV2, and the first Activity is destroyed, so
        // the next launch has to read these values back.
        first.scene.writeSaveDataV2();
        first.controller.pause().stop().destroy();

        GamePlayer next = new GamePlayer().frames(10);
        assertEquals(10, next.scene.normalBest);
        // One round with a single slash, so both best and total are 10.
        assertEquals(10, next.scene.normalTotal);
        assertEquals(1, next.scene.normalPlays);
        assertEquals(seconds, next.scene.normalPlaySeconds);
        assertTrue(seconds > 0);
        assertEquals("the v2 data", 2, next.scene.bannerState);
        assertEquals("the event data", 77, next.scene.eventRecord.bestScores[1]);
    }

    @Test
    public void aMissBreaksTheComboAndATapIsNoSlash() {
        GamePlayer player = new GamePlayer().frames(30).tap(80, 400);
        ForestScene forest = forest(player);
        Gadget a = thrown(forest, 0, 100, 200);
        Gadget b = thrown(forest, 1, 220, 200);
        // The first slash crosses a (x 60 to 140 at y 200) for 10 points. The second, at y 50,
        // crosses nothing, so it counts a miss and resets the combo.
        forest.slash(60, 200, 140, 200);
        forest.slash(0, 50, 100, 50);
        assertEquals(0, forest.round.combo);
        assertEquals(1, forest.round.misses);
        // b is hit as the first slash of a new combo, so it scores 10 again: 10 + 10 = 20.
        forest.slash(180, 200, 260, 200);
        assertEquals("a broken combo starts again", 20, forest.round.score);
        assertTrue(a.bounced && b.bounced);

        // The tap at (100, 100) crosses no object, yet misses stays at 1.
        player.tap(100, 100);
        assertEquals("a tap is no slash", 1, forest.round.misses);
    }

    @Test
    public void thePlayEndsOnAHitOrAtTheEndOfTheRun() {
        GamePlayer player = new GamePlayer().frames(30).tap(80, 400);
        ForestScene forest = forest(player);
        assertEquals("the run is as long as the game's runLength", forest.game.runLength, forest.segment.endX - forest.segment.startX, 0);
        // Progress is one speed step short of the run's length, so the next frame reaches the end.
        // The slots are emptied so that no object is left on the screen.
        forest.segment.progress = forest.segment.endX - forest.segment.startX - forest.segment.speed;
        forest.segment.objects = new Gadget[8];
        forest.segment.timer = 1;
        player.frames(2);
        assertEquals("the run's end goes straight to the result", 3, GameScene.gameState);
        assertEquals(2, GameScene.resultType);
        assertTrue(forest.segment.cleared);
        // Once the result is reached, playFrames must stop counting.
        int frames = player.scene.playFrames;
        player.frames(5);
        assertEquals("the play stops", frames, player.scene.playFrames);
    }

    /** The stars the result gave, heard: each star plays a clip of star1 when won, of star2 when missed. */
    static int starsWon(GamePlayer player) throws Exception {
        // Reflection reads SoundPlayer's private pool so its shadow can report the clips that
        // played.
        Field pool = SoundPlayer.class.getDeclaredField("pool");
        pool.setAccessible(true);
        ShadowSoundPool sounds = shadowOf((SoundPool) pool.get(player.activity.config.soundPlayer));
        String won = new File(player.activity.getCacheDir(), "hero_review_star1_stereo.wav").getPath();
        String missed = new File(player.activity.getCacheDir(), "hero_review_star2_stereo.wav").getPath();
        // Each of the five stars plays exactly one of the two clips, so the two counts add up to
        // 5.
        assertEquals("five stars", 5, sounds.getPathPlaybacks(won).size() + sounds.getPathPlaybacks(missed).size());
        int stars = sounds.getPathPlaybacks(won).size();
        // Clears the playbacks so the next call counts only the next result's stars.
        sounds.clearPlayed();
        return stars;
    }

    @Test
    public void aLowScoreEarnsFewerStarsThanAHighOne() throws Exception {
        GamePlayer player = new GamePlayer().frames(30).tap(80, 400);
        slashNextObject(player);
        beDefeated(player);
        // 60 frames let the result play its star sounds.
        player.frames(60);
        int low = starsWon(player);

        player.toTitle().tap(80, 400);
        // Eleven slashes in one combo give 10 × (1 + 2 + … + 11) = 660.
        for (int i = 0; i < 11; i++) {
            slashNextObject(player);
        }
        beDefeated(player);
        player.frames(60);
        assertEquals(660, player.scene.score);
        assertTrue(low + " stars for 10, then " + player.scene.score, starsWon(player) > low);
    }

    static Gadget thrown(ForestScene forest, int slot, int x, int y) {
        Gadget g = new Gadget(forest.config.dialogManager);
        g.x = x;
        g.y = y;
        g.maxLife = 1000;
        forest.segment.objects[slot] = g;
        return g;
    }
}
