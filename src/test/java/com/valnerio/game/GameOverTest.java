/*
 * Drives a launched game to game over and checks where its buttons and back presses lead and what
 * lands in the static best, unlocked and steps collections of Games. Each Launch clears those
 * collections and resets GameScreen's state, and crash() ends a game by putting a shape on the
 * left player and playing through the fade.
 */
package com.valnerio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {
    @Test
    public void startPlaysAgainAndShareStartsAChooserWithTheScore() throws Exception {
        Launch game = new Launch().toMenu().toGame();
        // One dot on the left player scores 10 before the crash leaves GameScreen in state 3.
        Launch.dots(1);
        game.play(0.1f);
        game.crash();
        assertEquals(3, GameScreen.getState());

        // The share control lies one share-sprite width right of centerX; the chooser wraps the
        // share intent, whose text holds the score 10 set off by spaces.
        game.tap(GameState.centerX + Assets.shareSprite.getWidth(), GameState.rowY[47] + 7);
        Intent chooser = game.started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(" 10 "));

        // Launch.button(57, 0) is rowY[57] plus zero button heights, the game-over Start, which
        // restarts play with the score back at 0.
        game.tap(GameState.centerX, Launch.button(57, 0));
        assertEquals(1, GameScreen.getState());
        assertEquals(0, GameScreen.score);
    }

    @Test
    public void backAtGameOverShowsTheMenuAndBackInTheMenuFinishes() throws Exception {
        Launch game = new Launch().toMenu().toGame();
        game.crash();
        Start.back(game.activity);
        game.play(0.05f);
        assertEquals(0, GameScreen.getState());
        // The menu's second button opens state 5, a tap elsewhere closes it, and the first button
        // starts play.
        game.tap(GameState.centerX, Launch.button(50, 1));
        assertEquals(5, GameScreen.getState());
        game.tap(100, 100);
        game.tap(GameState.centerX, Launch.button(50, 0));
        assertEquals(1, GameScreen.getState());

        game.crash();
        Start.back(game.activity);
        // Playing between the two back presses lets the first one reach the menu, so only the
        // second, made in the menu, finishes the activity.
        game.play(0.05f);
        assertFalse(game.activity.isFinishing());
        Start.back(game.activity);
        assertTrue(game.activity.isFinishing());
    }

    @Test
    public void rankingOpensTheLeaderboardAndGameOverSubmitsTheScore() throws Exception {
        Launch game = new Launch().toMenu();
        game.tap(GameState.centerX, Launch.button(50, 2));
        Intent leaderboard = game.started();
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARD", leaderboard.getAction());
        // The leaderboard intent carries R.string.leaderboard_easy as its id extra, and game over
        // later submits the 10 points under that same id.
        String id = game.activity.getString(R.string.leaderboard_easy);
        assertEquals(id, leaderboard.getStringExtra("id"));

        game.toGame();
        Launch.dots(1);
        game.play(0.1f);
        game.crash();
        assertEquals(Long.valueOf(10), Games.best.get(id));
        game.tap(GameState.centerX, Launch.button(57, 1));
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARD", game.started().getAction());
    }

    @Test
    public void achievementsOpenAndGameOverUnlocksAndIncrementsWhatWasEarned() throws Exception {
        Launch game = new Launch().toMenu();
        game.tap(GameState.centerX, Launch.button(50, 3));
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", game.started().getAction());

        game.toGame();
        // Magnet mode makes the dot worth 15, so 1990 becomes 2005; that run unlocks a_bilumin
        // alone and adds those 15 points as steps to a_10000red_a alone.
        GameScreen.setMagnetMode(true);
        GameScreen.score = 1990;
        Launch.dots(1);
        game.play(0.1f);
        game.crash();
        assertEquals(2005, GameScreen.score);
        assertTrue(Games.unlocked.contains(game.activity.getString(R.string.a_bilumin)));
        assertEquals(1, Games.unlocked.size());
        assertEquals(Integer.valueOf(15), Games.steps.get(game.activity.getString(R.string.a_10000red_a)));
        assertEquals(1, Games.steps.size());
    }

    @Test
    public void rateOpensTheStoreLink() throws Exception {
        Launch game = new Launch().toMenu();
        game.tap(GameState.centerX, Launch.button(50, 4));
        Intent rate = game.started();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(game.activity.getString(R.string.sharelink), rate.getDataString());
    }

    @Test
    public void signedOutTheGameCallsNoGamesService() throws Exception {
        Launch game = new Launch().toMenu();
        // With the client disconnected the Ranking and Achievements taps start nothing, and game
        // over at 2000 points still reaches state 3 but records nothing.
        game.activity.getApiClient().disconnect();
        game.tap(GameState.centerX, Launch.button(50, 2));
        game.tap(GameState.centerX, Launch.button(50, 3));
        assertNull(game.started());
        game.toGame();
        GameScreen.score = 2000;
        game.crash();
        assertEquals(3, GameScreen.getState());
        assertTrue(Games.best.isEmpty() && Games.unlocked.isEmpty());
    }
}
