/*
 * Checks Button's hit area under Robolectric. update should set the private pressed flag for a
 * down or drag inside the up image and clear it for anything else, and isTapped should be true
 * only for a release inside it. Each edge case tests one pixel on either side of the area's
 * bounds.
 */
package com.valnerio.game;

import static com.valnerio.tlg.graphics.AnimationTest.touch;
import static org.junit.Assert.*;

import android.graphics.Bitmap;

import com.valnerio.game.engine.Image;
import com.valnerio.game.engine.PixelFormat;
import com.valnerio.tlg.engine.impl.BitmapImage;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ButtonTest {
    private static Image image(int w, int h) {
        return new BitmapImage(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888), PixelFormat.ARGB8888);
    }

    // Up image 40x20 at (100, 100): hit area x 81..118, y 91..108. The down image is larger.
    private final Button button = new Button(100, 100, image(40, 20), image(100, 100), "Go", null, 0);

    /**
     * Reads pressed by reflection, so the name must match the field in Button. The button is
     * shared, so each call starts from the state the one before it left.
     */
    private boolean pressedAfter(int kind, int x, int y) throws Exception {
        button.update(touch(kind, x, y));
        Field f = Button.class.getDeclaredField("pressed");
        f.setAccessible(true);
        return f.getBoolean(button);
    }

    @Test
    public void updatePressesOnDownOrDragStrictlyInsideUpImage() throws Exception {
        assertTrue(pressedAfter(0, 81, 91));
        // 80 is one pixel left of 81, the first x that hits.
        assertFalse(pressedAfter(2, 80, 100));
        assertTrue(pressedAfter(2, 118, 108));
        // 119 is one pixel past 118, the last x that hits.
        assertFalse(pressedAfter(0, 119, 100));
        assertTrue(pressedAfter(0, 100, 100));
        assertFalse(pressedAfter(2, 100, 90));
        assertTrue(pressedAfter(2, 100, 100));
        assertFalse(pressedAfter(0, 100, 109));
        assertTrue(pressedAfter(0, 100, 100));
        // A release clears the flag even at the centre.
        assertFalse(pressedAfter(1, 100, 100));
    }

    @Test
    public void isTappedOnlyOnReleaseInsideUpImage() {
        assertTrue(button.isTapped(touch(1, 81, 91)));
        assertTrue(button.isTapped(touch(1, 118, 108)));
        // A down or drag at the centre is not a tap.
        assertFalse(button.isTapped(touch(0, 100, 100)));
        assertFalse(button.isTapped(touch(2, 100, 100)));
        assertFalse(button.isTapped(touch(1, 80, 100)));
        assertFalse(button.isTapped(touch(1, 119, 100)));
        assertFalse(button.isTapped(touch(1, 100, 90)));
        assertFalse(button.isTapped(touch(1, 100, 109)));
    }
}
