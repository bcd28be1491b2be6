/*
 * Drives the game through GamePlayer from launch to the title and checks its mode pages. A launch
 * stands on page 0 (NORMAL) in state 0, and a tap on the start area moves to state 1 and counts
 * one normal play. Leftward flicks and edge taps change currentStage only as far as unlockedLevel
 * allows.
 */
package selvevik.app.slashHero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import jp.evtanix.GameScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Launch to the title, the mode pages. */
@RunWith(RobolectricTestRunner.class)
public class TitleTest {

    @Test
    public void launchShowsTheNormalPageAndStartBegins() {
        GamePlayer player = new GamePlayer().frames(30);
        assertEquals(0, GameScene.gameState);
        assertEquals(0, GameScene.currentStage);
        assertFalse(player.scene.eventMode);
        assertNotNull(player.scene.sprites[9]);
        assertNotNull(player.activity.config.boardState.iconTexture);
        // Needs more than 30 draw calls over 30 frames, so the title must draw on every frame,
        // some frames more than once.
        assertTrue(player.gl.drawCalls > 30);
        assertTrue(player.activity.config.adController.banners.containsKey(1));

        player.tap(80, 400);
        assertEquals(1, GameScene.gameState);
        assertEquals(1, player.scene.normalPlays);
    }

    @Test
    public void flicksMoveOnlyToUnlockedPages() {
        GamePlayer player = new GamePlayer().frames(30);
        // A leftward swipe from x 260 to 60 in 6 steps; the 20 frames let the page's slide finish
        // before the check.
        player.flick(260, 240, 60, 240, 6).frames(20);
        assertEquals("HELL is locked", 0, GameScene.currentStage);

        // Setting unlockedLevel directly opens page 1 without playing a round.
        player.scene.unlockedLevel = 1;
        player.flick(260, 240, 60, 240, 6).frames(20);
        assertEquals(1, GameScene.currentStage);
        player.flick(260, 240, 60, 240, 6).frames(20);
        assertEquals("S.HELL is locked", 1, GameScene.currentStage);

        // x 5 and 315 lie near the edges of the 320-wide surface set by GamePlayer.
        player.tap(5, 201).frames(20);
        assertEquals("the left edge goes back", 0, GameScene.currentStage);
        player.tap(315, 201).frames(20);
        assertEquals("the right edge goes on", 1, GameScene.currentStage);
    }
}
