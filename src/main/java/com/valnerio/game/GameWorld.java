package com.valnerio.game;

import android.graphics.Paint;

import com.google.android.gms.games.Games;
import com.valnerio.game.engine.ObjectPool;
import com.valnerio.tlg.graphics.Vector2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EmptyStackException;
import java.util.Random;
import java.util.Stack;

/**
 * This class acts as the "World" that characters (Player objects) can interact
 * with. It manages what types of objects exist in the game, and triggers their
 * movements and updates.
 */
public final class GameWorld {
	/**
	 * stack to hold objects of type Shape
	 */
	private Stack oneStack = new Stack();
	/**
	 * stack to hold objects of type Shape
	 */
	private Stack twoStack = new Stack();
	/**
	 * stack to hold objects of type Shape
	 */
	private Stack threeStack = new Stack();
	/**
	 * stack to hold objects of type Shape
	 */
	private Stack fourStack = new Stack();
	/**
	 * stack to hold objects of type Shape
	 */
	private Stack rOneStack = new Stack();
	/**
	 * stack to hold objects of type Shape
	 */
	private Stack rTwoStack = new Stack();
	/**
	 * stack to hold objects of type Shape
	 */
	private Stack rThreeStack = new Stack();
	/**
	 * stack to hold objects of type Shape
	 */
	private Stack rFourStack = new Stack();
	/**
	 * y position at which to cull objects from memory
	 */
	private static int bottomLimit = GameState.screenHeight
			+ GameState.screenHeight * 200 / 1080;
	/**
	 * the leftmost x-position from which Entities spawn
	 */
	private static float spawnCenterX = (int) (270.0f * GameState.scaleX);
	/**
	 * the width within which Entities randomly spawn
	 */
	private static float spawnWidth = (int) (540.0f * GameState.scaleX);
	/**
	 * the y position at which Entities spawn
	 */
	private static int spawnY = GameState.screenHeight * -250 / 1080;
	/**
	 * the y position at which objects of type Shape spawn from a side wall
	 */
	private static int altSpawnY = GameState.screenHeight * -350 / 1080;
	/**
	 * list of in-game Entities. The same objects can be added/removed multiple
	 * times to this list.
	 */
	private ArrayList entities = new ArrayList(50);
	/**
	 * this is false once the "initial phase" of the game has finished
	 */
	private boolean initialPhase = true;
	/**
	 * indicates whether or not a side collector has picked up a power-up
	 */
	private boolean magnetUsed = false;
	/**
	 * the distance within which objects are attracted to a collector in
	 * magnet mode
	 */
	private static float attractRadius = GameState.screenWidth * 100 / 720;
	/**
	 * the distance moved per update by objects being attracted to a
	 * collector
	 */
	private static float attractSpeed = GameState.screenWidth * 10 / 720;
	/**
	 * the left side's Player in the game
	 */
	private Player leftPlayer = null;
	/**
	 * the right side's Player in the game
	 */
	private Player rightPlayer = null;
	/**
	 * the middle side's Player in the game
	 */
	private Player centerPlayer = null;
	/**
	 * use this for cheap randomness
	 */
	private Random random = new Random();
	/**
	 * spawner placed at the top center with a random variant
	 */
	private ShapeSpawner shapeSpawner = new ShapeSpawner(0, 0, entities);
	private GridSpawner gridSpawner = new GridSpawner(0, 0, entities);
	/**
	 * the bubble that carries a power-up
	 */
	private Bubble powerUpSprite;
	/**
	 * the displayed combo of consecutively-streak collisions
	 */
	private static int comboCount = 0;
	/**
	 * this timer runs out if no collision occurs within 0.5 seconds, otherwise
	 * it keeps being updated and adding to the combo count
	 */
	private static float comboTimer = 0.0f;
	/**
	 * saves the most recent score position to display the combo score
	 */
	private static Vector2 comboPoint = new Vector2(0.0f, 0.0f);
	/**
	 * pool of obstacle objects
	 */
	private ObjectPool obstaclePool;
	/**
	 * pool of score popups
	 */
	private ObjectPool scorePool;
	/**
	 * this timer is used to time the creation of obstacles
	 */
	private float obstacleTimer;
	/**
	 * used to calculate the random position of objects entering the top of the
	 * screen
	 */
	private int randomOffset;
	/**
	 * this timer is used to time the creation of spawner patterns
	 */
	private float pickupTimer;
	/**
	 * this timer is used to time the creation of shapes
	 */
	private float shapeTimer;
	/**
	 * randomly decides whether a side shape uses the alternate spawn height
	 */
	private int sideIndex;
	/**
	 * shared loop index
	 */
	private int loopIndex;
	/**
	 * used to randomly choose the type of spawn in the shape timer block
	 */
	private int spawnChoice;
	/**
	 * used to randomly choose the shape tier in the shape timer block
	 */
	private int tierIndex;
	/**
	 * timer to space out the spawning of the power-up bubble
	 */
	private float powerUpTimer;
	/**
	 * used to count the shapes created per type in initialize
	 */
	private int stackIndex;
	/**
	 * used to determine the alt spawn position for shapes from a side
	 */
	private int targetY;
	private float pickupInterval;
	private boolean usedAltSpawn;
	private float powerUpInterval;
	private int powerUpType;
	/**
	 * text that announces the active mode
	 */
	private FloatingText titleText;
	/**
	 * the center player's fill color, saved in setPlayers
	 */
	static int savedLeftColor;
	/**
	 * the center player's outline color, saved in setPlayers
	 */
	static int savedRightColor;
	/**
	 * used to track if the player had perfect streak for achievement
	 */
	private static boolean perfectStreak = false;

