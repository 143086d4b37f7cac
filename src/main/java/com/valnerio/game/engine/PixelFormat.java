/*
 * Pixel layouts an Image can be loaded in, passed to Graphics.loadImage.
 */
package com.valnerio.game.engine;

public enum PixelFormat {
    ARGB8888, ARGB4444, RGB565
}
