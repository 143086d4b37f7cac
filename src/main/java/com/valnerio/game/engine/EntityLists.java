package com.valnerio.game.engine;

import java.util.List;

/**
 * Full and visible entity lists, untyped.
 */
public interface EntityLists {

    public List getEntities();

    public List getVisibleEntities();

}
