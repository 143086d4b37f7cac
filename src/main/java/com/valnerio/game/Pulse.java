/*
 * Animates a ring around a point using the caller's Paint: each update grows ringRadius by a step
 * scaled to screen width and fades ringAlpha. While looping, the ring restarts from zero on
 * reaching maxRadius and a full-size ring at maxRadius fades out; once looping is cleared the ring
 * keeps expanding and fades ten times slower until finished is set. Each update advances one frame
 * regardless of elapsed time.
 */
package com.valnerio.game;

import android.graphics.Paint;

import com.valnerio.game.engine.Graphics;
import com.valnerio.tlg.graphics.Vector2;

public final class Pulse {
    private Paint paint;
    private float ringRadius;
    private float maxRadius;
    private float growthStep;
    private float fadeStep;
    private int ringAlpha;
    private int baseAlpha;
    public boolean looping = true;
    public boolean finished = false;
    public Vector2 position = new Vector2(0, 0);

    public Pulse(int value, int max, Paint p) {
        paint = p;
        maxRadius = GameState.radii[25];
        // With a 1080-wide screen the ring grows 3 pixels per update.
        growthStep = (2.0f * GameState.screenWidth) / 720;
        fadeStep = 10f;
        baseAlpha = p.getAlpha();
    }

    public final void update() {
        if (ringAlpha > 0) {
            // Compound assignment truncates to int, so a non-looping step removes 1 alpha point; a
            // base alpha of 200 fades in 20 updates when looping and in 200 when not.
            if (looping)
                ringAlpha -= fadeStep;
            else
                ringAlpha -= (fadeStep * 0.1);
            if (!looping && ringAlpha <= 0)
                finished = true;
        }

        if (ringRadius < maxRadius)
            ringRadius += growthStep;

        else if (looping) {
            ringRadius = 0;
            if (looping)
                ringAlpha = baseAlpha;
        }
        else
            ringRadius += growthStep;
    }

    public final void draw() {
        Graphics g = GameState.activity.getGraphics();
        if (!finished) {
            if (ringAlpha > 0 && looping) {
                paint.setAlpha(ringAlpha);
                g.drawCircle((int) (position.x), (int) (position.y), maxRadius, paint);
            }

            if (looping) {
                paint.setAlpha(baseAlpha);
                g.drawCircle((int) (position.x), (int) (position.y), ringRadius, paint);
            }
            else {
                paint.setAlpha(ringAlpha);
                g.drawCircle((int) (position.x), (int) (position.y), ringRadius, paint);
            }
        }
    }

    public final Paint getPaint() {
        return paint;
    }

    public final void reset() {
        ringAlpha = baseAlpha;
    }
}
