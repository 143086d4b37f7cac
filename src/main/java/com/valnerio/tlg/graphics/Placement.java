/*
 * Pairs a Vector2 position, whose reference is fixed, with a mutable width and height.
 */
package com.valnerio.tlg.graphics;

public final class Placement {
    public final Vector2 position;
    public int width;
    public int height;

    public Placement(int x, int y, int width, int height) {
        position = new Vector2(x, y);
        this.width = width;
        this.height = height;
    }
}
