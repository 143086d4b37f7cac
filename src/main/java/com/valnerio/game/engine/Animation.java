package com.valnerio.game.engine;

/**
 * Playback control for a piece of music; reset frees it.
 */
public interface Animation {

    void reset();

    void setLooping(boolean b);

    void setVolume(float volume);

    void start();

    boolean isPlaying();

    void stop();

}