	/**
	 * Creates the world and fills its pools. The given players are not stored;
	 * use setPlayers for that.
	 * 
	 * @param leftPlayer
	 *            Player object representing the left side's collector
	 * @param rightPlayer
	 *            Player object representing the right side's collector
	 * @param centerPlayer
	 *            Player object representing the center's collector
	 */
	public GameWorld(Player leftPlayer, Player rightPlayer, Player centerPlayer) {
		// The players passed in are ignored; leftPlayer, rightPlayer and centerPlayer stay null
		// until setPlayers is called.
		initialize();
	}

	/**
	 * Takes a recycled Shape of the given type from its stack.
	 * 
	 * @param type
	 *            the type of Shape wanted
	 */
	private Shape popShape(ShapeType type) {
		// Pops from the stack that matches the type. Throws EmptyStackException when that stack is
		// empty; callers catch it and skip the spawn.
		switch (type) {

		case ONE:
			return (Shape) oneStack.pop();
		case TWO:
			return (Shape) twoStack.pop();
		case THREE:
			return (Shape) threeStack.pop();
		case FOUR:
			return (Shape) fourStack.pop();
		case RONE:
			return (Shape) rOneStack.pop();
		case RTWO:
			return (Shape) rTwoStack.pop();
		case RTHREE:
			return (Shape) rThreeStack.pop();
		case RFOUR:
			return (Shape) rFourStack.pop();
		default:
			return null;
		}
	}

	/**
	 * Add the provided score to the appropriate variable determined by the
	 * mode booleans.
	 * 
	 * @param val
	 *            the amount to add to the appropriate variable
	 */
	private static void addScore(int val) {
		GameScreen.score += val;
		// Only the first active mode receives the points, in the order magnet, slow, golden, drunk, boost, fat.
		// Each counter is later reported as an achievement increment.
		if (GameScreen.magnetMode) {
			GameScreen.magnetPoints += val;
		} else if (GameScreen.slowMode) {
			GameScreen.slowPoints += val;
		} else if (GameScreen.goldenMode) {
			GameScreen.goldenPoints += val;
		} else if (GameScreen.drunkMode) {
			GameScreen.drunkPoints += val;
		} else if (GameScreen.boostMode) {
			GameScreen.boostPoints += val;
		} else if (GameScreen.fatMode) {
			GameScreen.fatPoints += val;
		}
	}

	/**
	 * Adds the provided Shape object to the recycle stacks so that the objects
	 * may be used again rather than allocating new memory.
	 * 
	 * @param s
	 *            the Shape object to be recycled
	 */
	@SuppressWarnings("unchecked")
	private void recycleShape(Shape s) {
		// Each shape goes back to the stack for its own type so popShape can hand it out again.
		// Types not listed are dropped silently.
		ShapeType tempType = s.getType();
		switch (tempType) {

		case ONE:
			oneStack.add(s);
			break;
		case TWO:
			twoStack.add(s);
			break;
		case THREE:
			threeStack.add(s);
			break;
		case FOUR:
			fourStack.add(s);
			break;
		case RONE:
			rOneStack.add(s);
			break;
		case RTWO:
			rTwoStack.add(s);
			break;
		case RTHREE:
			rThreeStack.add(s);
			break;
		case RFOUR:
			rFourStack.add(s);
			break;
		}
	}

	/**
	 * Fills ObjectPools and shape stacks and sets up the power-up bubble and
	 * the title text.
	 */
	@SuppressWarnings("unchecked")
	private void initialize() {

		ObstacleFactory obstacleFactory = new ObstacleFactory(this);
		// The pools are created and filled once here; reset and step only release to them and
		// acquire from them.
		obstaclePool = new ObjectPool(obstacleFactory, 8, true);
		obstaclePool.fill();

		ScorePopupFactory scorePopupFactory = new ScorePopupFactory(this);
		scorePool = new ObjectPool(scorePopupFactory, 12, true);
		scorePool.fill();

		int totalTypes = ShapeType.values().length;
		// Preallocates five shapes for every ShapeType, which caps how many of one type can be on
		// screen at once.
		for (loopIndex = 0; loopIndex < totalTypes; loopIndex++) {
			for (stackIndex = 1; stackIndex <= 5; stackIndex++) {
				recycleShape(new Shape(ShapeType.values()[loopIndex]));
			}
		}

		Paint debugPaint = new Paint();
		powerUpSprite = new Bubble(new Vector2(0, 0), debugPaint);
		powerUpSprite.setSprite(new Sprite(0, 0, debugPaint, Anchor.TOP));
		powerUpSprite.getSprite().setSpeed(0.03f);
		powerUpSprite.getSprite().setAmplitude(0.35f);
		powerUpSprite.getSprite().setDamping(0.10f);
		debugPaint = new Paint();
		debugPaint.setStyle(Paint.Style.STROKE);
		debugPaint.setStrokeWidth(GameState.screenWidth * 15 / 720);
		debugPaint.setAlpha(20);
		powerUpSprite.setPulse(new Pulse(0, 0, debugPaint));

		titleText = new FloatingText("title", Assets.typeface,
				Assets.labelPaint);
		titleText.position.x = GameState.centerX;
		titleText.accelerateFade(0.03f);
	}

