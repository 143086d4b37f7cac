package com.valnerio.game.engine;

/**
 * A sound played at a volume; reset frees it.
 */
public interface Effect {

    void reset();

    void play(float volume);

}
