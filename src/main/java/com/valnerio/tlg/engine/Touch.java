package com.valnerio.tlg.engine;

/**
 * A touch event: its type (0 down, 1 up, 2 dragged), the point and the pointer id, all zero on creation.
 */
public final class Touch {
    public int type;
    public int x;
    public int y;
    /**
     * The pointer id stays the same while a finger is down, unlike its index in the event.
     */
    public int pointer;

    public Touch() {
    }
}
