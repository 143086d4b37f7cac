/*
 * Checks Animation's frame timing and DraggableAnimation's hit testing without a screen. The
 * Graphics stub records only the source x of the last region drawn, and with 32-wide frames from
 * source x 0 the shown frame is srcX / 32 + 1. Touches are built by hand: kind 0 presses, 1
 * releases, 2 moves.
 */
package com.valnerio.tlg.graphics;

import static org.junit.Assert.*;

import android.graphics.Matrix;
import android.graphics.Paint;

import com.valnerio.game.engine.Graphics;
import com.valnerio.game.engine.Image;
import com.valnerio.game.engine.PixelFormat;
import com.valnerio.tlg.engine.Touch;

import org.junit.Test;

public class AnimationTest {
    private int srcX = -1;
    private final Graphics g = new Graphics() {
        public Image loadImage(String f, PixelFormat p) { return null; }
        public void clearScreen(int r, int gr, int b) {}
        public void drawCircle(int x, int y, float r, Paint p) {}
        public void drawImage(Image i, int x, int y, Paint p) {}
        public void drawImageMatrix(Image i, int a, int b, int c, int d, Matrix m) {}
        public void drawImageRegion(Image i, int x, int y, int sx, int sy, int w, int h) { srcX = sx; }
        public void fillRect(int a, int b, int w, int h, int c) {}
        public void drawPoint(int x, int y, Paint p) {}
        public void drawRoundRect(int a, int b, int c, int d, Paint p, float r) {}
        public void drawText(String s, int x, int y, Paint p) {}
    };

    private int frameAfter(Animation a, float dt) {
        a.advanceAndDraw(dt, g, null);
        return srcX / 32 + 1;
    }

    @Test
    public void framesAdvanceOnlyPastDurationAndCarryTheRest() {
        // Exactly one duration, 0.1 s, does not yet leave frame 1; 0.25 s advances twice, to
        // source x 64, and keeps 0.05 s toward the next frame.
        assertEquals(1, frameAfter(new Animation(0, 0, 32, 16, 5, 0.1f, 0), 0.1f));
        Animation a = new Animation(0, 0, 32, 16, 5, 0.1f, 0);
        assertEquals(3, frameAfter(a, 0.25f));
        assertEquals(64, srcX);
        assertEquals(4, frameAfter(a, 0.06f)); // 0.05 carried + 0.06
    }

    @Test
    public void loopModeOneWrapsToFirstFrame() {
        // With three 1 s frames, 3.5 s steps through 1, 2, 3 and wraps to 1 with 0.5 s left, so
        // one more second reaches frame 2.
        Animation a = new Animation(0, 0, 32, 16, 3, 1f, 1);
        assertEquals(1, frameAfter(a, 3.5f));
        assertEquals(2, frameAfter(a, 1f));
    }

    @Test
    public void otherLoopModesHoldTheLastFrame() {
        for (int mode : new int[] {0, 2}) {
            Animation a = new Animation(0, 0, 32, 16, 3, 1f, mode);
            assertEquals(3, frameAfter(a, 3.5f));
            assertEquals(3, frameAfter(a, 10f));
        }
    }

    // A touch event as the game's input makes it: left the kind, top and right the point.
    public static Touch touch(int kind, int x, int y) {
        Touch r = new Touch();
        r.type = kind;
        r.x = x;
        r.y = y;
        return r;
    }

    @Test
    public void regionStorageGrowsBeyondTenSlots() {
        // Eleven 10-wide regions; the tap at x 105 hits only the eleventh, x 100 to 109, so that
        // region must have been stored.
        DraggableAnimation d = new DraggableAnimation(0, 0, 200, 20, 1, 1f, 0, 0);
        for (int i = 0; i <= 10; i++)
            d.addRegion(i * 10, 0, 10, 10);
        assertTrue(d.onTap(touch(1, 5, 5)));
        assertTrue(d.onTap(touch(1, 105, 5)));
    }

    @Test
    public void dragPressesOnlyStrictlyInsideFrameAndRegion() {
        // frame x 10..109, y 20..69; region x 15..54, y 25..54; second region x 100..139
        DraggableAnimation d = new DraggableAnimation(10, 20, 100, 50, 1, 1f, 0, 0);
        // Region offsets add to the frame's corner, and the spans' end values themselves miss: x
        // 15 and 54 are out, 16 and 53 in.
        d.addRegion(5, 5, 40, 30);
        d.addRegion(90, 5, 40, 30);
        d.onDrag(touch(0, 30, 30));
        assertTrue(d.pressed);
        d.onDrag(touch(2, 15, 30));
        assertFalse(d.pressed);
        d.onDrag(touch(2, 53, 53));
        assertTrue(d.pressed);
        d.onDrag(touch(2, 54, 30));
        assertFalse(d.pressed);
        d.onDrag(touch(0, 108, 30));
        assertTrue(d.pressed);
        d.onDrag(touch(2, 109, 30)); // inside the second region, on the frame's shrunk edge
        assertFalse(d.pressed);
        d.onDrag(touch(0, 70, 30)); // inside the frame, between regions
        assertFalse(d.pressed);
        // A release clears pressed even inside a region.
        d.onDrag(touch(0, 30, 30));
        d.onDrag(touch(1, 30, 30));
        assertFalse(d.pressed);
    }

    @Test
    public void tapIsAReleaseStrictlyInsideARegion() {
        DraggableAnimation d = new DraggableAnimation(10, 20, 100, 50, 1, 1f, 0, 0);
        d.addRegion(5, 5, 40, 30); // x 15..54, y 25..54
        assertFalse(d.onTap(touch(0, 30, 30)));
        assertFalse(d.onTap(touch(2, 30, 30)));
        assertFalse(d.onTap(touch(1, 15, 30)));
        assertFalse(d.onTap(touch(1, 54, 30)));
        assertFalse(d.onTap(touch(1, 30, 25)));
        assertFalse(d.onTap(touch(1, 30, 54)));
        // A release taps whether or not a press came first, as the tap at 53, 53 shows, and it
        // clears pressed.
        d.onDrag(touch(0, 16, 26));
        assertTrue(d.onTap(touch(1, 16, 26)));
        assertFalse(d.pressed);
        assertTrue(d.onTap(touch(1, 53, 53)));
    }

    @Test
    public void dragModeOneMovesWhilePressedAndAnyReleaseTaps() {
        DraggableAnimation d = new DraggableAnimation(10, 20, 100, 50, 1, 1f, 0, 1);
        d.addRegion(5, 5, 40, 30); // x 15..54, y 25..54
        d.onDrag(touch(0, 30, 30));
        d.onDrag(touch(2, 40, 35));
        // In drag mode 1 the source moves with the drag: from 10, 20 by 10 and 5 to 20, 25.
        assertEquals(20, d.getSourceX());
        assertEquals(25, d.getSourceY());
        assertTrue(d.onTap(touch(1, 500, 500)));
        assertFalse(d.pressed);
    }
}
