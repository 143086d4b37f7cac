package com.valnerio.game;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.valnerio.game.engine.Image;
import com.valnerio.game.engine.Music;
import com.valnerio.game.engine.PixelFormat;
import com.valnerio.game.engine.Sound;
import com.valnerio.tlg.engine.impl.BitmapImage;
import com.valnerio.tlg.graphics.Sprite;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * The loaded images, sprites, sounds, paints and hit-box layouts that the screens draw from.
 * SplashScreen and AssetLoadTask fill it; release frees it.
 */
public final class Assets {
    /**
     * release recycles every one of these images, so all of them must be loaded before it is
     * called.
     */
    public static Image logo, buttonUpSprite, buttonDownSprite, creditsSprite, shareSprite, badge1, badge2,
            featureView1, featureView2, infoPhones, titleImage, blobSprite, ringSprite, starSprite, dotSprite;
    /**
     * release recycles the texture of every sprite in these arrays.
     */
    public static Sprite[] obstacleSprites, bubbleSprites, instructionSprites, tapSprites;
    public static Typeface typeface;
    public static String versionText;
    public static Paint paint, imagePaint, spritePaint, highlightPaint, shadowPaint, outlinePaint, smallTextPaint,
            labelPaint;
    public static Music music;
    public static Sound sounds, pickupSound, comboSound, gameOverSound, powerupASound, powerupBSound;
    public static GameWorld gameWorld;

    // Hit boxes of each ShapeType, as Placements: position is the offset from the sprite's top-left corner.
    public static ArrayList oneLayout = new ArrayList(), twoLayout = new ArrayList(), threeLayout = new ArrayList(),
            fourLayout = new ArrayList(), rOneLayout = new ArrayList(), rTwoLayout = new ArrayList(),
            rThreeLayout = new ArrayList(), rFourLayout = new ArrayList();

    /**
     * Reads a JSON atlas ({"image": path, "frames": [{"x", "y", "width", "height"}, ...]}). With split,
     * each frame is cropped into its own image; otherwise the frames share the atlas image. Art made for
     * a 1080-wide screen is scaled by scaleMatrix on any other width.
     */
    public static Sprite[] loadSprites(String fileName, boolean split) {
        try {
            InputStream in = GameState.activity.getAssets().open(fileName);
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // file as one string.
            JSONObject atlas = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            in.close();
            Bitmap atlasBitmap = GameState.activity.getGraphics().loadImage(atlas.getString("image"), PixelFormat.ARGB8888).getBitmap();
            // Exactly 1080 wide means the art is used at its own size; any other width takes the
            // scaled paths below.
            boolean scaled = GameState.screenWidth != 1080;
            // Without split the whole atlas is scaled once up front, so each frame rectangle below
            // must be scaled by the same factors to stay on its art.
            if (scaled && !split)
                atlasBitmap = Bitmap.createBitmap(atlasBitmap, 0, 0, atlasBitmap.getWidth(), atlasBitmap.getHeight(), GameState.scaleMatrix, true);
            Image atlasImage = new BitmapImage(atlasBitmap, PixelFormat.ARGB8888);
            JSONArray frames = atlas.getJSONArray("frames");
            Sprite[] sprites = new Sprite[frames.length()];
            for (int i = 0; i < sprites.length; i++) {
                JSONObject frame = frames.getJSONObject(i);
                int x = frame.getInt("x"), y = frame.getInt("y"), width = frame.getInt("width"), height = frame.getInt("height");
                if (split) {
                    // The crop uses the JSON's own coordinates on the unscaled atlas and is scaled
                    // afterwards, so the sprite starts at 0,0 and takes its size from the result.
                    Bitmap crop = Bitmap.createBitmap(atlasBitmap, x, y, width, height);
                    if (scaled)
                        crop = Bitmap.createBitmap(crop, 0, 0, width, height, GameState.scaleMatrix, true);
                    sprites[i] = new Sprite(0, 0, crop.getWidth(), crop.getHeight(), new BitmapImage(crop, PixelFormat.ARGB8888));
                } else {
                    // The frame is mapped into the scaled atlas and truncated: x 540 at scaleX 0.5
                    // gives 270, and at width 1080 nothing changes.
                    sprites[i] = new Sprite((int) (x * GameState.scaleX), (int) (y * GameState.scaleY),
                            (int) (width * GameState.scaleX), (int) (height * GameState.scaleY), atlasImage);
                }
            }
            return sprites;
        } catch (Exception e) {
            // Bad JSON, a missing key and a missing image all end here, with the file name in the
            // message.
            throw new RuntimeException("Couldn't load sprites '" + fileName + "'", e);
        }
    }

    // Frees the music, the sounds and the images, and empties the layouts that the next load fills again.
    public static void release() {
        music.release();
        for (Sound sound : new Sound[] {sounds, pickupSound, comboSound, gameOverSound, powerupASound, powerupBSound})
            sound.release();
        for (Image image : new Image[] {logo, buttonUpSprite, buttonDownSprite, creditsSprite, shareSprite, badge1, badge2,
                featureView1, featureView2, infoPhones, titleImage, blobSprite, ringSprite, starSprite, dotSprite})
            image.recycle();
        for (Sprite[] set : new Sprite[][] {obstacleSprites, bubbleSprites, instructionSprites, tapSprites})
            for (Sprite sprite : set)
                sprite.texture.recycle();
        // The lists are cleared rather than replaced, so references to them stay valid across a
        // reload.
        for (ArrayList layout : new ArrayList[] {oneLayout, twoLayout, threeLayout, fourLayout, rOneLayout, rTwoLayout,
                rThreeLayout, rFourLayout})
            layout.clear();
    }
}
