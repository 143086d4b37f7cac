/*
 * Plays a strip of equally sized frames laid side by side in row 0 of an image, advancing by
 * accumulated time and drawing the current frame on each call. Frames are counted from 1; loop
 * mode 1 wraps to the first frame, any other mode stops on the last frame and sets finished, after
 * which that frame is drawn on every call.
 */
package com.valnerio.tlg.graphics;

import com.valnerio.game.engine.Graphics;
import com.valnerio.game.engine.Image;

public class Animation {
    private int sourceX;
    private int sourceY;
    private int frameWidth;
    private int frameHeight;
    private int frameCount;
    private float frameDuration;
    private int loopMode;
    /**
     * 1-based index of the frame shown, from 1 to frameCount.
     */
    private int currentFrame;
    private boolean finished;
    private float elapsed = 0;

    public Animation(int sourceX, int sourceY, int frameWidth, int frameHeight, int frameCount, float frameDuration,
            int loopMode) {
        this.sourceX = sourceX;
        this.sourceY = sourceY;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.frameCount = frameCount;
        this.frameDuration = frameDuration;
        this.loopMode = loopMode;
        currentFrame = 1;
        finished = false;
    }

    public final int getSourceX() {
        return sourceX;
    }

    public final void advanceAndDraw(float deltaTime, Graphics g, Image image) {
        elapsed += deltaTime;
        if (!finished) {
            // Elapsed 0.25 with duration 0.1 advances two frames and leaves 0.05; strict > waits
            // past an exact multiple.
            while (elapsed > frameDuration) {
                elapsed -= frameDuration;
                currentFrame += 1;
                if (currentFrame > frameCount) {
                    if (loopMode == 1) {
                        currentFrame = 1;
                        continue;
                    } else {
                        currentFrame = frameCount;
                        finished = true;
                    }
                }
            }
        }
        // Frame 3 with width 32 reads from x 64.
        g.drawImageRegion(image, sourceX, sourceY, (currentFrame - 1) * frameWidth, 0, frameWidth, frameHeight);
    }

    public final void setSourceX(int sourceX) {
        this.sourceX = sourceX;
    }

    public final int getSourceY() {
        return sourceY;
    }

    public final void setSourceY(int sourceY) {
        this.sourceY = sourceY;
    }

    public final int getFrameWidth() {
        return frameWidth;
    }

    public final int getFrameHeight() {
        return frameHeight;
    }
}
