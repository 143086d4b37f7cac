package com.valnerio.game;

import com.valnerio.tlg.graphics.Vector2;

import java.util.ArrayList;

/**
 * Eight collectible cells laid out around position in one of four formations and put in play.
 */
public final class ShapeSpawner {
	public Vector2 position;
	/**
	 * Made once and reused: every setVariant call moves the same eight cells.
	 */
	private Player[] cells = new Player[8];
	private ArrayList entities;
	
	public ShapeSpawner(int x, int y, ArrayList entities) {
		this.position = new Vector2(x, y);
		this.entities = entities;
		for (int i = 0; i < this.cells.length; i++) {
			this.cells[i] = ObstacleFactory.createDot(EntityType.OBSTACLE2);
		}
	}
	
	// Variant 0 is a row, 1 a column, 2 a ring and 3 an arrow pointing up, cells radii[4] apart.
	@SuppressWarnings("unchecked")
	public final void setVariant(int variant) {
		// 4% of the width, e.g. 43 px at 1080.
		int step = GameState.radii[4];
		for (int i = 0; i < this.cells.length; i++) {
			// A row centred on position: i from 0 to 7 gives -3.5 to 3.5 steps; any variant number
			// not tested below keeps this row.
			float x = (i - 3.5f) * step;
			float y = 0;
			if (variant == 1) {
				x = 0;
				// Screen y grows downward, so the column rises from position.
				y = -i * step;
			} else if (variant == 2) {
				// A ring with a radius of two steps, one cell every 45 degrees, starting to the
				// right.
				x = (float) (2 * step * Math.cos(Math.PI / 4 * i));
				y = (float) (2 * step * Math.sin(Math.PI / 4 * i));
			} else if (variant == 3) {
				// y grows away from the middle, so cells 3 and 4 are highest and the ends 3.5
				// steps lower.
				y = Math.abs(i - 3.5f) * step;
			}
			this.cells[i].setPosition(this.position.x + x, this.position.y + y);
			this.cells[i].getSprite().visible = true;
			// Added on every call, so a second call lists each cell in entities once more.
			this.entities.add(this.cells[i]);
		}
	}
}
