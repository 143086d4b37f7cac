package com.valnerio.game;

import android.graphics.Color;
import android.graphics.Paint;

import com.valnerio.game.engine.Factory;
import com.valnerio.tlg.graphics.Vector2;

/**
 * Makes the falling dots that the players collect. The world argument is unused.
 */
final class ObstacleFactory implements Factory {
	ObstacleFactory(GameWorld world) { }
	
	@Override
	public final Object create() {
		// Dots made here are OBSTACLE; spawner cells are made as OBSTACLE2.
		return createDot(EntityType.OBSTACLE);
	}
	
	// A light-blue dot with a halo and a spark cloud on top; the spawners make their cells with it too.
	static Player createDot(EntityType type) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.rgb(150, 220, 230));
		
		Paint haloPaint = new Paint(paint);
		// The copy keeps the colour and anti-aliasing; alpha 60 of 255 leaves the halo about a
		// quarter opaque.
		haloPaint.setAlpha(60);
		
		Paint sparkPaint = new Paint(paint);
		// Half of radii[1]: a 1080-wide screen gives 10 / 2 = 5 px.
		sparkPaint.setStrokeWidth(GameState.radii[1] / 2f);
		sparkPaint.setStrokeCap(Paint.Cap.ROUND);
		
		// Sizes scale with width against 720, multiplied before dividing: at 1080 wide, 12 and 4
		// become 18 and 6.
		Player dot = new Player(new Vector2(0, 0), paint, haloPaint, GameState.screenWidth * 12 / 720, GameState.screenWidth * 4 / 720);
		dot.type = type;
		dot.setShape(new Sprite(0, 0, sparkPaint, Anchor.TOP));
		return dot;
	}
}
