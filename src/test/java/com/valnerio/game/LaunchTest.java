/*
 * Checks the activity's life cycle: the splash and loader order on a 1080-wide screen, the menu
 * drawn in real pixels, stats written to private preferences on pause and read at the next launch,
 * the loop and music halted while paused, and assets freed on destroy.
 */
package com.valnerio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchShowsTheSplashThenLoadsThenShowsTheMenu() throws Exception {
        Launch game = new Launch();
        assertTrue(game.activity.getScreen() instanceof SplashScreen);
        assertEquals(1080, GameState.screenWidth);
        // Playing 3.5 s leaves the splash up; it gives way only as the main looper is idled, 16 ms
        // at a time.
        game.play(3.5f);
        assertTrue(game.activity.getScreen() instanceof SplashScreen);
        while (game.activity.getScreen() instanceof SplashScreen)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        assertTrue(game.activity.getScreen() instanceof MenuScreen);
        // toMenu plays until the screen is a GameScreen, whose state 0 is the menu.
        game.toMenu();
        assertTrue(game.activity.getScreen() instanceof GameScreen);
        assertEquals(0, GameScreen.getState());

        // The menu draws the Start button from the loaded image.
        Bitmap frame = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        game.view.draw(new Canvas(frame));
        Bitmap button = Assets.buttonUpSprite.getBitmap();
        // The Start button is centred on radii[50] with rowY[50] as its middle row, so 20 pixels
        // in from its left edge the frame must show the bitmap's pixel at x 20, half its height
        // down; a 400-wide button centred at 540 puts that at x 360.
        assertEquals(button.getPixel(20, button.getHeight() / 2),
                frame.getPixel(GameState.radii[50] - button.getWidth() / 2 + 20, GameState.rowY[50]));
    }

    @Test
    public void bestScoreIsSavedOnPauseAndLoadedAtTheNextLaunch() throws Exception {
        Launch game = new Launch().toMenu().toGame();
        Launch.dots(1);
        game.play(0.1f);
        game.crash();
        assertEquals(10, GameState.stats.getScore());
        game.controller.pause();
        assertEquals(10, game.activity.getPreferences(Context.MODE_PRIVATE).getInt("score", 0));

        // Zeroing the static first means that 10 after the new launch can only come from the saved
        // preferences.
        GameState.stats.setScore(0);
        new Launch();
        assertEquals(10, GameState.stats.getScore());
    }

    @Test
    public void pauseSavesTheStatsStopsTheMusicAndTheLoop() throws Exception {
        Launch game = new Launch().toMenu().toGame();
        assertTrue(Assets.music.isPlaying());
        GameState.stats.setPlays(3);
        game.controller.pause();
        assertEquals(3, game.activity.getPreferences(Context.MODE_PRIVATE).getInt("plays", 0));
        assertFalse(Assets.music.isPlaying());

        float angle = (float) GameScreen.angleA;
        // A held touch on the right half leaves angleA unchanged while paused and turns it once
        // resumed.
        game.touch(0, 900, 1500, 0);
        game.play(0.5f);
        assertEquals(angle, (float) GameScreen.angleA, 0f);
        game.controller.resume();
        game.play(0.2f);
        assertTrue(GameScreen.angleA > angle);
        assertTrue(Assets.music.isPlaying());
    }

    @Test
    public void finishingFreesTheAssetsAndARelaunchLoadsThemOnce() throws Exception {
        Launch game = new Launch().toMenu();
        game.activity.finish();
        // Destroying after finish recycles the logo and empties oneLayout; the relaunch then holds
        // one layout, not two.
        game.controller.pause().stop().destroy();
        assertTrue(Assets.logo.getBitmap().isRecycled());
        assertTrue(Assets.oneLayout.isEmpty());
        new Launch().toMenu();
        assertEquals(1, Assets.oneLayout.size());
    }
}
