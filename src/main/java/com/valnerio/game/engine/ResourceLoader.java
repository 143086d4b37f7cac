package com.valnerio.game.engine;

/**
 * Loads music and sounds by asset name.
 */
public interface ResourceLoader {

    Animation loadMusic(String fileName);

    Effect loadSound(String fileName);
}
