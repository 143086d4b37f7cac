/*
 * Wraps a Bitmap as an engine Image. Size and recycle go straight to the bitmap, and getBitmap
 * returns the same bitmap object.
 */
package com.valnerio.tlg.engine.impl;

import android.graphics.Bitmap;

import com.valnerio.game.engine.Image;
import com.valnerio.game.engine.PixelFormat;

/**
 * An Image over a Bitmap, tagged with the format it was asked for.
 */
public final class BitmapImage implements Image {
    private final Bitmap bitmap;
    private final PixelFormat format;

    public BitmapImage(Bitmap bitmap, PixelFormat format) {
        this.bitmap = bitmap;
        this.format = format;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void recycle() {
        // After this the bitmap can no longer be drawn, though getBitmap still returns it.
        bitmap.recycle();
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }
}
