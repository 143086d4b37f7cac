package com.valnerio.game.engine;

/**
 * Loads animations and effects by image name.
 */
public interface ResourceLoader {

    Animation loadAnimation(String image);

    Effect loadEffect(String image);
}
