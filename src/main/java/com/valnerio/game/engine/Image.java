/*
 * Wraps a loaded bitmap; getBitmap exposes it for rescaling and recycle releases it.
 */
package com.valnerio.game.engine;

import android.graphics.Bitmap;

public interface Image {
    public int getWidth();

    public int getHeight();

    public void recycle();

    public Bitmap getBitmap();
}
