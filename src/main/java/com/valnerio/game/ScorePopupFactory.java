package com.valnerio.game;

import android.graphics.Paint;

import com.valnerio.game.engine.Factory;

/**
 * Makes score popups, each with its own copy of the score paint so that each fades alone. The world
 * argument is unused.
 */
final class ScorePopupFactory implements Factory {
	ScorePopupFactory(GameWorld world) { }
	
	@Override
	public final Object create() {
		// Every popup starts with the text "10".
		return new ScorePopup("10", Assets.typeface, new Paint(GameScreen.scorePaint));
	}
}
