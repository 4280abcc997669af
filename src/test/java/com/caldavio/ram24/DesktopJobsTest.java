/*
 * Plays each desktop job from start to end through GameDriver: splash and asset loading, the menu,
 * the three round modes, scoring and saving the best, the game-over frame, the sound toggle, the
 * about frame, links, the Back key, the locale, the kill count and disposal. Before each test a
 * headless desktop is booted with cleared preferences and the US locale. The tests then tap actors
 * and cells, press Back and render frames. They check the current screen, the on-screen label
 * texts, the preferences on disk and the calls GameDriver records.
 */
package com.caldavio.ram24;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.caldavio.ram24.classes.Assets;
import com.caldavio.ram24.classes.Constants;
import com.caldavio.ram24.classes.GamePreferences;
import com.caldavio.ram24.controls.BoxItem;
import com.caldavio.ram24.enumerations.GameTypeEnum;
import com.caldavio.ram24.screens.GameScreen;
import com.caldavio.ram24.screens.MenuScreen;
import com.caldavio.ram24.screens.SplashScreen;
import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.Locale;

import static org.junit.Assert.*;

/**
 * Each desktop job of the game, played through GameCore's no-argument (desktop) constructor.
 * Menu buttons: listSelectButton 0-2 are the modes; listButton 0-4 are more, about, sound, share
 * and the about frame's home. Game-over buttons: listButton 0 replay, 3 home.
 */
public class DesktopJobsTest {
    private final GameDriver d = new GameDriver();

    @Before
    public void boot() {
        // bootDesktop clears the preferences file and the recorded calls, so each test starts with
        // no saved best, no sound choice and no kill count.
        GameDriver.bootDesktop(Locale.US);
    }

    /** What a restarted game reads: the preferences file on disk. */
    static HeadlessPreferences onDisk() {
        // A new HeadlessPreferences reads the file again from the directory bootDesktop set. It
        // only sees values that were flushed, just as a restarted game would.
        return new HeadlessPreferences(Constants.PREFERENCES, ".prefs/ram24-test/");
    }

    private Actor aboutFrame() {
        // Read by reflection from the current screen. The tests expect its Y to be 0 when it is
        // shown and deviceHeight when it is hidden.
        return GameDriver.field(d.game.getScreen(), "aboutFrame");
    }

    @Test
    public void startShowsTheSplashLoadsEveryAssetAndOpensTheMenu() {
        // Built by hand rather than with start, so the splash screen can be checked before the
        // first render. load then renders until the menu appears.
        d.game = new GameCore();
        d.game.create();
        assertTrue(d.game.getScreen() instanceof SplashScreen);
        d.game.render();
        d.load();
        assertEquals(Application.ApplicationType.HeadlessDesktop, Gdx.app.getType());
        // The no-argument constructor gives the game no handler.
        assertNull(d.game.getApplication());
        assertEquals(26, Assets.instance.textureRegionItems.size());
        assertEquals(17, Assets.instance.soundItems.size());
        assertTrue(Assets.instance.assetManager.isFinished());
        assertTrue(d.game.getScreen() instanceof MenuScreen);
    }

    @Test
    public void menuShowsRateLogoModesAndActionButtons() {
        d.start(new GameCore());
        assertEquals(List.of("Rate the game", "Classic", "Extra", "Time"), d.texts());
        int images = 0;
        for (Actor actor : d.stage().getActors()) if (actor instanceof Image) images++;
        // getActors lists only the root's direct children, and only two of them are images.
        assertEquals("rate and logo", 2, images);
        // The five entries are more, about, sound, share and the about frame's home button.
        assertEquals(5, GameDriver.<Array<?>>field(d.game.getScreen(), "listButton").size);
    }

