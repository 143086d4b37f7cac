/*
 * An image that steps left and down across the screen at fixed intervals and jumps back to its
 * starting point once it has fully left the left edge. draw centres the image on position.
 */
package com.valnerio.game;

import com.valnerio.game.engine.Image;
import com.valnerio.tlg.graphics.Vector2;

public final class Sprite2 {
	public Vector2 position;
	
	private Image image;
	
	private int halfWidth;
	private int halfHeight;
	
	private float timer;
	private float interval;
	
	private int stepX;
	private int stepY;
	
	private Vector2 startPosition;
		
	/**
	 * Multiplies the step interval in advance, so values above 1 slow the sprite down.
	 */
	protected float scale = 1f;
	
	public Sprite2(int x, int y, Image image, float interval, float speedPercent) {
		this.startPosition = new Vector2(x, y);
		this.position = new Vector2(x, y);
		
		this.image = image;
		
		// Each step is a percentage of the screen size, truncated: a 1080-wide screen with 2
		// percent gives 21 pixels per step.
		this.stepX = (int) (GameState.screenWidth * speedPercent / 100);
		this.stepY = (int) (GameState.screenHeight * speedPercent / 100);
		
		//interval is the time in seconds between updates
		this.interval = interval;
		
		this.halfWidth = image.getWidth() / 2;
		this.halfHeight = image.getHeight() / 2;
	}
	
	public final void draw() {
		GameState.activity.getGraphics().drawImage(this.image, (int) (this.position.x - this.halfWidth), (int) (this.position.y - this.halfHeight), null);
	}
	
	public final void advance(float delta) {
		this.timer += delta;
		
		// scale stretches the interval, so values above 1 make the sprite move more slowly.
		if (this.timer >= this.interval * scale) {
			// Moves left by stepX and down by stepY each time the interval passes.
			this.position.translate(-this.stepX, this.stepY);
			
			// Resets once x is at or below minus halfWidth, that is, when the image's right edge
			// has reached the left edge of the screen.
			if (this.position.x <= 0 - halfWidth) {
				this.position.copyFrom(startPosition);
			}
			
			// The timer restarts from 0 rather than keeping the overshoot, so at most one step
			// happens per call.
			this.timer = 0f;
		}
	}
}
