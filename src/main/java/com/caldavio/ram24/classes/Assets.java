/*
 * Global asset holder. init creates the scaled fonts and queues every image and sound with the
 * given AssetManager, addTexturePng wraps an already loaded image into a named TextureRegion, and
 * dispose frees fonts, sounds, region textures and the manager. Queuing only registers the files,
 * so the manager has to finish loading before addTexturePng can fetch a texture. Util.createImage
 * and Util.playButtonClick look up the two maps by short name.
 */
package com.caldavio.ram24.classes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

import java.util.TreeMap;

public class Assets implements Disposable {
    public static final Assets instance = new Assets();

    /**
     * Set by init; addTexturePng and dispose use it, so both need init to have run first.
     */
    public AssetManager assetManager;
    /**
     * Sorted maps keyed by asset name without folder or extension; putting a name again replaces
     * its entry.
     */
    public TreeMap<String, TextureRegion> textureRegionItems = new TreeMap<String, TextureRegion>();
    public TreeMap<String, Sound> soundItems = new TreeMap<String, Sound>();
    public AssetsFonts fonts;

    /**
     * Six copies of the same font file, each scaled for one text size and each owning its own
     * texture, which is why dispose frees every one.
     */
    public class AssetsFonts {
        public final BitmapFont smallTitleFont;
        public final BitmapFont normalTitleFont;
        public final BitmapFont middleTitleFont;
        public final BitmapFont buttonTitleFont;
        public final BitmapFont bigTitleFont;
        public final BitmapFont numberFont;

        public AssetsFonts() {
            // Scales against a 1920-pixel-tall layout; for example, a 1080-pixel screen gives
            // 0.5625, so smallTitleFont ends at 0.28125 and numberFont at 0.5625.
            float kScale = Gdx.graphics.getHeight() / 1920f;

            smallTitleFont = new BitmapFont(Gdx.files.internal(Constants.FILE_TITLE_FONT), false);
            smallTitleFont.getData().setScale(kScale * .5f);
            // Linear filtering keeps the scaled glyphs smooth instead of blocky.
            smallTitleFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            normalTitleFont = new BitmapFont(Gdx.files.internal(Constants.FILE_TITLE_FONT), false);
            normalTitleFont.getData().setScale(kScale * .58f);
            normalTitleFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            middleTitleFont = new BitmapFont(Gdx.files.internal(Constants.FILE_TITLE_FONT), false);
            middleTitleFont.getData().setScale(kScale * .66f);
            middleTitleFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            buttonTitleFont = new BitmapFont(Gdx.files.internal(Constants.FILE_TITLE_FONT), false);
            buttonTitleFont.getData().setScale(kScale * .7f);
            buttonTitleFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            bigTitleFont = new BitmapFont(Gdx.files.internal(Constants.FILE_TITLE_FONT), false);
            bigTitleFont.getData().setScale(kScale * .99f);
            bigTitleFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            numberFont = new BitmapFont(Gdx.files.internal(Constants.FILE_TITLE_FONT), false);
            numberFont.getData().setScale(kScale);
            numberFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
    }

    /**
     * Needs Gdx.graphics to exist because the fonts read the screen height; the load calls return
     * at once and the files arrive only as the manager updates or finishes loading.
     */
    public void init(AssetManager assetManager) {
        this.assetManager = assetManager;
        fonts = new AssetsFonts();

        assetManager.load("image/background.png", Texture.class);
        assetManager.load("image/rate.png", Texture.class);
        assetManager.load("image/box_item.png", Texture.class);
        assetManager.load("image/box_blue.png", Texture.class);
        assetManager.load("image/box_orange.png", Texture.class);
        assetManager.load("image/box_red.png", Texture.class);
        assetManager.load("image/box_extra.png", Texture.class);
        assetManager.load("image/life.png", Texture.class);
        assetManager.load("image/button_about.png", Texture.class);
        assetManager.load("image/button_home.png", Texture.class);
        assetManager.load("image/button_more.png", Texture.class);
        assetManager.load("image/button_share.png", Texture.class);
        assetManager.load("image/button_leader.png", Texture.class);
        assetManager.load("image/button_achievement.png", Texture.class);
        assetManager.load("image/button_sound_on.png", Texture.class);
        assetManager.load("image/button_sound_off.png", Texture.class);
        assetManager.load("image/button_bg.png", Texture.class);
        assetManager.load("image/button_big_bg.png", Texture.class);
        assetManager.load("image/button_mid_bg.png", Texture.class);
        assetManager.load("image/button_mid_blue.png", Texture.class);
        assetManager.load("image/select_bg.png", Texture.class);
        assetManager.load("image/button_select.png", Texture.class);
        assetManager.load("image/button_blue.png", Texture.class);
        assetManager.load("image/button_big_blue.png", Texture.class);
        assetManager.load("image/button_big_replay.png", Texture.class);
        assetManager.load("image/logo.png", Texture.class);

        // The six blue sounds are the ones Util.playButtonClick picks from at random.
        assetManager.load("audio/blue0.mp3", Sound.class);
        assetManager.load("audio/blue1.mp3", Sound.class);
        assetManager.load("audio/blue2.mp3", Sound.class);
        assetManager.load("audio/blue3.mp3", Sound.class);
        assetManager.load("audio/blue4.mp3", Sound.class);
        assetManager.load("audio/blue5.mp3", Sound.class);
        assetManager.load("audio/heart0.mp3", Sound.class);
        assetManager.load("audio/heart1.mp3", Sound.class);
        assetManager.load("audio/main_menu.mp3", Sound.class);
        assetManager.load("audio/orange0.mp3", Sound.class);
        assetManager.load("audio/orange1.mp3", Sound.class);
        assetManager.load("audio/record.mp3", Sound.class);
        assetManager.load("audio/red.mp3", Sound.class);
        assetManager.load("audio/start.mp3", Sound.class);
        assetManager.load("audio/window0.mp3", Sound.class);
        assetManager.load("audio/window1.mp3", Sound.class);
        assetManager.load("audio/window2.mp3", Sound.class);
    }

    public void addTexturePng(String assetName, int width, int height) {
        // Maps a short name to its file, so logo becomes image/logo.png, which must be one of the
        // paths queued in init and already loaded.
        String path = String.format("image/%s.png", assetName);
        Texture texture = assetManager.get(path, Texture.class);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // The region starts at the texture's top-left corner and spans width by height pixels, so
        // a smaller size crops the image.
        TextureRegion region = new TextureRegion(texture, width, height);
        // Stored under the short name that Util.createImage expects.
        textureRegionItems.put(assetName, region);
    }

    @Override
    public void dispose() {
        fonts.smallTitleFont.dispose();
        fonts.normalTitleFont.dispose();
        fonts.middleTitleFont.dispose();
        fonts.bigTitleFont.dispose();
        fonts.numberFont.dispose();
        fonts.buttonTitleFont.dispose();

        for (Sound sound : soundItems.values()) {
            sound.dispose();
        }

        for (TextureRegion textureRegion : textureRegionItems.values()) {
            textureRegion.getTexture().dispose();
        }

        assetManager.dispose();
    }

}
