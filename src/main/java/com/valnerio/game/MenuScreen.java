/*
 * Holding screen shown while assets load. Its constructor starts AssetLoadTask on a new thread,
 * which later replaces this screen with a GameScreen. Until then, update empties the touch queue
 * each frame without acting on it, and draw fills the screen with a single colour.
 */
package com.valnerio.game;

import com.valnerio.game.engine.GameHost;
import com.valnerio.game.engine.Graphics;
import com.valnerio.game.engine.Screen;

import java.util.List;

public final class MenuScreen extends Screen {
	private Thread loaderThread;

	public MenuScreen(GameHost game) {
		super(game);
		
		// The thread starts as soon as the screen is built, so loading overlaps with this screen's
		// frames.
		this.loaderThread = new Thread(new AssetLoadTask(game));
		this.loaderThread.start();
	}

	@Override
	public final void update(float delta) {
		List events = SplashScreen.getInput().getTouchEvents();
		SplashScreen.getInput().clearTouchEvents();
				
		int len = events.size();
		for (int i = 0; i < len; i++) {
		  events.get(i);
		}
	}
	
	@Override
	public final void dispose() { }
	
	@Override
	public final void pause() { }
	
	@Override
	public final void draw(float delta) {
		Graphics g = SplashScreen.getGraphics();
		g.clearScreen(86, 63, 127);
	}
}
