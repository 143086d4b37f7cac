/*
 * Runs once on a background thread that MenuScreen starts, and fills the static Assets fields that
 * the game screen and obstacle shapes read. It frees the splash logo, then loads the font,
 * interface images and effect images, and rescales them when the screen is not 1080 pixels wide.
 * It then builds four rotated obstacle sprites and a hit-box layout for each of the eight obstacle
 * sprites, and loads the remaining sprite sheets, music and sounds. Next it sets up GameScreen's
 * static state and finally hands the host a new GameScreen. The order matters: layouts read sizes
 * of sprites made just before them, and the screen switch comes last so every field is set when
 * the game starts.
 */
package com.valnerio.game;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;

import com.valnerio.game.engine.GameHost;
import com.valnerio.game.engine.Graphics;
import com.valnerio.game.engine.Image;
import com.valnerio.game.engine.PixelFormat;
import com.valnerio.tlg.engine.impl.BitmapImage;
import com.valnerio.tlg.graphics.Placement;
import com.valnerio.tlg.graphics.Sprite;

//loads assets on another thread
public final class AssetLoadTask implements Runnable {
	/**
	 * Game host that supplies the graphics used to load images, the audio loader and setScreen;
	 * set once in the constructor.
	 */
	private GameHost host;
	
	public AssetLoadTask(GameHost game) {
		this.host = game;
	}
	
