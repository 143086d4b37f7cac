/*
 * Shows a start-up screen: the constructor loads saved stats, sets the version text, loads the
 * logo and picks a text size from the screen width. For the first second a full white overlay
 * hides everything; after that the overlay's alpha drops by 10 per step, revealing the logo and
 * site text beneath it. Once the fade has finished and four seconds have passed, update replaces
 * this screen with a MenuScreen through the host.
 */
package com.valnerio.game;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import com.valnerio.game.engine.GameHost;
import com.valnerio.game.engine.Graphics;
import com.valnerio.game.engine.Input;
import com.valnerio.game.engine.PixelFormat;
import com.valnerio.game.engine.Screen;
import com.valnerio.tlg.engine.impl.BitmapImage;

import java.util.List;

public final class SplashScreen extends Screen {
    private float fadeTimer;
    private float fadeInterval = 0.01f;
    private int fadeAlpha = 255;
    private boolean finished = false;
    private Paint textPaint;
    private float elapsed;

    public SplashScreen(GameHost gameHost) {
        super(gameHost);
        Graphics g = host.getGraphics();
        host.getHostCompat();
        GameState.loadStats();

        // A logo left from an earlier splash is recycled so its bitmap memory is freed before
        // reloading.
        if (Assets.logo != null)
            Assets.logo.recycle();
        try {
            Assets.versionText = "Ver. "
                    + GameState.activity.getPackageManager().getPackageInfo(
                            GameState.activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Assets.versionText = "1.0";
        }

        Assets.paint = new Paint();
        Assets.paint.setAntiAlias(true);
        Assets.paint.setFilterBitmap(true);

        Assets.logo = g.loadImage("bitmaps/thingyLogo.png", PixelFormat.RGB565);
        // At a width of 1080 the logo is used as loaded; any other width resamples it through the
        // shared scale matrix with filtering and rewraps the result.
        if (GameState.screenWidth != 1080) {
            Bitmap temp = Bitmap
                    .createBitmap(Assets.logo.getBitmap(), 0, 0, Assets.logo.getWidth(),
                            Assets.logo.getHeight(), GameState.scaleMatrix, true);
            Assets.logo = new BitmapImage(temp, PixelFormat.RGB565);
        }

        elapsed = 0;

        // Widths other than the five listed keep a size of 25.
        float textSize = 25;
        switch (GameState.screenWidth) {
            case 320:
                textSize = 12;
                break;
            case 480:
                textSize = 20;
                break;
            case 600:
                textSize = 24;
                break;
            case 720:
                textSize = 32;
                break;
            case 1080:
                textSize = 48;
                break;
        }

        textPaint = new Paint();
        textPaint.setTextSize(textSize);
    }

    // The running host's input, graphics and loop, for the screens that have no host at hand.
    public static Input getInput() {
        return GameState.activity.getInput();
    }

    public static Graphics getGraphics() {
        return GameState.activity.getGraphics();
    }

    public static void pauseLoop() {
        GameState.activity.pauseLoop();
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void update(float elapsed) {
        this.elapsed += elapsed;
        if (this.elapsed > 1) {
            fadeTimer += elapsed;
            // Finished is set on the update after alpha crosses zero, so from 255 the 26th step
            // reaches -5 and the next update clamps it to 0.
            if (fadeAlpha <= 0) {
                finished = true;
                fadeAlpha = 0;
            }

            // The timer is reset instead of carried, so at most one 10-point step happens per
            // update; at 60 updates per second the fade lasts about 0.45 s.
            if (fadeTimer >= fadeInterval) {
                fadeAlpha -= 10;
                fadeTimer = 0;
            }
        }

        // Both conditions are required, so a slow fade holds the splash past four seconds.
        if (this.elapsed >= 4 && finished) {
            MenuScreen menu = new MenuScreen(host);
            host.setScreen(menu);
        }

        // input events are fetched each frame, their entries are not processed here
        List entities = host.getInput().getTouchEvents();
        host.getInput().getKeyEvents();
        int size = entities.size();
        for (int i = 0; i < size; i++) {
            entities.get(i);
        }
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final void draw(float dt) {
        Graphics g = host.getGraphics();
        g.clearScreen(255, 255, 255);
        // The logo shows only between one and four seconds; the overlay drawn afterwards covers it
        // until the fade completes.
        if (elapsed >= 1 && elapsed <= 4) {
            g.drawImage(Assets.logo, (GameState.centerX - Assets.logo.getWidth() / 2),
                    (GameState.centerY - Assets.logo.getHeight() / 2), Assets.paint);
        }
        g.drawText("www.games.example",
                (int) (GameState.centerX - textPaint.measureText("www.games.example") / 2),
                GameState.rowY[98], textPaint);
        if (fadeTimer <= fadeInterval) {
            if (fadeAlpha > 0)
                g.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight, Color.argb(
                        fadeAlpha, 255, 255, 255));
        }
    }
}
