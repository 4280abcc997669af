/*
 * Starts the game on Android and hands this activity to GameCore as the handler that the game
 * calls for sign-in, scores, achievements, interstitial ads, sharing and the version name. Each
 * handler method passes the request on to the playGames or interstitialAd field, or builds an
 * Android intent or toast. onCreate signs in and loads an ad before initialize gives control to
 * libGDX.
 */
package com.caldavio.ram24.android;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.caldavio.ram24.GameCore;
import com.caldavio.ram24.R;
import com.caldavio.ram24.classes.Constants;
import com.caldavio.ram24.classes.IActivityRequestHandler;
import com.caldavio.ram24.stubs.InterstitialAd;
import com.caldavio.ram24.stubs.PlayGames;

/**
 * Android start: runs the game with this activity as its handler for sharing, Play Games and ads.
 */
public class AndroidLauncher extends AndroidApplication implements IActivityRequestHandler {
    /**
     * Package-private, so the launcher test in the same package can read its leaderboards and
     * achievements.
     */
    final PlayGames playGames = new PlayGames();
    final InterstitialAd interstitialAd = new InterstitialAd(Constants.AD_UNIT_ID_INTERSTITIAL);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing in the game signs in, so it is done once at start.
        loginGPGS();
        // Loaded before initialize, so an ad has been requested before the game can first ask to
        // show one.
        interstitialAd.load();
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // initialize makes this activity Gdx.app and runs GameCore, which was built with this
        // activity as its handler.
        initialize(new GameCore(this), config);
    }

    @Override
    public boolean getSignedInGPGS() {
        return playGames.isSignedIn();
    }

    @Override
    public void loginGPGS() {
        playGames.signIn();
    }

    @Override
    public void submitScoreGPGS(int score, String leaderboardId) {
        // The interface passes the score first, but playGames takes the leaderboard id first.
        playGames.submitScore(leaderboardId, score);
    }

    @Override
    public void getLeaderboardGPGS() {
        // When signed in, the leaderboard map is shown as its toString in a toast. Otherwise this
        // only starts sign-in, and the player has to ask again.
        if (getSignedInGPGS()) show(playGames.leaderboards().toString());
        else loginGPGS();
    }

    @Override
    public void getAchievementsGPGS() {
        if (getSignedInGPGS()) show(playGames.achievements().toString());
        else loginGPGS();
    }

    @Override
    public void unlockAchievementGPGS(String achievementId) {
        playGames.unlock(achievementId);
    }

    @Override
    public void showInterstitialAd() {
        interstitialAd.show();
        // A new ad is requested right after each show, so the next call has one loading.
        interstitialAd.load();
    }

    @Override
    public void shareGooglePlay(int score, int bestResult) {
        share(getString(R.string.share_score, score, bestResult, Constants.LINK_APP));
    }

    @Override
    public void shareGooglePlay() {
        share(getString(R.string.share_app, Constants.LINK_APP));
    }

    @Override
    public void submitKillCount(String achievementId) {
        // GameScreen passes the achievement id of each kill-count milestone reached.
        unlockAchievementGPGS(achievementId);
    }

    @Override
    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty version name is returned if the package manager cannot find this package.
            return "";
        }
    }

    private void share(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A chooser wraps the send intent, so the player picks the app that receives the plain
        // text.
        startActivity(Intent.createChooser(intent, getString(R.string.share_title)));
    }

    private void show(String text) {
        // The game calls the handler from libGDX's render thread, and a toast has to be made on
        // the UI thread.
        runOnUiThread(() -> Toast.makeText(this, text, Toast.LENGTH_LONG).show());
    }
}
