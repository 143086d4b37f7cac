package com.valnerio.game.engine;

/**
 * Mutable public edge coordinates, all zero on creation.
 */
public final class Rect {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public Rect() {
    }
}
