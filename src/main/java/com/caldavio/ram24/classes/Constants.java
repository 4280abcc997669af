/*
 * Shared constant values: the preference store and key names read by GamePreferences, the font
 * path used by Assets, leaderboard and achievement identifiers, gameplay counts, hex color strings
 * parsed by Util.colorFromHexString, and a layout switch read by Util.initScreenSize.
 */
package com.caldavio.ram24.classes;

public class Constants {
    public static final String[] KEY_GAME_TYPE = new String[]{"keyClassic", "keyExtra", "keyTime"};
    public static final String FILE_TITLE_FONT = "font/title.fnt";
    /**
     * Name of the libGDX Preferences store opened by GamePreferences; renaming it opens a
     * different store, so loadData falls back to its defaults.
     */
    public static final String PREFERENCES = "ram24.prefs";
    /**
     * Keys under which GamePreferences stores its fields; changing one leaves previously saved
     * values unread, and loadData returns the default for that key instead.
     */
    public static final String KEY_IS_SOUND = "isSound";
    public static final String KEY_CLASSIC_BEST_RESULT = "bestResult";
    public static final String KEY_EXTRA_BEST_RESULT = "extraBestResult";
    public static final String KEY_TIME_BEST_RESULT = "timeBestResult";
    public static final String KEY_KILL_COUNT = "killCount";
    public static final String CLASSIC_LEADER_ID = "YOUR_CLASSIC_LEADERBOARD_ID";
    public static final String EXTRA_LEADER_ID = "YOUR_EXTRA_LEADERBOARD_ID";
    public static final String TIME_LEADER_ID = "YOUR_TIME_LEADERBOARD_ID";
    /**
     * Position n holds the same string as ACHIEVEMENT_IDn for n from 1 to 20, so callers can index
     * by achievement number.
     */
    public static final String[] ACHIEVEMENT_ID = new String[]{"",
            "YOUR_ACHIEVEMENT_ID_1",
            "YOUR_ACHIEVEMENT_ID_2",
            "YOUR_ACHIEVEMENT_ID_3",
            "YOUR_ACHIEVEMENT_ID_4",
            "YOUR_ACHIEVEMENT_ID_5",
            "YOUR_ACHIEVEMENT_ID_6",
            "YOUR_ACHIEVEMENT_ID_7",
            "YOUR_ACHIEVEMENT_ID_8",
            "YOUR_ACHIEVEMENT_ID_9",
            "YOUR_ACHIEVEMENT_ID_10",
            "YOUR_ACHIEVEMENT_ID_11",
            "YOUR_ACHIEVEMENT_ID_12",
            "YOUR_ACHIEVEMENT_ID_13",
            "YOUR_ACHIEVEMENT_ID_14",
            "YOUR_ACHIEVEMENT_ID_15",
            "YOUR_ACHIEVEMENT_ID_16",
            "YOUR_ACHIEVEMENT_ID_17",
            "YOUR_ACHIEVEMENT_ID_18",
            "YOUR_ACHIEVEMENT_ID_19",
            "YOUR_ACHIEVEMENT_ID_20",};
    public static final String ACHIEVEMENT_ID1 = "YOUR_ACHIEVEMENT_ID_1";
    public static final String ACHIEVEMENT_ID2 = "YOUR_ACHIEVEMENT_ID_2";
    public static final String ACHIEVEMENT_ID3 = "YOUR_ACHIEVEMENT_ID_3";
    public static final String ACHIEVEMENT_ID4 = "YOUR_ACHIEVEMENT_ID_4";
    public static final String ACHIEVEMENT_ID5 = "YOUR_ACHIEVEMENT_ID_5";
    public static final String ACHIEVEMENT_ID6 = "YOUR_ACHIEVEMENT_ID_6";
    public static final String ACHIEVEMENT_ID7 = "YOUR_ACHIEVEMENT_ID_7";
    public static final String ACHIEVEMENT_ID8 = "YOUR_ACHIEVEMENT_ID_8";
    public static final String ACHIEVEMENT_ID9 = "YOUR_ACHIEVEMENT_ID_9";
    public static final String ACHIEVEMENT_ID10 = "YOUR_ACHIEVEMENT_ID_10";
    public static final String ACHIEVEMENT_ID11 = "YOUR_ACHIEVEMENT_ID_11";
    public static final String ACHIEVEMENT_ID12 = "YOUR_ACHIEVEMENT_ID_12";
    public static final String ACHIEVEMENT_ID13 = "YOUR_ACHIEVEMENT_ID_13";
    public static final String ACHIEVEMENT_ID14 = "YOUR_ACHIEVEMENT_ID_14";
    public static final String ACHIEVEMENT_ID15 = "YOUR_ACHIEVEMENT_ID_15";
    public static final String ACHIEVEMENT_ID16 = "YOUR_ACHIEVEMENT_ID_16";
    public static final String ACHIEVEMENT_ID17 = "YOUR_ACHIEVEMENT_ID_17";
    public static final String ACHIEVEMENT_ID18 = "YOUR_ACHIEVEMENT_ID_18";
    public static final String ACHIEVEMENT_ID19 = "YOUR_ACHIEVEMENT_ID_19";
    public static final String ACHIEVEMENT_ID20 = "YOUR_ACHIEVEMENT_ID_20";

    public static final int LIFE_COUNT = 3;
    public static final int SPLASH_COUNT = 3;
    public static final int AD_MOB_STEP = 2;

    public final static String AD_UNIT_ID_INTERSTITIAL = "YOUR_AD_UNIT_ID";
    /**
     * Six-digit hex strings with a leading #, which Util.colorFromHexString turns into Colors with
     * alpha 1.
     */
    public final static String RED_COLOR = "#CB6161";
    public final static String BLUE_COLOR = "#00B0B5";
    public final static String ORANGE_COLOR = "#DFB176";
    public final static String BACKGROUND_COLOR = "#F2F3ED";
    /**
     * Not final, so it can be changed at runtime; Util.initScreenSize reads it on each call, with
     * true fitting the background inside the screen and false making it cover the screen, possibly
     * with negative offsets.
     */
    public static boolean BACKGROUND_WITHIN_SCREEN = true;
    public static final String LINK_RATE = "market://details?id=com.example.game";
    public static final String LINK_APP = "http://play.google.com/store/apps/details?id=com.example.game";
    public static final String LINK_GOOGLE_PLAY = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";


}
