package com.valnerio.game.engine;

/**
 * Playback control for a piece of music; release frees it.
 */
public interface Music {

    void release();

    void setLooping(boolean b);

    void setVolume(float volume);

    void start();

    boolean isPlaying();

    /**
     * In AudioLoader this pauses and rewinds, so start plays from the beginning.
     */
    void stop();

}
