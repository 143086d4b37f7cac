/*
 * Drawing calls that screens and game objects make for the current frame, obtained from
 * GameHost.getGraphics or GameState.activity.getGraphics; coordinates are whole pixels while radii
 * and paints come from callers.
 */
package com.valnerio.game.engine;

import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Drawing surface. clearScreen takes only an RGB colour, and fillRect takes a packed ARGB int.
 */
public interface Graphics {

    /**
     * SplashScreen loads its logo through this in RGB565 format.
     */
    public Image loadImage(String fileName, PixelFormat format);

    public void clearScreen(int r, int g, int b);

    public void drawCircle(int cx, int cy, float radius, Paint paint);

    public void drawImage(Image img, int x, int y, Paint paint);

    public void drawImageMatrix(Image image, int x, int y, int width, int height, Matrix matrix);

    public void drawImageRegion(Image image, int x, int y, int srcX, int srcY, int width,
            int height);

    public void fillRect(int x, int y, int width, int height, int color);

    public void drawPoint(int x, int y, Paint paint);

    public void drawRoundRect(int x, int y, int width, int height, Paint paint, float cornerRadius);

    public void drawText(String string, int x, int y, Paint paint);
}
