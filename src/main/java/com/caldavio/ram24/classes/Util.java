/*
 * Singleton helper bound to the GameCore by setGameCore, which both GameCore constructors call;
 * methods that touch game fields need that binding first. It computes screen layout into GameCore,
 * loads the localized string bundle and parses hex color strings into libGDX Colors, with white as
 * the fallback. It also builds labels, images and button click sounds from the global Assets.
 */
package com.caldavio.ram24.classes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.caldavio.ram24.GameCore;

import java.io.IOException;
import java.io.Reader;
import java.util.Locale;
import java.util.PropertyResourceBundle;

public class Util {
    public static final Util instance = new Util();
    private GameCore game;

    public void setGameCore(GameCore game) {
        this.game = game;
    }

    public void initScreenSize() {
        // Place the 9:16 background either fully inside the screen or covering it
        if (game.deviceHeight / game.deviceWidth < 9f / 16) {
            // A ratio below 9/16 means the screen is wider than 16:9; for example, 2400x1080 gives
            // 0.45, so inside mode draws 1920 wide at X offset 240 and cover mode draws 2400x1350
            // at Y offset -135.
            if (Constants.BACKGROUND_WITHIN_SCREEN) {
                game.dBackgroundScreenY = 0;
                game.backgroundScreenWidth = (float) (game.deviceHeight / (9.0 / 16));
                game.backgroundScreenHeight = game.deviceHeight;
                game.dBackgroundScreenX = (float) ((game.deviceWidth - game.deviceHeight / (9.0 / 16)) / 2);
            } else {
                game.dBackgroundScreenY = (float) ((game.deviceHeight - game.deviceWidth * 9.0 / 16) / 2);
                game.backgroundScreenWidth = game.deviceWidth;
                game.backgroundScreenHeight = (float) (game.deviceWidth * 9.0 / 16);
                game.dBackgroundScreenX = 0;
            }
        } else {
            // Here the screen is 16:9 or taller; for example, 1080x1920 in inside mode draws
            // 1080x607.5 at Y offset 656.25.
            if (Constants.BACKGROUND_WITHIN_SCREEN) {
                game.dBackgroundScreenY = (float) ((game.deviceHeight - game.deviceWidth * 9.0 / 16) / 2);
                game.backgroundScreenWidth = game.deviceWidth;
                game.backgroundScreenHeight = (float) (game.deviceWidth * 9.0 / 16);
                game.dBackgroundScreenX = 0;
            } else {
                game.dBackgroundScreenY = 0;
                game.backgroundScreenWidth = (float) (game.deviceHeight / (9.0 / 16));
                game.backgroundScreenHeight = game.deviceHeight;
                game.dBackgroundScreenX = (float) ((game.deviceWidth - game.deviceHeight / (9.0 / 16)) / 2);
            }
        }
        // The panel takes 16 percent of the height and six square items share the other 84
        // percent, 14 percent each, which is 151.2 pixels on a 1080-pixel screen.
        game.kSize = game.deviceHeight / 1920f;
        game.panelDataHeight = game.deviceHeight * .16f;
        game.itemWidth = game.itemHeight = game.deviceHeight * .84f / 6;
        // Centers a row of four items, so a 2400-wide screen with 151.2-pixel items gets an offset
        // of 897.6.
        game.dItemX = (game.deviceWidth - game.itemWidth * 4) / 2;
    }

    public void setInternationalization() {
        // Any locale whose lowercased form contains ru, such as ru_ru, gets the Russian file;
        // every other locale gets the default one.
        String lang = Locale.getDefault().toString().toLowerCase();
        String file = "lang/strings.properties";
        if (lang.contains("ru")) {
            file = "lang/strings_ru.properties";
        }

        FileHandle rootFileHandle = Gdx.files.internal(file);
        // try-with-resources closes the reader; on an IOException the trace is printed and
        // rStrings keeps its previous value.
        try (Reader reader = rootFileHandle.reader()) {
            game.rStrings = new PropertyResourceBundle(reader);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns r, g, b, a in that order; a null string makes colorFromHexString throw, which lands
     * in the catch and yields opaque white.
     */
    public float[] floatArrayFromHexString(String hexString) {
        float[] rgba = new float[4];
        try {
            Color c = colorFromHexString(hexString);
            rgba[0] = c.r;
            rgba[1] = c.g;
            rgba[2] = c.b;
            rgba[3] = c.a;
        } catch (Exception e) {
            rgba[0] = 1f;
            rgba[1] = 1f;
            rgba[2] = 1f;
            rgba[3] = 1f;
        }
        return rgba;
    }

    /**
     * Reads AARRGGBB with alpha in the top byte, so 0x80FF0000 gives red 1, green 0, blue 0 and
     * alpha about 0.5.
     */
    protected Color colorFromHexARGB(long value) {
        float a = 0xFF & (value & 0xFF000000) >> 24;
        float r = 0xFF & (value & 0xFF0000) >> 16;
        float g = 0xFF & (value & 0xFF00) >> 8;
        float b = 0xFF & (value & 0xFF);

        return new Color(r / 255, g / 255, b / 255, a / 255);
    }

    protected Color colorFromHexRGB(long value) {
        float r = 0xFF & (value & 0xFF0000) >> 16;
        float g = 0xFF & (value & 0xFF00) >> 8;
        float b = 0xFF & (value & 0xFF);

        return new Color(r / 255, g / 255, b / 255, 1f);
    }

    /**
     * Only 6-digit RRGGBB or 8-digit AARRGGBB text, with or without a leading #, produces a color;
     * other lengths such as FFF and non-hex text give opaque white.
     */
    public Color colorFromHexString(String hexString) {
        if (hexString.startsWith("#")) hexString = hexString.substring(1);
        try {
            long value = Long.parseLong(hexString, 16);
            if (hexString.length() == 8) {
                return colorFromHexARGB(value);
            } else if (hexString.length() == 6) {
                return colorFromHexRGB(value);
            }
        } catch (Exception e) {
            return new Color(1f, 1f, 1f, 1f);
        }
        return new Color(1f, 1f, 1f, 1f);
    }

    public Label createLabel(String text, BitmapFont font, Color color) {
        Label.LabelStyle labelStyle = new Label.LabelStyle(font, color);
        return new Label(text, labelStyle);
    }

    /**
     * Needs Assets.init to have created the fonts.
     */
    public Label createTextLabel(String value) {
        Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.instance.fonts.normalTitleFont, instance.colorFromHexString(Constants.ORANGE_COLOR));
        Label label = new Label(value, labelStyle);
        label.setAlignment(Align.center);
        label.setWrap(true);
        label.setWidth(game.deviceWidth);
        return label;
    }

    public Image createImage(String region) {
        TextureRegion textureRegion = Assets.instance.textureRegionItems.get(region);
        return new Image(textureRegion);
    }

    public void playButtonClick() {
        // Both bounds are inclusive, so the key is one of blue0 to blue5, matching the six blue
        // sounds queued in Assets.init.
        int n = MathUtils.random(0, 5);
        String key = String.format("blue%s", n);
        SoundManager.instance.play(Assets.instance.soundItems.get(key));
    }
}
