/*
 * Runs the main game screen as a six-state machine. update reads touch input for the current state
 * and writes nextState, and draw renders that state before copying nextState into state, so a
 * switch shows from the following frame. In play, two players orbit a center point at angles that
 * updatePlaying keeps 180 degrees apart, steered by which half of the screen the steering pointer
 * touches, while GameWorld steps the falling items at speeds this class owns. Timed modes,
 * switched on through the static setters, change speed, radius, controls or the background sprites
 * for 20 seconds, and updatePlaying counts them down and undoes them. Almost all state is static
 * and shared: initPaints, initButtons, initSprites and initPlayers must run before the screen is
 * built or drawn, with initPaints ahead of initButtons.
 */
package com.valnerio.game;

import android.content.Intent;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import com.google.android.gms.games.Games;
import com.valnerio.game.engine.GameHost;
import com.valnerio.tlg.engine.Touch;

import java.util.List;

public final class GameScreen extends com.valnerio.game.engine.Screen {

	/**
	 * State currently in force, read by both update and draw. Only the end of draw changes it, by
	 * copying nextState, so a state chosen during update is drawn from the following frame on.
	 */
	private static int state;
	/**
	 * Requested state, written by input handlers, by the timers in the update methods and by
	 * setNextState. It may be written several times in one frame, and only the last value takes
	 * effect.
	 */
	private static int nextState;
	private static float creditsTimer;
	private static Sprite2 blobTop1, blobTop2, blobTop3, ringA, ringB, ringC;
	private static Sprite2 starA, starB, starC, dotA, dotB, dotC, dotD, dotE, dotF;
	/**
	 * Seconds spent in state 2. At 1.5 the screen moves on to state 3 and this is reset.
	 */
	private static float introTimer;
	/**
	 * Seconds since the last overlay fade step. It is reset to zero rather than reduced, so at
	 * most one step of 25 happens per update call.
	 */
	private static float alphaTimer;
	private static Button startButton, tutorialButton, rankingButton;
	/**
	 * Seconds left for each timed mode. Each setter sets it to 20, updatePlaying counts it down,
	 * and it is zero while the mode is off.
	 */
	private static float boostTimer, fatTimer, goldenTimer, slowTimer, magnetTimer;
	private static Button achievementsButton, rateButton;
	private static com.valnerio.tlg.graphics.DraggableAnimation creditsButton, shareButton;
	private static Paint glowPaint, buttonPaint, smallButtonPaint, bannerPaint, textPaint;
	static Paint titlePaint, scorePaint;
	/**
	 * Lowercased app name, drawn twice on the menu: once with the glow paint and once with the
	 * title paint on top.
	 */
	private final String appName;
	private GameWorld world;
	private static Player centerRing, playerLeft, playerRight;
	/**
	 * Degrees added to or taken from both orbit angles on each playing update while touching: 3
	 * normally, 6 in boost mode, 2 in fat mode. It is not multiplied by deltaTime, so the step is
	 * per call.
	 */
	private static int moveSpeed;
	/**
	 * Fall speeds handed to GameWorld.step on every playing frame. The default copies keep the
	 * constructor values so slow mode can be undone exactly. flashTimer collects seconds between
	 * color swaps of the center ring.
	 */
	private static float obstacleSpeed, shapeSpeed, defaultObstacleSpeed, defaultShapeSpeed, flashTimer, drunkTimer;
	/**
	 * Orbit angles in degrees for the two players. initPlayers sets 0 and 180, and updatePlaying
	 * changes both by the same amount, so the players sit on opposite sides of the center.
	 */
	static double angleA, angleB;
	private static int[] playerPosA = new int[2];
	private static int[] playerPosB = new int[2];
	/**
	 * Shared output buffer for rotate. Each call overwrites it, so its values must be copied out
	 * before the next call.
	 */
	private static int[] tmpPos = new int[2];
	/**
	 * Orbit center, also used as the center ring's position. It is built from GameState values
	 * when the class loads.
	 */
	private static int[] centerPos = new int[] {GameState.centerX, GameState.rowY[60]};
	static final int ringRadius = GameState.radii[24];
	/**
	 * Distance from the center to each player, equal to ringRadius. rotate reads it on every call.
	 */
	private static int orbitRadius = ringRadius;
	static boolean touching;
	static boolean clockwise = false;
	/**
	 * Index of the pointer, 0 or 1, whose x steers, or -99 for none. A new type 0 event from
	 * pointer 0 or 1 takes steering over.
	 */
	static int activeSide = -99;
	/**
	 * Last x coordinate of pointer 0 and pointer 1, or -99 once that pointer has been released.
	 */
	static int[] touchIds = new int[]{-99, -99};
	/**
	 * Anchor of the score text. It is recomputed every playing frame so that a wider number stays
	 * right-aligned.
	 */
	static com.valnerio.tlg.graphics.Vector2 scorePos = new com.valnerio.tlg.graphics.Vector2(0f, 0f);
	static int score;
	static int magnetPoints, slowPoints, goldenPoints, drunkPoints, boostPoints, fatPoints;
	/**
	 * Color that updateFlash swaps with the center ring's current color. The mode setters and
	 * expiries reset it to GameWorld.savedLeftColor.
	 */
	static int savedColor;
	private static int tempColor;
	/**
	 * Opacity of the full-screen overlay drawn in state 2. updateIntro lowers it in steps of 25,
	 * stopping at 0.
	 */
	static int alpha = 255;
	/**
	 * Direction flag for the menu title glow: true makes the glow alpha fall by 3 per frame, false
	 * makes it rise.
	 */
	private boolean glowRising;
	/**
	 * Flags for the timed modes. updatePlaying checks each one on its own, so several can run at
	 * once.
	 */
	static boolean drunkMode, boostMode, fatMode, goldenMode, slowMode, magnetMode;
	
	public GameScreen(final GameHost host) {
		super(host);
		// The name is lowercased once here and then reused on every menu frame.
		appName = GameState.activity.getString(R.string.app_name).toLowerCase();
		// Both fall speeds start at rowY[23] pixels a second, and then the shapes' is scaled to 80
		// percent. For example, 500 becomes 400, so shapes fall more slowly than the dots.
		shapeSpeed = obstacleSpeed = GameState.rowY[23];
		shapeSpeed *= 80;
		shapeSpeed /= 100;
		// Stored so that slow mode and its expiry can restore the exact speeds instead of dividing
		// by 0.6.
		defaultObstacleSpeed = obstacleSpeed;
		defaultShapeSpeed = shapeSpeed;
		moveSpeed = 3;
		
		world = Assets.gameWorld;
		// Passes the static players as they are now, so initPlayers must have run before this
		// constructor or the world receives null references.
		world.setPlayers(playerLeft, playerRight, centerRing);
		
		Assets.music.start();
	}
	
	/**
	 * Lets other classes request a state. The change applies at the end of the next draw call.
	 */
	public static void setNextState(final int nextState) {
		GameScreen.nextState = nextState;
	}
		
	/**
	 * Turning the mode on sets the countdown to a full 20 seconds, even if it was already running,
	 * rather than adding time. Turning it off zeroes the timer and resets savedColor but leaves
	 * the paints unchanged.
	 */
	public static void setMagnetMode(final boolean isActive) {
		if(isActive) {
			magnetMode = true;
			magnetTimer = 20f;
		} else {
			magnetMode = false;
			magnetTimer = 0f;
			savedColor = GameWorld.savedLeftColor;
		}
	}
	
