/*
 * Models a round game piece whose colour state chooses both its base sprite and its paint colour,
 * with an optional overlay Sprite and Pulse that follow its centre. Each frame advance moves the
 * attachments onto the current position and updates them, then draw paints the pulse, the overlay
 * and finally the base sprite on top. setColorState must run before the first draw, because the
 * base sprite is only assigned there. collidesWith tests overlap with a Player by circle distance.
 */
package com.valnerio.game;

import android.graphics.Color;
import android.graphics.Paint;

import com.valnerio.game.engine.Graphics;
import com.valnerio.tlg.graphics.Vector2;

public final class Bubble {
    private Vector2 position = new Vector2(0, 0);
    private float radius;
    private ColorState colorState;
    private Paint paint;
    private com.valnerio.tlg.graphics.Sprite layer;
    /**
     * Alpha 204 of 255 makes each of the three colours 80 percent opaque.
     */
    private static int redColor = Color.argb(204, 218, 127, 134);
    private static int greenColor = Color.argb(204, 131, 204, 119);
    private static int yellowColor = Color.argb(204, 221, 209, 128);
    private Pulse pulse;
    private Sprite overlay;

    public Bubble(Vector2 position, Paint paint) {
        // The caller's Vector2 is kept by reference, so setPosition writes into that same object.
        this.position = position;
        this.paint = paint;
        // Integer arithmetic scales 10 pixels at a 720-wide reference, so a 1080-wide screen gives
        // 15 and a 480-wide one gives 6 after truncation.
        this.radius = GameState.screenWidth * 10 / 720;
    }

    public final Vector2 getPosition() {
        return position;
    }

    public final void setSprite(Sprite overlay) {
        this.overlay = overlay;
    }

    public final void advance(float elapsed) {
        if (overlay != null) {
            overlay.setPosition(position.x, position.y);
            overlay.update(elapsed);
        }
        if (pulse != null) {
            pulse.position.set(position.x, position.y);
            pulse.update();
        }
    }

    public final void setPosition(float x, float y) {
        position.x = x;
        position.y = y;
    }

    public final boolean collidesWith(Player player) {
        // Compares squared distance with the squared sum of radii, avoiding a square root; with
        // radii 15 and 20 and centres 30 apart, 900 < 1225 so they collide, while exactly touching
        // circles do not.
        if ((position.x - player.position.x) * (position.x - player.position.x) + (position.y - player.position.y) *
                (position.y - player.position.y)
                < (radius + player.getRadius()) * (radius + player.getRadius())) {
            return true;
        }
        else
            return false;
    }

    public final void setColorState(ColorState state) {
        colorState = state;
        switch (state) {
            case YELLOW:
                layer = Assets.bubbleSprites[0];
                paint.setColor(yellowColor);
                if (pulse != null)
                    pulse.getPaint().setColor(yellowColor);
                break;
            case GREEN:
                layer = Assets.bubbleSprites[1];
                paint.setColor(greenColor);
                if (pulse != null)
                    pulse.getPaint().setColor(greenColor);
                break;
            case RED:
                layer = Assets.bubbleSprites[2];
                paint.setColor(redColor);
                if (pulse != null)
                    pulse.getPaint().setColor(redColor);
                break;
        }
    }

    public final void setPulse(Pulse p) {
        pulse = p;
    }

    public final Paint getPaint() {
        return paint;
    }

    public final void draw(float dt) {
        Graphics g = GameState.activity.getGraphics();
        // The pulse and overlay are skipped while either coordinate is negative, but the base
        // sprite is still drawn.
        if (pulse != null && position.x >= 0 && position.y >= 0)
            pulse.draw();
        if (overlay != null && position.x >= 0 && position.y >= 0)
            overlay.draw(dt);
        // draws the base circle image
        layer.draw(g, null, (int) (position.x), (int) position.y, null, false);
    }

    public final Sprite getSprite() {
        return overlay;
    }

    public final Pulse getPulse() {
        return pulse;
    }

    public final ColorState getColorState() {
        return colorState;
    }
}
