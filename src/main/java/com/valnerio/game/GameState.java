package com.valnerio.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Matrix;

import com.valnerio.tlg.engine.impl.GameActivity;

public final class GameState {
    // Overall game data fields
    public static GameActivity activity;
    public static HighScore stats;
    public static String version;

    // Screen dimension fields
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static int centerX = 0;
    public static int centerY = 0;
    public static int[] radii = new int[101];
    public static int[] rowY = new int[101];

    // Matrix used for bitmap scaling, plus spare matrices
    public static Matrix scaleMatrix = new Matrix();
    public static Matrix spareMatrix1 = new Matrix();
    public static Matrix spareMatrix2 = new Matrix();
    public static Matrix spareMatrix3 = new Matrix();
    public static Matrix spareMatrix4 = new Matrix();

    // Screen scaling values
    public static float scaleX = 1.0f;
    public static float scaleY = 1.0f;

    // Writes high score information to the activity's preferences
    public static void saveStats() {
        SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);
        preferences.edit().putInt("score", stats.getScore()).commit();
        preferences.edit().putInt("plays", stats.getPlays()).commit();
    }

    // Loads stats from the activity's preferences
    public static void loadStats() {
        // Missing keys default to 0, so a first run yields an empty record. Replaces stats, and
        // activity must already be set.
        SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);
        stats = new HighScore(true);
        stats.setScore(preferences.getInt("score", 0));
        stats.setPlays(preferences.getInt("plays", 0));
    }
}