	// Point on the orbit around the given center, angle in degrees.
	private static int[] rotate(final int[] centerPos, final double angle) {
		// Converts degrees to radians. For example, angle 180 gives cos -1 and a sine of almost
		// zero, so the point lands orbitRadius pixels left of the center on the same row.
		final double rad = Math.PI / 180 * angle;
		// The int cast truncates toward zero, so a result such as 412.9 becomes 412.
		tmpPos[0] = (int) (centerPos[0] + orbitRadius * Math.cos(rad));
		tmpPos[1] = (int) (centerPos[1] + orbitRadius * Math.sin(rad));
		// Returns the shared buffer itself, not a new array.
		return tmpPos;
	}
	
	/**
	 * Works like setMagnetMode, for golden mode's flag and timer. Neither setter changes speeds.
	 */
	public static void setGoldenMode(final boolean isActive) {
		if(isActive) {
			goldenMode = true;
			goldenTimer = 20f;
		} else {
			goldenMode = false;
			goldenTimer = 0f;
			savedColor = GameWorld.savedLeftColor;
		}
	}
	
	/**
	 * Returns the state being drawn, which can lag nextState by up to one frame.
	 */
	public static int getState() {
		return state;
	}
	
	/**
	 * Advances all fifteen background sprites by the frame time. Every state's update path calls
	 * this, so the background keeps moving in the menus as well.
	 */
	private static void updateSprites(final float deltaTime) {
		ringA.advance(deltaTime);
		ringB.advance(deltaTime);
		ringC.advance(deltaTime);
		blobTop1.advance(deltaTime);
		blobTop2.advance(deltaTime);
		blobTop3.advance(deltaTime);
		starA.advance(deltaTime);
		starB.advance(deltaTime);
		starC.advance(deltaTime);
		dotA.advance(deltaTime);
		dotB.advance(deltaTime);
		dotC.advance(deltaTime);
		dotD.advance(deltaTime);
		dotE.advance(deltaTime);
		dotF.advance(deltaTime);
	}
	
	public static void setSlowMode(final boolean isActive) {
		if(isActive) {
			slowMode = true;
			slowTimer = 20f;
			// Multiplies the current speeds, so activating again while active slows them further,
			// 0.6 × 0.6 = 0.36. The off branch restores the default values, not an inverse.
			obstacleSpeed *= 0.6f;
			shapeSpeed *= 0.6f;
			// Background sprites get scale 2 while slow mode lasts. Both the setter's off branch
			// and the timed expiry set it back to 1.
			setSpriteScale(2.0f);
		} else {
			slowMode = false;
			slowTimer = 0;
			obstacleSpeed = defaultObstacleSpeed;
			shapeSpeed = defaultShapeSpeed;
			setSpriteScale(1.0f);
			savedColor = GameWorld.savedLeftColor;
		}
	}
	
	/**
	 * Creates every paint from one cream color at alpha 204, with text sizes scaled from a 720
	 * pixel wide layout. Integer division truncates: with screenWidth 480 the title size is 52800
	 * / 720 = 73. This must run before initButtons, which hands buttonPaint to each Button, and
	 * before any draw.
	 */
	static void initPaints() {
		int color = Color.argb(204, 234, 229, 200);
		titlePaint = new Paint();
		titlePaint.setAntiAlias(true);
		titlePaint.setStyle(Paint.Style.STROKE);
		titlePaint.setColor(color);
		titlePaint.setTextSize(GameState.screenWidth * 110 / 720);
		titlePaint.setTypeface(Assets.typeface);
		
		glowPaint = new Paint();
		// Copies the title paint's settings first, so the glow matches its stroke style, size and
		// typeface. Its alpha is then set to 150 and blurred, and state 0 of update later pulses
		// this alpha.
		glowPaint.set(titlePaint);
		glowPaint.setAlpha(150);
		glowPaint.setMaskFilter(new BlurMaskFilter(3.0f, BlurMaskFilter.Blur.NORMAL));
	
		scorePaint = new Paint();
		scorePaint.setStyle(Paint.Style.FILL);
		scorePaint.setTypeface(Assets.typeface);
		scorePaint.setColor(color);
		scorePaint.setTextSize(GameState.screenWidth * 80 / 720);
		
		buttonPaint = new Paint();
		buttonPaint.setAntiAlias(true);
		buttonPaint.setColor(color);
		buttonPaint.setTypeface(Assets.typeface);
		buttonPaint.setTextSize(GameState.screenWidth * 60 / 720);
		
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(color);
		textPaint.setTypeface(Assets.typeface);
		textPaint.setTextSize(GameState.screenWidth * 42 / 720);
		
		bannerPaint = new Paint();
		bannerPaint.setColor(Color.argb(200, 98, 78, 137));
		
		smallButtonPaint = new Paint();
		// Starts from buttonPaint's settings and only shrinks the text to 36/720 of the width.
		smallButtonPaint.set(buttonPaint);
		smallButtonPaint.setTextSize((GameState.screenWidth * 36) / 720);
		
		Assets.highlightPaint = new Paint();
		Assets.highlightPaint.setColor(color);
		
		Assets.shadowPaint = new Paint();
		// The shadow copies the highlight color, then drops its alpha to 50 and adds the same 3
		// pixel blur as the glow paints.
		Assets.shadowPaint.set(Assets.highlightPaint);
		Assets.shadowPaint.setAlpha(50);
		Assets.shadowPaint.setMaskFilter(new BlurMaskFilter(3.0f, BlurMaskFilter.Blur.NORMAL));
	
		Assets.outlinePaint = new Paint();
		Assets.outlinePaint.setColor(color);
		
		Assets.smallTextPaint = new Paint();
		Assets.smallTextPaint.setColor(color);
		Assets.smallTextPaint.setTextSize(GameState.screenWidth * 30 / 720);
		
		Assets.labelPaint = new Paint();
		Assets.labelPaint.setColor(color);
		Assets.labelPaint.setTypeface(Assets.typeface);
		Assets.labelPaint.setTextSize(GameState.screenWidth * 60 / 720);
	}
	
	/**
	 * Loop counter shared by every touch loop in this class. Each loop resets it to 0, and none of
	 * them runs inside another.
	 */
	private int index;
	
