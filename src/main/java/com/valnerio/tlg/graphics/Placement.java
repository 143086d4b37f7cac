package com.valnerio.tlg.graphics;

public final class Placement {
    public final Vector2 position;
    public int layer;
    public int order;

    /**
     * The coordinates are stored as floats in a new Vector2 owned by this placement.
     */
    public Placement(int x, int y, int layer, int order) {
        position = new Vector2(x, y);
        this.layer = layer;
        this.order = order;
    }
}
