package com.valnerio.game;

import com.valnerio.game.engine.Image;
import com.valnerio.tlg.graphics.DraggableAnimation;
import com.valnerio.tlg.graphics.Vector2;

/**
 * The tutorial's hand. update sets position to the hand's press motion, an offset that the screen
 * then moves to its anchor; draw shows the hand at position.
 */
public final class Tutorial {
	/**
	 * One shared instance, reachable from anywhere.
	 */
	public static Tutorial tutorialHand;
	
	public Vector2 position = new Vector2(0, 0);
	
	private Image image;
	private DraggableAnimation drag;
	private float timer;
	
	public Tutorial(Image image) {
		this.image = image;
		this.drag = new DraggableAnimation(0, 0, image.getWidth(), image.getHeight(), 1, 10f, 0, 0);
	}
	
	public final DraggableAnimation getDrag() {
		return this.drag;
	}
	
	public final int getWidth() {
		return this.image.getWidth();
	}
	
	// While pressed, the hand dips by 1% of the height for the first half of every second.
	public final void update(float delta) {
		// Wrapped into 0 to 1 so the half-second test repeats; a delta longer than a second still
		// wraps.
		this.timer = (this.timer + delta) % 1f;
		// rowY[1] is 1% of the height, e.g. 19 px on a 1920-high screen.
		this.position.set(0, this.drag.pressed && this.timer < 0.5f ? GameState.rowY[1] : 0);
	}
	
	public final void draw(float delta) {
		this.drag.setSourceX((int) this.position.x);
		this.drag.setSourceY((int) this.position.y);
		this.drag.advanceAndDraw(delta, GameState.activity.getGraphics(), this.image);
	}
}
