/*
 * Platform-side operations the core calls through GameCore.application: sign-in, scores,
 * leaderboards, achievements, interstitial ads, sharing and the version name.
 */
package com.caldavio.ram24.classes;

public interface IActivityRequestHandler {
    boolean getSignedInGPGS();

    void loginGPGS();

    void submitScoreGPGS(int score,String leaderboardId);

    void getLeaderboardGPGS();

    void getAchievementsGPGS();

    void unlockAchievementGPGS(String achievementId);

    void showInterstitialAd();

    void shareGooglePlay(int score, int bestResult);

    void shareGooglePlay();

    void submitKillCount(String achievementId);

    String getVersionName();
}
