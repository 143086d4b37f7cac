package com.valnerio.game.engine;

/**
 * Resettable effect advanced by elapsed time.
 */
public interface Effect {

    void reset();

    void update(float elapsed);

}
