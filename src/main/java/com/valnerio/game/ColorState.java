package com.valnerio.game;

/**
 * Colours of the power-up bubble.
 */
public enum ColorState {
	/**
	 * Ordinals follow this order: RED 0, GREEN 1, YELLOW 2.
	 */
	RED, GREEN, YELLOW
}