	/**
	 * Runs one playing frame in a fixed order: it counts down the modes, advances the sprites,
	 * world and players, places the score, reads touches, and only then moves both players along
	 * the orbit.
	 */
	private void updatePlaying(final float deltaTime) {
		// Each mode counts down from 20 seconds. In its last 3 seconds the center ring flashes as
		// a warning, and when it reaches zero its visual and gameplay changes are undone.
		if(magnetMode) {
			magnetTimer -= deltaTime;
			if(magnetTimer <= 0) {
				magnetTimer = 0;
				magnetMode = false;
				// On magnet or golden expiry the center ring's paint and glow go back to the saved
				// GameWorld colors, overwriting whatever color the flash left on the ring.
				centerRing.getPaint().setColor(GameWorld.savedLeftColor);
				centerRing.getGlowPaint().setColor(GameWorld.savedRightColor);
				savedColor = GameWorld.savedLeftColor;
			} else if(magnetTimer < 3) {
				// If two modes are in their last 3 seconds at once, updateFlash runs twice in one
				// frame, so the shared flashTimer fills twice as fast.
				updateFlash(deltaTime);
			}
		}
		
		if(goldenMode) {
			goldenTimer -= deltaTime;
			if(goldenTimer <= 0) {
				goldenTimer = 0;
				goldenMode = false;
				centerRing.getPaint().setColor(GameWorld.savedLeftColor);
				centerRing.getGlowPaint().setColor(GameWorld.savedRightColor);
				savedColor = GameWorld.savedLeftColor;
			} else if(goldenTimer < 3) {
				updateFlash(deltaTime);
			}
		}
		
		if(slowMode) {
			slowTimer -= deltaTime;
			// Restores the speeds that setSlowMode lowered. This must match setSlowMode(false), or
			// the fall stays slow after a timed expiry.
			if(slowTimer <= 0) {
				slowTimer = 0;
				slowMode = false;
				obstacleSpeed = defaultObstacleSpeed;
				shapeSpeed = defaultShapeSpeed;
				centerRing.getPaint().setColor(GameWorld.savedLeftColor);
				centerRing.getGlowPaint().setColor(GameWorld.savedRightColor);
				setSpriteScale(1.0f);
				savedColor = GameWorld.savedLeftColor;
			} else if(slowTimer < 3) {
				updateFlash(deltaTime);
			}
		}
		
		if(drunkMode) {
			drunkTimer -= deltaTime;
			if(drunkTimer <= 0) {
				drunkTimer = 0;
				drunkMode = false;
				// The drunk, boost and fat expiries recolor both players to the title color. The
				// magnet, golden and slow expiries recolor the center ring instead.
				playerLeft.getPaint().setColor(titlePaint.getColor());
				playerLeft.getGlowPaint().setColor(titlePaint.getColor());
				playerRight.getPaint().setColor(titlePaint.getColor());
				playerRight.getGlowPaint().setColor(titlePaint.getColor());
				savedColor = GameWorld.savedLeftColor;
			} else if(drunkTimer < 3) {
				updateFlash(deltaTime);
			}
		}
		
		if(boostMode) {
			boostTimer -= deltaTime;
			if(boostTimer <= 0) {
				// The speed goes back to 3, or to fatMode's 2 while that is still active.
				moveSpeed = fatMode ? 2 : 3;
				boostTimer = 0;
				boostMode = false;
				playerLeft.getPaint().setColor(titlePaint.getColor());
				playerLeft.getGlowPaint().setColor(titlePaint.getColor());
				playerRight.getPaint().setColor(titlePaint.getColor());
				playerRight.getGlowPaint().setColor(titlePaint.getColor());
				savedColor = GameWorld.savedLeftColor;
			} else if(boostTimer < 3) {
				updateFlash(deltaTime);
			}
		}
		
		if(fatMode) {
			fatTimer -= deltaTime;
			// Restores the speed and player radius that setFatMode changed. The 24/720 radius must
			// stay equal to the one in initPlayers and setFatMode(false).
			if(fatTimer <= 0) {
				// Mirrors boost's expiry rule: 6 if boost still runs, otherwise 3. While both run,
				// the mode activated last has set the speed; for example, fat after boost gives 2
				// until one of them ends.
				moveSpeed = boostMode ? 6 : 3;
				playerLeft.setRadius((GameState.screenWidth * 24) / 720);
				playerRight.setRadius((GameState.screenWidth * 24) / 720);
				fatTimer = 0;
				fatMode = false;
				playerLeft.getPaint().setColor(titlePaint.getColor());
				playerLeft.getGlowPaint().setColor(titlePaint.getColor());
				playerRight.getPaint().setColor(titlePaint.getColor());
				playerRight.getGlowPaint().setColor(titlePaint.getColor());
				savedColor = GameWorld.savedLeftColor;
			} else if(fatTimer < 3) {
				updateFlash(deltaTime);
			}
		}
		
		updateSprites(deltaTime);
		// The world receives the current speeds every frame, so a speed change from setSlowMode
		// takes effect at the next step.
		world.step(deltaTime, obstacleSpeed, shapeSpeed, score);
		centerRing.update(deltaTime);
		playerLeft.update(deltaTime);
		playerRight.update(deltaTime);
		
		// Right-aligns the score. For example, with screenWidth 720, a measured text width of 90
		// and radii[3] of 20, x is 720 - 90 - 20 = 610.
		scorePos.x = GameState.screenWidth - (scorePaint.measureText(String.valueOf(score))) - GameState.radii[3];
		scorePos.y = GameState.rowY[6];
		
		final List<Touch> events = SplashScreen.getInput().getTouchEvents();
		// The events are taken and then cleared, so each touch is handled in only one frame.
		SplashScreen.getInput().clearTouchEvents();
		final int len = events.size();
		
		for(index = 0; index < len; index++) {
			final Touch touch = events.get(index);
			// Types 0 and 2 both mark touching. Only type 0 can pick the steering pointer, and
			// only for pointers 0 and 1. touching is re-derived after the loop anyway.
			if(touch.type == 0 || touch.type == 2) {
				if(touch.type == 0) {
					if(touch.pointer == 0) {
						activeSide = 0;	
					} else if(touch.pointer == 1) {
						activeSide = 1;	
					}
				}
				
				// A type 2 event from a pointer that is not steering is ignored, so that pointer's
				// stored x stays at its last recorded value.
				if(touch.pointer == activeSide) {
					touchIds[activeSide] = touch.x;
				}
				
				touching = true;
			}
			
			// Type 1 clears that pointer's x and hands steering to the other pointer if it is
			// still held. For example, with pointers 0 and 1 down and 1 steering, lifting 1 gives
			// steering back to 0 at its last stored x.
			if(touch.type == 1) {
				if(touch.pointer == 0) {
					touchIds[0] = -99;
					if(activeSide == 0 && touchIds[1] != -99) {
						activeSide = 1;
					}
				} else if(touch.pointer == 1) {
					touchIds[1] = -99;
					if(activeSide == 1 && touchIds[0] != -99) {
						activeSide = 0;
					}
				}
					
				// Only when neither pointer is held does steering reset to -99 and touching turn
				// off.
				if(touchIds[0] == -99 && touchIds[1] == -99) {
					activeSide = -99;
					touching = false;	
				}
			}
		}
		
		// Takes the direction from the steering x: at or right of centerX sets clockwise false,
		// left of it sets true. For example, centerX 360 and x 100 give clockwise true, so both
		// angles drop by moveSpeed.
		if(activeSide == -99 || touchIds[activeSide] == -99) {
			touching = false;	
		} else {
			if(touchIds[activeSide] >= GameState.centerX) {
				clockwise = false;	
			} else {
				clockwise = true;	
			}
		}
		
		if(touching) {
			// While drunkMode runs the controls are inverted: the direction is flipped after being
			// read from the touch side.
			if(drunkMode) {
				if(clockwise) {
					clockwise = false;	
				} else {
					clockwise = true;	
				}
			}
			
			if(clockwise) {
				angleA -= moveSpeed;
				angleB -= moveSpeed;
			} else {
				angleA += moveSpeed;
				angleB += moveSpeed;
			}
			
			// Each rotate result is copied into its player before the next call, because both
			// calls return the same tmpPos buffer.
			playerPosA = rotate(centerPos, angleA);
			playerLeft.position.x = playerPosA[0];
			playerLeft.position.y = playerPosA[1];
			
			playerPosB = rotate(centerPos, angleB);
			playerRight.position.x = playerPosB[0];
			playerRight.position.y = playerPosB[1];
		}
	}
	