	@Override
	public final void run() {
		// Graphics from the host, used only to load the image files below.
		Graphics g = this.host.getGraphics();
		
		// release splash
		try {
			// Frees the splash logo's pixels before a new logo is loaded below; the catch lets
			// loading carry on if the logo is already null, for example when it was never set.
			Assets.logo.recycle();
			Assets.logo = null;
		} catch (Exception ignore) { }
		
		//load view images
		Assets.typeface = Typeface.createFromAsset(GameState.activity.getAssets(), "fonts/rt.ttf");
		// The images loaded as RGB565 use 2 bytes per pixel and have no alpha channel, while those
		// loaded as ARGB8888 from the title onward use 4 bytes and keep per-pixel transparency.
		Assets.logo = g.loadImage("bitmaps/logo.png", PixelFormat.RGB565);
		Assets.buttonDownSprite = g.loadImage("bitmaps/btDw.png", PixelFormat.RGB565);
		Assets.buttonUpSprite = g.loadImage("bitmaps/btUp.png", PixelFormat.RGB565);
		Assets.creditsSprite = g.loadImage("bitmaps/info.png", PixelFormat.RGB565);
		Assets.shareSprite = g.loadImage("bitmaps/btShare.png", PixelFormat.RGB565);
		Assets.badge1 = g.loadImage("bitmaps/b1.png", PixelFormat.RGB565);
		Assets.badge2 = g.loadImage("bitmaps/b2.png", PixelFormat.RGB565);
		Assets.featureView1 = g.loadImage("bitmaps/fv1.png", PixelFormat.RGB565);
		Assets.featureView2 = g.loadImage("bitmaps/fv2.png", PixelFormat.RGB565);
		Assets.infoPhones = g.loadImage("bitmaps/info-phones.png", PixelFormat.RGB565);
		Assets.titleImage = g.loadImage("bitmaps/title.png", PixelFormat.ARGB8888);
		Assets.blobSprite = g.loadImage("bitmaps/blob.png", PixelFormat.ARGB8888);
		Assets.ringSprite = g.loadImage("bitmaps/ring.png", PixelFormat.ARGB8888);
		Assets.starSprite = g.loadImage("bitmaps/star.png", PixelFormat.ARGB8888);
		Assets.dotSprite = g.loadImage("bitmaps/dot.png", PixelFormat.ARGB8888);
		// Kept local rather than in Assets because its only consumer is the Tutorial created near
		// the end of run.
		Image hand = g.loadImage("bitmaps/hand.png", PixelFormat.ARGB8888);
		
		//scale fixed size images
        if (GameState.screenWidth != 1080) {
        	// Each image is redrawn through GameState.scaleMatrix with filtering on and wrapped in
        	// a new BitmapImage of the same pixel format, replacing the Assets field; the step is
        	// skipped only when the screen is exactly 1080 pixels wide.
        	Bitmap bmp = Bitmap.createBitmap(Assets.logo.getBitmap(), 0, 0, Assets.logo.getWidth(), Assets.logo.getHeight(), GameState.scaleMatrix, true);
        	Assets.logo = new BitmapImage(bmp, PixelFormat.RGB565);
        	
        	Bitmap bmp2 = Bitmap.createBitmap(Assets.buttonDownSprite.getBitmap(), 0, 0, Assets.buttonDownSprite.getWidth(), Assets.buttonDownSprite.getHeight(), GameState.scaleMatrix, true);
        	Assets.buttonDownSprite = new BitmapImage(bmp2, PixelFormat.RGB565);
        	
        	Bitmap bmp3 = Bitmap.createBitmap(Assets.buttonUpSprite.getBitmap(), 0, 0, Assets.buttonUpSprite.getWidth(), Assets.buttonUpSprite.getHeight(), GameState.scaleMatrix, true);
        	Assets.buttonUpSprite = new BitmapImage(bmp3, PixelFormat.RGB565);
        	
        	Bitmap bmp4 = Bitmap.createBitmap(Assets.creditsSprite.getBitmap(), 0, 0, Assets.creditsSprite.getWidth(), Assets.creditsSprite.getHeight(), GameState.scaleMatrix, true);
        	Assets.creditsSprite = new BitmapImage(bmp4, PixelFormat.RGB565);
        	
        	Bitmap bmp5 = Bitmap.createBitmap(Assets.shareSprite.getBitmap(), 0, 0, Assets.shareSprite.getWidth(), Assets.shareSprite.getHeight(), GameState.scaleMatrix, true);
        	Assets.shareSprite = new BitmapImage(bmp5, PixelFormat.RGB565);
        	
        	Bitmap bmp6 = Bitmap.createBitmap(Assets.badge1.getBitmap(), 0, 0, Assets.badge1.getWidth(), Assets.badge1.getHeight(), GameState.scaleMatrix, true);
        	Assets.badge1 = new BitmapImage(bmp6, PixelFormat.RGB565);
        	
        	Bitmap bmp7 = Bitmap.createBitmap(Assets.badge2.getBitmap(), 0, 0, Assets.badge2.getWidth(), Assets.badge2.getHeight(), GameState.scaleMatrix, true);
        	Assets.badge2 = new BitmapImage(bmp7, PixelFormat.RGB565);
        	
        	Bitmap bmp8 = Bitmap.createBitmap(Assets.featureView1.getBitmap(), 0, 0, Assets.featureView1.getWidth(), Assets.featureView1.getHeight(), GameState.scaleMatrix, true);
        	Assets.featureView1 = new BitmapImage(bmp8, PixelFormat.RGB565);
        	
        	Bitmap bmp9 = Bitmap.createBitmap(Assets.featureView2.getBitmap(), 0, 0, Assets.featureView2.getWidth(), Assets.featureView2.getHeight(), GameState.scaleMatrix, true);
        	Assets.featureView2 = new BitmapImage(bmp9, PixelFormat.RGB565);
        	
        	Bitmap bmp10 = Bitmap.createBitmap(Assets.infoPhones.getBitmap(), 0, 0, Assets.infoPhones.getWidth(), Assets.infoPhones.getHeight(), GameState.scaleMatrix, true);
        	Assets.infoPhones = new BitmapImage(bmp10, PixelFormat.RGB565);
        	
        	// The ARGB8888 images go through the same scaling, in one expression each, so they
        	// keep their alpha channel.
        	Assets.titleImage = new BitmapImage(Bitmap.createBitmap(Assets.titleImage.getBitmap(), 0, 0, Assets.titleImage.getWidth(), Assets.titleImage.getHeight(), GameState.scaleMatrix, true), PixelFormat.ARGB8888);
        	Assets.blobSprite = new BitmapImage(Bitmap.createBitmap(Assets.blobSprite.getBitmap(), 0, 0, Assets.blobSprite.getWidth(), Assets.blobSprite.getHeight(), GameState.scaleMatrix, true), PixelFormat.ARGB8888);
        	Assets.ringSprite = new BitmapImage(Bitmap.createBitmap(Assets.ringSprite.getBitmap(), 0, 0, Assets.ringSprite.getWidth(), Assets.ringSprite.getHeight(), GameState.scaleMatrix, true), PixelFormat.ARGB8888);
        	Assets.starSprite = new BitmapImage(Bitmap.createBitmap(Assets.starSprite.getBitmap(), 0, 0, Assets.starSprite.getWidth(), Assets.starSprite.getHeight(), GameState.scaleMatrix, true), PixelFormat.ARGB8888);
        	Assets.dotSprite = new BitmapImage(Bitmap.createBitmap(Assets.dotSprite.getBitmap(), 0, 0, Assets.dotSprite.getWidth(), Assets.dotSprite.getHeight(), GameState.scaleMatrix, true), PixelFormat.ARGB8888);
        	// The tutorial hand is scaled as well, so the Tutorial receives the scaled copy.
        	hand = new BitmapImage(Bitmap.createBitmap(hand.getBitmap(), 0, 0, hand.getWidth(), hand.getHeight(), GameState.scaleMatrix, true), PixelFormat.ARGB8888);
        }
		
        //obstacle sprites
        Sprite[] floatingBlockSprites = Assets.loadSprites("bitmaps/obstacles.json", true);
        
        //obstacles array serves as a reference to floatingBlockSprites.
        Assets.obstacleSprites = new Sprite[8];
        // Slots 0 to 3 hold the first four sprites from obstacles.json in file order, so that file
        // must give at least four. Slots 4 to 7 below hold their 90 degree turns in reverse order:
        // 4 from 3, 5 from 2, 6 from 1 and 7 from 0.
        Assets.obstacleSprites[0] = floatingBlockSprites[0];
        Assets.obstacleSprites[1] = floatingBlockSprites[1];
        Assets.obstacleSprites[2] = floatingBlockSprites[2];
        Assets.obstacleSprites[3] = floatingBlockSprites[3];
        
        //create rotated obstacle sprites
    	Matrix rotMatrix = new Matrix();
    	// A positive angle turns clockwise on screen, and the rotated bitmap swaps width and
    	// height, so a 300 by 100 block becomes 100 by 300.
    	rotMatrix.postRotate(90);
    	
    	// Takes a crop from (0, 0) of the sprite's texture, the size of the sprite itself, and
    	// rotates it in one call; the Sprite made from it spans the whole rotated image.
    	Bitmap obstacleCrop = Bitmap.createBitmap(floatingBlockSprites[3].texture.getBitmap(), 0, 0, floatingBlockSprites[3].getWidth(), floatingBlockSprites[3].getHeight(), rotMatrix, true);
    	Image rotImg = new BitmapImage(obstacleCrop, PixelFormat.RGB565);
    	Sprite rotatedBlock = new Sprite(0, 0, rotImg.getWidth(), rotImg.getHeight(), rotImg);
    	
    	Assets.obstacleSprites[4] = rotatedBlock;
    	
    	obstacleCrop = Bitmap.createBitmap(floatingBlockSprites[2].texture.getBitmap(), 0, 0, floatingBlockSprites[2].getWidth(), floatingBlockSprites[2].getHeight(), rotMatrix, true);
    	rotImg = new BitmapImage(obstacleCrop, PixelFormat.RGB565);
    	rotatedBlock = new Sprite(0, 0, rotImg.getWidth(), rotImg.getHeight(), rotImg);
    	
    	Assets.obstacleSprites[5] = rotatedBlock;
    	
    	obstacleCrop = Bitmap.createBitmap(floatingBlockSprites[1].texture.getBitmap(), 0, 0, floatingBlockSprites[1].getWidth(), floatingBlockSprites[1].getHeight(), rotMatrix, true);
    	rotImg = new BitmapImage(obstacleCrop, PixelFormat.RGB565);
    	rotatedBlock = new Sprite(0, 0, rotImg.getWidth(), rotImg.getHeight(), rotImg);
    	
    	Assets.obstacleSprites[6] = rotatedBlock;

    	obstacleCrop = Bitmap.createBitmap(floatingBlockSprites[0].texture.getBitmap(), 0, 0, floatingBlockSprites[0].getWidth(), floatingBlockSprites[0].getHeight(), rotMatrix, true);
    	rotImg = new BitmapImage(obstacleCrop, PixelFormat.RGB565);
    	rotatedBlock = new Sprite(0, 0, rotImg.getWidth(), rotImg.getHeight(), rotImg);
    	
    	Assets.obstacleSprites[7] = rotatedBlock;
    	
    	// Each Placement is an offset from the sprite's top-left corner plus a width and height,
    	// as Shape.collidesWith reads them; the single box here covers all of obstacle sprite 3.
    	Assets.oneLayout.add(new Placement(0, 0, Assets.obstacleSprites[3].getWidth(), Assets.obstacleSprites[3].getHeight()));
    	
    	// First box is a block the size of sprite 3, flush with the right edge of sprite 2: with
    	// sprite 2 300 wide and sprite 3 100 wide, x is 200. Because of the zero factor, y is
    	// always 0.
    	Assets.twoLayout.add(new Placement(Assets.obstacleSprites[2].getWidth() - Assets.obstacleSprites[3].getWidth(), (int) (0 * GameState.scaleY), Assets.obstacleSprites[3].getWidth(), Assets.obstacleSprites[3].getHeight()));
    	// Second box lies on its side, sprite 3's height wide and half its width tall, starting
    	// half a block above sprite 2's bottom edge plus a 5-unit scaled gap: with height 250,
    	// width 100 and scaleY 1, y is 5 + 250 - 50 = 205 and the box is 50 tall.
    	Assets.twoLayout.add(new Placement((int) (0 * GameState.scaleX), (int) (5 * GameState.scaleY + Assets.obstacleSprites[2].getHeight() - Assets.obstacleSprites[3].getWidth() / 2), Assets.obstacleSprites[3].getHeight(), Assets.obstacleSprites[3].getWidth() / 2));
    	
    	Assets.threeLayout.add(new Placement(Assets.obstacleSprites[2].getWidth() - Assets.obstacleSprites[3].getWidth(), (int) (0 * GameState.scaleY), Assets.obstacleSprites[3].getWidth(), Assets.obstacleSprites[3].getHeight()));
    	// Same top-right box as twoLayout; the second box uses a 10-unit gap and is sprite 3's
    	// full width tall instead of half.
    	Assets.threeLayout.add(new Placement((int) (0 * GameState.scaleX), (int) (10 * GameState.scaleY + Assets.obstacleSprites[2].getHeight() - Assets.obstacleSprites[3].getWidth() / 2), Assets.obstacleSprites[3].getHeight(), Assets.obstacleSprites[3].getWidth()));
    	
    	Assets.fourLayout.add(new Placement(Assets.obstacleSprites[2].getWidth() - Assets.obstacleSprites[3].getWidth(), (int) (0 * GameState.scaleY), Assets.obstacleSprites[3].getWidth(), Assets.obstacleSprites[3].getHeight()));
    	Assets.fourLayout.add(new Placement((int) (0 * GameState.scaleX), (int) (10 * GameState.scaleY + Assets.obstacleSprites[2].getHeight() - Assets.obstacleSprites[3].getWidth() / 2), Assets.obstacleSprites[3].getHeight(), Assets.obstacleSprites[3].getWidth()));
    	// Third box sits at the bottom right of sprite 0, at y = sprite 0 height minus sprite 3
    	// height, and is half a block wide.
    	Assets.fourLayout.add(new Placement(Assets.obstacleSprites[2].getWidth() - Assets.obstacleSprites[3].getWidth(), Assets.obstacleSprites[0].getHeight() - Assets.obstacleSprites[3].getHeight(), Assets.obstacleSprites[3].getWidth() / 2, Assets.obstacleSprites[3].getHeight()));
        
    	// The single box covers the whole of rotated sprite 4.
    	Assets.rOneLayout.add(new Placement(0, 0, Assets.obstacleSprites[4].getWidth(), Assets.obstacleSprites[4].getHeight()));
    	
    	// Box at the origin, half of sprite 3's width minus 5 scaled units wide: with width 100
    	// and scaleX 1 it is 45 wide and sprite 3's height tall.
    	Assets.rTwoLayout.add(new Placement((int) (0 * GameState.scaleX), (int) (0 * GameState.scaleY), (int) (Assets.obstacleSprites[3].getWidth() / 2  - 5 * GameState.scaleX), Assets.obstacleSprites[3].getHeight()));
    	// Box on its side, flush right in sprite 5, x = sprite 5 width minus sprite 3 height, and
    	// lowered by the height difference between sprites 5 and 4.
    	Assets.rTwoLayout.add(new Placement(Assets.obstacleSprites[5].getWidth() - Assets.obstacleSprites[3].getHeight(), Assets.obstacleSprites[5].getHeight() - Assets.obstacleSprites[4].getHeight(), Assets.obstacleSprites[3].getHeight(), Assets.obstacleSprites[3].getWidth()));
    	                                                                                       
    	Assets.rThreeLayout.add(new Placement((int) (0 * GameState.scaleX), (int) (0 * GameState.scaleY), Assets.obstacleSprites[3].getWidth(), Assets.obstacleSprites[3].getHeight()));
    	Assets.rThreeLayout.add(new Placement(Assets.obstacleSprites[6].getWidth() - Assets.obstacleSprites[3].getHeight(), Assets.obstacleSprites[5].getHeight() - Assets.obstacleSprites[4].getHeight(), Assets.obstacleSprites[3].getHeight(), Assets.obstacleSprites[3].getWidth()));
    	
    	Assets.rFourLayout.add(new Placement((int) (0 * GameState.scaleX), (int) (5 * GameState.scaleY + Assets.obstacleSprites[2].getHeight() - Assets.obstacleSprites[3].getWidth() / 2), Assets.obstacleSprites[3].getHeight(), Assets.obstacleSprites[3].getWidth() / 2));
    	// Upright block centred horizontally in sprite 7; integer division drops the half pixel
    	// when the width difference is odd.
    	Assets.rFourLayout.add(new Placement((Assets.obstacleSprites[7].getWidth() - Assets.obstacleSprites[3].getWidth()) / 2, (int) (0 * GameState.scaleX), Assets.obstacleSprites[3].getWidth(), Assets.obstacleSprites[3].getHeight()));
    	Assets.rFourLayout.add(new Placement(Assets.obstacleSprites[7].getWidth() - Assets.obstacleSprites[3].getHeight(), Assets.obstacleSprites[5].getHeight() - Assets.obstacleSprites[4].getHeight(), Assets.obstacleSprites[3].getHeight(), Assets.obstacleSprites[3].getWidth()));
        
    	//powerup Sprites
        Assets.bubbleSprites = Assets.loadSprites("bitmaps/powerups.json", true);
        
        //tutorial sprites
        Assets.instructionSprites = Assets.loadSprites("bitmaps/instructions.json", false);
        Assets.tapSprites = Assets.loadSprites("bitmaps/taps.json", false);
        // Stores the Tutorial in a static field, giving it the hand image scaled above.
        Tutorial.tutorialHand = new Tutorial(hand);
        
    	//music
		Assets.music = this.host.getLoader().loadMusic("music/music.mp3");
		// The music repeats until stopped and plays at full volume.
		Assets.music.setLooping(true);
		Assets.music.setVolume(1);
		
		//sounds
		Assets.sounds = this.host.getLoader().loadSound("sound/btpress.ogg");
		Assets.pickupSound = this.host.getLoader().loadSound("sound/point.ogg");
		Assets.comboSound = this.host.getLoader().loadSound("sound/combo.ogg");
		Assets.gameOverSound = this.host.getLoader().loadSound("sound/crash.ogg");
		Assets.powerupBSound = this.host.getLoader().loadSound("sound/powerup_b.ogg");
		Assets.powerupASound = this.host.getLoader().loadSound("sound/powerup_a.ogg");
		
		// GameScreen's static setup runs only after every asset above is assigned, so it can read
		// Assets.
		GameScreen.initSprites();
		GameScreen.initPaints();
		GameScreen.initButtons();
		GameScreen.initPlayers();
		
		// A fresh world is stored in Assets before the screen switch.
		Assets.gameWorld = new GameWorld(null, null, null);
		
        // The switch is made from this loader thread, as the final step of run.
        host.setScreen(new GameScreen(host));
	}
}
