package com.caldavio.ram24.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.caldavio.ram24.GameCore;

/**
 * Desktop start: a portrait 9:16 window running the game without an Android handler.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Ram24");
        config.setWindowedMode(540, 960);
        new Lwjgl3Application(new GameCore(), config);
    }
}
