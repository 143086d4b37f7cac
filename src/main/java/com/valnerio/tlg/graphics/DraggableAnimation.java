/*
 * Extends Animation with a list of hit rectangles that make it react to touches and, when dragMode
 * is 1, lets a touch drag the whole animation by shifting its source position. onDrag sets pressed
 * when a type 0 or 2 touch lands inside a region within the frame bounds, and onTap with a type 1
 * touch ends the press and reports a region hit.
 */
package com.valnerio.tlg.graphics;

import com.valnerio.tlg.engine.Touch;

public final class DraggableAnimation extends Animation {
    public boolean pressed;
    /**
     * Rows of {x, y, width, height}, as offsets from getSourceX and getSourceY; a row with width 0
     * is never hit.
     */
    private int[][] regions;
    private int regionCount;
    /**
     * Previous drag point, with 0 meaning none recorded.
     */
    private int lastX;
    private int lastY;
    private int dragMode;

    public DraggableAnimation(int sourceX, int sourceY, int frameWidth, int frameHeight, int count, float duration,
            int mode2, int dragMode) {
        // The base is given one frame, duration 10 and loop mode 0, so the drawn frame stays the
        // first.
        super(sourceX, sourceY, frameWidth, frameHeight, 1, 10, 0);
        regions = new int[10][4];
        regionCount = 0;
        this.dragMode = dragMode;
    }

    public final void addRegion(int x, int y, int width, int height) {
        // Grows before the last slot is used, so 10 rows hold 9 regions; then capacity doubles,
        // rows are copied and the add is retried.
        if (regionCount + 1 == regions.length) {
            int[][] a = new int[regions.length << 1][4];
            for (int i = 0; i < regions.length; i++) {
                a[i][0] = regions[i][0];
                a[i][1] = regions[i][1];
                a[i][2] = regions[i][2];
                a[i][3] = regions[i][3];
            }
            regions = a;
            System.gc();
            addRegion(x, y, width, height);
            return;
        }
        regions[regionCount][0] = x;
        regions[regionCount][1] = y;
        regions[regionCount][2] = width;
        regions[regionCount][3] = height;
        regionCount += 1;
    }

    public final boolean onTap(Touch touch) {
        boolean flag = false;
        if (touch.type == 1) {
            if (dragMode != 1 || !pressed) {
                for (int j = 0; j < regionCount; j++) {
                    // Edges are exclusive: with sourceX 100, region x 10 and width 20, touch.x
                    // must be 111 to 128.
                    if (regions[j][2] != 0 && touch.x > getSourceX() + regions[j][0] && touch.x < getSourceX() + regions[j][0]
                            + regions[j][2] - 1 && touch.y > getSourceY() + regions[j][1]
                            && touch.y < getSourceY() + regions[j][1] + regions[j][3] - 1) {
                        lastX = 0;
                        lastY = 0;
                        pressed = false;
                        return true;
                    }
                }
            } else {
            	// A release during a mode-1 drag counts as handled without a hit test.
            	lastX = 0;
                lastY = 0;
                pressed = false;
                flag = true;
            }
        }
        return flag;
    }

    public final void onDrag(Touch touch) {
        boolean flag = false;
        if (dragMode != 1 || !pressed) {
            if (touch.type == 0 || touch.type == 2) {
                if (touch.x > getSourceX() && touch.x < getSourceX()
                        + getFrameWidth() - 1 && touch.y > getSourceY()
                        && touch.y < getSourceY() + getFrameHeight() - 1) {
                    for (int j = 0; j < regionCount; j++) {
                        if (regions[j][2] == 0 || touch.x <= getSourceX() + regions[j][0]
                                || touch.x >= getSourceX() + regions[j][0] + regions[j][2] - 1
                                || touch.y <= getSourceY() + regions[j][1]
                                || touch.y >= getSourceY() + regions[j][1] + regions[j][3] - 1)
                            continue;
                        pressed = true;
                        flag = true;
                        break;
                    }
                    if (!flag)
                        pressed = false;
                } else {
                    pressed = false;
                }
            } else {
                pressed = false;
            }
        } else {
            // Once a mode-1 drag is pressed, the bounds test is skipped, so the drag follows the
            // touch outside the frame.
            flag = true;
        }
        if (flag) {
            if (dragMode == 1) {
                // The first event only records the point; later events move by the change, so
                // lastX 50 and touch.x 58 add 8 to sourceX.
                if (lastX != 0 & lastX != touch.x)
                    setSourceX(getSourceX() + (touch.x - lastX));
                if (lastY != 0 & lastY != touch.y)
                    setSourceY(getSourceY() + (touch.y - lastY));
                lastX = touch.x;
                lastY = touch.y;
            } else {
                lastX = 0;
                lastY = 0;
            }
        }
    }
}
