/*
 * Stand-in for the Google Play Games services (sign-in, leaderboards, achievements), which are not
 * rebuilt here. It keeps its state in memory only: no network, no keys.
 */
package com.caldavio.ram24.stubs;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class PlayGames {
    private boolean signedIn;
    private final Map<String, Integer> bestScores = new TreeMap<>();
    private final Set<String> achievements = new TreeSet<>();

    public synchronized void signIn() {
        signedIn = true;
    }

    public synchronized boolean isSignedIn() {
        return signedIn;
    }

    /** A board keeps the best score submitted to it; nothing is kept while signed out. */
    public synchronized void submitScore(String leaderboardId, int score) {
        if (signedIn) bestScores.merge(leaderboardId, score, Math::max);
    }

    public synchronized void unlock(String achievementId) {
        if (signedIn) achievements.add(achievementId);
    }

    public synchronized Map<String, Integer> leaderboards() {
        return new TreeMap<>(bestScores);
    }

    public synchronized Set<String> achievements() {
        return new TreeSet<>(achievements);
    }
}
