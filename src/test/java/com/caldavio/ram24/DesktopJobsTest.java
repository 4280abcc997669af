package com.caldavio.ram24;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.caldavio.ram24.classes.Assets;
import com.caldavio.ram24.screens.MenuScreen;
import com.caldavio.ram24.screens.SplashScreen;
import org.junit.Before;
import org.junit.Test;

import java.util.Locale;

import static org.junit.Assert.*;

/** Each desktop job of the game, played through GameCore's no-argument (desktop) constructor. */
public class DesktopJobsTest {
    private final GameDriver d = new GameDriver();

    @Before
    public void boot() {
        GameDriver.bootDesktop(Locale.US);
    }

    @Test
    public void startShowsTheSplashLoadsEveryAssetAndOpensTheMenu() {
        d.game = new GameCore();
        d.game.create();
        assertTrue(d.game.getScreen() instanceof SplashScreen);
        d.game.render();
        d.load();
        assertEquals(Application.ApplicationType.HeadlessDesktop, Gdx.app.getType());
        assertNull(d.game.getApplication());
        assertEquals(26, Assets.instance.textureRegionItems.size());
        assertEquals(17, Assets.instance.soundItems.size());
        assertTrue(Assets.instance.assetManager.isFinished());
        assertTrue(d.game.getScreen() instanceof MenuScreen);
    }
}
