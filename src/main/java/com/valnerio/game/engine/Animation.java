package com.valnerio.game.engine;

/**
 * Playback control for a timed animation advanced by elapsed time.
 */
public interface Animation {

    void reset();

    void setEnabled(boolean b);

    void advance(float elapsed);

    void play();

    boolean isFinished();

    void stop();

}
