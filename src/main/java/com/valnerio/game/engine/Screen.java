/*
 * Base for hosted screens: keeps the GameHost and declares pause, dispose and the per-frame update
 * and draw.
 */
package com.valnerio.game.engine;

public abstract class Screen {

    protected final GameHost host;

    public Screen(GameHost gameHost) {
        host = gameHost;
    }

    public abstract void pause();

    public abstract void update(float elapsed);

    public abstract void dispose();

    public abstract void draw(float dt);

}