	/**
	 * Only the flag and timer change here. updatePlaying inverts the direction while the flag is
	 * set.
	 */
	public static void setDrunkMode(final boolean isActive) {
		if(isActive) {
			drunkMode = true;
			drunkTimer = 20f;
		} else {
			drunkMode = false;
			drunkTimer = 0f;
			savedColor = GameWorld.savedLeftColor;
		}
	}
	
	/**
	 * Stacks five menu buttons from rowY[50] downward, the k-th at k button heights plus k pixels.
	 * With height 100 and rowY[50] at 640, they sit at 640, 741, 842, 943 and 1044. The shifts
	 * multiply by 2 and 4. Each button also gets 20 percent of the sprite height as its last
	 * argument.
	 */
	static void initButtons() {
		startButton = new Button(GameState.radii[50], GameState.rowY[50], 
				Assets.buttonUpSprite, 
				Assets.buttonDownSprite, 
				GameState.activity.getString(R.string.start), 
				buttonPaint,
				(Assets.buttonUpSprite.getHeight() * 20) / 100);
		
		tutorialButton = new Button(GameState.radii[50], 
				GameState.rowY[50] + Assets.buttonUpSprite.getHeight() + 1, 
				Assets.buttonUpSprite, 
				Assets.buttonDownSprite, 
				GameState.activity.getString(R.string.tutorial), 
				buttonPaint,
				(Assets.buttonUpSprite.getHeight() * 20) / 100);
		
		rankingButton = new Button(GameState.radii[50], 
				GameState.rowY[50] + (Assets.buttonUpSprite.getHeight() << 1) + 2, 
				Assets.buttonUpSprite, 
				Assets.buttonDownSprite, 
				GameState.activity.getString(R.string.ranking), 
				buttonPaint,
				(Assets.buttonUpSprite.getHeight() * 20) / 100);
		
		achievementsButton = new Button(GameState.radii[50], 
				GameState.rowY[50] + (Assets.buttonUpSprite.getHeight() * 3) + 3, 
				Assets.buttonUpSprite, 
				Assets.buttonDownSprite, 
				GameState.activity.getString(R.string.achievements), 
				buttonPaint,
				(Assets.buttonUpSprite.getHeight() * 20) / 100);
		
		rateButton = new Button(GameState.radii[50], 
				GameState.rowY[50] + (Assets.buttonUpSprite.getHeight() << 2) + 4, 
				Assets.buttonUpSprite, 
				Assets.buttonDownSprite, 
				GameState.activity.getString(R.string.rate), 
				buttonPaint,
				(Assets.buttonUpSprite.getHeight() * 20) / 100);
		
		// Placed so the credits sprite's bottom-right corner meets the screen's bottom-right
		// corner. addRegion then registers an area from 0,0 to the sprite's width and height.
		creditsButton = new com.valnerio.tlg.graphics.DraggableAnimation(GameState.screenWidth - Assets.creditsSprite.getWidth(), 
				GameState.screenHeight - Assets.creditsSprite.getHeight(), 
				Assets.creditsSprite.getWidth(), 
				Assets.creditsSprite.getHeight(), 
				1, 
				10f, 
				0, 
				0);
		
		creditsButton.addRegion(0, 0, Assets.creditsSprite.getWidth(), Assets.creditsSprite.getHeight());
		
		// The share button is centered one sprite width right of centerX, so its left edge sits at
		// centerX plus half a width. This puts it next to the share text, which draw right-aligns
		// to centerX.
		final int x = GameState.centerX + Assets.shareSprite.getWidth();
		// Adds 5/1280 of the screen height; for example, 9600 / 1280 = 7.5 truncates to 7 on a
		// 1920 high screen.
		final int y = GameState.rowY[47] + GameState.screenHeight * 5 / 1280;
		shareButton = new com.valnerio.tlg.graphics.DraggableAnimation(x - (Assets.shareSprite.getWidth() / 2), 
				y - (Assets.shareSprite.getHeight() / 2), 
				Assets.shareSprite.getWidth(), 
				Assets.shareSprite.getHeight(), 
				1, 
				10f, 
				0, 
				0);
		
		shareButton.addRegion(0, 0, Assets.shareSprite.getWidth(), Assets.shareSprite.getHeight());
	}
	
	/**
	 * Drives state 2. The world and players are not stepped here, so the last play scene stays
	 * still under the overlay while alpha falls. From 255, eleven steps of 25 reach the clamp at
	 * 0. After 1.5 seconds it requests state 3. Touch events are taken and cleared so they do not
	 * carry over.
	 */
	private void updateIntro(final float deltaTime) {
		updateSprites(deltaTime);
		alphaTimer += deltaTime;
		introTimer += deltaTime;
		
		if(alphaTimer >= 0.033f) {
			alphaTimer = 0f;
			alpha -= 25;
			if(alpha < 0) alpha = 0;
		}
		
		if(introTimer >= 1.5f) {
			alphaTimer = 0f;
			introTimer = 0f;
			GameScreen.nextState = 3;
		}
		
		final List<Touch> events = SplashScreen.getInput().getTouchEvents();
		SplashScreen.getInput().clearTouchEvents();
		
		final int len = events.size();
		for(index = 0; index < len; index++) {
			final Touch event = events.get(index);
		}
	}

	/**
	 * Turning the mode on sets moveSpeed to 6 even while fat mode holds it at 2. Turning it off
	 * sets 3 directly, without checking fatMode.
	 */
	public static void setBoostMode(final boolean isActive) {
		if(isActive) {
			moveSpeed = 6;
			boostMode = true;
			boostTimer = 20f;
		} else {
			moveSpeed = 3;
			boostMode = false;
			boostTimer = 0f;
			savedColor = GameWorld.savedLeftColor;
		}
	}
	
	/**
	 * Puts start, ranking, achievements and rate back in slots 0, 2, 3 and 4 as laid out by
	 * initButtons. The tutorial button in slot 1 is not moved.
	 */
	public static void resetButtonsY() {
		startButton.position.y = GameState.rowY[50];
		rankingButton.position.y = GameState.rowY[50] + (Assets.buttonUpSprite.getHeight() << 1) + 2;
		achievementsButton.position.y = GameState.rowY[50] + (Assets.buttonUpSprite.getHeight() * 3) + 3;
		rateButton.position.y = GameState.rowY[50] + (Assets.buttonUpSprite.getHeight() << 2) + 4;
	}
	
	/**
	 * Handles the state 3 buttons the same way as the menu: start resets the world and requests
	 * play, ranking and achievements open their Games screens only when signed in, rate opens the
	 * share link, and share sends text.
	 */
	private void updateGameOver(final float deltaTime) {
		updateSprites(deltaTime);
		
		final List<Touch> events = SplashScreen.getInput().getTouchEvents();
		SplashScreen.getInput().clearTouchEvents();
		final int len = events.size();
		
		for(index = 0; index < len; index++) {
			final Touch touch = events.get(index);
			
			startButton.update(touch);
			if(startButton.isTapped(touch)) {
				Assets.sounds.play(0.6f);
				world.reset();
				GameScreen.nextState = 1;
			}
			
			rankingButton.update(touch);
			if(rankingButton.isTapped(touch)) {
				Assets.sounds.play(0.6f);
				if(GameState.activity.isSignedIn()) {
					// The leaderboard screen is started with request code 999 and the achievements
					// screen with 998, so activity results for them arrive under those codes.
					final Intent intent = Games.Leaderboards.getLeaderboardIntent(GameState.activity.getApiClient(), GameState.activity.getString(R.string.leaderboard_easy));
					GameState.activity.startActivityForResult(intent, 999);
				}
			}
			
			achievementsButton.update(touch);
			if(achievementsButton.isTapped(touch)) {
				Assets.sounds.play(0.6f);
				if(GameState.activity.isSignedIn()) {
					final Intent intent = Games.Achievements.getAchievementsIntent(GameState.activity.getApiClient());
					GameState.activity.startActivityForResult(intent, 998);
				}
			}
			
			rateButton.update(touch);
			if(rateButton.isTapped(touch)) {
				Assets.sounds.play(0.6f);
				final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GameState.activity.getString(R.string.sharelink)));
				GameState.activity.startActivityForResult(intent, 0);
			}
			
