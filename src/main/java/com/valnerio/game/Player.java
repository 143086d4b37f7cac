/*
 * A circle entity with an optional halo and an attached sprite, whose radius and halo alpha can
 * pulse. update steps the radius by pulseSpeed between baseRadius minus and plus pulseRange, and
 * the halo alpha by alphaSpeed between baseAlpha minus and plus alphaRange. When pulsing is off it
 * snaps both back to their base values, then moves the shape to the player's position. draw paints
 * the shape, then the halo, then the filled circle, and collidesWith tests two players as circles.
 */
package com.valnerio.game;

import android.graphics.Paint;

import com.valnerio.game.engine.Graphics;
import com.valnerio.tlg.graphics.Vector2;

public final class Player {
	public Vector2 position;
	public EntityType type;
	
	private Paint fillPaint;
	private Paint haloPaint;
	private Sprite shape;
	
	//variables
	private float radius;
	/**
	 * Centre of the scale pulse and the value radius returns to when pulsing is off; setRadius
	 * changes this, not radius.
	 */
	private float baseRadius;
	private float haloOffset;
	
	private float pulseRange;
	private float pulseSpeed;
	
	private int alphaRange;
	private int alphaSpeed;
	
	/**
	 * Halo alpha read from the halo paint at construction; the pulse swings around it and update
	 * restores it when pulsing stops.
	 */
	private int baseAlpha;
	
	//flags
	private boolean scalePulse;
	private boolean alphaPulse;
	
	/**
	 * Both direction flags start false, so the first pulse steps shrink the radius and fade the
	 * halo.
	 */
	private boolean scaleGrowing;
	private boolean alphaGrowing;
	
	public Player(Vector2 startPos, Paint fillColor, Paint haloColor, float radius, float haloOffset) {
		this.position = startPos;
		this.fillPaint = fillColor;
		this.haloPaint = haloColor;
		this.radius = baseRadius = radius;
		
		// Without a halo paint, baseAlpha stays 0 and there is no halo to pulse or draw.
		if (haloPaint != null)
			this.baseAlpha = this.haloPaint.getAlpha();
		
		this.haloOffset = haloOffset; 
		
		this.pulseRange = 0f;
		this.alphaRange = 0;
	}
	
	//returns radius
	public final float getRadius() {
		return this.radius;
	}
	
	public final void setPulseRange(float val) {
		this.pulseRange = val;
	}
	
	public final void setPosition(float x, float y) {
		this.position.x = x;
		this.position.y = y;
	}
	
	public final void setAlphaRange(int range) {
		this.alphaRange = range;
	}
	
	public final void setShape(Sprite shape) {
		this.shape = shape;
	}
	
	//turns scale pulsing on or off
	public final void setBounce(boolean value, float speed) {
		this.scalePulse = value;
		this.pulseSpeed = speed;
	}
	
	//turns alpha pulsing on or off
	public final void setOscillation(boolean value, int speed) {
		this.alphaPulse = value;
		this.alphaSpeed = speed;
	}
	
	public final boolean collidesWith(Player other) {
		// Compares squared centre distance with the squared sum of radii, avoiding a square root;
		// exact contact does not count. Centres 3 and 4 apart give 25, which with radii 2 and 3 is
		// not below 25.
		return ((this.position.x - other.position.x) * (this.position.x - other.position.x)) + ((this.position.y - other.position.y) * (this.position.y - other.position.y)) < (this.radius + other.radius) * (this.radius + other.radius);
	}
	
	public final Paint getPaint() {
		return this.fillPaint;
	}
	
	public final void setRadius(float newSize) {
		// Takes effect through update: radius snaps to the new value when not pulsing, and
		// otherwise the pulse bounds move.
		this.baseRadius = newSize;
	}
	
	public final Paint getGlowPaint() {
		return this.haloPaint;
	}

	public final void update(float delta) {
		//update radius based on scale pulse
		if (this.scalePulse) {
			if (this.scaleGrowing) {
				this.radius += pulseSpeed;
				// Steps are per call, not scaled by delta, and the flip is checked after the step,
				// so the radius can pass the bound by up to one step: base 20, range 2 and speed
				// 1.5 go 21.5 and then 23 before turning.
				if (this.radius >= this.baseRadius + this.pulseRange) {
					this.scaleGrowing = false;
				}
			} else {
				this.radius -= pulseSpeed;
				if (this.radius <= this.baseRadius - this.pulseRange) {
					this.scaleGrowing = true;
				}
			}
		} else {
			// When not pulsing, the radius snaps straight back to baseRadius, which picks up any
			// change made by setRadius.
			if (this.radius != this.baseRadius) {
				this.radius = baseRadius;
			}
		}
		
		//update halo alpha based on pulse
		if (this.alphaPulse && this.haloPaint != null) {
			if (this.alphaGrowing) {
				// Changes the alpha of the Paint passed to the constructor itself, so any other
				// user of that Paint sees the pulse too.
				this.haloPaint.setAlpha(this.haloPaint.getAlpha() + this.alphaSpeed);
				if (this.haloPaint.getAlpha() >= this.baseAlpha + this.alphaRange) {
					this.alphaGrowing = false;
				}
			} else {
				this.haloPaint.setAlpha(this.haloPaint.getAlpha() - this.alphaSpeed);
				if (this.haloPaint.getAlpha() <= this.baseAlpha - this.alphaRange) {
					this.alphaGrowing = true;
				}
			}
		} else if (this.haloPaint != null) {
			if (this.haloPaint.getAlpha() != this.baseAlpha) {
				this.haloPaint.setAlpha(this.baseAlpha);
			}
		}
		
		//update shape
		if (this.shape != null) {
			this.shape.setPosition(this.position.x, this.position.y);
			this.shape.update(delta);
		}
	}
	
	public final Sprite getSprite() {
		return this.shape;
	}
	
	public final void draw(float delta) {
		Graphics g = GameState.activity.getGraphics();
		
		//draw shape
		if (shape != null && this.position.x >= 0 && this.position.y >= 0) {
			shape.draw(delta);
		}

		//draw halo
		if (this.haloPaint != null) {
			// The halo is drawn haloOffset beyond the radius and before the fill, so the fill
			// covers its inner part.
			g.drawCircle((int) this.position.x, (int) this.position.y, this.radius + this.haloOffset, this.haloPaint);
		}

		//draw player
		g.drawCircle((int) this.position.x, (int) this.position.y, this.radius, this.fillPaint);
	}
}
