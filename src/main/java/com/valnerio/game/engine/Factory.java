/*
 * Makes new objects for ObjectPool when its free list is empty or being filled.
 */
package com.valnerio.game.engine;

public interface Factory {
    public Object create();
}
