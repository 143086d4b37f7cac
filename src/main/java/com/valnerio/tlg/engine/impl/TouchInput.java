/*
 * Collects touches on the UI thread and hands them to the game in batches. Two lists swap roles on
 * each getTouchEvents, so the batch that was handed out stays unchanged while new events fill the
 * other list. All list access is synchronized on this object.
 */
package com.valnerio.tlg.engine.impl;

import android.view.MotionEvent;
import android.view.View;

import com.valnerio.game.engine.Input;
import com.valnerio.tlg.engine.Touch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The game view's touches as Touch events, the point in frame pixels. No key events are fed.
 */
public final class TouchInput implements Input, View.OnTouchListener {
    private final float frameWidth;
    private final float frameHeight;
    private List waiting = new ArrayList();
    private List delivered = new ArrayList();

    public TouchInput(int frameWidth, int frameHeight) {
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    @Override
    public List getKeyEvents() {
        return Collections.EMPTY_LIST;
    }

    // Hands over the events that arrived since the previous call; that list stays as it is until the next.
    @Override
    public synchronized List getTouchEvents() {
        // The previous batch is cleared and reused as the new waiting list, so a caller must be
        // done with one batch before asking for the next.
        List events = waiting;
        waiting = delivered;
        waiting.clear();
        delivered = events;
        return events;
    }

    @Override
    public synchronized void clearTouchEvents() {
        waiting.clear();
    }

    @Override
    public synchronized boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        // Down and pointer-down map to 0, move to 2, and every other action, such as up,
        // pointer-up and cancel, to 1.
        int type = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN ? 0
                : action == MotionEvent.ACTION_MOVE ? 2 : 1;
        // Move and cancel report every pointer, and the rest only the pointer that changed, so a
        // cancel ends each pointer with an up.
        boolean every = action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_CANCEL;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (every || i == event.getActionIndex()) {
                Touch touch = new Touch();
                touch.type = type;
                // On a 1080-wide frame shown in a 540-wide view, x 100 becomes 200.
                touch.x = (int) (event.getX(i) * frameWidth / view.getWidth());
                touch.y = (int) (event.getY(i) * frameHeight / view.getHeight());
                touch.pointer = event.getPointerId(i);
                waiting.add(touch);
            }
        }
        // Returning true keeps the rest of the gesture coming to this listener.
        return true;
    }
}
