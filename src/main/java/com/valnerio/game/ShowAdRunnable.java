/*
 * Runnable that makes the activity's ad view visible; the screen argument is not kept.
 */
package com.valnerio.game;

import android.view.View;

final class ShowAdRunnable implements Runnable {
	ShowAdRunnable(GameScreen screen) { }
	
	@Override
	public final void run() {
		GameState.activity.getAdView().setVisibility(View.VISIBLE);
	}
}
