/*
 * libGDX entry point that also serves as the shared state object for the game, whose public fields
 * screens and Util read and write. Both constructors register the instance with Util first. create
 * loads saved preferences and then opens the splash screen, and dispose releases the global Assets
 * before handing over to the base class.
 */
package com.caldavio.ram24;

import com.badlogic.gdx.Game;
import com.caldavio.ram24.classes.Assets;
import com.caldavio.ram24.classes.GamePreferences;
import com.caldavio.ram24.classes.IActivityRequestHandler;
import com.caldavio.ram24.classes.Util;
import com.caldavio.ram24.enumerations.GameTypeEnum;
import com.caldavio.ram24.screens.SplashScreen;

import java.util.ResourceBundle;

public class GameCore extends Game {
    /**
     * Stays null when the no-argument constructor is used, and getApplication then returns null.
     */
    public IActivityRequestHandler application;
    public int currResult;
    public int adMobCount;
    public ResourceBundle rStrings;
    public boolean isStartSound = true;

    public GameTypeEnum gameType;
    public boolean isStart;
    public boolean isStop;
    public boolean isKeyStop;
    public boolean isGameOver;
    public float timerStep;
    public boolean isTimer;
    public boolean isBlocking;

    /**
     * Util.initScreenSize reads deviceWidth and deviceHeight, so they must be set before it runs,
     * and it derives kSize, panelDataHeight, the item sizes and the background fields from them.
     */
    public float deviceWidth;
    public float deviceHeight;
    public float deviceHalfWidth;

    public float dBackgroundScreenX;
    public float dBackgroundScreenY;
    public float backgroundScreenWidth;
    public float backgroundScreenHeight;

    public float kSize;
    public float kItemHide;

    public float panelDataHeight;

    public float itemWidth;
    public float itemHeight;
    public float dItemX;

    public IActivityRequestHandler getApplication() {
        return application;
    }

    public GameCore() {
        initData();
    }

    public GameCore(IActivityRequestHandler application) {
        this.application = application;
        initData();
    }

    private void initData() {
        Util.instance.setGameCore(this);
    }

    @Override
    public void create() {
        GamePreferences.instance.loadData();
        setScreen(new SplashScreen(this));
    }

    @Override
    public void render() {
        super.render();
    }

    @Override
    public void dispose() {
        Assets.instance.dispose();
        super.dispose();
    }
}
