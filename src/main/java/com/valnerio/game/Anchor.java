package com.valnerio.game;

/**
 * Where a Sprite's cloud sits on its owner.
 */
public enum Anchor {
	/**
	 * The only anchor; Sprite lifts its cloud by radii[2] for it.
	 */
	TOP
}
