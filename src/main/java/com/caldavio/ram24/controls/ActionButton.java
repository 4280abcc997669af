/*
 * Builds a fixed-size button as a scene2d Group of stacked layers: a background, a highlight image
 * that grows while pressed, the content image, and a transparent ImageButton on top that takes
 * input. The button size is the background texture size times game.kSize, and every layer is
 * stretched to it. down and up only set flags (down may also play a sound); the highlight scale
 * changes only when update runs each frame.
 */
package com.caldavio.ram24.controls;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.caldavio.ram24.GameCore;
import com.caldavio.ram24.classes.Assets;
import com.caldavio.ram24.classes.SoundManager;
import com.caldavio.ram24.classes.Util;
import com.caldavio.ram24.enumerations.ButtonAlignEnum;
import com.caldavio.ram24.enumerations.ButtonSizeEnum;

public class ActionButton {
    private Group content;
    private Image imageAction, imageContent;
    private boolean isSound;
    private float scale;

    public float width, height;

    public ImageButton buttonClick;

    public boolean isDown, isUp;

    /**
     * x is ignored when alignButton is CENTER, where the button is centered on game.deviceWidth; y
     * is always applied. isSound decides whether down plays a sound.
     */
    public ActionButton(GameCore game,
                        float x, float y,
                        String imageDrawable,
                        ButtonSizeEnum sizeButton,
                        ButtonAlignEnum alignButton,
                        boolean isSound) {

        this.isSound = isSound;

        this.content = new Group();

        Image imageBackground;
        if(sizeButton == ButtonSizeEnum.NORMAL)
        {
            imageBackground = Util.instance.createImage("button_bg");
            imageAction = Util.instance.createImage("button_blue");
        }
        else {
            imageBackground = Util.instance.createImage("button_big_bg");
            imageAction = Util.instance.createImage("button_big_blue");
        }

        // The switch sets the final background and highlight pair for each of NORMAL, MIDDLE and
        // BIG.
        switch (sizeButton)
        {
            case NORMAL:
                imageBackground = Util.instance.createImage("button_bg");
                imageAction = Util.instance.createImage("button_blue");
                break;
            case MIDDLE:
                imageBackground = Util.instance.createImage("button_mid_bg");
                imageAction = Util.instance.createImage("button_mid_blue");
                break;
            case BIG:
                imageBackground = Util.instance.createImage("button_big_bg");
                imageAction = Util.instance.createImage("button_big_blue");
                break;
        }

        imageBackground.setSize(imageBackground.getWidth() * game.kSize, imageBackground.getHeight() * game.kSize);
        width = imageBackground.getWidth();
        height = imageBackground.getHeight();

        float dX = x;
        if(alignButton == ButtonAlignEnum.CENTER)
        {
            // Example: deviceWidth 720 and width 300 give dX = 210.
            dX = (game.deviceWidth - width) / 2f;
        }
        content.setSize(width, height);
        content.setPosition(dX, y);
        content.addActor(imageBackground);

        imageAction.setSize(width, height);
        content.addActor(imageAction);

        imageContent = Util.instance.createImage(imageDrawable);
        imageContent.setSize(width, height);
        content.addActor(imageContent);

        // An empty style makes the ImageButton draw nothing; added last, it sits above the other
        // layers and covers the whole button as a hit area.
        ImageButton.ImageButtonStyle styleClick = new ImageButton.ImageButtonStyle();
        buttonClick = new ImageButton(styleClick);
        buttonClick.setSize(width, height);
        content.addActor(buttonClick);
    }

    public void update(float deltaTime)
    {
        if(isDown)
        {
            // Grows at 20 per second and is capped at 1, so the highlight reaches full size after
            // 0.05 s of holding; isUp resets it to 0 at once with no shrink.
            scale += deltaTime * 20;
            scale = MathUtils.clamp(scale, 0.0f, 1.0f);
        }

        if(isUp)
        {
            scale = 0f;
        }

        imageAction.setScale(scale);
        // Centers the scaled highlight: with width 200 and scale 0.5 the image spans 100 and sits
        // at x = 50.
        imageAction.setPosition((width - imageAction.getWidth() * scale) / 2f, (height - imageAction.getHeight() * scale) / 2f);
    }

    public void down()
    {
        if(isSound)
        {
            // MathUtils.random(int, int) includes both ends, so the key is one of blue0 to blue5
            // in Assets.instance.soundItems.
            int colorId = MathUtils.random(0, 5);
            String colorName = String.format("blue%s", colorId);
            Sound sound = Assets.instance.soundItems.get(colorName);
            SoundManager.instance.play(sound);
        }

        isUp = false;
        isDown = true;
    }

    public void up()
    {
        isDown = false;
        isUp = true;
    }

    public void contentChange(String imageDrawable)
    {
        // A fresh Image is built only to borrow its drawable, so the content layer keeps its size
        // and position and only its picture changes.
        Image image = Util.instance.createImage(imageDrawable);
        imageContent.setDrawable(image.getDrawable());
    }

    public Group getContent() {
        return content;
    }
}
