/*
 * Tags an entity as the player or as one of two obstacle kinds.
 */
package com.valnerio.game;

public enum EntityType {
	PLAYER,
	OBSTACLE,
	OBSTACLE2
}
