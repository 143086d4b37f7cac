package com.valnerio.game.engine;

/**
 * A sound played at a volume; release frees it.
 */
public interface Sound {

    void release();

    /**
     * AudioLoader applies the volume to both channels.
     */
    void play(float volume);

}
