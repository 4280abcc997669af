/*
 * Runs the Android launcher under Robolectric and plays the game that the launcher created through
 * GameDriver. bootDevice replaces the screen, GL, input, net and files but keeps Gdx.app as the
 * launcher, so the game calls the launcher's real handler methods. The tests check sign-in, share
 * intents, the version text, leaderboard and achievement calls, the interstitial count, the score
 * threshold and kill-count milestones. They do this through the launcher's playGames and
 * interstitialAd fields and Robolectric's shadows.
 */
package com.caldavio.ram24.android;

import android.content.Intent;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.caldavio.ram24.GameCore;
import com.caldavio.ram24.GameDriver;
import com.caldavio.ram24.classes.Constants;
import com.caldavio.ram24.classes.GamePreferences;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Android start under Robolectric. The game that the launcher made runs with Gdx.app being
 * the launcher (type Android), on a GL and screen stand-in, since Robolectric makes no GL surface.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
    private AndroidLauncher launcher;
    private final GameDriver d = new GameDriver();

    @Before
    public void launch() {
        // setup runs onCreate, so sign-in, the first ad load and initialize have all happened.
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        // The preferences are cleared through the object GamePreferences already holds, so values
        // from earlier tests in this JVM do not carry over.
        prefs().clear();
        prefs().flush();
    }

    /** The preferences GamePreferences holds from its first use in this test JVM. */
    private static Preferences prefs() {
        return GameDriver.field(GamePreferences.instance, "prefs");
    }

    private void play() {
        GameDriver.bootDevice();
        // start creates the launcher's GameCore and renders until the menu appears.
        d.start((GameCore) launcher.getApplicationListener());
    }

    /** Plays a round of the mode to the given score and ends it with Back. */
    private void round(int mode, int score) {
        d.tap(d.button("listSelectButton", mode));
        // The start tap scores 1, so score - 1 more taps reach the score. For example, round(0, 3)
        // is the start tap plus two lit cells.
        d.endRound(score - 1);
    }

    private String sharedText() {
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The chooser carries the ACTION_SEND intent, whose EXTRA_TEXT is the shared text.
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void launcherStartsTheGameWithItselfAsHandlerAndSignsIn() {
        assertSame(launcher, Gdx.app);
        assertEquals(Application.ApplicationType.Android, Gdx.app.getType());
        assertSame(launcher, ((GameCore) launcher.getApplicationListener()).getApplication());
        // True right after launch, because onCreate signed in.
        assertTrue(launcher.getSignedInGPGS());
    }

    @Test
    public void menuAndGameOverSharesReachTheChooserWithTheirTexts() {
        play();
        // In the menu, listButton 3 is share.
        d.tap(d.button("listButton", 3));
        assertTrue(sharedText().contains(Constants.LINK_APP));

        round(0, 3);
        d.replay();
        d.endRound(0);
        d.tap(d.button("listButton", 4));
        // The first round set the best to 3, and the later round scored 1. listButton 4 on the
        // game-over frame shares both numbers.
        assertEquals("I scored 1 in Ram24, my best is 3: " + Constants.LINK_APP, sharedText());
    }

    @Test
    public void aboutShowsTheManifestVersion() {
        play();
        d.tap(d.button("listButton", 1));
        d.frames(3);
        // On Android the version comes from getVersionName, which reads the package's versionName.
        assertTrue(d.texts().contains("Version 1.0.0"));
    }

    @Test
    public void leaderboardsAndAchievementsReachThePlayGamesStandIn() {
        play();
        round(0, 24);
        // A Classic score of 24 reaches that mode's board and unlocks ACHIEVEMENT_ID1.
        assertEquals(Map.of(Constants.CLASSIC_LEADER_ID, 24), launcher.playGames.leaderboards());
        assertEquals(Set.of(Constants.ACHIEVEMENT_ID1), launcher.playGames.achievements());
        d.tap(d.button("listButton", 1));
        // On the game-over frame, listButton 1 and listButton 2 open the leaderboard and the
        // achievements. Each shows up as a toast of the map's or the set's toString.
        assertEquals("{" + Constants.CLASSIC_LEADER_ID + "=24}", ShadowToast.getTextOfLatestToast());
        d.tap(d.button("listButton", 2));
        assertEquals("[" + Constants.ACHIEVEMENT_ID1 + "]", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everySecondHomeOrReplayShowsTheInterstitial() {
        play();
        round(0, 1);
        d.replay();
        // The first replay shows no ad, and the home that follows shows the first. Counting
        // replays and homes together, every second one shows an ad.
        assertEquals(0, launcher.interstitialAd.shownCount());
        d.back();
        d.waitForGameOver(3);
        d.tap(d.button("listButton", 3));
        assertEquals(1, launcher.interstitialAd.shownCount());
        assertEquals(Constants.AD_UNIT_ID_INTERSTITIAL, launcher.interstitialAd.unitId);

        round(1, 1);
        d.replay();
        assertEquals(1, launcher.interstitialAd.shownCount());
        d.back();
        d.waitForGameOver(3);
        d.replay();
        assertEquals(2, launcher.interstitialAd.shownCount());
    }

    @Test
    public void onlyScoresOf24AndUpGoToTheBoardOfTheModePlayed() {
        play();
        // A score of 23 in Extra submits nothing. The replay then reaches 24 and submits to the
        // Extra board only.
        round(1, 23);
        assertEquals(Map.of(), launcher.playGames.leaderboards());
        d.replay();
        d.score(23);
        d.back();
        assertEquals(Map.of(Constants.EXTRA_LEADER_ID, 24), launcher.playGames.leaderboards());
    }

    @Test
    public void achievementsUnlockAsTheBestPassesEachThreshold() {
        play();
        round(2, 80);
        // A Time best of 80 has passed two thresholds, which unlock ACHIEVEMENT_ID11 and
        // ACHIEVEMENT_ID12.
        assertEquals(Set.of(Constants.ACHIEVEMENT_ID11, Constants.ACHIEVEMENT_ID12), launcher.playGames.achievements());
    }

    @Test
    public void killCountMilestonesUnlockTheirAchievements() {
        // A kill count of 99 is saved first, so the first game over brings it to 100 and unlocks
        // ACHIEVEMENT_ID16. The next brings it to 101 and unlocks nothing new.
        prefs().putInteger(Constants.KEY_KILL_COUNT, 99).flush();
        play();
        round(0, 1);
        assertEquals(Set.of(Constants.ACHIEVEMENT_ID16), launcher.playGames.achievements());
        d.replay();
        d.back();
        assertEquals(101, GamePreferences.instance.killCount);
        assertEquals(Set.of(Constants.ACHIEVEMENT_ID16), launcher.playGames.achievements());

        // The count is set in memory to 1499, so the next game over brings it to 1500 and unlocks
        // ACHIEVEMENT_ID17.
        GamePreferences.instance.killCount = 1499;
        d.waitForGameOver(3);
        d.replay();
        d.back();
        assertEquals("a milestone passed while signed out", Set.of(Constants.ACHIEVEMENT_ID16, Constants.ACHIEVEMENT_ID17), launcher.playGames.achievements());
    }
}
