/*
 * Draws a text label centred horizontally on position.x and fades it by lowering its Paint's alpha
 * in fixed 10-point steps. The paint comes from the caller and is changed in place, so resetAlpha
 * restores the alpha captured at construction before the label is reused.
 */
package com.valnerio.game;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.valnerio.game.engine.Graphics;
import com.valnerio.tlg.graphics.Vector2;

public final class FloatingText {
    public Vector2 position = new Vector2(0, 0);
    private String text;
    private int halfWidth;
    Paint paint;
    private int baseAlpha;
    private float elapsed;
    private float fadeInterval;
    
    public FloatingText(String data, Typeface tf, Paint p) {
        text = data;
        paint = p;
        // Half the measured width is cached so draw can centre the text without measuring each
        // frame.
        halfWidth = (int) (p.measureText(data) / 2);
        baseAlpha = p.getAlpha();
        fadeInterval = 0.033f;
    }
    
    public final void draw() {
        Graphics g = GameState.activity.getGraphics();
        g.drawText(text, (int) (position.x - halfWidth), (int) position.y, paint);
    }
    
    public final void setText(String data) {
        if (text.equals(data) != true) {
            text = data;
            halfWidth = (int) (paint.measureText(data) / 2);
        }
    }
    
    public final void fade(float elapsed) {
        this.elapsed += elapsed;
        // Leftover time is dropped rather than carried over, so each step waits a full interval;
        // from 255 it takes 26 steps, at least about 0.86 s, to reach 0.
        if (this.elapsed >= fadeInterval){
            if (paint.getAlpha() - 10 >= 0) {
                paint.setAlpha(paint.getAlpha() - 10);
            }
            else
                paint.setAlpha(0);
            this.elapsed = 0;
        }
    }
    
    public final void resetAlpha() {
        paint.setAlpha(baseAlpha);
        paint.setColor(GameScreen.scorePaint.getColor());
    }
    
    public final void accelerateFade(float elapsed) {
        // Each 10-point step then comes after 0.03 s instead of 0.033 s, about 10 percent sooner.
        fadeInterval = 0.03f;
    }
}
