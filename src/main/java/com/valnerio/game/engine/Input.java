package com.valnerio.game.engine;

import java.util.List;

/**
 * The input: key events, and the touch events (Touch) that arrived since the previous call.
 */
public interface Input {

    public List getKeyEvents();

    public List getTouchEvents();

    /**
     * Drops the events that have not been handed over yet.
     */
    public void clearTouchEvents();

}
