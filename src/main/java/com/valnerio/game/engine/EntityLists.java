package com.valnerio.game.engine;

import java.util.List;

/**
 * The input: key events, and the touch events (Touch) that arrived since the previous call.
 */
public interface EntityLists {

    public List getEntities();

    public List getTouchEvents();

    public void clearTouchEvents();

}