    @Test
    public void classicRoundStartsOnTheStartCellScoresLitCellsAndEndsOnAnUnlitTap() {
        d.start(new GameCore());
        d.tap(d.button("listSelectButton", 0));
        assertTrue(d.game.getScreen() instanceof GameScreen);
        assertEquals(GameTypeEnum.CLASSIC, d.game.gameType);

        // With 0 seconds the start cell is checked once, so it must already be there when the
        // round opens.
        int start = d.waitForCell(c -> c.isStart, 0);
        assertEquals("Start", GameDriver.<Label>field(d.cells().get(start), "labelStart").getText().toString());
        d.frames(2);
        // indexOf returns -1 here because no cell is lit during the first 2 s.
        assertEquals("nothing lights up before the start tap", -1, indexOf(c -> c.isRun));
        d.tapCell(start);
        // The start tap counts as the first point.
        assertEquals(1, d.game.currResult);

        d.tapCell(d.waitForCell(c -> c.isRun, 2));
        assertEquals(2, d.game.currResult);

        // The cell is neither lit, tapped nor extra, so tapping it is a wrong tap. It gets isStop,
        // plays the red sound and leaves the score at 2.
        int unlit = indexOf(c -> !c.isRun && !c.isClick && !c.isExtra);
        d.tapCell(unlit);
        assertTrue(d.cells().get(unlit).isStop);
        assertTrue(GameDriver.calls.contains("play red"));
        d.waitForGameOver(5);
        assertEquals(2, d.game.currResult);
    }

    @Test
    public void extraRoundEndsWhenAnExtraCellIsTapped() {
        d.start(new GameCore());
        d.tap(d.button("listSelectButton", 1));
        assertEquals(GameTypeEnum.EXTRA, d.game.gameType);
        d.tapCell(d.waitForCell(c -> c.isStart, 0));
        // The test taps each lit cell it meets, so the round does not end through fading. It stops
        // at an extra cell whose runScale is above 0.5, so the cell is still up when tapped.
        int extra = d.waitForCell(c -> {
            if (c.isRun) d.tapCell(d.cells().indexOf(c, true));
            return c.isExtra && c.runScale > .5f;
        }, 60);
        int score = d.game.currResult;
        d.tapCell(extra);
        assertTrue(d.cells().get(extra).isStop);
        d.waitForGameOver(5);
        // Tapping the extra cell ends the round without adding a point.
        assertEquals(score, d.game.currResult);
    }

    @Test
    public void timeRoundCountsThirtySecondsFromTheFirstTapWithBatchesOfCells() {
        d.start(new GameCore());
        d.tap(d.button("listSelectButton", 2));
        assertEquals(GameTypeEnum.TIME, d.game.gameType);
        d.frames(3);
        // After 3 s with no start tap, the clock still shows the full 30 seconds.
        assertTrue("no countdown before the first tap", d.texts().contains("00:30"));

        d.tapCell(d.waitForCell(c -> c.isStart, 0));
        // About 0.1 s after the start tap, the first batch of 1 to 5 lit cells has appeared.
        d.frames(.1f);
        int batch = count(c -> c.isRun);
        assertTrue(batch >= 1 && batch <= 5);
        d.frames(10);
        // About 10 s of running time leaves 19 whole seconds on the clock.
        assertTrue(d.texts().toString(), d.texts().contains("00:19"));
        // The count is unchanged, so cells that were lit 10 s ago are still lit.
        assertEquals("cells of a time round do not fade", batch, count(c -> c.isRun));

        d.frames(19.5f);
        // Once the remaining frames have run, the clock reads zero and isTimer is off.
        assertFalse(d.game.isTimer);
        assertTrue(d.texts().contains("00:00"));
        d.waitForGameOver(5);
    }

    @Test
    public void scoreCountsUpAndTheBestIsSavedAtOnceShownAndKeptAfterARestart() {
        d.start(new GameCore());
        d.tap(d.button("listSelectButton", 0));
        // score(2) taps the start cell and then two lit cells, giving 3. The best is flushed as
        // soon as it rises, before the round ends.
        d.score(2);
        assertTrue(d.texts().contains("3"));
        assertEquals("saved at once", 3, onDisk().getInteger(Constants.KEY_CLASSIC_BEST_RESULT));
        d.back();
        assertTrue("a new best plays record", GameDriver.calls.contains("play record"));
        d.waitForGameOver(3);
        assertTrue(d.texts().contains("Best: 3"));

        // Rebooting clears the file, so the best of 3 is written and flushed again. A new GameCore
        // then reads it into GamePreferences.
        GameDriver.bootDesktop(Locale.US);
        Gdx.app.getPreferences(Constants.PREFERENCES).putInteger(Constants.KEY_CLASSIC_BEST_RESULT, 3).flush();
        d.start(new GameCore());
        assertEquals(3, GamePreferences.instance.classicBestResult);
        d.tap(d.button("listSelectButton", 0));
        // score(0) gives only the start point, 1, which is below the saved 3. So no record sound
        // plays, and the frame shows both numbers.
        d.score(0);
        d.back();
        assertFalse(GameDriver.calls.contains("play record"));
        d.waitForGameOver(3);
        assertTrue(d.texts().containsAll(List.of("Score: 1", "Best: 3")));
    }

