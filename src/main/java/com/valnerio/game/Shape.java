/*
 * An obstacle made from one of the eight obstacle sprites and the matching hit-box layout that
 * AssetLoadTask builds, chosen by ShapeType in the constructor. collidesWith treats position as
 * the sprite's centre and tests a circle against each box of the layout. Since the constructor
 * reads Assets.obstacleSprites and the layouts, a Shape must be made after loading has finished.
 */
package com.valnerio.game;

import android.graphics.Matrix;

import com.valnerio.game.engine.Graphics;
import com.valnerio.tlg.graphics.Placement;
import com.valnerio.tlg.graphics.Sprite;
import com.valnerio.tlg.graphics.Vector2;

import java.util.ArrayList;

public final class Shape {
  public Vector2 position;
  
  private Sprite sprite;
  private Matrix matrix;
  
  private ShapeType type;
  
  private ArrayList hitBoxes;
  
  /**
   * Working values for collidesWith, overwritten on every call; after a call they hold the last
   * box tested.
   */
  private int left, top, index;
  private boolean hit;
  private float clampedX, clampedY, dx, dy, distSq;
  
  public Shape(ShapeType type) {
    this.position = new Vector2(0, 0);
    this.matrix = new Matrix();
    this.type = type;
   
    // Unrotated types use sprites 3, 2, 1 and 0, and rotated types use 4 to 7; a type not listed
    // here leaves sprite and hitBoxes null.
    switch (type) {
      case ONE:
        this.sprite = Assets.obstacleSprites[3];
        this.hitBoxes = Assets.oneLayout;
        break;
      case TWO:
        this.sprite = Assets.obstacleSprites[2];
        this.hitBoxes = Assets.twoLayout;
        break;
      case RONE:
        this.sprite = Assets.obstacleSprites[4];
        this.hitBoxes = Assets.rOneLayout;
        break;
      case RTWO:
        this.sprite = Assets.obstacleSprites[5];
        this.hitBoxes = Assets.rTwoLayout;
        break;
      case THREE:
        this.sprite = Assets.obstacleSprites[1];
        this.hitBoxes = Assets.threeLayout;
        break;
      case RTHREE:
        this.sprite = Assets.obstacleSprites[6];
        this.hitBoxes = Assets.rThreeLayout;
        break;
      case FOUR:
        this.sprite = Assets.obstacleSprites[0];
        this.hitBoxes = Assets.fourLayout;
        break;
      case RFOUR:
        this.sprite = Assets.obstacleSprites[7];
        this.hitBoxes = Assets.rFourLayout;
        break;
    }
  }
  
  public final void draw() {
    Graphics g = GameState.activity.getGraphics();
    this.sprite.draw(g, null, (int) this.position.x, (int) this.position.y, this.matrix, false);
  }
  
  public final void setPosition(float x, float y) {
    this.position.set(x, y);
  }
  
  /**
   * Circle-rectangle test: clamp the centre into each box and compare the squared distance with
   * r². Boxes are placed relative to the sprite's top-left corner, with position taken as the
   * sprite's centre.
   */
  public final boolean collidesWith(Vector2 center, float r) {
  	// Without a layout the shape never collides.
  	if (this.hitBoxes != null) {
	    int len = this.hitBoxes.size();
	    for (this.index = 0; this.index < len; this.index++) {
	      Placement box = (Placement) this.hitBoxes.get(this.index);
	      
	      // A box's screen corner is the sprite's top-left plus the box offset: position (500,
	      // 300), a 300 by 250 sprite and offset (200, 0) give left 550, top 175.
	      this.left = (int) (this.position.x - this.sprite.getWidth() / 2 + box.position.x);
	      this.top = (int) (this.position.y - this.sprite.getHeight() / 2 + box.position.y);
	      // A centre inside the box clamps to itself, giving a distance of 0 and a hit for any r
	      // above 0. A centre at (540, 170) against left 550, top 175 clamps to (550, 175), so
	      // distSq is 100 + 25 = 125, a hit for r 12 (144).
	      this.clampedX = clamp(center.x, this.left, this.left + box.width);
	      this.clampedY = clamp(center.y, this.top, this.top + box.height);
	      this.dx = (center.x - this.clampedX);
	      this.dy = (center.y - this.clampedY);
	      this.distSq = this.dx * this.dx + this.dy * this.dy;
	      this.hit = this.distSq < r * r;
	      
	      if (this.hit) {
	      	return true;
	      }
	    }
  	}
    
    return false;
  }
  
  public final ShapeType getType() {
    return this.type;
  }
  
  /**
   * Expects min no greater than max, which holds while box sizes are not negative.
   */
  private static float clamp(float value, float min, float max) {
    return Math.max(min, Math.min(max, value));
  }
}
