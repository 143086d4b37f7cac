package com.valnerio.game;

import com.valnerio.tlg.graphics.Vector2;

import java.util.ArrayList;

/**
 * Ten collectible cells that GameWorld lays out as a grid from origin. Adding them to cells, the list
 * it is given, puts them in play.
 */
public final class GridSpawner {
	public Vector2 origin;
	/**
	 * All ten are made with type OBSTACLE2, the same type ShapeSpawner uses for its cells.
	 */
	public Player cell0, cell1, cell2, cell3, cell4, cell5, cell6, cell7, cell8, cell9;
	/**
	 * This is the caller's list, not a copy; the constructor adds nothing to it.
	 */
	public ArrayList cells;
	
	public GridSpawner(int x, int y, ArrayList cells) {
		this.origin = new Vector2(x, y);
		this.cells = cells;
		this.cell0 = ObstacleFactory.createDot(EntityType.OBSTACLE2);
		this.cell1 = ObstacleFactory.createDot(EntityType.OBSTACLE2);
		this.cell2 = ObstacleFactory.createDot(EntityType.OBSTACLE2);
		this.cell3 = ObstacleFactory.createDot(EntityType.OBSTACLE2);
		this.cell4 = ObstacleFactory.createDot(EntityType.OBSTACLE2);
		this.cell5 = ObstacleFactory.createDot(EntityType.OBSTACLE2);
		this.cell6 = ObstacleFactory.createDot(EntityType.OBSTACLE2);
		this.cell7 = ObstacleFactory.createDot(EntityType.OBSTACLE2);
		this.cell8 = ObstacleFactory.createDot(EntityType.OBSTACLE2);
		this.cell9 = ObstacleFactory.createDot(EntityType.OBSTACLE2);
	}
}
