/*
 * Shows a centred splash image while the libGDX AssetManager finishes loading, then registers
 * textures and sounds and switches to the menu. show() hands a fresh AssetManager to
 * Assets.instance. Each render() call draws the splash and polls that manager. Once loading
 * completes, loadData() fills Assets.instance and calls game.setScreen. The constructor also
 * writes the device size into shared GameCore fields and sizes the splash from game.kSize. hide()
 * disposes the batch and splash texture, so this screen cannot be drawn again after it is hidden.
 */
package com.caldavio.ram24.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.caldavio.ram24.GameCore;
import com.caldavio.ram24.classes.Assets;
import com.caldavio.ram24.classes.Constants;
import com.caldavio.ram24.classes.Util;

public class SplashScreen extends ScreenAdapter {

    private final GameCore game;

    /**
     * Four floats (red, green, blue, alpha) passed to glClearColor each frame; the constructor
     * replaces this initial zeroed array with the parsed color constant.
     */
    public float[] backgroundColor = new float[4];

    private SpriteBatch batch;
    private TextureRegion splashRegion;
    private float width, height, x, y;

    /**
     * Set once the asset manager reports completion and never reset, so loadData runs on that same
     * frame.
     */
    private boolean isLoadingData;



    public SplashScreen(GameCore game) {

        // game class
        this.game = game;

        // global bg color
        backgroundColor = Util.instance.floatArrayFromHexString(Constants.BACKGROUND_COLOR);

        // set localization
        Util.instance.setInternationalization();

        // sprite batch
        batch = new SpriteBatch();

        // splash
        Texture splashTexture = new Texture(Gdx.files.internal("image/splash.png"));
        splashTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Uses the 512x512 area starting at the texture's top-left corner; this matches the 512
        // used for the drawn size below.
        splashRegion = new TextureRegion(splashTexture, 0, 0, 512, 512);

        // screen
        game.deviceWidth = Gdx.graphics.getWidth();
        game.deviceHeight = Gdx.graphics.getHeight();
        // Stored alongside the full width so other screens can read the half width from GameCore
        // without recomputing it.
        game.deviceHalfWidth = game.deviceWidth / 2F;

        // Runs after the device fields are filled; game.kSize is read only after this call.
        Util.instance.initScreenSize();

        // size
        width = game.kSize * 512F;
        // Width and height are equal, so the splash stays square whatever the screen's aspect
        // ratio.
        height = game.kSize * 512F;
        // Centres the image: with deviceWidth 1080 and kSize 1, width is 512 and x is (1080 - 512)
        // / 2 = 284.
        x = (game.deviceWidth - width) / 2F;
        y = (game.deviceHeight - height) / 2F;
    }

