/*
 * A point that wanders randomly and fades out in steps. update takes 0.1 off life each time more
 * than interval seconds have built up, and nudges the point by a random offset on every call. draw
 * shows the point only while life is above zero.
 */
package com.valnerio.game;

import android.graphics.Paint;

import com.valnerio.tlg.graphics.Vector2;

import java.util.Random;

public final class Particle {
	public Vector2 position;
	private Paint paint;
	
	private float life;
	private float interval;
	private float timer;
	
	private int jitter;
	
	private Random random;
	
	
	public Particle(float baseX, float baseY, float life, float interval, Paint paint) {
		this.random = new Random();
		this.position = new Vector2(0, 0);
		
		this.position.x = 0;
		this.position.y = 0;
		
		this.life = life;
		this.interval = interval;
		
		this.paint = paint;
		
		this.jitter = 1;
	}
	
	public final void draw() {
		if (this.life > 0) {
			GameState.activity.getGraphics().drawPoint((int) this.position.x, (int) this.position.y, this.paint);
		}
	}
	
	public final void update(float delta) {
		this.timer += delta;
		
		if (this.timer > this.interval) {
			// Starting from a life of 1.0, about ten steps reach zero and hide the point.
			this.life -= 0.1f;
			this.timer = 0;
		}
		
		// nextInt(jitter + 2) yields 0 to jitter + 1, so each axis moves by -jitter to +1: with
		// jitter 1 that is -1, 0 or +1, and with jitter 3 it is -3 to +1.
		this.position.x = this.position.x - this.jitter + this.random.nextInt(this.jitter + 2);
		this.position.y = this.position.y - this.jitter + this.random.nextInt(this.jitter + 2);
	}
	
	public final void setJitter(int value) {
		this.jitter = value;
	}
	
	public final float getLife() {
		return this.life;
	}
	
	public final void setLife(float value) {
		this.life = value;
	}
}