    @Test
    public void gameOverFrameShowsTheRoundAndReplaysOrGoesHome() {
        d.start(new GameCore());
        d.tap(d.button("listSelectButton", 0));
        d.endRound(0);
        // subList(1, 5) skips the first on-screen label and keeps the mode, the title, the score
        // and the best.
        assertEquals(List.of("Classic", "Game over", "Score: 1", "Best: 1"), d.texts().subList(1, 5));

        d.replay();
        assertEquals(0, d.game.currResult);
        assertFalse(d.gameOverShown());
        // After replay the score resets to 0, the frame slides out and the score label shows 0.
        assertTrue(d.texts().contains("0"));
        d.score(1);
        assertEquals(2, d.game.currResult);

        d.back();
        Actor frame = GameDriver.field(d.game.getScreen(), "menuFrame");
        // Renders until the frame is within 20 units of its resting Y of 0, so it is still sliding
        // in when replay is tapped. Replay must still send it back up to deviceHeight.
        for (int i = 0; i < 300 && frame.getY() > 20; i++) d.game.render();
        d.replay();
        d.frames(1);
        assertEquals("replay as the frame lands", d.game.deviceHeight, frame.getY(), 0);

        d.back();
        d.waitForGameOver(3);
        // On the game-over frame, listButton 3 is home.
        d.tap(d.button("listButton", 3));
        assertTrue(d.game.getScreen() instanceof MenuScreen);
    }

    @Test
    public void soundButtonSwapsTheIconSavesTheChoiceAndSilencesTheGame() {
        d.start(new GameCore());
        d.tap(d.button("listButton", 2));
        assertFalse(GamePreferences.instance.isSound);
        // The default is true, so reading false means false was written and flushed.
        assertFalse(onDisk().getBoolean(Constants.KEY_IS_SOUND, true));
        Object sound = GameDriver.<Array<?>>field(d.game.getScreen(), "listButton").get(2);
        Image icon = GameDriver.field(sound, "imageContent");
        // The sound button's icon has been swapped to the sound-off region.
        assertSame(Assets.instance.textureRegionItems.get("button_sound_off"), ((TextureRegionDrawable) icon.getDrawable()).getRegion());

        GameDriver.calls.clear();
        d.tap(d.button("listSelectButton", 0));
        d.endRound(1);
        // With sound off, a whole round records no call at all, not even the start sound.
        assertEquals(List.of(), GameDriver.calls);

        // start runs again without bootDesktop, so the preferences file keeps the sound choice.
        d.start(new GameCore());
        assertFalse("kept after a restart", GamePreferences.instance.isSound);
        d.tap(d.button("listButton", 2));
        assertTrue(GamePreferences.instance.isSound);
        d.tap(d.button("listSelectButton", 0));
        assertTrue(GameDriver.calls.contains("play start"));
    }

    @Test
    public void aboutFrameSlidesInWithItsTextsAndItsHomeButtonSlidesItOut() {
        d.start(new GameCore());
        d.tap(d.button("listButton", 1));
        d.frames(3);
        // After 3 s the about frame has slid fully in to Y 0.
        assertEquals(0, aboutFrame().getY(), 0);
        // With no handler on the desktop, the version shows as 0.0.0.
        assertTrue(d.texts().containsAll(List.of("About", "Ram24", "Version 0.0.0", "Developed by Caldavio",
                "Published by Caldavio", "Sounds: freely licensed", "\u00a9 2026 Caldavio")));

        // listButton 4 is the home button on the about frame.
        d.tap(d.button("listButton", 4));
        d.frames(3);
        assertEquals(d.game.deviceHeight, aboutFrame().getY(), 0);
        assertFalse(d.texts().contains("About"));
    }

