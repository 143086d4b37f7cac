package com.valnerio.game;

/**
 * Obstacle shapes: one block, larger combined shapes, and their rotations (R).
 */
public enum ShapeType {
	/**
	 * Each value has its own layout list in Assets, e.g. RTWO and rTwoLayout.
	 */
	ONE, TWO, RONE, RTWO, THREE, RTHREE, FOUR, RFOUR
}
