/*
 * Plays the game itself: steering by held touches, dots and their combo, crashing into a shape,
 * the timed pickup modes and per-mode point counts. Entities go straight onto the players through
 * GameWorld's list, which Launch reaches by reflection, and Launch.calm removes shapes so no
 * random one ends a run a test keeps going.
 */
package com.valnerio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.function.IntSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    @Test
    public void holdingARightOrLeftHalfTurnsThePlayersOneWayOrTheOther() throws Exception {
        Launch game = new Launch().toMenu().toGame();
        Player left = Launch.player("playerLeft");
        Player right = Launch.player("playerRight");
        float startY = left.position.y;
        // On the 1080-wide screen x 900 is the right half, which moves the left player down and
        // the right one up; x 100 reverses that, and 0.6 s carries both back past their start.
        game.touch(0, 900, 1500, 0);
        game.play(0.3f);
        assertTrue(left.position.y > startY);
        assertTrue(right.position.y < startY);
        game.touch(1, 900, 1500, 0);
        game.touch(0, 100, 1500, 0);
        game.play(0.6f);
        assertTrue(left.position.y < startY);
        assertTrue(right.position.y > startY);
    }

    @Test
    public void collectingAFallingDotScoresWithAPopupAndAStreakEarnsTheCombo() throws Exception {
        Launch game = new Launch().toMenu().toGame();
        Player dot = null;
        // Plays until the spawner puts a Player of type OBSTACLE, a dot, in play.
        while (dot == null) {
            game.play(0.1f);
            for (Player player : Launch.inPlay(Player.class))
                if (player.type == EntityType.OBSTACLE)
                    dot = player;
        }
        Player left = Launch.player("playerLeft");
        // One rowY[1] above the left player is near enough for the dot to be collected in the next
        // 0.05 s.
        dot.setPosition(left.position.x, left.position.y - GameState.rowY[1]);
        game.play(0.05f);
        assertEquals(10, GameScreen.score);
        assertEquals(1, Launch.inPlay(ScorePopup.class).size());
        assertFalse(Launch.entities().contains(dot));

        // Two more within half a second make a streak of three: three times 10 on top.
        Launch.dots(2);
        game.play(0.6f);
        // 10 already scored plus 20 for the two new dots makes 30, and the combo's 30 brings it to
        // 60.
        assertEquals(30 + 30, GameScreen.score);
    }

    @Test
    public void hittingAShapeFadesToGameOverKeepingTheBestScore() throws Exception {
        Launch game = new Launch().toMenu().toGame();
        GameState.stats.setScore(5);
        Launch.dots(1);
        game.play(0.05f);
        Shape shape = new Shape(ShapeType.ONE);
        Player right = Launch.player("playerRight");
        shape.setPosition(right.position.x, right.position.y);
        Launch.entities().add(shape);
        game.play(0.05f);
        // The hit sets state 2 at once; after 1.05 s alpha is 0 yet the state is still 2, and by
        // 1.65 s it is 3, with the best of 5 replaced by the 10 just scored.
        assertEquals(2, GameScreen.getState());
        game.play(1f);
        assertEquals(2, GameScreen.getState());
        assertEquals(0, GameScreen.alpha);
        game.play(0.6f);
        assertEquals(3, GameScreen.getState());
        assertEquals(10, GameState.stats.getScore());
    }

    @Test
    public void sideAndCentrePickupsStartTheirModesWhichEndAfterTwentySeconds() throws Exception {
        Launch game = new Launch().toMenu().toGame();
        while (Launch.inPlay(Bubble.class).isEmpty()) {
            Launch.calm();
            game.play(0.5f);
        }
        Bubble bubble = Launch.inPlay(Bubble.class).get(0);
        bubble.setColorState(ColorState.RED);
        Player left = Launch.player("playerLeft");
        bubble.setPosition(left.position.x, left.position.y);
        game.play(0.05f);
        assertTrue(GameScreen.magnetMode);
        assertFalse(Launch.entities().contains(bubble));

        // The bubble is re-added because collecting it took it out of play; green on centreRing
        // starts boost mode as red on the left player started magnet mode.
        bubble.setColorState(ColorState.GREEN);
        Player center = Launch.player("centerRing");
        bubble.setPosition(center.position.x, center.position.y);
        Launch.entities().add(bubble);
        game.play(0.05f);
        assertTrue(GameScreen.boostMode);
        // Boost began 0.05 s after magnet, so after 19 more seconds both are on, and 1.1 s later,
        // past 20 s for each, both are off with play still in state 1.
        for (int second = 0; second < 19; second++) {
            Launch.calm();
            game.play(1f);
        }
        assertTrue(GameScreen.magnetMode && GameScreen.boostMode);
        Launch.calm();
        game.play(1.1f);
        assertFalse(GameScreen.magnetMode || GameScreen.boostMode);
        assertEquals(1, GameScreen.getState());
    }

    @Test
    public void aSecondFingerTakesOverSteeringAndDrunkModeInvertsIt() throws Exception {
        Launch game = new Launch().toMenu().toGame();
        game.touch(0, 900, 1500, 0);
        game.play(0.2f);
        double angle = GameScreen.angleA;
        // Pointer 1 on the left half overrides pointer 0 on the right, so the angle falls; once it
        // lifts, pointer 0 steers again.
        game.touch(0, 100, 1500, 1);
        game.play(0.2f);
        assertTrue(GameScreen.angleA < angle);
        angle = GameScreen.angleA;
        game.touch(1, 100, 1500, 1);
        game.play(0.2f);
        assertTrue(GameScreen.angleA > angle);

        // Drunk mode turns the right-half finger into a fall; with no finger down the angle holds.
        GameScreen.setDrunkMode(true);
        angle = GameScreen.angleA;
        game.play(0.2f);
        assertTrue(GameScreen.angleA < angle);
        game.touch(1, 900, 1500, 0);
        angle = GameScreen.angleA;
        game.play(0.2f);
        assertEquals(angle, GameScreen.angleA, 0);
    }

    @Test
    public void eachModeScoresItsPointsAndComboMultiplierIntoItsOwnCount() throws Exception {
        Launch game = new Launch().toMenu().toGame();
        Runnable[] modes = {() -> { }, () -> GameScreen.setMagnetMode(true), () -> GameScreen.setGoldenMode(true),
                () -> GameScreen.setSlowMode(true), () -> GameScreen.setDrunkMode(true), () -> GameScreen.setBoostMode(true),
                () -> GameScreen.setFatMode(true)};
        int[] points = {10, 15, 25, 20, 10, 10, 10};
        IntSupplier[] counts = {() -> 0, () -> GameScreen.magnetPoints, () -> GameScreen.goldenPoints, () -> GameScreen.slowPoints,
                () -> GameScreen.drunkPoints, () -> GameScreen.boostPoints, () -> GameScreen.fatPoints};
        // Two dots score 2p and their streak of two adds 2p, so each pass expects 4p, e.g. 60
        // under magnet; this holds only if reset clears the score, the counts and the previous
        // mode, and the points must land in the active mode's count alone.
        for (int mode = 0; mode < modes.length; mode++) {
            Assets.gameWorld.reset();
            modes[mode].run();
            Launch.dots(2);
            game.play(0.6f);
            assertEquals(4 * points[mode], GameScreen.score);
            assertEquals(mode == 0 ? 0 : 4 * points[mode], GameScreen.magnetPoints + GameScreen.goldenPoints + GameScreen.slowPoints
                    + GameScreen.drunkPoints + GameScreen.boostPoints + GameScreen.fatPoints);
            assertEquals(mode == 0 ? 0 : 4 * points[mode], counts[mode].getAsInt());
        }
    }
}
