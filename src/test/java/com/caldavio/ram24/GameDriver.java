package com.caldavio.ram24;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.caldavio.ram24.classes.Assets;
import com.caldavio.ram24.classes.Constants;
import com.caldavio.ram24.controls.BoxItem;
import com.caldavio.ram24.screens.GameScreen;
import com.caldavio.ram24.screens.MenuScreen;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Runs the real game without a display: a 540x960 screen, a GL stand-in (no GPU here), and
 * recorders for the exits, opened links and sounds played. Frames advance at 60 per second.
 */
public class GameDriver {
    public static final int WIDTH = 540, HEIGHT = 960;
    public static final float FRAME = 1 / 60f;
    /** What the game asked of the platform: "exit", "open URL", "play SOUND". */
    public static final List<String> calls = new ArrayList<>();
    static Application headless;

    public GameCore game;

    /** The desktop start: headless libGDX with Gdx.app of type HeadlessDesktop. */
    public static void bootDesktop(Locale locale) {
        if (headless == null) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            config.updatesPerSecond = -1;
            config.preferencesDirectory = ".prefs/ram24-test/";
            headless = new HeadlessApplication(new ApplicationAdapter() { }, config);
        }
        Gdx.app = fake(Application.class, headless, Map.of("exit", a -> calls.add("exit")));
        Gdx.app.getPreferences(Constants.PREFERENCES).clear();
        Gdx.app.getPreferences(Constants.PREFERENCES).flush();
        bootDevice();
        Locale.setDefault(locale);
    }

    /**
     * Screen, GL, input, links, sound and files (assets from the class path) of a device, for
     * whichever Gdx.app is set.
     */
    public static void bootDevice() {
        calls.clear();
        Gdx.gl = Gdx.gl20 = fake(GL20.class, null, Map.of(
                "glGetShaderiv", GameDriver::status, "glGetProgramiv", GameDriver::status,
                "glCreateShader", a -> 1, "glCreateProgram", a -> 1, "glGenTexture", a -> 1));
        Gdx.graphics = fake(Graphics.class, Gdx.graphics, Map.of(
                "getWidth", a -> WIDTH, "getHeight", a -> HEIGHT, "getBackBufferWidth", a -> WIDTH,
                "getBackBufferHeight", a -> HEIGHT, "getDeltaTime", a -> FRAME));
        InputProcessor[] processor = new InputProcessor[1];
        Gdx.input = fake(Input.class, Gdx.input, Map.of(
                "setInputProcessor", a -> processor[0] = (InputProcessor) a[0],
                "getInputProcessor", a -> processor[0]));
        Gdx.net = fake(Net.class, null, Map.of("openURI", a -> calls.add("open " + a[0])));
        Gdx.files = new HeadlessFiles();
        Gdx.audio = new MockAudio();
    }

    private static Object status(Object[] args) {
        int pname = (Integer) args[1];
        ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
        return null;
    }

    /** An implementation of type that answers from overrides, then from target, else with zero. */
    @SuppressWarnings("unchecked")
    static <T> T fake(Class<T> type, Object target, Map<String, java.util.function.Function<Object[], Object>> overrides) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (overrides.containsKey(method.getName())) {
                Object result = overrides.get(method.getName()).apply(args);
                return method.getReturnType() == void.class ? null : result;
            }
            if (target != null) return method.invoke(target, args);
            if (method.getName().equals("equals")) return proxy == args[0];
            if (method.getName().equals("hashCode")) return System.identityHashCode(proxy);
            return defaultValue(method.getReturnType());
        });
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == String.class) return "";
        return null;
    }

    /** GameCore.create, then frames until the splash has loaded everything and the menu shows. */
    public GameDriver start(GameCore game) {
        this.game = game;
        game.create();
        return load();
    }

    public GameDriver load() {
        long end = System.currentTimeMillis() + 20000;
        while (!(game.getScreen() instanceof MenuScreen) && System.currentTimeMillis() < end) {
            game.render();
            Thread.yield();
        }
        if (!(game.getScreen() instanceof MenuScreen)) throw new AssertionError("no menu after the splash");
        for (Map.Entry<String, Sound> e : Assets.instance.soundItems.entrySet()) {
            String name = e.getKey();
            e.setValue(fake(Sound.class, e.getValue(), Map.of("play", a -> calls.add("play " + name) ? 1L : 0L)));
        }
        calls.clear();
        return this;
    }

    public void frames(float seconds) {
        for (float t = 0; t < seconds; t += FRAME) game.render();
    }

    public Stage stage() {
        return (Stage) Gdx.input.getInputProcessor();
    }

    /** A finger down and up at x, y in game coordinates (y grows upwards). */
    public void tap(float x, float y) {
        int screenX = (int) x, screenY = (int) (HEIGHT - y);
        stage().touchDown(screenX, screenY, 0, 0);
        stage().touchUp(screenX, screenY, 0, 0);
    }

    public void tap(Actor actor) {
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        tap(p.x, p.y);
    }

    public void tapCell(int index) {
        tap(game.dItemX + (index % 4 + .5f) * game.itemWidth, (index / 4 + .5f) * game.itemHeight);
    }

    public void back() {
        stage().keyDown(Input.Keys.BACK);
    }

    public Array<BoxItem> cells() {
        return field(game.getScreen(), "listBoxItem");
    }

    /** The first cell for which the test holds, after waiting up to the given seconds. */
    public int waitForCell(java.util.function.Predicate<BoxItem> test, float seconds) {
        for (float t = 0; t <= seconds; t += FRAME) {
            for (int i = 0; i < 24; i++) if (test.test(cells().get(i))) return i;
            game.render();
        }
        throw new AssertionError("no such cell within " + seconds + " s");
    }

    /** Taps the start cell, then the given number of lit cells as they appear, one each 0.1 s. */
    public void score(int taps) {
        tapCell(waitForCell(c -> c.isStart, 0));
        for (int n = 0; n < taps; n++) {
            tapCell(waitForCell(c -> c.isRun, 5));
            frames(.1f);
        }
    }

    /** Plays on with the given taps after the start cell and ends the round with Back. */
    public void endRound(int taps) {
        score(taps);
        back();
        waitForGameOver(3);
    }

    /** The game-over frame's replay button, and the frame sliding out. */
    public void replay() {
        tap(button("listButton", 0));
        frames(2);
    }

    /** The menu button at index in the screen's listButton (or listSelectButton). */
    public Actor button(String list, int index) {
        Array<?> buttons = field(game.getScreen(), list);
        return field(buttons.get(index), "buttonClick");
    }

    /** Every label text on the stage that is on screen. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(stage().getRoot(), texts);
        return texts;
    }

    private static void collect(Actor actor, List<String> texts) {
        Vector2 p = actor.localToStageCoordinates(new Vector2());
        if (actor instanceof Label && p.y >= 0 && p.y < HEIGHT) texts.add(((Label) actor).getText().toString());
        if (actor instanceof com.badlogic.gdx.scenes.scene2d.Group)
            for (Actor child : ((com.badlogic.gdx.scenes.scene2d.Group) actor).getChildren()) collect(child, texts);
    }

    public boolean gameOverShown() {
        return game.getScreen() instanceof GameScreen && ((Actor) field(game.getScreen(), "menuFrame")).getY() == 0;
    }

    /** Waits until the game-over frame has slid in and settled. */
    public void waitForGameOver(float seconds) {
        for (float t = 0; t <= seconds && !gameOverShown(); t += FRAME) game.render();
        frames(1);
        if (!gameOverShown()) throw new AssertionError("no game-over frame within " + seconds + " s");
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
