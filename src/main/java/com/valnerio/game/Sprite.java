package com.valnerio.game;

import android.graphics.Paint;

import com.valnerio.tlg.graphics.Vector2;

/**
 * A small cloud of particles that sits on its owner. While visible, dead particles are born again
 * at its position every damping seconds; hidden, the cloud dies out.
 */
public final class Sprite {
	/**
	 * Hiding only stops births; living particles still update and draw until their life runs out.
	 */
	public boolean visible = true;
	
	private Vector2 position;
	private Paint paint;
	private Anchor anchor;
	/**
	 * At most eight particles; a slot is refilled only when it is empty or its particle is dead.
	 */
	private Particle[] particles = new Particle[8];
	
	// speed: seconds between a particle's life steps; amplitude: the life a particle is born with.
	private float speed = 0.05f;
	private float amplitude = 0.5f;
	/**
	 * damping: seconds between birth rounds.
	 */
	private float damping = 0.05f;
	private float timer;
	
	public Sprite(float x, float y, Paint paint, Anchor anchor) {
		this.position = new Vector2(x, y);
		this.paint = paint;
		this.anchor = anchor;
	}
	
	public final void setPosition(float x, float y) {
		this.position.set(x, y);
	}
	
	public final void setSpeed(float speed) {
		this.speed = speed;
	}
	
	public final void setAmplitude(float amplitude) {
		this.amplitude = amplitude;
	}
	
	public final void setDamping(float damping) {
		this.damping = damping;
	}
	
	public final void update(float delta) {
		this.timer += delta;
		// The timer resets only on a birth, so while hidden it keeps growing, and the first update
		// after showing again gives births at once.
		boolean birth = this.visible && this.timer >= this.damping;
		if (birth) {
			this.timer = 0;
		}
		for (int i = 0; i < this.particles.length; i++) {
			if (birth && (this.particles[i] == null || this.particles[i].getLife() <= 0)) {
				// A particle is placed only at birth, so setPosition affects only particles born
				// afterwards.
				this.particles[i] = new Particle(0, 0, this.amplitude, this.speed, this.paint);
				// The TOP anchor puts the cloud at the owner's top edge.
				this.particles[i].position.set(this.position.x, this.position.y - (this.anchor == Anchor.TOP ? GameState.radii[2] : 0));
			}
			if (this.particles[i] != null) {
				this.particles[i].update(delta);
			}
		}
	}
	
	public final void draw(float delta) {
		for (int i = 0; i < this.particles.length; i++) {
			if (this.particles[i] != null) {
				this.particles[i].draw();
			}
		}
	}
	
	// Counts the particles still alive.
	public final int getRemaining() {
		int remaining = 0;
		for (int i = 0; i < this.particles.length; i++) {
			if (this.particles[i] != null && this.particles[i].getLife() > 0) {
				remaining++;
			}
		}
		return remaining;
	}
}
