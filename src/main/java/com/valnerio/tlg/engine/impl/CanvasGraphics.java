/*
 * Implements the engine's drawing calls on one Canvas bound to the frame bitmap given at
 * construction, so every draw lands in that bitmap, and decodes asset images into BitmapImages.
 * The rectangles and fill paint are fields that every call reuses, so draws must not run on two
 * threads at once.
 */
package com.valnerio.tlg.engine.impl;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.valnerio.game.engine.Graphics;
import com.valnerio.game.engine.Image;
import com.valnerio.game.engine.PixelFormat;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws into the game's frame bitmap and decodes images from the assets.
 */
public final class CanvasGraphics implements Graphics {
    private final AssetManager assets;
    private final Canvas canvas;
    /**
     * fillRect sets only its colour; the style stays the default fill.
     */
    private final Paint fillPaint = new Paint();
    private final Rect src = new Rect();
    private final Rect dst = new Rect();
    private final RectF round = new RectF();

    public CanvasGraphics(AssetManager assets, Bitmap frame) {
        this.assets = assets;
        this.canvas = new Canvas(frame);
    }

    @Override
    public Image loadImage(String fileName, PixelFormat format) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB565 and ARGB4444 get their own configs, and any other format decodes as ARGB_8888.
        // The decoder takes the config only as a preference.
        options.inPreferredConfig = format == PixelFormat.RGB565 ? Bitmap.Config.RGB_565
                : format == PixelFormat.ARGB4444 ? Bitmap.Config.ARGB_4444 : Bitmap.Config.ARGB_8888;
        try (InputStream in = assets.open(fileName)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            // decodeStream returns null rather than throwing when the data is not an image, so
            // that case becomes an exception here as well.
            if (bitmap == null)
                throw new RuntimeException("Couldn't decode bitmap '" + fileName + "'");
            return new BitmapImage(bitmap, format);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load bitmap '" + fileName + "'", e);
        }
    }

    // Fills the whole frame with one colour.
    @Override
    public void clearScreen(int r, int g, int b) {
        canvas.drawRGB(r, g, b);
    }

    @Override
    public void drawCircle(int cx, int cy, float radius, Paint paint) {
        canvas.drawCircle(cx, cy, radius, paint);
    }

    @Override
    public void drawImage(Image img, int x, int y, Paint paint) {
        canvas.drawBitmap(img.getBitmap(), x, y, paint);
    }

    // Draws the image transformed by matrix into the width x height box at (x, y).
    @Override
    public void drawImageMatrix(Image image, int x, int y, int width, int height, Matrix matrix) {
        // save and restore bracket the translate and matrix so that later draws are not moved.
        // Because the matrix applies after the move, any scale or rotation in it pivots on (x, y).
        canvas.save();
        canvas.translate(x, y);
        canvas.concat(matrix);
        dst.set(0, 0, width, height);
        // A null source stretches the whole bitmap over the width x height box, which the
        // translate and matrix then place.
        canvas.drawBitmap(image.getBitmap(), null, dst, null);
        canvas.restore();
    }

    // Copies the width x height region at (srcX, srcY) of the image to (x, y).
    @Override
    public void drawImageRegion(Image image, int x, int y, int srcX, int srcY, int width, int height) {
        // Source and destination are the same size, so the region is copied unscaled: srcX 32,
        // srcY 0, 32 x 32 drawn at (100, 50) copies 32..64 x 0..32 to 100..132 x 50..82.
        src.set(srcX, srcY, srcX + width, srcY + height);
        dst.set(x, y, x + width, y + height);
        canvas.drawBitmap(image.getBitmap(), src, dst, null);
    }

    @Override
    public void fillRect(int x, int y, int width, int height, int color) {
        fillPaint.setColor(color);
        canvas.drawRect(x, y, x + width, y + height, fillPaint);
    }

    @Override
    public void drawPoint(int x, int y, Paint paint) {
        canvas.drawPoint(x, y, paint);
    }

    @Override
    public void drawRoundRect(int x, int y, int width, int height, Paint paint, float cornerRadius) {
        // The reused RectF takes the edges, and the same radius is used on both axes.
        round.set(x, y, x + width, y + height);
        canvas.drawRoundRect(round, cornerRadius, cornerRadius, paint);
    }

    @Override
    public void drawText(String string, int x, int y, Paint paint) {
        canvas.drawText(string, x, y, paint);
    }
}