	/**
	 * Reset the GameWorld and clear all dynamic Entities created.
	 */
	@SuppressWarnings("unchecked")
	public final void reset() {
		// Pooled objects are handed back before the list is cleared, so they can be reused next
		// game instead of being lost.
		int len = entities.size();
		for (loopIndex = 0; loopIndex < len; loopIndex++) {
			Object object = entities.get(loopIndex);
			if (object instanceof Player) {
				Player obj = (Player) object;
				if (obj.type == EntityType.OBSTACLE) {
					obstaclePool.release(obj);
				}
			} else if (object instanceof ScorePopup) {
				ScorePopup score = (ScorePopup) object;
				scorePool.release(score);
			} else if (object instanceof Shape) {
				Shape shape = (Shape) object;
				recycleShape(shape);
			}
		}
		entities.clear();

		GameScreen.score = 0;
		GameScreen.magnetPoints = 0;
		GameScreen.slowPoints = 0;
		GameScreen.goldenPoints = 0;
		GameScreen.drunkPoints = 0;
		GameScreen.boostPoints = 0;
		GameScreen.fatPoints = 0;
		GameScreen.setMagnetMode(false);
		GameScreen.setBoostMode(false);
		GameScreen.setGoldenMode(false);
		GameScreen.setDrunkMode(false);
		GameScreen.setSlowMode(false);
		GameScreen.setFatMode(false);

		// These dereference the players, so setPlayers must have been called with non-null players
		// before reset. The left player is placed on the right of center and the right player on
		// the left.
		leftPlayer.position
				.set((float) (GameState.centerX + GameScreen.ringRadius),
						(float) (GameState.rowY[60]));
		rightPlayer.position
				.set((float) (GameState.centerX - GameScreen.ringRadius),
						(float) (GameState.rowY[60]));
		GameScreen.angleA = 0;
		GameScreen.angleB = 180;
		leftPlayer.getPaint().setColor(GameScreen.titlePaint.getColor());
		leftPlayer.getGlowPaint().setColor(GameScreen.titlePaint.getColor());
		rightPlayer.getPaint().setColor(GameScreen.titlePaint.getColor());
		rightPlayer.getGlowPaint()
				.setColor(GameScreen.titlePaint.getColor());
		centerPlayer.getPaint().setColor(savedLeftColor);
		centerPlayer.getGlowPaint().setColor(savedRightColor);

		obstacleTimer = 0;
		pickupTimer = 0;
		shapeTimer = 0;
		powerUpTimer = 0;
		comboTimer = 0;
		comboCount = 0;

		GameScreen.touching = false;
		GameScreen.clockwise = false;
		// -99 marks no active side and no tracked touch.
		GameScreen.activeSide = -99;
		GameScreen.touchIds[0] = -99;
		GameScreen.touchIds[1] = -99;

		initialPhase = true;
		magnetUsed = false;
		perfectStreak = false;
	}

	/**
	 * Draw all Entities of a drawable type (methods either made universal
	 * or instanceof checked to create a draw on them every frame).
	 * 
	 * @param delta
	 *            the time since the last update in seconds
	 */
	@SuppressWarnings("unchecked")
	public final void draw(float delta) {
		// This draws and animates objects only; movement, removal and spawning happen in step.
		int len = entities.size();
		for (loopIndex = 0; loopIndex < len; loopIndex++) {
			Object object = entities.get(loopIndex);
			if (object instanceof Player) {
				((Player) object).draw(delta);
			}
			if (object instanceof Sprite) {
				((Sprite) object).draw(delta);
			}
			if (object instanceof ScorePopup) {
				((ScorePopup) object).draw();
			}
			if (object instanceof Shape) {
				((Shape) object).draw();
			}
			if (object instanceof Bubble) {
				((Bubble) object).draw(delta);
			}
			if (object instanceof Pulse) {
				((Pulse) object).draw();
			}
			if (object instanceof FloatingText) {
				((FloatingText) object).draw();
			}
		}
	}

