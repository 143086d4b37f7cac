package com.valnerio.game.engine;

/**
 * Loads music and sounds by asset name.
 */
public interface ResourceLoader {

    Music loadMusic(String fileName);

    Sound loadSound(String fileName);
}