			// onDrag receives every event before onTap checks the same event.
			shareButton.onDrag(touch);
			if(shareButton.onTap(touch)) {
				final Intent share = new Intent();
				// Joins four parts with single spaces. With score 42 the text is sharetext1, then
				// 42, then sharetext2, then the share link.
				final String shareText = new StringBuilder().append(GameState.activity.getString(R.string.sharetext1)).append(" ").append(String.valueOf(score)).append(" ").append(GameState.activity.getString(R.string.sharetext2)).append(" ").append(GameState.activity.getString(R.string.sharelink)).toString();
				share.setAction(Intent.ACTION_SEND);
				share.putExtra(Intent.EXTRA_TEXT, shareText);
				share.setType("text/plain");
				
				// createChooser lets the user pick the app that receives the plain text, titled
				// with the share string.
				GameState.activity.startActivity(Intent.createChooser(share, GameState.activity.getString(R.string.share)));
			}
		}
	}
	
	/**
	 * The player radius grows from 24/720 to 36/720 of the width, for example from 36 to 54 pixels
	 * on a 1080 wide screen, while moveSpeed drops to 2.
	 */
	public static void setFatMode(final boolean isActive) {
		if(isActive) {
			moveSpeed = 2;
			playerLeft.setRadius((GameState.screenWidth * 36) / 720);
			playerRight.setRadius((GameState.screenWidth * 36) / 720);
			fatMode = true;
			fatTimer = 20f;
		} else {
			moveSpeed = 3;
			playerLeft.setRadius((GameState.screenWidth * 24) / 720);
			playerRight.setRadius((GameState.screenWidth * 24) / 720);
			fatMode = false;
			fatTimer = 0f;
			savedColor = GameWorld.savedLeftColor;
		}
	}
	
	/**
	 * Restacks the same four buttons from rowY[57] into consecutive slots 0 to 3, leaving no gap
	 * for the tutorial button. This matches the game over screen, which draws these four but not
	 * the tutorial button.
	 */
	public static void resetButtonsRows() {
		startButton.position.y = GameState.rowY[57];
		rankingButton.position.y = GameState.rowY[57] + Assets.buttonUpSprite.getHeight() + 1;
		achievementsButton.position.y = GameState.rowY[57] + (Assets.buttonUpSprite.getHeight() << 1) + 2;
		rateButton.position.y = GameState.rowY[57] + (Assets.buttonUpSprite.getHeight() * 3) + 3;
	}
	
	/**
	 * Returns to the menu after 8 seconds or on any type 1 event, whichever comes first.
	 */
	private void updateCredits(final float deltaTime) {
		updateSprites(deltaTime);
		creditsTimer += deltaTime;
		
		if(creditsTimer >= 8f) {
			creditsTimer = 0f;
			GameScreen.nextState = 0;
		}
		
		final List<Touch> events = SplashScreen.getInput().getTouchEvents();
		SplashScreen.getInput().clearTouchEvents();
		final int len = events.size();
		
		for(index = 0; index < len; index++) {
			final Touch event = events.get(index);
			if(event.type == 1) {
				GameScreen.nextState = 0;
			}
		}
	}
	
	/**
	 * Picks the values by exact comparison with five screen heights. Any other height takes the
	 * last branch, which equals the 1280 values except for dotScale, 0.35 instead of 0.32.
	 */
	public static void initSprites() {
		final float height = GameState.screenHeight;
		float blobScale, ringScale, starScale, dotScale;
		
		if(height == 480f) {
			ringScale = blobScale = 0.4f;
			starScale = 0.6f;
			dotScale = 0.62f;
		} else if(height == 800f) {
			ringScale = blobScale = 0.33f;
			starScale = 0.5f;
			dotScale = 0.52f;
		} else if(height == 976f) {
			ringScale = blobScale = 0.28f;
			starScale = 0.4f;
			dotScale = 0.42f;
		} else if(height == 1280f) {
			ringScale = 0.2f;
			blobScale = 0.2f;
			starScale = 0.3f;
			dotScale = 0.32f;
		} else if(height == 1920f) {
			ringScale = blobScale = 0.18f;
			starScale = 0.25f;
			dotScale = 0.35f;
		} else {
			ringScale = 0.2f;
			blobScale = 0.2f;
			starScale = 0.3f;
			dotScale = 0.35f;
		}
		
		// Each sprite starts half its width past the right edge and is then moved left and down by
		// the same amount, a fraction of the width over 720. For example, on a 720 wide screen
		// blobTop1 moves 350 pixels each way. ringA and dotF keep their starting points.
		blobTop1 = new Sprite2(GameState.screenWidth + (Assets.blobSprite.getWidth() / 2), -GameState.rowY[30], Assets.blobSprite, 0.01f, blobScale);
		blobTop1.position.x -= (GameState.screenWidth * 350) / 720;
		blobTop1.position.y += (GameState.screenWidth * 350) / 720;
				
		blobTop2 = new Sprite2(GameState.screenWidth + (Assets.blobSprite.getWidth() / 2), GameState.rowY[35], Assets.blobSprite, 0.01f, blobScale);
		blobTop2.position.x -= (GameState.screenWidth * 200) / 720;
		blobTop2.position.y += (GameState.screenWidth * 200) / 720;
		
		blobTop3 = new Sprite2(GameState.screenWidth + (Assets.blobSprite.getWidth() / 2), GameState.rowY[20], Assets.blobSprite, 0.01f, blobScale);
		blobTop3.position.x -= (GameState.screenWidth * 620) / 720;
		blobTop3.position.y += (GameState.screenWidth * 620) / 720;
		
		ringA = new Sprite2(GameState.screenWidth + (Assets.ringSprite.getWidth() / 2), -GameState.rowY[20], Assets.ringSprite, 0.03f, ringScale);
		ringB = new Sprite2(GameState.screenWidth + (Assets.ringSprite.getWidth() / 2), -GameState.rowY[65], Assets.ringSprite, 0.03f, ringScale);
		ringB.position.x -= (GameState.screenWidth * 800) / 720;
		ringB.position.y += (GameState.screenWidth * 800) / 720;
		
		ringC = new Sprite2(GameState.screenWidth + (Assets.ringSprite.getWidth() / 2), GameState.rowY[50], Assets.ringSprite, 0.03f, ringScale);
		ringC.position.x -= (GameState.screenWidth * 300) / 720;
		ringC.position.y += (GameState.screenWidth * 300) / 720;
		
		starA = new Sprite2(GameState.screenWidth + (Assets.starSprite.getWidth() / 2), -GameState.rowY[40], Assets.starSprite, 0.01f, starScale);
		starA.position.x -= (GameState.screenWidth * 200) / 720;
		starA.position.y += (GameState.screenWidth * 200) / 720;
		
		starB = new Sprite2(GameState.screenWidth + (Assets.starSprite.getWidth() / 2), GameState.rowY[20], Assets.starSprite, 0.01f, starScale);
		starB.position.x -= (GameState.screenWidth * 460) / 720;
		starB.position.y += (GameState.screenWidth * 460) / 720;
		
		starC = new Sprite2(GameState.screenWidth + (Assets.starSprite.getWidth() / 2), GameState.rowY[70], Assets.starSprite, 0.01f, starScale);
		starC.position.x -= (GameState.screenWidth * 720) / 720;
		starC.position.y += (GameState.screenWidth * 720) / 720;
		
		dotA = new Sprite2(GameState.screenWidth + (Assets.dotSprite.getWidth() / 2), -GameState.rowY[60], Assets.dotSprite, 0.01f, dotScale);
		dotA.position.x -= (GameState.screenWidth * 100) / 720;
		dotA.position.y += (GameState.screenWidth * 100) / 720;
		
		dotB = new Sprite2(GameState.screenWidth + (Assets.dotSprite.getWidth() / 2), -GameState.rowY[25], Assets.dotSprite, 0.01f, dotScale);
		dotB.position.x -= (GameState.screenWidth * 450) / 720;
		dotB.position.y += (GameState.screenWidth * 450) / 720;
		
		dotC = new Sprite2(GameState.screenWidth + (Assets.dotSprite.getWidth() / 2), GameState.rowY[35], Assets.dotSprite, 0.01f, dotScale);
		dotC.position.x -= (GameState.screenWidth * 250) / 720;
		dotC.position.y += (GameState.screenWidth * 250) / 720;
		
		dotD = new Sprite2(GameState.screenWidth + (Assets.dotSprite.getWidth() / 2), GameState.rowY[15], Assets.dotSprite, 0.01f, dotScale);
		dotD.position.x -= (GameState.screenWidth * 150) / 720;
		dotD.position.y += (GameState.screenWidth * 150) / 720;
		
		dotE = new Sprite2(GameState.screenWidth + (Assets.dotSprite.getWidth() / 2), GameState.rowY[25], Assets.dotSprite, 0.01f, dotScale);
		dotE.position.x -= (GameState.screenWidth * 700) / 720;
		dotE.position.y += (GameState.screenWidth * 700) / 720;
		
		dotF = new Sprite2(GameState.screenWidth + (Assets.dotSprite.getWidth() / 2), GameState.rowY[80], Assets.dotSprite, 0.01f, dotScale);
	}
	
	/**
	 * Runs on every update call. It posts a runnable only when the ad's shown state would change,
	 * and does nothing when ads are disabled. The view work goes through runOnUiThread because
	 * Android views may only be changed on the UI thread.
	 */
	private void setAdVisible(final boolean isVisible) {
		if(isVisible && GameState.activity.adsEnabled) {
			if(!GameState.activity.getAdView().isShown()) {
				GameState.activity.runOnUiThread(new ShowAdRunnable(this));		
			}
		} else {
			if(GameState.activity.adsEnabled && GameState.activity.getAdView().isShown()) {
				GameState.activity.runOnUiThread(new HideAdRunnable(this));
			}
		}
	}
	
	/**
	 * Creates the two orbiting players at angles 0 and 180, ringRadius right and left of the
	 * center on row 60, plus the center ring. Sizes scale from 720: on a 720 wide screen the
	 * players get radius 24 and glow 4, and the center ring 16 and 3.
	 */
	static void initPlayers() {
		int radius, glowRadius;
		
		radius = (GameState.screenWidth * 24) / 720;
		glowRadius = (GameState.screenWidth << 2) / 720;
		
		playerPosA[0] = GameState.centerX + ringRadius;
		playerPosA[1] = GameState.rowY[60];
		
		playerPosB[0] = GameState.centerX - ringRadius;
		playerPosB[1] = GameState.rowY[60];

		angleA = 0.0;
		angleB = 180.0;
		
		// Both players are given the same paint and glow paint objects.
		final Paint paint = new Paint();
		paint.setColor(Color.argb(204, 234, 229, 200));
		
		final Paint glowPaint = new Paint();
		glowPaint.set(paint);
		glowPaint.setAlpha(50);
		glowPaint.setMaskFilter(new BlurMaskFilter(3.0f, BlurMaskFilter.Blur.NORMAL));
		
		playerLeft = new Player(new com.valnerio.tlg.graphics.Vector2(playerPosA[0], playerPosA[1]), paint, glowPaint, radius, glowRadius);
		playerLeft.setPulseRange(0.8f);
		playerLeft.setBounce(true, 0.05f);
		playerLeft.setAlphaRange(30);
		playerLeft.setOscillation(true, 2);
		playerLeft.type = EntityType.PLAYER;
		
		playerRight = new Player(new com.valnerio.tlg.graphics.Vector2(playerPosB[0], playerPosB[1]), paint, glowPaint, radius, glowRadius);
		playerRight.setPulseRange(0.8f);
		playerRight.setBounce(true, 0.05f);
		playerRight.setAlphaRange(30);
		playerRight.setOscillation(true, 2);
		playerRight.type = EntityType.PLAYER;
		
		radius = (GameState.screenWidth << 4) / 720;
		glowRadius = (GameState.screenWidth * 3) / 720;
		
		final Paint paint2 = new Paint();
		paint2.setColor(Color.argb(60, 234, 229, 200));
		
		final Paint glowPaint2 = new Paint();
		// The color set after copying replaces paint2's, and setAlpha(20) then replaces that
		// color's alpha of 204.
		glowPaint2.set(paint2);
		glowPaint2.setColor(Color.argb(204, 236, 93, 101));
		glowPaint2.setAlpha(20);
		glowPaint2.setMaskFilter(new BlurMaskFilter(3.0f, BlurMaskFilter.Blur.NORMAL));
		
		centerRing = new Player(new com.valnerio.tlg.graphics.Vector2(centerPos[0], centerPos[1]), paint2, glowPaint2, radius, glowRadius);
		centerRing.setPulseRange(0.4f);
		centerRing.setBounce(true, 0.02f);
		centerRing.setAlphaRange(5);
		centerRing.setOscillation(true, 1);
		centerRing.type = EntityType.PLAYER;
	}

	/**
	 * Animates the tutorial hand and returns to the menu on any type 1 event.
	 */
	private void updateTutorial(final float deltaTime) {
		updateSprites(deltaTime);
		Tutorial.tutorialHand.update(deltaTime);
		final List<Touch> events = SplashScreen.getInput().getTouchEvents();
		SplashScreen.getInput().clearTouchEvents();
		final int len = events.size();
		
		for(index = 0; index < len; index++) {
			final Touch event = events.get(index);
			if(event.type == 1) {
				GameScreen.nextState = 0;
			}
		}
	}

	/**
	 * Draws the background sprites in a fixed order, rings first, so later sprites cover earlier
	 * ones where they overlap.
	 */
	private static void drawSprites(final float deltaTime) {
		ringA.draw();
		ringB.draw();
		ringC.draw();
		blobTop1.draw();
		blobTop2.draw();
		blobTop3.draw();
		starA.draw();
		starB.draw();
		starC.draw();
		dotA.draw();
		dotB.draw();
		dotC.draw();
		dotD.draw();
		dotE.draw();
		dotF.draw();
	}
	
	// Swaps the center ring color with the saved one every 0.2 seconds.
	private static void updateFlash(final float deltaTime) {
		flashTimer += deltaTime;
		
		if(flashTimer >= 0.2f) {
			// Swaps the ring's current color with savedColor, so two swaps return to the starting
			// color. The mode setters reset savedColor to the left color so the flash always
			// pairs with it.
			tempColor = centerRing.getPaint().getColor();
			centerRing.getPaint().setColor(savedColor);
			savedColor = tempColor;
			flashTimer = 0f;
		}
	}
	
	/**
	 * Sets how much every background sprite stretches its step interval: 1, their start value, or
	 * 2, half their speed. The per-resolution values from initSprites are their step sizes.
	 */
	private static void setSpriteScale(final float scale) {
		blobTop1.scale = scale;
		blobTop2.scale = scale;
		blobTop3.scale = scale;
		ringA.scale = scale;
		ringB.scale = scale;
		ringC.scale = scale;
		starA.scale = scale;
		starB.scale = scale;
		starC.scale = scale;
		dotA.scale = scale;
		dotB.scale = scale;
		dotC.scale = scale;
		dotD.scale = scale;
		dotE.scale = scale;
		dotF.scale = scale;
	}
		
	/**
	 * Stops the loop, saves stats, then stops the music. draw starts the music again when it finds
	 * it stopped.
	 */
	@Override
	public final void pause() {
		SplashScreen.pauseLoop();
		GameState.saveStats();
		Assets.music.stop();
	}

	// States: 0 menu, 1 playing, 2 fade after losing, 3 game over, 4 credits, 5 tutorial.
	@Override
	public final void update(final float deltaTime) {
		// Each branch first sets the ad's visibility: hidden in the menu, play and fade states,
		// shown on game over, credits and tutorial.
		switch(state) {
		case 0:
			setAdVisible(false);
			updateSprites(deltaTime);
			touching = false;
			
			// From initPaints' alpha of 150 the glow rises by 3 to 201, the first value above 200.
			// It then falls to 99, the first value below 100, so the title glow pulses between
			// those bounds.
			if(glowRising) {
				glowPaint.setAlpha(glowPaint.getAlpha() - 3);
				if(glowPaint.getAlpha() < 100) glowRising = false;
			} else {
				glowPaint.setAlpha(glowPaint.getAlpha() + 3);
				if(glowPaint.getAlpha() > 200) glowRising = true;
			}
			
			final List<Touch> events = SplashScreen.getInput().getTouchEvents();
			
			final int len = events.size();
			for(index = 0; index < len; index++) {
				final Touch touch = events.get(index);
				
				startButton.update(touch);
				if(startButton.isTapped(touch)) {
					Assets.sounds.play(0.6f);
					world.reset();
					nextState = 1;
				}
				
				tutorialButton.update(touch);
				if(tutorialButton.isTapped(touch)) {
					Tutorial.tutorialHand.getDrag().pressed = true;
					nextState = 5;
				}
				
				rankingButton.update(touch);
				if(rankingButton.isTapped(touch)) {
					Assets.sounds.play(0.6f);
					if(GameState.activity.isSignedIn()) {
						final Intent intent = Games.Leaderboards.getLeaderboardIntent(GameState.activity.getApiClient(), GameState.activity.getString(R.string.leaderboard_easy));
						GameState.activity.startActivityForResult(intent, 999);
					}
				}
				
				achievementsButton.update(touch);
				if(achievementsButton.isTapped(touch)) {
					Assets.sounds.play(0.6f);
					if(GameState.activity.isSignedIn()) {
						final Intent intent = Games.Achievements.getAchievementsIntent(GameState.activity.getApiClient());
						GameState.activity.startActivityForResult(intent, 998);
					}
				}
				
				rateButton.update(touch);
				if(rateButton.isTapped(touch)) {
					Assets.sounds.play(0.6f);
					final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GameState.activity.getString(R.string.sharelink)));
					GameState.activity.startActivityForResult(intent, 0);
				}
				
				if(creditsButton.onTap(touch)) {
					nextState = 4;
				}
			}
			break;
		case 1:
			setAdVisible(false);
			updatePlaying(deltaTime);
			break;
		case 2:
			setAdVisible(false);
			updateIntro(deltaTime);
			break;
		case 3:
			setAdVisible(true);
			updateGameOver(deltaTime);
			break;
		case 4:
			setAdVisible(true);
			updateCredits(deltaTime);
			break;
		case 5:
			setAdVisible(true);
			updateTutorial(deltaTime);
			break;
		default:break;
		}
	}

	@Override
	public final void dispose() {
		Assets.release();
	}

	@Override
	public final void draw(final float deltaTime) {
		// Music is restarted when it is not playing, as after a pause.
		if(!Assets.music.isPlaying()) {
			Assets.music.start();
		}
		
		// Every state clears to the same purple background and draws the background sprites before
		// anything else.
		switch(state) {
		case 0:
			final com.valnerio.game.engine.Graphics graphics = SplashScreen.getGraphics();
			graphics.clearScreen(86, 63, 127);
			drawSprites(deltaTime);
			// The logo is placed from the credits sprite's size: 38 percent of its width from the
			// left edge and 27 percent of its height above the bottom.
			graphics.drawImage(Assets.logo, 
					(Assets.creditsSprite.getWidth() * 38) / 100, 
					GameState.screenHeight - ((Assets.creditsSprite.getHeight() * 27) / 100), 
					smallButtonPaint);
			
			creditsButton.advanceAndDraw(deltaTime, graphics, Assets.creditsSprite);
			graphics.drawImage(Assets.titleImage, GameState.radii[50] - (Assets.titleImage.getWidth() / 2), -GameState.rowY[2], Assets.spritePaint);
			// The glow text is drawn first so the stroked title lies on top. Both are centered by
			// measuring with their own paint.
			graphics.drawText(appName, (int)(GameState.screenWidth - glowPaint.measureText(appName)) / 2, GameState.rowY[35], glowPaint);
			graphics.drawText(appName, (int)(GameState.screenWidth - titlePaint.measureText(appName)) / 2, GameState.rowY[35], titlePaint);
			startButton.draw();
			tutorialButton.draw();
			rankingButton.draw();
			achievementsButton.draw();
			rateButton.draw();
			break;
		case 1:
			final com.valnerio.game.engine.Graphics graphics2 = SplashScreen.getGraphics();
			graphics2.clearScreen(86, 63, 127);
			drawSprites(deltaTime);
			// Play draws the center ring below the world and both players above it.
			centerRing.draw(deltaTime);
			world.draw(deltaTime);
			playerLeft.draw(deltaTime);
			playerRight.draw(deltaTime);
			graphics2.drawText(String.valueOf(score), (int)scorePos.x, (int)scorePos.y, scorePaint);
			break;
		case 2:
			final com.valnerio.game.engine.Graphics graphics3 = SplashScreen.getGraphics();
			graphics3.clearScreen(86, 63, 127);
			drawSprites(deltaTime);
			centerRing.draw(deltaTime);
			world.draw(deltaTime);
			playerLeft.draw(deltaTime);
			playerRight.draw(deltaTime);
			// The fade state repeats the score position math of updatePlaying instead of reading
			// scorePos.
			graphics3.drawText(String.valueOf(score), (int)(GameState.screenWidth - scorePaint.measureText(String.valueOf(score))) - GameState.radii[3], GameState.rowY[6], scorePaint);
			// The overlay uses the paints' cream color with the alpha that updateIntro lowers, so
			// the still scene shows through more as alpha falls.
			graphics3.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight, Color.argb(alpha, 234, 229, 200));
			break;
		case 3:
			final com.valnerio.game.engine.Graphics graphics5 = SplashScreen.getGraphics();
			graphics5.clearScreen(86, 63, 127);
			drawSprites(deltaTime);
			graphics5.drawText(GameState.activity.getString(R.string.gameover), (int)(GameState.screenWidth - buttonPaint.measureText(GameState.activity.getString(R.string.gameover)))/2, GameState.rowY[18], buttonPaint);
			// Each banner's fourth argument is 185/1920 of the screen height; for example, 236800
			// / 1920 truncates to 123 on a 1280 high screen.
			graphics5.drawRoundRect(0, GameState.rowY[22], GameState.screenWidth, (GameState.screenHeight * 185) / 1920, bannerPaint, 0);
			graphics5.drawText(GameState.activity.getString(R.string.yougot),(int)(GameState.screenWidth - textPaint.measureText(GameState.activity.getString(R.string.yougot)))/2, GameState.rowY[26], textPaint);
			graphics5.drawText(String.valueOf(score), (int)(GameState.screenWidth - textPaint.measureText(String.valueOf(score)))/2, GameState.rowY[30], textPaint);
			graphics5.drawRoundRect(0, GameState.rowY[33], GameState.screenWidth, (GameState.screenHeight * 185) / 1920, bannerPaint, 0);
			graphics5.drawText(GameState.activity.getString(R.string.best), (int)(GameState.screenWidth - textPaint.measureText(GameState.activity.getString(R.string.best)))/2, GameState.rowY[37], textPaint);
			// The best score is read from GameState.stats, not from this class's score.
			graphics5.drawText(String.valueOf(GameState.stats.getScore()), (int)(GameState.screenWidth - textPaint.measureText(String.valueOf(GameState.stats.getScore())))/2, GameState.rowY[41], textPaint);
			graphics5.drawText(GameState.activity.getString(R.string.share), (int)(GameState.centerX - buttonPaint.measureText(GameState.activity.getString(R.string.share))), GameState.rowY[49], buttonPaint);
			startButton.draw();
			rankingButton.draw();
			achievementsButton.draw();
			rateButton.draw();
			shareButton.advanceAndDraw(deltaTime, graphics5, Assets.shareSprite);
			if(shareButton.pressed) shareButton.advanceAndDraw(deltaTime, graphics5, Assets.shareSprite);
			break;
		case 4:
			final com.valnerio.game.engine.Graphics graphics6 = SplashScreen.getGraphics();
			graphics6.clearScreen(86, 63, 127);
			drawSprites(deltaTime);
			// Each credit line is centered by measuring it with the paint it is drawn with:
			// buttonPaint for the larger lines, textPaint for the role lines.
			graphics6.drawText("Jane Doe", (int)(GameState.screenWidth - buttonPaint.measureText("Jane Doe"))/2, GameState.rowY[22], buttonPaint);
			graphics6.drawText(GameState.activity.getString(R.string.graphics), (int)(GameState.screenWidth - textPaint.measureText(GameState.activity.getString(R.string.graphics)))/2, GameState.rowY[26], textPaint);
			graphics6.drawText("John Roe", (int)(GameState.screenWidth - buttonPaint.measureText("John Roe"))/2, GameState.rowY[36], buttonPaint);
			graphics6.drawText(GameState.activity.getString(R.string.programming), (int)(GameState.screenWidth - textPaint.measureText(GameState.activity.getString(R.string.programming)))/2, GameState.rowY[40], textPaint);
			graphics6.drawText("Sam Poe", (int)(GameState.screenWidth - buttonPaint.measureText("Sam Poe"))/2, GameState.rowY[50], buttonPaint);
			graphics6.drawText(GameState.activity.getString(R.string.music), (int)(GameState.screenWidth - textPaint.measureText(GameState.activity.getString(R.string.music)))/2, GameState.rowY[54], textPaint);
			graphics6.drawText("STUDIO 2014", (int)(GameState.screenWidth - textPaint.measureText("STUDIO 2014"))/2, GameState.rowY[70], textPaint);
			graphics6.drawText("www.studio.example", (int)(GameState.screenWidth - textPaint.measureText("www.studio.example"))/2, GameState.rowY[74], textPaint);
			break;
		case 5:
			final com.valnerio.game.engine.Graphics graphics7 = SplashScreen.getGraphics();
			graphics7.clearScreen(86, 63, 127);
			drawSprites(deltaTime);
			graphics7.drawText(GameState.activity.getString(R.string.tutorial), (int)(GameState.screenWidth - buttonPaint.measureText(GameState.activity.getString(R.string.tutorial)))/2, GameState.rowY[22], buttonPaint);
			graphics7.drawImage(Assets.infoPhones, GameState.centerX - (Assets.infoPhones.getWidth() / 2), GameState.rowY[28], Assets.spritePaint);
			
			// The text, a radii[5] gap and the sprite are measured as one unit and centered. For
			// example, text 300 wide, gap 10 and sprite 40 give len 350, so the text starts at
			// centerX - 175 and the sprite's x is centerX + 175 - 40 + 20.
			int len = (int)textPaint.measureText(GameState.activity.getString(R.string.instructions1)) + (GameState.radii[5] + Assets.instructionSprites[3].getWidth());
			graphics7.drawText(GameState.activity.getString(R.string.instructions1), GameState.centerX - (len / 2), GameState.rowY[50], textPaint);
			Assets.instructionSprites[3].draw(graphics7, null, GameState.centerX + (len / 2) - Assets.instructionSprites[3].getWidth() + (Assets.instructionSprites[3].getWidth() / 2), GameState.rowY[49], null, false);
			
			// Reserves two hand widths after the text. The value passed to position.translate is
			// one hand width left of the unit's right end.
			len = (int)(textPaint.measureText(GameState.activity.getString(R.string.instructions2)) + GameState.radii[5] + Tutorial.tutorialHand.getWidth() * 2f);
			graphics7.drawText(GameState.activity.getString(R.string.instructions2), GameState.centerX - (len / 2), GameState.rowY[54], textPaint);
			Tutorial.tutorialHand.position.translate(GameState.centerX + (len / 2) - Tutorial.tutorialHand.getWidth(), GameState.rowY[53]);
			Tutorial.tutorialHand.draw(deltaTime);
			
			// The three tap sprites are spaced horizontally by rowY[10], a row value used here as
			// a distance.
			Assets.tapSprites[0].draw(graphics7, null, GameState.centerX - GameState.rowY[10], GameState.rowY[64], null, false);
			Assets.tapSprites[1].draw(graphics7, null, GameState.centerX, GameState.rowY[64], null, false);
			Assets.tapSprites[2].draw(graphics7, null, GameState.centerX + GameState.rowY[10], GameState.rowY[64], null, false);
			
			graphics7.drawText(GameState.activity.getString(R.string.instructions3), GameState.centerX - (int)textPaint.measureText(GameState.activity.getString(R.string.instructions3)) / 2, GameState.rowY[72], textPaint);
			graphics7.drawText(GameState.activity.getString(R.string.instructions4), GameState.centerX - (int)textPaint.measureText(GameState.activity.getString(R.string.instructions4)) / 2, GameState.rowY[76], textPaint);
			break;
		default:break;
			
		}
		
		// The switch happens after drawing, so this frame still shows the old state and the next
		// update call already sees the new one.
		if(state != nextState) state = nextState;
	}
}
