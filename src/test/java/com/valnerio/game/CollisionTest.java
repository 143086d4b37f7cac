/*
 * Checks the circle overlap tests: a Shape against its layout's hit boxes, and a Player or Bubble
 * against a player, where only strict overlap counts. The tests change static state in Assets and
 * GameState, so after each test the sprites and screen width are restored and oneLayout is
 * emptied.
 */
package com.valnerio.game;

import static org.junit.Assert.*;

import android.graphics.Paint;

import com.valnerio.tlg.graphics.Placement;
import com.valnerio.tlg.graphics.Sprite;
import com.valnerio.tlg.graphics.Vector2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollisionTest {
    /**
     * Captured when the test instance is created, before a test replaces them.
     */
    private final Sprite[] savedSprites = Assets.obstacleSprites;
    private final int savedWidth = GameState.screenWidth;

    @After
    public void restore() {
        Assets.obstacleSprites = savedSprites;
        Assets.oneLayout.clear();
        GameState.screenWidth = savedWidth;
    }

    private static Player player(float x, float y, float r) {
        // The halo paint is null; the third test checks that update still works without one.
        return new Player(new Vector2(x, y), new Paint(), null, r, 0);
    }

    @Test
    public void shapeCollidesWhenCircleOverlapsAHitBox() {
        Assets.oneLayout.clear();
        Assets.obstacleSprites = new Sprite[8];
        Assets.obstacleSprites[3] = new Sprite(0, 0, 100, 60, null);
        Assets.oneLayout.add(new Placement(10, 20, 30, 30));
        Assets.oneLayout.add(new Placement(60, 0, 20, 10));
        Shape shape = new Shape(ShapeType.ONE);
        shape.setPosition(200, 300); // sprite 150..250 x 270..330; boxes 160..190 x 290..320, 210..230 x 270..280
        assertTrue(shape.collidesWith(new Vector2(157, 310), 5));
        assertTrue(shape.collidesWith(new Vector2(220, 285), 6));
        assertFalse(shape.collidesWith(new Vector2(154, 310), 5));
        // At 155 the circle's edge exactly touches the box at x 160, and that still misses, so
        // touching is not overlap.
        assertFalse(shape.collidesWith(new Vector2(155, 310), 5));
        // This point lies inside the sprite's bounds but on no box: only the boxes count.
        assertFalse(shape.collidesWith(new Vector2(152, 272), 5));
        // The shape's centre lies between the two boxes.
        assertFalse(shape.collidesWith(new Vector2(200, 300), 5));
        // 327 - 5 = 322, two pixels below the first box's bottom edge at 320.
        assertFalse(shape.collidesWith(new Vector2(175, 327), 5));
    }

    @Test
    public void playersCollideOnlyWhenRadiiStrictlyOverlap() {
        Player p = player(0, 0, 10);
        // The centres are 25 apart, exactly 10 + 15, so there is no collision; at 19.9 the
        // distance drops just below 25.
        assertFalse(p.collidesWith(player(15, 20, 15)));
        assertTrue(p.collidesWith(player(15, 19.9f, 15)));
    }

    @Test
    public void aPlayerWithoutAHaloUpdates() {
        Player p = player(0, 0, 10);
        p.update(0.016f);
        assertTrue(p.collidesWith(player(15, 19.9f, 15)));
    }

    @Test
    public void bubbleCollidesOnlyWhenRadiiStrictlyOverlap() {
        GameState.screenWidth = 1080; // radius 15
        Bubble b = new Bubble(new Vector2(0, 0), new Paint());
        // The centres are 25 apart, equal to 15 + 10, so there is no collision.
        assertFalse(b.collidesWith(player(15, 20, 10)));
        assertTrue(b.collidesWith(player(15, 19.9f, 10)));
    }
}
