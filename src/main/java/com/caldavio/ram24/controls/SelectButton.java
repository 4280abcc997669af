/*
 * Builds a horizontally centered button from a select background scaled by game.kSize, a highlight
 * that grows while pressed, a centered caption and a transparent ImageButton on top that takes
 * input. down and up set flags only; update applies them, growing the highlight at 20 per second
 * to full size and resetting it to 0 on release.
 */
package com.caldavio.ram24.controls;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.caldavio.ram24.GameCore;
import com.caldavio.ram24.classes.Assets;
import com.caldavio.ram24.classes.Util;

public class SelectButton {
    private Group content;
    private Image imageAction, imageContent;
    private boolean isSound;
    private float scale;

    private float width, height;

    public ImageButton buttonClick;

    public boolean isDown, isUp;

    public SelectButton(GameCore game, float y, String imageName, String caption)
    {
        this.content = new Group();

        Image imageBackground = Util.instance.createImage("select_bg");

        this.width = imageBackground.getWidth() * game.kSize;
        this.height = imageBackground.getHeight() * game.kSize;

        imageBackground.setSize(width, height);

        content.setSize(width, height);
        // Only y is given; x always centers the button on game.deviceWidth.
        content.setPosition((game.deviceWidth - width) / 2f, y);
        content.addActor(imageBackground);

        imageAction = Util.instance.createImage("button_select");
        imageAction.setSize(width, height);
        content.addActor(imageAction);

        Label labelCaption = Util.instance.createLabel(caption, Assets.instance.fonts.buttonTitleFont, Color.WHITE);
        labelCaption.setAlignment(Align.center);
        float labelWidth = labelCaption.getWidth();
        float labelHeight = labelCaption.getHeight();
        // Centers the caption using its measured text size, relative to the group's own origin.
        labelCaption.setPosition((content.getWidth() - labelWidth) / 2f, (content.getHeight() - labelHeight) / 2f);
        content.addActor(labelCaption);

        ImageButton.ImageButtonStyle styleClick = new ImageButton.ImageButtonStyle();
        buttonClick = new ImageButton(styleClick);
        buttonClick.setSize(width, height);
        content.addActor(buttonClick);
    }

    public void update(float deltaTime) {
        if(isDown)
        {
            scale += deltaTime * 20;
            scale = MathUtils.clamp(scale, 0.0f, 1.0f);
        }

        if(isUp)
        {
            scale = 0f;
        }

        imageAction.setScale(scale);
        // Centers the scaled highlight inside the button; at scale 0.5 it is inset by a quarter of
        // the width on each side.
        imageAction.setPosition((width - imageAction.getWidth() * scale) / 2f, (height - imageAction.getHeight() * scale) / 2f);
    }

    public void down()
    {
        isUp = false;
        isDown = true;
    }

    public void up()
    {
        isDown = false;
        isUp = true;
    }

    public Group getContent() {
        return content;
    }
}
