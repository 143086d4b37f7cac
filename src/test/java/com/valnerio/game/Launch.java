package com.valnerio.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.games.Games;
import com.valnerio.tlg.engine.impl.GameActivity;
import com.valnerio.tlg.graphics.Vector2;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Launches the game as Android does and plays it through its own loop, touching its view. The
 * game's statics outlive an activity, so a launch starts them from the menu state.
 */
final class Launch {
    final ActivityController<GameActivity> controller;
    final GameActivity activity;
    final View view;
    /**
     * This lasts as long as the launch, so every touch of this launch shares it.
     */
    private final Map<Integer, float[]> held = new TreeMap<>();

    Launch() {
        // As Start gives it: looping music that completes piles up Robolectric's MediaPlayer messages.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(86400000, 0));
        // The Games records are static and outlive a test, so they are cleared to let assertions
        // see this launch's calls only.
        Games.best.clear();
        Games.unlocked.clear();
        Games.steps.clear();
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        // Only after the host has set the screen's size, which GameScreen's statics read.
        set(GameScreen.class, null, "state", 0);
        GameScreen.setNextState(0);
        activity = controller.get();
        view = Start.gameView(activity);
    }

    // Plays through the splash and the loader to the main menu.
    Launch toMenu() throws InterruptedException {
        // Capped at 400 frames, about 6.4 s at 16 ms, so a stuck loader ends the loop instead of
        // hanging the test.
        for (int frame = 0; frame < 400 && !(activity.getScreen() instanceof GameScreen); frame++)
            play(0.016f);
        play(0.1f);
        return this;
    }

    // The y of a button in a column from rowY[row] down: Start, Tutorial, Ranking, Achievements, Rate
    // in the menu (row 50); Start, Ranking, Achievements, Rate at game over (row 57).
    static int button(int row, int index) {
        // Buttons stack with a 1-pixel gap. Index 2 is rowY[row] + 2 × (height + 1).
        return GameState.rowY[row] + index * (Assets.buttonUpSprite.getHeight() + 1);
    }

    // Taps Start and plays a little.
    Launch toGame() throws InterruptedException {
        tap(GameState.radii[50], GameState.rowY[50]);
        play(0.1f);
        return this;
    }

    // Puts a shape on the left player, which ends the game, and plays through the fade to game over.
    Launch crash() throws InterruptedException {
        Shape shape = new Shape(ShapeType.ONE);
        Vector2 at = player("playerLeft").position;
        shape.setPosition(at.x, at.y);
        entities().add(shape);
        // 1.7 s outlasts the fade, which PlayTest shows is still running at 1.05 s and done by
        // 1.65 s after a hit.
        play(1.7f);
        return this;
    }

    // Puts dots to collect on the left player.
    static void dots(int count) {
        Vector2 at = player("playerLeft").position;
        for (int i = 0; i < count; i++) {
            // This factory's products are the dots, as Player instances.
            Player dot = (Player) new ObstacleFactory(null).create();
            dot.setPosition(at.x, at.y);
            entities().add(dot);
        }
    }

    void play(float seconds) throws InterruptedException {
        // Truncated to whole milliseconds, so 0.016 s plays 16 ms.
        Start.play(activity, (long) (seconds * 1000));
    }

    void touch(int kind, int x, int y, int pointer) {
        Start.touch(view, held, kind, pointer, x, y);
    }

    void tap(int x, int y) throws InterruptedException {
        touch(0, x, y, 0);
        // A frame after the press and after the release lets the game see each in its own update.
        play(0.05f);
        touch(1, x, y, 0);
        play(0.05f);
    }

    Intent started() {
        // Null when nothing was started since the last call.
        return shadowOf(activity).getNextStartedActivity();
    }

    // What GameWorld has in play.
    @SuppressWarnings("unchecked")
    static List<Object> entities() {
        // The live list, so adding to it puts an entity into play at the next frame.
        return (List<Object>) get(GameWorld.class, Assets.gameWorld, "entities");
    }

    // Takes the shapes out of play, so that no random shape ends a game that a test plays on.
    static void calm() {
        entities().removeIf(entity -> entity instanceof Shape);
    }

    static <T> List<T> inPlay(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Object entity : entities())
            if (type.isInstance(entity))
                found.add(type.cast(entity));
        return found;
    }

    static Player player(String name) {
        return (Player) get(GameScreen.class, null, name);
    }

    static Object get(Class<?> type, Object owner, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test rather than being skipped.
            throw new AssertionError(e);
        }
    }

    static void set(Class<?> type, Object owner, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
