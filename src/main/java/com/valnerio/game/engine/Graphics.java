package com.valnerio.game.engine;

import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Drawing surface. fillCircle takes only an RGB colour, and fillRect takes a packed ARGB int.
 */
public interface Graphics {

    public Image loadImage(String fileName, PixelFormat format);

    public void fillCircle(int r, int g, int b);

    public void drawCircle(int cx, int cy, float radius, Paint paint);

    public void drawImage(Image img, int x, int y, Paint paint);

    public void drawImageMatrix(Image image, int scaleX, int scaleY, int cenX, int cenY, Matrix matrix);

    public void drawImageRegion(Image image, int top, int bottom, int right, int left, int width,
            int height);

    public void fillRect(int i, int j, int width, int height, int color);

    public void drawPoint(int x, int y, Paint paint);

    public void drawRoundRect(int i, int j, int k, int l, Paint paint, float cornerRadius);

    public void drawText(String string, int x, int y, Paint paint);
}
