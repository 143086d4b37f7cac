package com.valnerio.tlg.engine.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.valnerio.game.engine.GameHost;
import com.valnerio.game.engine.Screen;

/**
 * Runs the game loop on the main thread: each frame updates and draws the host's screen into the
 * frame bitmap, then shows it.
 */
public final class GameView extends View implements Runnable {
    private final GameHost host;
    private final Bitmap frame;
    private final Rect bounds = new Rect();
    /**
     * A main-looper handler: updates, draws and touches all run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    private long lastTime;

    public GameView(Context context, GameHost host, Bitmap frame) {
        super(context);
        this.host = host;
        this.frame = frame;
    }

    // A resumed loop restarts its clock, so the pause gives no jump.
    public void resume() {
        if (!running) {
            running = true;
            lastTime = SystemClock.uptimeMillis();
            // A 16 ms delay gives about 60 frames a second at best; the time spent in each frame
            // adds to it.
            handler.postDelayed(this, 16);
        }
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        long now = SystemClock.uptimeMillis();
        // The real gap in seconds, e.g. 20 ms gives 0.02, so a slow frame gets a larger step.
        float deltaTime = (now - lastTime) / 1000f;
        lastTime = now;
        Screen screen = host.getScreen();
        screen.update(deltaTime);
        screen.draw(deltaTime);
        // Asks for onDraw later, which copies the finished frame to the view.
        invalidate();
        // A pause during update or draw stops the next post here, since removeCallbacks cannot
        // cancel the run in progress.
        if (running)
            handler.postDelayed(this, 16);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        // The frame is stretched to fill the view.
        canvas.drawBitmap(frame, null, bounds, null);
    }
}
