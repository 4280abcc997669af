/*
 * Counts down 30 seconds in a label centred in a strip near the top of the screen, then pulses the
 * label and asks the GameScreen to show its menu frame. The owner calls start() to reset, calls
 * update(delta) every frame, and adds getControl() to its stage. Time only runs while game.isTimer
 * is set. When the count ends, update clears that flag itself and sets game.isKeyStop and
 * game.isStop.
 */
package com.caldavio.ram24.controls;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.caldavio.ram24.GameCore;
import com.caldavio.ram24.classes.Assets;
import com.caldavio.ram24.classes.Constants;
import com.caldavio.ram24.classes.SoundManager;
import com.caldavio.ram24.classes.Util;
import com.caldavio.ram24.screens.GameScreen;

public class TimePanel {
  private final GameCore game;
  private final GameScreen screen;
  private Group panel;
  private Group content;
  private Label labelTime;
  private float scale = 1.0f;
  public boolean isShow;
  private boolean isHide;
  private int step;
  private float gameTime = 30.0f;

  public TimePanel(GameCore game, GameScreen screen) {
    this.game = game;
    this.screen = screen;
    panel = new Group();
    content = new Group();
    Table table = new Table();
    panel.setSize(game.deviceWidth, game.panelDataHeight / 2.0f);
    panel.setPosition(0.0f, game.deviceHeight - game.panelDataHeight);
    labelTime = Util.instance.createLabel("00:30", Assets.instance.fonts.middleTitleFont, Util.instance.colorFromHexString(Constants.RED_COLOR));
    labelTime.setAlignment(Align.center);
    float width = labelTime.getWidth() * 1.2f;
    float height = labelTime.getHeight();
    table.add(labelTime).expandX();
    table.setSize(width, height);
    content.setSize(width, height);
    content.setPosition((panel.getWidth() - content.getWidth()) / 2.0f, (panel.getHeight() - content.getHeight()) / 2.0f);
    content.addActor(table);
    panel.addActor(content);
  }

  public void update(float delta) {
    if (game.isTimer) {
      gameTime -= delta;
      int min = MathUtils.clamp((int) Math.floor(gameTime / 60), 0, 60);
      int sec = MathUtils.clamp((int) ((gameTime - (min * 60.0f))), 0, 60);
      labelTime.setText(String.format("%02d:%02d", min, sec));
      // Seconds are truncated, so the count ends with under a second left: at gameTime 0.9, min
      // and sec are both 0.
      if (sec == 0) {
        game.isTimer = false;
        game.isKeyStop = true;
        game.isStop = true;
        isShow = true;
        SoundManager.instance.play(Assets.instance.soundItems.get("red"));
      }
    }
    // Starting from scale 1, this grow branch hands over at once to shrinking at 2 per second (0.5
    // s to reach 0), then to regrowth at 5 per second (0.2 s). step rises each time scale reaches
    // 0. Counting from 0 after start(), the fourth shrink leaves the label at scale 0 and opens
    // the menu.
    if (isShow) {
      scale += 5.0f * delta;
      if (scale >= 1.0f) {
        scale = 1.0f;
        isHide = true;
        isShow = false;
      }
    }
    if (isHide) {
      scale -= 2.0f * delta;
      if (scale <= 0.0f) {
        scale = 0.0f;
        isShow = true;
        isHide = false;
        step++;
        if (step == 4) {
          isShow = false;
          isHide = false;
          step = 1;
          screen.showMenuFrame();
        }
      }
    }
    // A Group scales about its lower-left origin, so the position is recomputed to keep the scaled
    // content centred in the panel.
    content.setScale(scale);
    content.setPosition((panel.getWidth() - (content.getWidth() * scale)) / 2.0f, (panel.getHeight() - (content.getHeight() * scale)) / 2.0f);
  }

  public void start() {
    gameTime = 30.0f;
    scale = 1.0f;
    isShow = false;
    isHide = false;
    step = 0;
    labelTime.setText("00:30");
  }

  public Group getControl() {
    return panel;
  }
}
