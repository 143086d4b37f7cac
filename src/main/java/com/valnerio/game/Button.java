/*
 * An image button centred on position. draw paints the up image, then lays the down image over it
 * while pressed, and centres the label horizontally at labelOffsetY below the centre. update sets
 * pressed from touches of type 0 or 2 inside the button, and isTapped reports a type-1 touch
 * inside the same bounds.
 */
package com.valnerio.game;

import android.graphics.Paint;

import com.valnerio.game.engine.Graphics;
import com.valnerio.game.engine.Image;
import com.valnerio.tlg.engine.Touch;
import com.valnerio.tlg.graphics.Vector2;

public final class Button {
	public Vector2 position;
	
	private Image upImage;
	private Image downImage;
	
	private Paint paint;
	private String label;
	
	private int labelOffsetY;
	
	private boolean pressed;
	
	public Button(int x, int y, Image upperImg, Image lowerImg, String label, Paint labelPaint, int labelY) {
		this.position = new Vector2(x, y);
		
		this.upImage = upperImg;
		this.downImage = lowerImg;
		
		this.label = label;
		this.paint = labelPaint;
		
		this.labelOffsetY = labelY;
	}
	
	public final void draw() {
		Graphics g = GameState.activity.getGraphics();
		
		//draw button image
		g.drawImage(upImage, (int) (position.x - upImage.getWidth() / 2), (int) (position.y - upImage.getHeight() / 2), Assets.imagePaint);
		if (pressed) {
			g.drawImage(downImage, (int) (position.x - downImage.getWidth() / 2), (int) (position.y - downImage.getHeight() / 2), Assets.imagePaint);
		}
		
		//draw label
		g.drawText(label, (int) (position.x - paint.measureText(label) / 2), (int) position.y + labelOffsetY, paint);
	}
	
	public final void update(Touch touch) {
		// Types 0 and 2 keep the pressed state; any other type clears it.
		if (touch.type == 0 || touch.type == 2) {
			// The hit area is the up image's rectangle around position with strict bounds and a
			// 1-pixel trim: a 200-wide button at x 500 accepts 400 < x < 599.
			if (touch.x > (position.x - upImage.getWidth() / 2) && touch.x < (position.x + upImage.getWidth() / 2 - 1) && touch.y > (position.y - upImage.getHeight() / 2) && touch.y < (position.y + upImage.getHeight() / 2 - 1)) {
				pressed = true;
			} else {
				pressed = false;
			}
		} else {
			pressed = false;
		}
	}
	
	public final boolean isTapped(Touch touch) {
		// Uses the same bounds as update but leaves pressed unchanged.
		return (touch.type == 1 ? (touch.x > (position.x - upImage.getWidth() / 2) && touch.x < (position.x + upImage.getWidth() / 2 - 1) && touch.y > (position.y - upImage.getHeight() / 2) && touch.y < (position.y + upImage.getHeight() / 2 - 1)) : false);
	}
}
