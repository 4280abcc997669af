/*
 * Checks the rules that rounds follow: the best kept per mode, lives lost to faded cells, extra
 * cells fading freely, batches in the time round, the clock stopping, and hex colour parsing.
 * Before each test, a fresh desktop is booted with cleared preferences and the menu is opened. The
 * tests then play through GameDriver and read the game's flags and private fields by reflection.
 */
package com.caldavio.ram24;

import com.badlogic.gdx.graphics.Color;
import com.caldavio.ram24.classes.GamePreferences;
import com.caldavio.ram24.classes.Util;
import com.caldavio.ram24.controls.BoxItem;
import org.junit.Before;
import org.junit.Test;

import java.util.Locale;

import static org.junit.Assert.*;

/** The rules that the rounds rest on, played on the desktop start. */
public class GameRulesTest {
    private final GameDriver d = new GameDriver();

    @Before
    public void boot() {
        GameDriver.bootDesktop(Locale.US);
        d.start(new GameCore());
    }

    private int lives() {
        // A private field of GameScreen, read by reflection. It is 3 in a round where no cell has
        // faded.
        return GameDriver.field(d.game.getScreen(), "lifeCount");
    }

    /** Plays on, tapping every lit cell at once, until the test holds for a cell. */
    private int playUntil(java.util.function.Predicate<BoxItem> test) {
        // The test taps each lit cell as it checks it, so no lit cell fades, for up to 60 s.
        return d.waitForCell(c -> {
            if (c.isRun) d.tapCell(d.cells().indexOf(c, true));
            return test.test(c);
        }, 60);
    }

    @Test
    public void aBestIsRaisedOnlyForTheModePlayedAndNeverLowered() {
        d.tap(d.button("listSelectButton", 1));
        // In Extra, endRound(2) scores 3, which is saved as the Extra best. The replay scores only
        // 1, which leaves the best at 3 and the other modes at 0.
        d.endRound(2);
        d.replay();
        d.score(0);
        assertEquals(3, GamePreferences.instance.extraBestResult);
        assertEquals(0, GamePreferences.instance.classicBestResult);
        assertEquals(0, GamePreferences.instance.timeBestResult);
        assertEquals(3, DesktopJobsTest.onDisk().getInteger("extraBestResult"));
    }

    @Test
    public void threeFadedCellsTakeAllLivesBlockTapsAndTheNextFadeEndsTheRound() {
        d.tap(d.button("listSelectButton", 0));
        d.tapCell(d.waitForCell(c -> c.isStart, 0));
        // With no taps after the start, lit cells fade and take lives. The loop stops at 0 lives
        // or after 20 s.
        for (float t = 0; t < 20 && lives() > 0; t += GameDriver.FRAME) d.game.render();
        assertEquals(0, lives());
        assertTrue(d.game.isKeyStop);
        int lit = d.waitForCell(c -> c.isRun, 5);
        d.tapCell(lit);
        // Once lives reach 0, a tap on a lit cell scores nothing, so the score stays at the start
        // point of 1.
        assertEquals("taps are blocked", 1, d.game.currResult);
        assertFalse(d.gameOverShown());
        // The round ends on the next fade, not on the loss of the last life.
        d.waitForGameOver(10);
        assertTrue(d.game.isGameOver);
        assertTrue(GameDriver.calls.contains("play red"));
    }

    @Test
    public void extraCellsFadeWithoutCostingALife() {
        d.tap(d.button("listSelectButton", 1));
        d.tapCell(d.waitForCell(c -> c.isStart, 0));
        BoxItem extra = d.cells().get(playUntil(c -> c.isExtra));
        // The test waits until that same cell stops being extra. The lives are still 3 afterwards.
        playUntil(c -> c == extra && !extra.isExtra);
        assertEquals(3, lives());
        assertFalse(d.game.isStop);
    }

    @Test
    public void timeRoundSendsANewBatchOnceThePendingCellsAreTappedAndAWrongTapStopsTheClock() {
        d.tap(d.button("listSelectButton", 2));
        d.tapCell(d.waitForCell(c -> c.isStart, 0));
        d.frames(.1f);
        // Tapping every lit cell of the first batch leaves none pending, so isBlocking is off and
        // a new batch follows 0.1 s later.
        for (int i = 0; i < 24; i++) if (d.cells().get(i).isRun) d.tapCell(i);
        assertFalse(d.game.isBlocking);
        d.frames(.1f);
        assertTrue(d.waitForCell(c -> c.isRun, 0) >= 0);

        // A tap on a cell that is neither lit nor tapped is a wrong tap. It turns off isTimer, and
        // 3 s later the clock still shows 29 seconds.
        d.tapCell(d.waitForCell(c -> !c.isRun && !c.isClick, 0));
        assertFalse(d.game.isTimer);
        d.frames(3);
        assertTrue("the clock stands", d.texts().contains("00:29"));
        d.waitForGameOver(5);
    }

    @Test
    public void backInATimeRoundStopsTheClockSoTheRoundEndsOnce() {
        d.tap(d.button("listSelectButton", 2));
        d.score(0);
        d.frames(2);
        // Back about 2 s into the round stops the clock at 27 seconds. Running more than 30 s of
        // frames afterwards still counts only one kill.
        d.back();
        d.frames(31);
        assertTrue(d.texts().contains("00:27"));
        assertEquals(1, GamePreferences.instance.killCount);
    }

    @Test
    public void coloursParseAsRgbOrArgbWithOrWithoutHashAndFallBackToWhite() {
        Util util = Util.instance;
        // Each pair of hex digits is divided by 255, and alpha is 1 when only six digits are
        // given. A leading hash is optional.
        assertEquals(new Color(0xCB / 255f, 0x61 / 255f, 0x61 / 255f, 1), util.colorFromHexString("#CB6161"));
        assertEquals(util.colorFromHexString("#00B0B5"), util.colorFromHexString("00B0B5"));
        // With eight digits the first pair is alpha: 80 gives alpha 0x80/255, and FF0000 gives
        // red.
        assertEquals(new Color(1, 0, 0, 0x80 / 255f), util.colorFromHexString("#80FF0000"));
        // Five digits, or digits that are not hex, give white.
        assertEquals(Color.WHITE, util.colorFromHexString("#12345"));
        assertEquals(Color.WHITE, util.colorFromHexString("#GGHHII"));
        // floatArrayFromHexString gives the same four channels, in r, g, b, a order.
        assertArrayEquals(new float[]{0, 0xB0 / 255f, 0xB5 / 255f, 1}, util.floatArrayFromHexString("#00B0B5"), 0);
    }
}
