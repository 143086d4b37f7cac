/*
 * onCreate builds the whole runtime. It writes the screen size and per-percent lookup tables into
 * GameState, then makes one frame bitmap that CanvasGraphics draws into and GameView shows, an
 * audio loader, touch input scaled to the frame, the layout and the first screen. The current
 * screen is one volatile field that the loop reads every frame and setScreen replaces; lifecycle
 * calls start and stop the loop through view.resume and view.pause.
 */
package com.valnerio.tlg.engine.impl;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.valnerio.game.GameScreen;
import com.valnerio.game.GameState;
import com.valnerio.game.SplashScreen;
import com.valnerio.game.engine.GameHost;
import com.valnerio.game.engine.Graphics;
import com.valnerio.game.engine.Input;
import com.valnerio.game.engine.ResourceLoader;
import com.valnerio.game.engine.Screen;

/**
 * The host: sets up the screen metrics, the services the screens use and the game view with the ad
 * banner over its bottom, and starts the splash. Pausing pauses the screen and the loop; finishing
 * disposes of the screen.
 */
public class GameActivity extends android.support.v4.app.FragmentActivity implements GameHost {
    public boolean adsEnabled = true;

    private GameView view;
    private CanvasGraphics graphics;
    private AudioLoader loader;
    private TouchInput input;
    private AdView adView;
    private GoogleApiClient apiClient;
    /**
     * Volatile, so a screen stored by setScreen is seen by the next getScreen on any thread.
     */
    private volatile Screen screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameState.activity = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        GameState.screenWidth = width;
        GameState.screenHeight = height;
        GameState.centerX = width / 2;
        GameState.centerY = height / 2;
        // Index i holds i percent of the width or height, rounded down: on a 720 x 1280 screen
        // radii[4] is 28 and rowY[1] is 12. Indices run from 0 to 100, so both arrays need 101
        // entries.
        for (int i = 0; i <= 100; i++) {
            GameState.radii[i] = width * i / 100;
            GameState.rowY[i] = height * i / 100;
        }
        // The art is made for 1080 x 1920.
        GameState.scaleX = width / 1080f;
        // On a 720 x 1280 screen both factors are about 0.667, and scaleMatrix applies the same
        // scale to bitmaps.
        GameState.scaleY = height / 1920f;
        GameState.scaleMatrix.setScale(GameState.scaleX, GameState.scaleY);

        // TouchInput gets the same width and height, so touch points come out in this bitmap's
        // pixels whatever size the view is shown at.
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        graphics = new CanvasGraphics(getAssets(), frame);
        loader = new AudioLoader(getAssets());
        input = new TouchInput(width, height);
        view = new GameView(this, this, frame);
        view.setOnTouchListener(input);
        adView = new AdView(this);
        apiClient = new GoogleApiClient();

        FrameLayout layout = new FrameLayout(this);
        layout.addView(view);
        // The banner is 50 density-independent pixels tall. A FrameLayout stacks its children, so
        // the banner lies over the bottom of the game view and does not shrink it.
        layout.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * metrics.density), Gravity.BOTTOM));
        setContentView(layout);

        // Set directly, not through setScreen. The loop starts only when onResume calls
        // view.resume.
        screen = new SplashScreen(this);
    }

    // Signing in to the games service.
    @Override
    protected void onStart() {
        super.onStart();
        apiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        apiClient.disconnect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        view.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The screen is paused and the loop stopped before dispose, so no frame runs on a disposed
        // screen.
        screen.pause();
        view.pause();
        if (isFinishing())
            screen.dispose();
    }

    // Back on the game-over screen returns to the menu; elsewhere it finishes the activity.
    @Override
    public void onBackPressed() {
        // Back stays in the app only when the current screen is a GameScreen in state 3: the
        // buttons are reset and state 0 is queued.
        if (screen instanceof GameScreen && GameScreen.getState() == 3) {
            GameScreen.resetButtonsY();
            GameScreen.setNextState(0);
        } else
            super.onBackPressed();
    }

    /**
     * Stops the loop without pausing the screen, unlike onPause.
     */
    public void pauseLoop() {
        view.pause();
    }

    @Override
    public void setScreen(Screen screen) {
        this.screen = screen;
    }

    @Override
    public Screen getScreen() {
        return screen;
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }

    @Override
    public ResourceLoader getLoader() {
        return loader;
    }

    @Override
    public android.support.v4.app.FragmentActivity getHostCompat() {
        return this;
    }

    @Override
    public Input getInput() {
        return input;
    }

    public AdView getAdView() {
        return adView;
    }

    /**
     * True only while the client is connected, which onStart begins and onStop ends.
     */
    public boolean isSignedIn() {
        return apiClient.isConnected();
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }
}
