/*
 * Checks that TouchInput turns MotionEvents on a 540 by 960 view into Touch records for a 1080 by
 * 1920 frame, so coordinates double and become ints: 10, 20.6 gives 20, 41 and 110, 120.6 gives
 * 220, 241. Kinds are 0 for down, 1 for up or cancel and 2 for move, and events wait until
 * getTouchEvents hands them over.
 */
package com.valnerio.tlg.engine.impl;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;

import com.valnerio.tlg.engine.Touch;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchInputTest {
    private final TouchInput input = new TouchInput(1080, 1920);
    private final View view = new View(RuntimeEnvironment.getApplication());

    { view.layout(0, 0, 540, 960); }

    // Sends an event whose pointers have ids ids[i] at (10 + i * 100, 20.6 + i * 100).
    private void send(int action, int... ids) {
        PointerProperties[] props = new PointerProperties[ids.length];
        PointerCoords[] coords = new PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            props[i] = new PointerProperties();
            props[i].id = ids[i];
            coords[i] = new PointerCoords();
            coords[i].x = 10 + i * 100;
            coords[i].y = 20.6f + i * 100;
        }
        // The action's index bits pick which pointer went down or up in a multi-pointer event.
        MotionEvent e = MotionEvent.obtain(0, 0, action, ids.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        assertTrue(input.onTouch(view, e));
        e.recycle();
    }

    private static void check(Object o, int kind, int x, int y, int id) {
        Touch r = (Touch) o;
        assertArrayEquals(new int[] {kind, x, y, id}, new int[] {r.type, r.x, r.y, r.pointer});
    }

    private static int pointer(int action, int index) {
        // Index 1 with ACTION_POINTER_DOWN gives that action plus 1 shifted by
        // ACTION_POINTER_INDEX_SHIFT.
        return action | index << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }

    @Test
    public void downAndUpReportOnlyTheActionPointerScaledToFrame() {
        send(MotionEvent.ACTION_DOWN, 3);
        send(pointer(MotionEvent.ACTION_POINTER_DOWN, 1), 3, 7);
        // Lifting index 0 reports id 3 at the first point; the final ACTION_UP holds id 7 alone at
        // index 0, so it too reads 20, 41.
        send(pointer(MotionEvent.ACTION_POINTER_UP, 0), 3, 7);
        send(MotionEvent.ACTION_UP, 7);
        List events = input.getTouchEvents();
        assertEquals(4, events.size());
        check(events.get(0), 0, 20, 41, 3);
        check(events.get(1), 0, 220, 241, 7);
        check(events.get(2), 1, 20, 41, 3);
        check(events.get(3), 1, 20, 41, 7);
    }

    @Test
    public void moveAndCancelReportEveryPointer() {
        send(MotionEvent.ACTION_MOVE, 3, 7);
        // Cancel is reported as kind 1, an up, once for each pointer.
        send(MotionEvent.ACTION_CANCEL, 3, 7);
        List events = input.getTouchEvents();
        assertEquals(4, events.size());
        check(events.get(0), 2, 20, 41, 3);
        check(events.get(1), 2, 220, 241, 7);
        check(events.get(2), 1, 20, 41, 3);
        check(events.get(3), 1, 220, 241, 7);
    }

    @Test
    public void getTouchEventsReturnsEachEventOnce() {
        send(MotionEvent.ACTION_DOWN, 0);
        assertEquals(1, input.getTouchEvents().size());
        send(MotionEvent.ACTION_UP, 0);
        List second = input.getTouchEvents();
        assertEquals(1, second.size());
        check(second.get(0), 1, 20, 41, 0);
        assertTrue(input.getTouchEvents().isEmpty());
    }

    @Test
    public void clearDropsWaitingEventsButNotTheDeliveredList() {
        send(MotionEvent.ACTION_DOWN, 0);
        List delivered = input.getTouchEvents();
        send(MotionEvent.ACTION_MOVE, 0);
        // Clearing drops the waiting move without touching the list already handed out, and later
        // events do not reach that list either.
        input.clearTouchEvents();
        assertEquals(1, delivered.size());
        check(delivered.get(0), 0, 20, 41, 0);
        send(MotionEvent.ACTION_UP, 0);
        assertEquals(1, delivered.size());
        List next = input.getTouchEvents();
        assertEquals(1, next.size());
        check(next.get(0), 1, 20, 41, 0);
    }
}
