// Stand-in for Google Play Games services: keeps scores and achievements in memory.
package com.google.android.gms.games;

import android.content.Intent;
import com.google.android.gms.common.api.GoogleApiClient;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Games {
    public static final Map<String, Long> best = new HashMap<>();
    public static final Set<String> unlocked = new HashSet<>();
    public static final Map<String, Integer> steps = new HashMap<>();

    private Games() {}

    private static void check(GoogleApiClient client) {
        if (client == null || !client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    public static final class Leaderboards {
        public static Intent getLeaderboardIntent(GoogleApiClient client, String id) {
            check(client);
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("id", id);
        }

        /**
         * In this stub, submitScore only keeps the highest score for each id in an in-memory map.
         * The real call submits the score to Play Games services.
         */
        public static void submitScore(GoogleApiClient client, String id, long score) {
            check(client);
            best.merge(id, score, Math::max);
        }
    }

    public static final class Achievements {
        public static Intent getAchievementsIntent(GoogleApiClient client) {
            check(client);
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        }

        public static void unlock(GoogleApiClient client, String id) {
            check(client);
            unlocked.add(id);
        }

        public static void increment(GoogleApiClient client, String id, int n) {
            check(client);
            steps.merge(id, n, Integer::sum);
        }
    }
}
