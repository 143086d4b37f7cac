/*
 * Holds the best score and number of plays as plain serializable values; GameState reads and
 * writes them through the preferences store.
 */
package com.valnerio.game;

import java.io.Serializable;

public final class HighScore implements Serializable{
    private int score;
    private int plays;

    public HighScore(boolean b) {
    }

    public final int getScore() {
        return score;
    }

    public final void setScore(int s) {
        score = s;
    }

    public final int getPlays() {
        return plays;
    }

    public final void setPlays(int p) {
        plays = p;
    }

    @Override
    public final String toString() {
        // Joins the two values with a semicolon, so score 120 and plays 7 give "120;7".
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(score);
        sBuilder.append(';');
        sBuilder.append(plays);
        return sBuilder.toString();
    }
}