	/**
	 * Moves all Entities, handles their collisions and spawns new objects at
	 * timed intervals.
	 * 
	 * @param delta
	 *            the time since the last update in seconds
	 */
	@SuppressWarnings("unchecked")
	public final void step(float delta, float obstacleSpeed, float shapeSpeed,
			int scoreTotal) {
		// New objects are collected here and appended only after removal, so the indices queued in
		// removeItems stay valid while the list is scanned.
		ArrayList addItems = new ArrayList();
		ArrayList removeItems = new ArrayList();

		comboTimer -= delta;
		// When the combo window closes, a streak of two or more earns a bonus of comboCount times
		// the per-hit value. For example, a streak of 4 in golden mode adds 4 * 25 = 100. A single
		// hit earns no bonus.
		if (comboTimer <= 0) {
			if (comboCount > 1) {
				ScorePopup score = (ScorePopup) scorePool.acquire();
				if (GameScreen.goldenMode) {
					score.setText("+" + String.valueOf(comboCount * 25));
					addScore(comboCount * 25);
				} else if (GameScreen.slowMode) {
					score.setText("+" + String.valueOf(comboCount * 20));
					addScore(comboCount * 20);
				} else if (GameScreen.magnetMode) {
					score.setText("+" + String.valueOf(comboCount * 15));
					addScore(comboCount * 15);
				} else {
					score.setText("+" + String.valueOf(comboCount * 10));
					addScore(comboCount * 10);
				}
				score.resetAlpha();
				if (GameScreen.goldenMode || GameScreen.slowMode
						|| GameScreen.magnetMode) {
					score.paint.setColor(centerPlayer.getPaint().getColor());
				}
				score.position.copyFrom(comboPoint);
				addItems.add(score);
				// perfectStreak is only set when a streak longer than five ends while one of the
				// center-bubble modes (drunk, boost or fat) is active.
				if (comboCount > 5) {
					if (GameScreen.drunkMode || GameScreen.boostMode
							|| GameScreen.fatMode) {
						perfectStreak = true;
					}
				}
				Assets.comboSound.play(1f);
			}
			comboTimer = 0;
			comboCount = 0;
		}

		int len = entities.size();
		// Nothing is removed until after the loop, so every object is stepped this frame and the
		// indices queued here always refer to the list as it was before any removal.
		for (loopIndex = 0; loopIndex < len; loopIndex++) {
			Object object = entities.get(loopIndex);
			/** check for Player collisions and move down on object */
			if (object instanceof Player) {
				Player obj = (Player) object;
				if (GameScreen.magnetMode) {
					// In magnet mode an object within attractRadius of a side collector moves
					// toward it by attractSpeed per step. The left collector is checked first, and
					// nothing is scaled by delta.
					if (leftPlayer.position.distanceTo(obj.position) < attractRadius) {
						obj.position.moveToward(leftPlayer.position,
								attractSpeed);
					} else if (rightPlayer.position.distanceTo(obj.position) < attractRadius) {
						obj.position.moveToward(rightPlayer.position,
								attractSpeed);
					} else {
						if (obj.type == EntityType.OBSTACLE) {
							obj.setPosition(obj.position.x, obj.position.y
									+ obstacleSpeed * delta);
						} else {
							// Non-obstacle objects fall at 90% of obstacle speed.
							obj.setPosition(obj.position.x, obj.position.y
									+ 0.9f * obstacleSpeed * delta);
						}
					}
				} else {
					if (obj.type == EntityType.OBSTACLE) {
						obj.setPosition(obj.position.x, obj.position.y
								+ obstacleSpeed * delta);
					} else {
						obj.setPosition(obj.position.x, obj.position.y
								+ 0.9f * obstacleSpeed * delta);
					}
				}

				/** check if Player is below the bottom 'wall' (should be off screen) */
				if (obj.position.y >= bottomLimit) {
					// Only obstacles go back to their pool. Other Player-type objects are just
					// dropped from the list.
					if (obj.type == EntityType.OBSTACLE) {
						obstaclePool.release(obj);
					}
					removeItems.add(loopIndex);
				}
				/** check for collision between a collector and the object */
				else if (leftPlayer.collidesWith(obj)
						|| rightPlayer.collidesWith(obj)) {
					Sprite sprite = obj.getSprite();
					sprite.visible = false;
					addItems.add(sprite);

					ScorePopup score = (ScorePopup) scorePool.acquire();
					if (GameScreen.goldenMode) {
						score.setText("25");
					} else if (GameScreen.slowMode) {
						score.setText("20");
					} else if (GameScreen.magnetMode) {
						score.setText("15");
					} else {
						score.setText("10");
					}
					score.resetAlpha();
					score.position.copyFrom(obj.position);
					addItems.add(score);

					comboPoint.copyFrom(obj.position); // save last collision's
														// position

					if (obj.type == EntityType.OBSTACLE) {
						obstaclePool.release(obj);
					}
					removeItems.add(loopIndex);
					// A hit within 0.5 seconds of the previous one extends the streak. Otherwise
					// the streak restarts at 1.
					if (comboTimer > 0) {
						comboCount++;
					} else {
						comboCount = 1;
					}
					comboTimer = 0.5f;
					// The per-hit value follows the same order as the popup text above (goldenMode,
					// then slowMode, then magnetMode) and must be kept in step with it.
					if (GameScreen.goldenMode) {
						addScore(25);
					} else if (GameScreen.slowMode) {
						addScore(20);
					} else if (GameScreen.magnetMode) {
						addScore(15);
					} else {
						addScore(10);
					}
					Assets.pickupSound.play(0.2f);
				} else {
					obj.update(delta);
				}
			}
			/** move any moving Sprites */
			if (object instanceof Sprite) {
				Sprite obj = (Sprite) object;
				if (obj.getRemaining() == 0) {
					removeItems.add(loopIndex);
				} else {
					obj.update(delta);
				}
			}
			/** move ScorePopup objects and remove them once they fade */
			if (object instanceof ScorePopup) {
				ScorePopup obj = (ScorePopup) object;
				obj.position.moveToward(GameScreen.scorePos,
						GameState.radii[80] * delta);
				if (obj.paint.getAlpha() <= 0) { // alpha (0-255) for object to
													// be removable
					removeItems.add(loopIndex);
					scorePool.release(obj);
					// The popup goes back to the pool during the scan. It stays in entities until
					// the removal pass later in this step.
				} else {
					obj.fade(delta);
				}
			}
			/** check for collision between a shape and the Player */
			if (object instanceof Shape) {
				Shape obj = (Shape) object;
				obj.setPosition(obj.position.x, obj.position.y + shapeSpeed
						* delta);
				if (obj.position.y >= bottomLimit) {
					removeItems.add(loopIndex);
					recycleShape(obj);
				} else if (obj.collidesWith(leftPlayer.position,
						leftPlayer.getRadius())
						|| obj.collidesWith(rightPlayer.position,
								rightPlayer.getRadius())) {
					// The best score is saved before the state change so it survives the game-over
					// transition.
					if (GameState.stats.getScore() < GameScreen.score) {
						GameState.stats.setScore(GameScreen.score);
					}
					GameScreen.resetButtonsRows();
					Assets.gameOverSound.play(0.7f);
					if (GameState.activity.isSignedIn()) {
						Games.Leaderboards.submitScore(GameState.activity.getApiClient(),
								GameState.activity.getString(R.string.leaderboard_easy),
								GameScreen.score);
					}
					GameScreen.alpha = 255;
					GameScreen.setNextState(2);
					if (GameState.activity.isSignedIn()) {
						if (GameScreen.score >= 2000) {
							Games.Achievements.unlock(GameState.activity.getApiClient(),
									GameState.activity.getString(R.string.a_bilumin));
						}
						if (GameScreen.score >= 4000) {
							Games.Achievements.unlock(GameState.activity.getApiClient(),
									GameState.activity
											.getString(R.string.a_bi_bilumin));
						}
						if (GameScreen.score >= 10000) {
							Games.Achievements.unlock(GameState.activity.getApiClient(),
									GameState.activity
											.getString(R.string.a_better_devs));
						}
						if (GameScreen.score >= 30000) {
							Games.Achievements.unlock(GameState.activity.getApiClient(),
									GameState.activity
											.getString(R.string.a_spinning));
						}
						if (GameScreen.score >= 5000 && !magnetUsed) {
							Games.Achievements.unlock(GameState.activity.getApiClient(),
									GameState.activity
											.getString(R.string.a_not_powerless));
						}
						if (perfectStreak) {
							Games.Achievements.unlock(GameState.activity.getApiClient(),
									GameState.activity
											.getString(R.string.a_better_that_expected));
						}
						// Increments are only sent when positive; each counter is reset to zero in
						// reset, so every game reports only its own points.
						if (GameScreen.magnetPoints > 0) {
							Games.Achievements.increment(GameState.activity.getApiClient(),
									GameState.activity
											.getString(R.string.a_10000red_a),
									GameScreen.magnetPoints);
						}
						if (GameScreen.slowPoints > 0) {
							Games.Achievements.increment(GameState.activity.getApiClient(),
									GameState.activity
											.getString(R.string.a_10000green_a),
									GameScreen.slowPoints);
						}
						if (GameScreen.goldenPoints > 0) {
							Games.Achievements.increment(GameState.activity.getApiClient(),
									GameState.activity
											.getString(R.string.a_10000yellow_a),
									GameScreen.goldenPoints);
						}
						if (GameScreen.drunkPoints > 0) {
							Games.Achievements.increment(GameState.activity.getApiClient(),
									GameState.activity
											.getString(R.string.a_10000red_b),
									GameScreen.drunkPoints);
						}
						if (GameScreen.boostPoints > 0) {
							Games.Achievements.increment(GameState.activity.getApiClient(),
									GameState.activity
											.getString(R.string.a_10000green_b),
									GameScreen.boostPoints);
						}
						if (GameScreen.fatPoints > 0) {
							Games.Achievements.increment(GameState.activity.getApiClient(),
									GameState.activity
											.getString(R.string.a_10000yellow_b),
									GameScreen.fatPoints);
						}
					}
				}
			}
			/** check for boost/magnet collision and move down on Bubble object */
			if (object instanceof Bubble) {
				Bubble obj = (Bubble) object;
				obj.setPosition(obj.getPosition().x, (obj.getPosition().y)
						+ obstacleSpeed * delta);
				if (obj.getPosition().y >= bottomLimit) {
					removeItems.add(loopIndex);
				} else if (obj.collidesWith(leftPlayer)
						|| obj.collidesWith(rightPlayer)) {
					// This flag records a side power-up pickup and blocks the achievement that
					// requires 5000 points without one.
					magnetUsed = true;

					Sprite sprite = obj.getSprite();
					sprite.visible = false;
					addItems.add(sprite);

					Pulse pulse = obj.getPulse();
					pulse.looping = false;
					pulse.reset();
					// A side collector hit colors the center player after the bubble and starts
					// magnet, slow or golden mode. A center hit restyles all three players and starts
					// drunk, boost or fat mode.
					centerPlayer.getPaint().setColor(obj.getPaint().getColor());
					centerPlayer.getGlowPaint().setColor(
							pulse.getPaint().getColor());
					addItems.add(pulse);

					removeItems.add(loopIndex);
					switch (obj.getColorState()) {
					case RED:
						GameScreen.setMagnetMode(true);
						titleText.setText("magnet mode");
						break;
					case GREEN:
						GameScreen.setSlowMode(true);
						titleText.setText("slow mode");
						break;
					case YELLOW:
						GameScreen.setGoldenMode(true);
						titleText.setText("golden mode");
						break;
					}
					titleText.resetAlpha();
					titleText.paint.setColor(obj.getPaint().getColor());
					titleText.position.y = centerPlayer.position.y
							+ GameState.rowY[5];
					addItems.add(titleText);

					Assets.powerupASound.play(0.3f);
				} else if (obj.collidesWith(centerPlayer)) {
					Sprite sprite = obj.getSprite();
					sprite.visible = false;
					addItems.add(sprite);

					Pulse pulse = obj.getPulse();
					pulse.position.copyFrom(centerPlayer.position);
					centerPlayer.getPaint().setColor(pulse.getPaint().getColor());
					centerPlayer.getGlowPaint().setColor(
							pulse.getPaint().getColor());
					leftPlayer.getPaint().setColor(obj.getPaint().getColor());
					leftPlayer.getGlowPaint().setColor(
							pulse.getPaint().getColor());
					rightPlayer.getPaint().setColor(obj.getPaint().getColor());
					rightPlayer.getGlowPaint().setColor(
							pulse.getPaint().getColor());
					addItems.add(pulse);

					removeItems.add(loopIndex);
					switch (obj.getColorState()) {
					case RED:
						GameScreen.setDrunkMode(true);
						titleText.setText("drunk mode");
						break;
					case GREEN:
						GameScreen.setBoostMode(true);
						titleText.setText("boost mode");
						break;
					case YELLOW:
						GameScreen.setFatMode(true);
						titleText.setText("fat mode");
						break;
					}
					titleText.resetAlpha();
					titleText.paint.setColor(obj.getPaint().getColor());
					titleText.position.y = centerPlayer.position.y
							+ GameState.rowY[5];
					addItems.add(titleText);

					Assets.powerupBSound.play(0.2f);
				} else {
					obj.advance(delta);
				}
			}
			/** remove finished pulses */
			if (object instanceof Pulse) {
				Pulse obj = (Pulse) object;
				if (obj.finished) {
					removeItems.add(loopIndex);
				} else {
					obj.update();
					// Once no center-bubble mode is active, a looping pulse is stopped and the
					// center player returns to the colors saved in setPlayers.
					if (!GameScreen.drunkMode && !GameScreen.boostMode
							&& !GameScreen.fatMode) {
						if (obj.looping) {
							obj.looping = false;
							obj.reset();
							centerPlayer.getPaint().setColor(savedLeftColor);
							centerPlayer.getGlowPaint().setColor(
									savedRightColor);
						}
					}
				}
			}
			/** remove fading away text */
			if (object instanceof FloatingText) {
				FloatingText obj = (FloatingText) object;
				obj.position.y += shapeSpeed * delta;
				if (obj.paint.getAlpha() <= 0) { // alpha (0-255) for object to
													// be removable
					removeItems.add(loopIndex);
				} else {
					obj.fade(delta);
				}
			}
		}
		/** remove items */
		int removeSize = removeItems.size();
		if (removeSize > 0) {
			int[] numbers = new int[removeSize];
			for (loopIndex = 0; loopIndex < removeSize; loopIndex++) {
				// Removals are collected as list indices during the scan, so they must be removed
				// from the highest index down; removing a low index first would shift every later
				// element and delete the wrong objects. Sorting matters because one object can be
				// queued once per matching instanceof branch.
				numbers[loopIndex] = (Integer) removeItems.get(loopIndex);
			}
			Arrays.sort(numbers);	
			for (loopIndex = numbers.length - 1; loopIndex >= 0; loopIndex--) {
				entities.remove(numbers[loopIndex]);
			}
		}
		/** add items */
		int addSize = addItems.size();
		for (loopIndex = 0; loopIndex < addSize; loopIndex++) {
			entities.add(addItems.get(loopIndex));
		}

		/** update all timers (between object creations) from update */
		obstacleTimer += delta;
		if (obstacleTimer >= 1.2f) {
			// nextInt throws if spawnWidth truncates to zero or less, which happens when scaleX is
			// small enough that 540 * scaleX is below 1.
			randomOffset = random.nextInt((int) spawnWidth);
			// acquire may throw EmptyStackException when the pool runs dry; the spawn is then
			// skipped and the timer still resets.
			try {
				Player temp = (Player) obstaclePool.acquire();
				if (temp != null) {
					temp.setPosition(spawnCenterX + randomOffset, spawnY);
					temp.getSprite().visible = true;
					entities.add(temp);
				}
			} catch (EmptyStackException e) {
			}
			obstacleTimer = 0;
		}

		pickupTimer += delta;
		if (pickupTimer >= 15.0f) {
			randomOffset = random.nextInt(2);
			switch (randomOffset) {
			case 0:
				shapeSpawner.position.set((float) GameState.centerX,
						(float) spawnY);
				shapeSpawner.setVariant(random.nextInt(4));
				break;
			case 1:
				int choice = random.nextInt(2);
				if (choice == 0) {
					// The bound subtracts the grid's extent so the last cell stays within the
					// spawn band. Five cells spaced radii[4] apart span four spacings, as in the
					// row layout; two spacings are reserved otherwise. nextInt throws if the
					// result is not positive.
					randomOffset = random.nextInt((int) (spawnWidth - GameState.radii[4] * 4));
				} else {
					randomOffset = random.nextInt((int) (spawnWidth - GameState.radii[4] * 2));
				}
				gridSpawner.origin.set(spawnCenterX + randomOffset, spawnY);
				GridSpawner spawn = gridSpawner;
				spawn.cell0.getSprite().visible = true;
				spawn.cell1.getSprite().visible = true;
				spawn.cell2.getSprite().visible = true;
				spawn.cell3.getSprite().visible = true;
				spawn.cell4.getSprite().visible = true;
				spawn.cell5.getSprite().visible = true;
				spawn.cell6.getSprite().visible = true;
				spawn.cell7.getSprite().visible = true;
				spawn.cell8.getSprite().visible = true;
				spawn.cell9.getSprite().visible = true;
				switch (choice) {
				case 0:
					// two rows of five cells
					spawn.cell0.position.set(spawn.origin.x, spawn.origin.y);
					spawn.cell1.position.set(spawn.origin.x + GameState.radii[4], spawn.origin.y);
					spawn.cell2.position.set(spawn.origin.x + GameState.radii[4] * 2, spawn.origin.y);
					spawn.cell3.position.set(spawn.origin.x + GameState.radii[4] * 3, spawn.origin.y);
					spawn.cell4.position.set(spawn.origin.x + GameState.radii[4] * 4, spawn.origin.y);
					spawn.cell5.position.set(spawn.origin.x, spawn.origin.y + GameState.rowY[4]);
					spawn.cell6.position.set(spawn.origin.x + GameState.radii[4], spawn.origin.y + GameState.rowY[4]);
					spawn.cell7.position.set(spawn.origin.x + GameState.radii[4] * 2, spawn.origin.y + GameState.rowY[4]);
					spawn.cell8.position.set(spawn.origin.x + GameState.radii[4] * 3, spawn.origin.y + GameState.rowY[4]);
					spawn.cell9.position.set(spawn.origin.x + GameState.radii[4] * 4, spawn.origin.y + GameState.rowY[4]);
					break;
				case 1:
					// two columns of five cells
					spawn.cell0.position.set(spawn.origin.x, spawn.origin.y);
					spawn.cell1.position.set(spawn.origin.x, spawn.origin.y + GameState.radii[4]);
					spawn.cell2.position.set(spawn.origin.x, spawn.origin.y + GameState.radii[4] * 2);
					spawn.cell3.position.set(spawn.origin.x, spawn.origin.y + GameState.radii[4] * 3);
					spawn.cell4.position.set(spawn.origin.x, spawn.origin.y + GameState.radii[4] * 4);
					spawn.cell5.position.set(spawn.origin.x + GameState.rowY[4], spawn.origin.y);
					spawn.cell6.position.set(spawn.origin.x + GameState.rowY[4], spawn.origin.y + GameState.radii[4]);
					spawn.cell7.position.set(spawn.origin.x + GameState.rowY[4], spawn.origin.y + GameState.radii[4] * 2);
					spawn.cell8.position.set(spawn.origin.x + GameState.rowY[4], spawn.origin.y + GameState.radii[4] * 3);
					spawn.cell9.position.set(spawn.origin.x + GameState.rowY[4], spawn.origin.y + GameState.radii[4] * 4);
					break;
				}
				// The cells are appended to spawn.cells on every grid spawn, and nothing here
				// clears that list first.
				spawn.cells.add(spawn.cell0);
				spawn.cells.add(spawn.cell1);
				spawn.cells.add(spawn.cell2);
				spawn.cells.add(spawn.cell3);
				spawn.cells.add(spawn.cell4);
				spawn.cells.add(spawn.cell5);
				spawn.cells.add(spawn.cell6);
				spawn.cells.add(spawn.cell7);
				spawn.cells.add(spawn.cell8);
				spawn.cells.add(spawn.cell9);
				break;

			}
			pickupTimer = 0;
		}
		shapeTimer += delta;
		usedAltSpawn = false;
		if (shapeTimer >= 3.0f) {
			spawnChoice = random.nextInt(2);
			switch (spawnChoice) {
			case 0:
				// spawn from top
				randomOffset = random.nextInt((int) spawnWidth);
				if (scoreTotal <= 10000) {
					tierIndex = 0;
				} else if (scoreTotal <= 20000) {
					tierIndex = random.nextInt(4);
				} else if (scoreTotal <= 30000) {
					tierIndex = random.nextInt(6);
				} else if (scoreTotal <= 40000) {
					tierIndex = random.nextInt(8);
				}
				try {
					// tierIndex keeps its last value once scoreTotal is above 40000, because no
					// branch assigns it there. It starts at zero, so the first lookup is always
					// valid.
					Shape temp = popShape(ShapeType.values()[tierIndex]);
					if (temp != null) {
						temp.setPosition(spawnCenterX + randomOffset, spawnY);
						entities.add(temp);
					}
				} catch (EmptyStackException e) {
				}
				break;
			case 1:
				// spawn one shape at each side
				if (scoreTotal <= 10000) {
					tierIndex = 0;
				} else if (scoreTotal <= 20000) {
					tierIndex = random.nextInt(4);
				} else if (scoreTotal <= 30000) {
					tierIndex = random.nextInt(6);
				} else if (scoreTotal <= 40000) {
					tierIndex = random.nextInt(8);
				}
				try {
					Shape temp = popShape(ShapeType.values()[tierIndex]);
					if (temp != null) {
						sideIndex = random.nextInt(2);
						// usedAltSpawn is cleared once per step, so at most one of the two side
						// shapes takes the higher altSpawnY and the pair never both start at the
						// same alternate height.
						if (sideIndex != 0 && !usedAltSpawn) {
							targetY = altSpawnY;
							usedAltSpawn = true;
						} else {
							targetY = spawnY;
						}
						temp.setPosition(spawnCenterX, targetY);
						entities.add(temp);
					}
				} catch (EmptyStackException e) {
				}
				if (scoreTotal <= 10000) {
					tierIndex = 0;
				} else if (scoreTotal <= 20000) {
					tierIndex = random.nextInt(4);
				} else if (scoreTotal <= 30000) {
					tierIndex = random.nextInt(6);
				} else if (scoreTotal <= 40000) {
					tierIndex = random.nextInt(8);
				}
				try {
					Shape temp = popShape(ShapeType.values()[tierIndex]);
					if (temp != null) {
						sideIndex = random.nextInt(2);
						if (sideIndex != 0 && !usedAltSpawn) {
							targetY = altSpawnY;
							usedAltSpawn = true;
						} else {
							targetY = spawnY;
						}
						// The right side shape mirrors the left one, so it sits spawnCenterX in
						// from the right edge.
						temp.setPosition(GameState.screenWidth - spawnCenterX,
								targetY);
						entities.add(temp);
					}
				} catch (EmptyStackException e) {
				}
				break;
			}
			shapeTimer = 0;
		}

		powerUpTimer += delta;
		// The first power-up comes after 10 seconds; from then on initialPhase is false and each
		// later one waits 35 seconds.
		if (initialPhase) {
			powerUpInterval = 10.0f;
		} else {
			powerUpInterval = 35.0f;
		}
		if (powerUpTimer >= powerUpInterval) {
			initialPhase = false;
			powerUpSprite.setPosition(GameState.centerX, spawnY);
			powerUpSprite.getSprite().visible = true;
			powerUpSprite.getPulse().looping = true;
			powerUpSprite.getPulse().finished = false;
			powerUpType = random.nextInt(3);
			// powerUpType indexes ColorState, so ColorState needs at least three values; the
			// switches in step only handle RED, GREEN and YELLOW.
			powerUpSprite.setColorState(ColorState.values()[powerUpType]);
			// The same Bubble instance is added again each time. If the previous one is still in
			// the list, it ends up in entities twice.
			entities.add(powerUpSprite);
			powerUpTimer = 0;
		}
	}

	/**
	 * Sets the players of the world and saves the center player's colors.
	 * 
	 * @param player1
	 *            the left side's Player object
	 * @param player2
	 *            the right side's Player object
	 * @param player3
	 *            the center's Player object
	 */
	public final void setPlayers(Player player1, Player player2, Player player3) {
		leftPlayer = player1;
		rightPlayer = player2;
		centerPlayer = player3;
		// The center player's colors are saved so power-up modes can be reverted in step and
		// reset. A null center player leaves the previous saved colors in place.
		if (player3 != null) {
			savedLeftColor = player3.getPaint().getColor();
			savedRightColor = player3.getGlowPaint().getColor();
		}
	}
}
