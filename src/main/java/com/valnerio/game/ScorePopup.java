/*
 * Text centred horizontally at position that fades by taking 10 off its paint's alpha each time
 * fadeInterval seconds pass, stopping at 0. resetAlpha puts back the starting alpha and the score
 * colour for reuse.
 */
package com.valnerio.game;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.valnerio.tlg.graphics.Vector2;

public final class ScorePopup {
	public Vector2 position;
	private String text;
	/**
	 * This paint is changed in place by fade and resetAlpha, so every holder of the same Paint
	 * sees those changes.
	 */
	Paint paint;
	
	private int halfWidth;
	private float timer;
	private float fadeInterval;
	private int baseAlpha;
	
	public ScorePopup(String text, Typeface font, Paint paint) {
		this.position = new Vector2(0, 0);
		this.text = text;
		this.paint = paint;
		// Half the text width is cached for centring and is measured again only when setText gets
		// different text.
		this.halfWidth = (int) (paint.measureText(text) / 2);
		// Alpha is captured from the shared paint at construction time, and resetAlpha() restores it.
		this.baseAlpha = paint.getAlpha();
		this.fadeInterval = 0.033f;
	}
	
	public final void draw() {
		GameState.activity.getGraphics().drawText(this.text, (int) (this.position.x - this.halfWidth), (int) this.position.y, this.paint);
	}
	
	//updates and fades out text
	public final void fade(float delta) {
		timer += delta;
		
		if (this.timer >= this.fadeInterval) {
			// Clamps at zero: from 255 it takes 26 steps, about 0.86 seconds at 0.033 s per step,
			// ending 255, 245 and on to 5, then 0.
			if (paint.getAlpha() - 10 >= 0) {
				paint.setAlpha(paint.getAlpha() - 10);
			} else {
				paint.setAlpha(0);
			}
			
			timer = 0f;
		}
	}
	
	public final void setText(String newText) {
		if (!this.text.equals(newText)) {
			this.text = newText;
			this.halfWidth = (int) (paint.measureText(newText) / 2);
		}
	}
	
	public final void resetAlpha() {
		this.paint.setAlpha(this.baseAlpha);
		// Paint.setColor sets all four ARGB channels, so the alpha after this line is that of
		// scorePaint's colour.
		this.paint.setColor(GameScreen.scorePaint.getColor());
	}
	
	public final void slowFade(float newInterval) {
		// Lengthens each fade step from the default 0.033 seconds to 0.04 seconds.
		this.fadeInterval = 0.04f;
	}
}
