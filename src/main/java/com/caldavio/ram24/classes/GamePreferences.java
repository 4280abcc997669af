/*
 * Caches the saved sound setting, per-mode best scores and a kill counter in public fields.
 * loadData copies them from the preference store, defaulting to sound on and zero counts. Each
 * save method writes one field back and flushes right away so it persists. Callers change the
 * field first and then call its save method, except saveKillCount, which does the increment
 * itself.
 */
package com.caldavio.ram24.classes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class GamePreferences {
    public static final GamePreferences instance = new GamePreferences();

    /**
     * Opened when the class is first used, so that must happen after the libGDX application has
     * started.
     */
    private Preferences prefs = Gdx.app.getPreferences(Constants.PREFERENCES);

    public boolean isSound;
    public int classicBestResult;
    public int extraBestResult;
    public int timeBestResult;
    public int killCount;

    public void loadData() {
        isSound = prefs.getBoolean(Constants.KEY_IS_SOUND, true);
        classicBestResult = prefs.getInteger(Constants.KEY_CLASSIC_BEST_RESULT, 0);
        extraBestResult = prefs.getInteger(Constants.KEY_EXTRA_BEST_RESULT, 0);
        timeBestResult = prefs.getInteger(Constants.KEY_TIME_BEST_RESULT, 0);
        killCount = prefs.getInteger(Constants.KEY_KILL_COUNT, 0);
    }

    public void saveIsSound() {
        prefs.putBoolean(Constants.KEY_IS_SOUND, isSound);
        prefs.flush();
    }

    public void saveClassicBestResult() {
        prefs.putInteger(Constants.KEY_CLASSIC_BEST_RESULT, classicBestResult);
        prefs.flush();
    }

    public void saveExtraBestResult() {
        prefs.putInteger(Constants.KEY_EXTRA_BEST_RESULT, extraBestResult);
        prefs.flush();
    }

    public void saveTimeBestResult() {
        prefs.putInteger(Constants.KEY_TIME_BEST_RESULT, timeBestResult);
        prefs.flush();
    }

    public void saveKillCount() {
        killCount += 1;
        prefs.putInteger(Constants.KEY_KILL_COUNT, killCount);
        prefs.flush();
    }
}
