/*
 * Runnable that hides the activity's ad view; the screen argument is not kept.
 */
package com.valnerio.game;

import android.view.View;

final class HideAdRunnable implements Runnable {
	HideAdRunnable(GameScreen screen) { }
	
	@Override
	public final void run() {
		GameState.activity.getAdView().setVisibility(View.INVISIBLE);
	}
}