    /**
     * Runs only after AssetManager.update() has returned true, because AssetManager.get throws for
     * any file that is not already loaded.
     */
    private void loadData() {
        // load texture
        Assets.instance.addTexturePng("box_item", 256, 256);
        Assets.instance.addTexturePng("background", 16, 16);
        Assets.instance.addTexturePng("box_blue", 256, 256);
        Assets.instance.addTexturePng("box_orange", 256, 256);
        Assets.instance.addTexturePng("box_red", 256, 256);
        Assets.instance.addTexturePng("box_extra", 256, 256);
        Assets.instance.addTexturePng("life", 64, 64);
        Assets.instance.addTexturePng("button_about", 198, 198);
        Assets.instance.addTexturePng("button_home", 198, 198);
        Assets.instance.addTexturePng("button_more", 198, 198);
        Assets.instance.addTexturePng("button_share", 198, 198);
        Assets.instance.addTexturePng("button_leader", 198, 198);
        Assets.instance.addTexturePng("button_achievement", 198, 198);
        Assets.instance.addTexturePng("button_sound_on", 198, 198);
        Assets.instance.addTexturePng("button_sound_off", 198, 198);
        Assets.instance.addTexturePng("button_blue", 198, 198);
        Assets.instance.addTexturePng("button_bg", 198, 198);
        Assets.instance.addTexturePng("button_mid_bg", 321, 321);
        Assets.instance.addTexturePng("button_mid_blue", 321, 321);
        Assets.instance.addTexturePng("select_bg", 739, 199);
        Assets.instance.addTexturePng("button_select", 739, 199);
        Assets.instance.addTexturePng("button_big_bg", 433, 433);
        Assets.instance.addTexturePng("button_big_blue", 433, 433);
        Assets.instance.addTexturePng("button_big_replay", 433, 433);
        Assets.instance.addTexturePng("logo", 550, 280);
        Assets.instance.addTexturePng("rate", 433, 224);

        // load sound
        Assets.instance.soundItems.put("blue0",
                Assets.instance.assetManager.get("audio/blue0.mp3", Sound.class));
        Assets.instance.soundItems.put("blue1",
                Assets.instance.assetManager.get("audio/blue1.mp3", Sound.class));
        Assets.instance.soundItems.put("blue2",
                Assets.instance.assetManager.get("audio/blue2.mp3", Sound.class));
        Assets.instance.soundItems.put("blue3",
                Assets.instance.assetManager.get("audio/blue3.mp3", Sound.class));
        Assets.instance.soundItems.put("blue4",
                Assets.instance.assetManager.get("audio/blue4.mp3", Sound.class));
        Assets.instance.soundItems.put("blue5",
                Assets.instance.assetManager.get("audio/blue5.mp3", Sound.class));
        Assets.instance.soundItems.put("heart0",
                Assets.instance.assetManager.get("audio/heart0.mp3", Sound.class));
        Assets.instance.soundItems.put("heart1",
                Assets.instance.assetManager.get("audio/heart1.mp3", Sound.class));
        Assets.instance.soundItems.put("main_menu",
                Assets.instance.assetManager.get("audio/main_menu.mp3", Sound.class));
        Assets.instance.soundItems.put("orange0",
                Assets.instance.assetManager.get("audio/orange0.mp3", Sound.class));
        Assets.instance.soundItems.put("orange1",
                Assets.instance.assetManager.get("audio/orange1.mp3", Sound.class));
        Assets.instance.soundItems.put("record",
                Assets.instance.assetManager.get("audio/record.mp3", Sound.class));
        Assets.instance.soundItems.put("red",
                Assets.instance.assetManager.get("audio/red.mp3", Sound.class));
        Assets.instance.soundItems.put("start",
                Assets.instance.assetManager.get("audio/start.mp3", Sound.class));
        Assets.instance.soundItems.put("window0",
                Assets.instance.assetManager.get("audio/window0.mp3", Sound.class));
        Assets.instance.soundItems.put("window1",
                Assets.instance.assetManager.get("audio/window1.mp3", Sound.class));
        // The setScreen call below makes libGDX call hide() on this screen, which disposes the
        // batch and splash texture while render() is still running; render uses neither after
        // loadData returns.
        Assets.instance.soundItems.put("window2",
                Assets.instance.assetManager.get("audio/window2.mp3", Sound.class));

        // go to menu
        game.setScreen(new MenuScreen(game));
    }

    @Override
    public void hide() {
        // Frees the splash resources as soon as another screen replaces this one.
        dispose();

        super.hide();
    }

    @Override
    public void show() {
        // init assets
        Assets.instance.init(new AssetManager());

        // A new AssetManager is created on every show, so any earlier manager held by
        // Assets.instance is replaced.
        super.show();
    }

    @Override
    public void render(float delta) {
        // clear
        Gdx.gl.glClearColor(backgroundColor[0], backgroundColor[1], backgroundColor[2],
                backgroundColor[3]);
        // Only the color buffer is cleared; the splash is drawn in 2D and needs no depth buffer.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // splash
        batch.begin();
        batch.draw(splashRegion, x, y, width, height);
        // Each update() call processes part of the queued assets and returns true only when the
        // queue is empty, so the splash stays on screen for as many frames as loading takes.
        batch.end();

        // activate data loading
        if (Assets.instance.assetManager.update())
            isLoadingData = true;

        // load data after the splash image
        if (isLoadingData)
            loadData();
    }

    @Override
    public void dispose() {
        // The texture is reached through the region because the constructor kept the Texture only
        // in a local variable.
        splashRegion.getTexture().dispose();
        batch.dispose();

        super.dispose();
    }
}
