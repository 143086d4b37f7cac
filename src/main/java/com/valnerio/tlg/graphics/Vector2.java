/*
 * Mutable 2D float point; set, translate and copyFrom change it in place and return it for
 * chaining.
 */
package com.valnerio.tlg.graphics;

public final class Vector2 {
    public float x;
    public float y;

    public Vector2() {
    }

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final Vector2 set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public final Vector2 translate(int dx, int dy) {
        x += dx;
        y += dy;
        return this;
    }

    public final Vector2 copyFrom(Vector2 other) {
        x = other.x;
        y = other.y;
        return this;
    }

    public final void moveToward(Vector2 target, float amount) {
        // Steps amount along the direction to target, so (0,0) toward (3,4) with 5 lands on (3,4);
        // a larger amount overshoots, and an equal target gives angle 0, moving along +x.
        float angle = (float) Math.atan2(target.y - y, target.x - x);
        x = (float) (x + amount * Math.cos((double) angle));
        y = (float) (y + amount * Math.sin((double) angle));
    }

    public final float distanceTo(Vector2 other) {
        float dx = x - other.x;
        float dy = y - other.y;
        return (float) Math.sqrt((double) ((dx * dx) + (dy * dy)));
    }
}
