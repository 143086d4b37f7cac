/*
 * Checks the menu's extra screens: the credits opened by the info control, the tutorial opened by
 * the menu's second button, and the ad banner, which shows in states 3, 4 and 5 and hides in
 * states 0 and 1.
 */
package com.valnerio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private static void tapInfo(Launch game) throws InterruptedException {
        // The info control is the credits sprite in the bottom-right corner; the tap lands on its
        // centre.
        game.tap(GameState.screenWidth - Assets.creditsSprite.getWidth() / 2,
                GameState.screenHeight - Assets.creditsSprite.getHeight() / 2);
    }

    @Test
    public void infoOpensTheCreditsWhichCloseAfterEightSecondsOrOnARelease() throws Exception {
        Launch game = new Launch().toMenu();
        tapInfo(game);
        assertEquals(4, GameScreen.getState());
        // 7.5 s keeps the credits open, and 0.6 s more, 8.1 s in all, closes them.
        game.play(7.5f);
        assertEquals(4, GameScreen.getState());
        game.play(0.6f);
        assertEquals(0, GameScreen.getState());

        tapInfo(game);
        assertEquals(4, GameScreen.getState());
        game.tap(100, 100);
        assertEquals(0, GameScreen.getState());
    }

    @Test
    public void tutorialOpensWithTheHandPressedAndAReleaseReturnsToTheMenu() throws Exception {
        Launch game = new Launch().toMenu();
        game.tap(GameState.centerX, Launch.button(50, 1));
        assertEquals(5, GameScreen.getState());
        // Entering state 5 leaves the tutorial hand's drag pressed, so the next release ends the
        // tutorial.
        assertTrue(Tutorial.tutorialHand.getDrag().pressed);
        game.tap(100, 100);
        assertEquals(0, GameScreen.getState());
    }

    @Test
    public void theBannerShowsOnGameOverCreditsAndTutorialOnly() throws Exception {
        Launch game = new Launch().toMenu();
        View banner = game.activity.getAdView();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        tapInfo(game);
        assertEquals(View.VISIBLE, banner.getVisibility());
        game.tap(100, 100);
        // Each extra 0.05 s of play lets the banner follow the new state before its visibility is
        // read.
        game.play(0.05f);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        game.tap(GameState.centerX, Launch.button(50, 1));
        game.play(0.05f);
        assertEquals(View.VISIBLE, banner.getVisibility());
        game.tap(100, 100);
        game.toGame();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        game.crash();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
