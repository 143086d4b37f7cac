/*
 * Runs the game inside a Robolectric JUnit test that is started from a command-line main, which
 * hands its arguments to the test through a system property. The test parses them into options and
 * timed events, sets up GameActivity, and then steps the main looper in 16 ms frames. In each
 * frame it fires the events due in that frame, advances the looper and waits while the screen is a
 * MenuScreen. It then prints screen, state and score changes and any started Intents, and now and
 * then renders the window to a PNG. The screen, state and score fields carry the last printed
 * values from one frame to the next.
 */
package com.valnerio.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valnerio.game.engine.Screen;
import com.valnerio.tlg.engine.impl.GameActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Starts the game under Robolectric, its host here, as Android would start the launcher activity.
 * Arguments: seconds=S (game time), touch=T,KIND,X,Y,POINTER (KIND 0 down, 1 up, 2 move),
 * pause=T, resume=T, back=T, every=S (seconds between written frames), frames=DIR. It prints each
 * change of screen, state and score and each Intent the game starts, and writes frames as PNG files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Step of game time in milliseconds, used by both play and run, so every event lands on this
     * grid of about 60 steps per second.
     */
    private static final int FRAME_MS = 16;

    public static void main(String[] args) {
        // JUnitCore cannot pass arguments to a test, so they travel in a system property that run
        // reads back; the exit code is 0 only if the test passed.
        System.setProperty("start.args", String.join(" ", args));
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    // The game view: the first child of the activity's layout.
    public static View gameView(GameActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Expects the content's first child to be a ViewGroup whose own first child is the game
        // view.
        return ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    // Touches the view as Android does: kind 0 down, 1 up, 2 move for one pointer, with every pointer
    // still down (held, keyed by id) in the same event.
    public static void touch(View view, Map<Integer, float[]> held, int kind, int pointer, float x, float y) {
        // The acting pointer is stored before the arrays are built. On up it is removed only after
        // dispatch, so the up event still lists it. With the TreeMap that run passes, index is the
        // pointer's rank among ids in ascending order.
        held.put(pointer, new float[] {x, y});
        int count = held.size();
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        int index = 0;
        int i = 0;
        for (Map.Entry<Integer, float[]> entry : held.entrySet()) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = entry.getKey();
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = entry.getValue()[0];
            coords[i].y = entry.getValue()[1];
            if (entry.getKey() == pointer)
                index = i;
            i++;
        }
        // The pointer index is ORed only into the down/up branch. Example: held ids 0 and 3 with
        // pointer 3 going down gives index 1, so action is ACTION_POINTER_DOWN (5) | 1 << 8 = 261.
        int action = kind == 2 ? MotionEvent.ACTION_MOVE
                : (kind == 0 ? MotionEvent.ACTION_POINTER_DOWN : MotionEvent.ACTION_POINTER_UP)
                        | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // When only one pointer is involved, a down or up becomes plain ACTION_DOWN or ACTION_UP
        // instead of the pointer form.
        if (count == 1 && kind != 2)
            action = kind == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP;
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        if (kind == 1)
            held.remove(pointer);
    }

    // Runs the main looper's frames for the given milliseconds, waiting for a menu's loader thread.
    public static void play(GameActivity activity, long millis) throws InterruptedException {
        // Runs ceil(millis / 16) steps, so 100 ms plays 7 steps, or 112 ms.
        for (long t = 0; t < millis; t += FRAME_MS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
            awaitLoader(activity);
        }
    }

    // Presses the device's Back.
    public static void back(GameActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    public static void awaitLoader(GameActivity activity) throws InterruptedException {
        // Polls in real time, with the main looper not stepped, for as long as the screen is a
        // MenuScreen. It gives up with an exception after 60 seconds.
        long deadline = System.currentTimeMillis() + 60000;
        while (activity.getScreen() instanceof MenuScreen && System.currentTimeMillis() < deadline)
            Thread.sleep(10);
        if (activity.getScreen() instanceof MenuScreen)
            throw new IllegalStateException("The menu's loader thread did not finish");
    }

    /**
     * Last printed values. The screen starts null and state and score start at -1, so the first
     * report prints the screen and the first GameScreen report prints the state unless both values
     * read -1.
     */
    private Screen screen;
    private int state = -1;
    private int score = -1;

    // Prints each change of screen, state and score.
    private void report(GameActivity activity, float time) {
        if (activity.getScreen() != screen) {
            screen = activity.getScreen();
            System.out.printf("%7.3f screen %s%n", time, screen.getClass().getSimpleName());
        }
        // State and score are read statically from GameScreen, not from the screen instance.
        if (screen instanceof GameScreen && (GameScreen.getState() != state || GameScreen.score != score)) {
            state = GameScreen.getState();
            score = GameScreen.score;
            System.out.printf("%7.3f state %d score %d%n", time, state, score);
        }
    }

    // An Intent's action, data and extras, and those of the Intent a chooser carries.
    public static String describe(Intent intent) {
        // A chooser Intent carries its target in EXTRA_INTENT; the recursion appends each nested
        // Intent after an arrow.
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        return intent.getAction() + " " + intent.getDataString() + " " + intent.getExtras()
                + (inner == null ? "" : " -> " + describe(inner));
    }

    @Test
    public void run() throws Exception {
        // A day long: each completion of looping music leaves Robolectric's MediaPlayer twice as many
        // pending messages, so the music must not complete within a run.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(86400000, 0));
        float seconds = 10;
        float every = 0.5f;
        String frames = "target/frames";
        List<String[]> events = new ArrayList<>();
        // An empty property yields one empty argument, which has no '=' and is skipped. For
        // example, touch=1.5,0,100,200,0 becomes [touch, 1.5, 0, 100, 200, 0]: time, kind, x, y,
        // pointer. Unknown names that have a value are still printed when due.
        for (String arg : System.getProperty("start.args", "").trim().split("\\s+")) {
            String[] pair = arg.split("=", 2);
            if (pair[0].equals("seconds"))
                seconds = Float.parseFloat(pair[1]);
            else if (pair[0].equals("every"))
                every = Float.parseFloat(pair[1]);
            else if (pair[0].equals("frames"))
                frames = pair[1];
            else if (pair.length == 2)
                events.add((pair[0] + "," + pair[1]).split(","));
        }
        new File(frames).mkdirs();

        // setup takes the activity through create, start, postCreate and resume, and makes it
        // visible.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity activity = controller.get();
        View view = gameView(activity);
        Map<Integer, float[]> held = new TreeMap<>();
        int written = 0;
        float nextFrame = 0;
        // Each event fires in the one step whose window (ms - 16, ms] holds its time. Example: an
        // event at 1.0 s skips step 992 and fires at step 1008, printed as 1.008. Events after the
        // last step never fire.
        for (long ms = 0; ms <= seconds * 1000; ms += FRAME_MS) {
            float time = ms / 1000f;
            for (String[] event : events) {
                long at = Math.round(Double.parseDouble(event[1]) * 1000);
                if (at > ms - FRAME_MS && at <= ms) {
                    if (event[0].equals("touch"))
                        touch(view, held, Integer.parseInt(event[2]), Integer.parseInt(event[5]),
                                Float.parseFloat(event[3]), Float.parseFloat(event[4]));
                    else if (event[0].equals("pause"))
                        controller.pause();
                    else if (event[0].equals("resume"))
                        controller.resume();
                    else if (event[0].equals("back"))
                        back(activity);
                    System.out.printf("%7.3f %s%n", time, String.join(" ", event));
                }
            }
            // Checked right after the events, so a Back that finishes the activity ends the run
            // before the looper is stepped again.
            if (activity.isFinishing()) {
                controller.pause().stop().destroy();
                System.out.printf("%7.3f finished%n", time);
                break;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
            // Reporting before awaitLoader catches a screen that was shown only until the loader
            // replaced it; the second report prints what replaced it.
            report(activity, time);
            awaitLoader(activity);
            report(activity, time);
            // Taking each started Intent off Robolectric's queue means it is printed only once.
            for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null;)
                System.out.printf("%7.3f intent %s%n", time, describe(intent));
            // nextFrame grows by every rather than jumping to the current time. With every 0.5 the
            // frames fall at steps 0, 512 and 1008. When every is under one step, at most one
            // frame is written per step and the schedule falls behind.
            if (time >= nextFrame) {
                View window = activity.getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
                window.draw(new Canvas(bitmap));
                // Files are numbered in order from frame_0000.png.
                try (FileOutputStream out = new FileOutputStream(String.format("%s/frame_%04d.png", frames, written++))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                nextFrame += every;
            }
        }
        System.out.printf("%d frames written to %s; best score %d%n", written, frames, GameState.stats.getScore());
    }
}