    @Test
    public void rateImageAndMoreButtonOpenTheirLinks() {
        d.start(new GameCore());
        // A point at 0.8677 of deviceHeight plus 20, centred across the screen, lands on the rate
        // image.
        d.tap(GameDriver.WIDTH / 2f, d.game.deviceHeight * .8677f + 20);
        d.tap(d.button("listButton", 0));
        // Both links go through Gdx.net.openURI, which GameDriver records as "open " followed by
        // the URL.
        assertTrue(GameDriver.calls.containsAll(List.of("open " + Constants.LINK_RATE, "open " + Constants.LINK_GOOGLE_PLAY)));
    }

    @Test
    public void backKeyClosesAboutOrExitsInTheMenuEndsARoundAndLeavesTheGameOverFrame() {
        d.start(new GameCore());
        d.tap(d.button("listButton", 1));
        d.frames(.1f);
        d.back();
        d.frames(3);
        // Pressing Back 0.1 s into the slide-in sends the about frame back up.
        assertEquals("Back during the slide-in", d.game.deviceHeight, aboutFrame().getY(), 0);
        d.tap(d.button("listButton", 1));
        d.frames(3);
        d.back();
        d.frames(3);
        assertEquals(d.game.deviceHeight, aboutFrame().getY(), 0);
        // While the about frame is open, Back only closes it. Only a second Back, from the bare
        // menu, exits.
        assertFalse(GameDriver.calls.contains("exit"));
        d.back();
        assertTrue(GameDriver.calls.contains("exit"));

        // The exit is only recorded, so the same menu keeps running for the rest of the test.
        d.tap(d.button("listSelectButton", 0));
        d.score(1);
        d.back();
        // Back in the middle of a round sets isKeyStop before the game-over frame arrives.
        assertTrue(d.game.isKeyStop);
        d.waitForGameOver(3);
        d.back();
        // Back on the game-over frame returns to the menu.
        assertTrue(d.game.getScreen() instanceof MenuScreen);
    }

    @Test
    public void russianLocaleShowsTheRussianStrings() {
        GameDriver.bootDesktop(new Locale("ru", "RU"));
        d.start(new GameCore());
        // The same four menu texts as in the US test, in the same order, in their Russian form.
        assertEquals(List.of("\u041e\u0446\u0435\u043d\u0438\u0442\u0435 \u0438\u0433\u0440\u0443",
                "\u041a\u043b\u0430\u0441\u0441\u0438\u043a\u0430", "\u042d\u043a\u0441\u0442\u0440\u0430",
                "\u0412\u0440\u0435\u043c\u044f"), d.texts());
    }

    @Test
    public void everyGameOverCountsOneMoreKill() {
        d.start(new GameCore());
        d.tap(d.button("listSelectButton", 0));
        d.endRound(0);
        d.replay();
        d.back();
        // Two rounds ended, the first through endRound and the second through Back after the
        // replay. Each adds one kill, which is flushed to disk.
        assertEquals(2, onDisk().getInteger(Constants.KEY_KILL_COUNT));
    }

    @Test
    public void quitReleasesFontsTexturesSoundsAndTheAssetManager() {
        d.start(new GameCore());
        Texture font = Assets.instance.fonts.numberFont.getRegion().getTexture();
        Texture logo = Assets.instance.textureRegionItems.get("logo").getTexture();
        d.game.dispose();
        // Texture.dispose sets the GL handle to 0, so a handle of 0 shows that the texture was
        // released.
        assertEquals(0, font.getTextureObjectHandle());
        assertEquals(0, logo.getTextureObjectHandle());
        assertEquals(0, Assets.instance.assetManager.getLoadedAssets());
    }

    private int indexOf(java.util.function.Predicate<BoxItem> test) {
        // The 24 cells are scanned in order, four to a row as in tapCell, and the first match is
        // returned. -1 means no cell matched.
        for (int i = 0; i < 24; i++) if (test.test(d.cells().get(i))) return i;
        return -1;
    }

    private int count(java.util.function.Predicate<BoxItem> test) {
        int n = 0;
        // Counts matches over every cell in listBoxItem.
        for (BoxItem cell : d.cells()) if (test.test(cell)) n++;
        return n;
    }
}
