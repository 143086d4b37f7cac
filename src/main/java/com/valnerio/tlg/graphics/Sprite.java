/*
 * Draws a rectangle of an image centred on a given point, either copied from a source offset or,
 * when a non-identity Matrix is given, through drawImageMatrix.
 */
package com.valnerio.tlg.graphics;

import android.graphics.Matrix;

import com.valnerio.game.engine.Graphics;
import com.valnerio.game.engine.Image;

public final class Sprite {
    private float sourceX;
    private float sourceY;
    private int width;
    private int height;
    public Image texture;
    /**
     * A new android Matrix is identity, used to tell whether a transform was given.
     */
    private Matrix identityMatrix = new Matrix();

    public Sprite() {
    }

    public Sprite(int sx, int sy, int width, int height, Image texture) {
        sourceX = sx;
        sourceY = sy;
        this.width = width;
        this.height = height;
        this.texture = texture;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final void draw(Graphics g, Image image, int x, int y, Matrix matrix, boolean mask) {
        Image img;
        // The sprite's own texture wins over the image argument.
        if (texture != null)
            img = texture;
        else
            img = image;
        if (matrix != null && !matrix.equals(identityMatrix)) {
            // Integer halving: width 31 at x 100 gives left 85.
            int left = x - width / 2;
            int top = y - height / 2;
            g.drawImageMatrix(img, left, top, width + 1, height + 1, matrix);
        } else {
            g.drawImageRegion(img, x - width / 2, y - height / 2, (int) sourceX, (int) sourceY, width + 1, height + 1);
        }
    }
}
