package com.valnerio.game.engine;

/**
 * Services a running screen uses: screen switching, drawing, loading and input.
 */
public interface GameHost {
    public void setScreen(Screen screen);

    public Screen getScreen();

    public Graphics getGraphics();

    public ResourceLoader getLoader();

    public android.support.v4.app.FragmentActivity getHostCompat();

    public Input getInput();
}
