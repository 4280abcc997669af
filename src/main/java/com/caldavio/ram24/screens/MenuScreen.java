/*
 * Builds the main menu on a scene2d stage: a rate link, a logo, three mode buttons that each open
 * a GameScreen with a chosen mode, and buttons for a store link, about, sound and share. The about
 * frame is a full-screen group parked just above the screen. It slides down when asked, bounces to
 * rest, and slides back out on the home button or the back key. render calls update first, which
 * moves the frame according to a set of phase flags and ticks every button's own update, and then
 * draws the stage. Hiding the screen disposes the stage.
 */
package com.caldavio.ram24.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.caldavio.ram24.GameCore;
import com.caldavio.ram24.classes.Assets;
import com.caldavio.ram24.classes.Constants;
import com.caldavio.ram24.classes.GamePreferences;
import com.caldavio.ram24.classes.SoundManager;
import com.caldavio.ram24.classes.Util;
import com.caldavio.ram24.controls.ActionButton;
import com.caldavio.ram24.controls.SelectButton;
import com.caldavio.ram24.enumerations.ButtonAlignEnum;
import com.caldavio.ram24.enumerations.ButtonSizeEnum;
import com.caldavio.ram24.enumerations.GameTypeEnum;

public class MenuScreen extends ScreenAdapter {
  private final GameCore game;

  /**
   * Replaced in the constructor by the RGBA values of Constants.BACKGROUND_COLOR, which render
   * passes to glClearColor.
   */
  public float[] backgroundColor = new float[4];
  private Stage stage;

  private Array<ActionButton> listButton = new Array<>();
  private Array<SelectButton> listSelectButton = new Array<>();

  /**
   * True from the about button's release until the frame has fully slid out; the back key uses it
   * to choose between hiding the frame and exiting.
   */
  private boolean isAboutFrame;
  /**
   * Slide speed in pixels per second. It grows by a fixed step on every frame rather than every
   * second, so acceleration depends on frame rate. It starts at 0 on the first show and at 100
   * after a landing or a hide. At 60 fps, the first ten show frames raise it to 800 and move the
   * frame about 73 px.
   */
  private float kStepY;
  private Group aboutFrame;

  /**
   * Height of the next bounce. It starts at 50 and loses 40 per landing, giving bounces of about
   * 50 and 10 px. The next landing takes it to -30, which ends the damping and restores 50.
   */
  private float overScrollDistance;
  /**
   * Phase flags read by update. Show leads into damping, in which Top and Bottom alternate, and
   * then to rest. Hide can begin in any phase and clears all of them once it ends.
   */
  private boolean isShowAboutFrame;
  private boolean isHideAboutFrame;
  private boolean isDampingAboutFrame;
  private boolean isTopAboutFrame;
  private boolean isBottomAboutFrame;

  public MenuScreen(GameCore game) {
    this.game = game;
    // The intro sound plays only while game.isStartSound is set, and the flag is cleared so that
    // later menu screens stay silent.
    if (game.isStartSound) {
      SoundManager.instance.play(Assets.instance.soundItems.get("main_menu"));
      game.isStartSound = false;
    }
    backgroundColor = Util.instance.floatArrayFromHexString(Constants.BACKGROUND_COLOR);
    initStage();
    Gdx.input.setInputProcessor(stage);
    // Makes the platform back key reach the stage's keyDown below instead of being handled by the
    // system.
    Gdx.input.setCatchBackKey(true);
    overScrollDistance = 50.0f;
  }

  private void initStage() {
    // Only keyDown adds behaviour; the touch and keyUp overrides pass straight through to Stage.
    stage = new Stage(new ScreenViewport()) {
      @Override
      public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return super.touchDown(screenX, screenY, pointer, button);
      }

      @Override
      public boolean touchDragged(int screenX, int screenY, int pointer) {
        return super.touchDragged(screenX, screenY, pointer);
      }

      @Override
      public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return super.touchUp(screenX, screenY, pointer, button);
      }

      @Override
      public boolean keyDown(int keyCode) {
        if (keyCode == Input.Keys.BACK) {
          // While the about frame is open, back starts the slide-out and reports the key as
          // unhandled without passing it on. Otherwise the app is asked to exit.
          if (isAboutFrame) {
            isHideAboutFrame = true;
            return false;
          } else {
            Gdx.app.exit();
          }
        }
        return super.keyDown(keyCode);
      }

      @Override
      public boolean keyUp(int keyCode) {
        return super.keyUp(keyCode);
      }
    };

    Label labelRate = Util.instance.createLabel(game.rStrings.getString("keyRate"), Assets.instance.fonts.smallTitleFont, Util.instance.colorFromHexString(Constants.BLUE_COLOR));
    labelRate.setAlignment(Align.center);
    labelRate.setWidth(game.deviceWidth);
    labelRate.setPosition(0.0f, game.deviceHeight * 0.952f);
    stage.addActor(labelRate);

    Image imageRate = Util.instance.createImage("rate");
    // The image's native size is scaled by game.kSize, and x centres the scaled width; y values on
    // this screen are fractions of deviceHeight.
    imageRate.setSize(imageRate.getWidth() * game.kSize, imageRate.getHeight() * game.kSize);
    imageRate.setPosition((game.deviceWidth - imageRate.getWidth()) / 2.0f, game.deviceHeight * 0.8677f);
    imageRate.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        Gdx.net.openURI(Constants.LINK_RATE);
      }
    });
    stage.addActor(imageRate);

    Image imageLogo = Util.instance.createImage("logo");
    imageLogo.setSize(imageLogo.getWidth() * game.kSize, imageLogo.getHeight() * game.kSize);
    imageLogo.setPosition((game.deviceWidth - imageLogo.getWidth()) / 2.0f, game.deviceHeight * 0.704f);
    stage.addActor(imageLogo);

    SelectButton buttonClassic = new SelectButton(game, game.deviceHeight * 0.576f, "button_classic", game.rStrings.getString("keyClassic"));
    buttonClassic.buttonClick.addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // touchDown must return true for this listener to receive touchUp. The sound plays on
        // press, and the mode switch waits for release.
        buttonClassic.down();
        SoundManager.instance.play(Assets.instance.soundItems.get("start"));
        return true;
      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        buttonClassic.up();
        // Runs on release wherever the pointer is lifted, because InputListener delivers touchUp
        // to the listener that accepted touchDown.
        game.gameType = GameTypeEnum.CLASSIC;
        game.setScreen(new GameScreen(game));
      }
    });
    listSelectButton.add(buttonClassic);
    stage.addActor(buttonClassic.getContent());

    SelectButton buttonExtra = new SelectButton(game, game.deviceHeight * 0.451f, "button_extra", game.rStrings.getString("keyExtra"));
    buttonExtra.buttonClick.addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        buttonExtra.down();
        SoundManager.instance.play(Assets.instance.soundItems.get("start"));
        return true;
      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        buttonExtra.up();
        game.gameType = GameTypeEnum.EXTRA;
        game.setScreen(new GameScreen(game));
      }
    });
    listSelectButton.add(buttonExtra);
    stage.addActor(buttonExtra.getContent());

    SelectButton buttonTime = new SelectButton(game, game.deviceHeight * 0.326f, "button_time", game.rStrings.getString("keyTime"));
    buttonTime.buttonClick.addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        buttonTime.down();
        SoundManager.instance.play(Assets.instance.soundItems.get("start"));
        return true;
      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        buttonTime.up();
        game.gameType = GameTypeEnum.TIME;
        game.setScreen(new GameScreen(game));
      }
    });
    listSelectButton.add(buttonTime);
    stage.addActor(buttonTime.getContent());

    // This button and the about button share one x and both use CENTER alignment; only their
    // heights differ.
    ActionButton buttonMore = new ActionButton(game, game.deviceWidth * 0.4074f, game.deviceHeight * 0.1984f, "button_more", ButtonSizeEnum.NORMAL, ButtonAlignEnum.CENTER, true);
    buttonMore.buttonClick.addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        buttonMore.down();
        return true;
      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        buttonMore.up();
        Gdx.net.openURI(Constants.LINK_GOOGLE_PLAY);
      }
    });
    listButton.add(buttonMore);
    stage.addActor(buttonMore.getContent());

    ActionButton buttonAbout = new ActionButton(game, game.deviceWidth * 0.4074f, game.deviceHeight * 0.075f, "button_about", ButtonSizeEnum.NORMAL, ButtonAlignEnum.CENTER, true);
    buttonAbout.buttonClick.addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        buttonAbout.down();
        return true;
      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        buttonAbout.up();
        isShowAboutFrame = true;
        isAboutFrame = true;
      }
    });
    listButton.add(buttonAbout);
    stage.addActor(buttonAbout.getContent());

    String name;
    if (GamePreferences.instance.isSound) {
      name = "button_sound_on";
    } else {
      name = "button_sound_off";
    }
    // Reads buttonAbout.width, so buttonAbout must be built first. With deviceHalfWidth 540 and a
    // width of 100, sound gets x 360 and share gets x 620.
    float buttonSoundX = game.deviceHalfWidth - (buttonAbout.width * 1.8f);
    ActionButton buttonSound = new ActionButton(game, buttonSoundX, game.deviceHeight * 0.1984f, name, ButtonSizeEnum.NORMAL, ButtonAlignEnum.NONE, true);
    buttonSound.buttonClick.addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        buttonSound.down();
        return true;
      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // The preference is flipped and saved before the icon is swapped to match the new value.
        GamePreferences.instance.isSound = !GamePreferences.instance.isSound;
        GamePreferences.instance.saveIsSound();
        if (GamePreferences.instance.isSound) {
          buttonSound.contentChange("button_sound_on");
        } else {
          buttonSound.contentChange("button_sound_off");
        }
        buttonSound.up();
      }
    });
    listButton.add(buttonSound);
    stage.addActor(buttonSound.getContent());

    float buttonShareX = game.deviceHalfWidth + (buttonAbout.width * 0.8f);
    ActionButton buttonShare = new ActionButton(game, buttonShareX, game.deviceHeight * 0.1984f, "button_share", ButtonSizeEnum.NORMAL, ButtonAlignEnum.NONE, true);
    buttonShare.buttonClick.addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        buttonShare.down();
        return true;
      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        buttonShare.up();
        // Sharing goes through the platform application only on Android; elsewhere a release only
        // restores the button.
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
          game.getApplication().shareGooglePlay();
        }
      }
    });
    listButton.add(buttonShare);
    stage.addActor(buttonShare.getContent());

    // Added last so that the frame draws above every menu actor once it slides in.
    buildAboutFrame();
    stage.addActor(aboutFrame);

  }

  private void update(float delta) {
    if (isShowAboutFrame) {
      float y = aboutFrame.getY();
      // The speed is raised before it is applied, so the frame moves on the first show frame even
      // though kStepY starts at 0.
      kStepY += 80.0f;
      y -= kStepY * delta;
      if (y <= 0.0f) {
        y = 0.0f;
        isShowAboutFrame = false;
        isDampingAboutFrame = true;
        isTopAboutFrame = true;
        // The landing resets the speed, so a hide that starts later begins at 100 px/s.
        kStepY = 100.0f;
      }
      aboutFrame.setPosition(0.0f, y);
    }
    // bounce the frame with shrinking height until it settles at the bottom
    if (isDampingAboutFrame) {
      float y = aboutFrame.getY();
      if (isTopAboutFrame) {
        // The height is checked before the step is added, so each rise overshoots by up to one
        // frame's step. On the frame that flips to Bottom, the rise and fall cancel.
        if (y >= overScrollDistance) {
          isTopAboutFrame = false;
          isBottomAboutFrame = true;
        }
        y += delta * 700.0f;
      }
      if (isBottomAboutFrame) {
        y -= delta * 700.0f;
        if (y <= 0.0f) {
          y = 0.0f;
          overScrollDistance -= 40.0f;
          isBottomAboutFrame = false;
          isTopAboutFrame = true;
          if (overScrollDistance <= 0.0f) {
            y = 0.0f;
            isDampingAboutFrame = false;
            isTopAboutFrame = false;
            isBottomAboutFrame = false;
            overScrollDistance = 50.0f;
          }
        }
      }
      aboutFrame.setPosition(0.0f, y);
    }
    if (isHideAboutFrame) {
      float y = aboutFrame.getY();
      // If hide starts during the show or a bounce, those branches still run in the same frame and
      // add their own movement until the reset below clears them.
      y -= kStepY * delta;
      kStepY += 120.0f;
      // Once the frame is fully below the screen, it jumps back above it, ready for the next
      // slide-in from the top. A bounce cut short by the hide ends here too.
      if (y <= -game.deviceHeight) {
        y = game.deviceHeight;
        isHideAboutFrame = false;
        isAboutFrame = false;
        game.isStart = true;
        isShowAboutFrame = false;
        isDampingAboutFrame = false;
        isTopAboutFrame = false;
        isBottomAboutFrame = false;
        overScrollDistance = 50.0f;
        kStepY = 100.0f;
      }
      aboutFrame.setPosition(0.0f, y);
    }
    // Buttons animate only through these calls, including the home button inside the about frame,
    // which buildAboutFrame adds to listButton.
    for (SelectButton button : listSelectButton) {
      button.update(delta);
    }
    for (ActionButton actionButton : listButton) {
      actionButton.update(delta);
    }
  }

  private void buildAboutFrame() {
    aboutFrame = new Group();
    aboutFrame.setSize(game.deviceWidth, game.deviceHeight);
    // y equal to deviceHeight places the whole frame just above the visible area; the slide-in
    // stops at y 0.
    aboutFrame.setPosition(0.0f, game.deviceHeight);

    Image imageBackground = Util.instance.createImage("background");
    imageBackground.setSize(game.deviceWidth, game.deviceHeight);
    aboutFrame.addActor(imageBackground);

    Label labelTitle = Util.instance.createLabel(game.rStrings.getString("keyAbout"), Assets.instance.fonts.bigTitleFont, Util.instance.colorFromHexString(Constants.BLUE_COLOR));
    labelTitle.setAlignment(Align.center);
    labelTitle.setWidth(game.deviceWidth);
    labelTitle.setPosition(0.0f, game.deviceHeight * 0.82f);
    aboutFrame.addActor(labelTitle);

    Label labelName = Util.instance.createTextLabel(game.rStrings.getString("keyApp"));
    // Children are placed in the frame's local coordinates, so they move along with it.
    labelName.setPosition(0.0f, game.deviceHeight * 0.76f);
    aboutFrame.addActor(labelName);

    Label labelVersion;
    if (Gdx.app.getType() == Application.ApplicationType.Android) {
      // On Android the keyVersion format receives the application's version name; other platforms
      // show a fixed text.
      labelVersion = Util.instance.createTextLabel(String.format(game.rStrings.getString("keyVersion"), game.application.getVersionName()));
    } else {
      labelVersion = Util.instance.createTextLabel("Version 0.0.0");
    }
    labelVersion.setPosition(0.0f, game.deviceHeight * 0.726f);
    aboutFrame.addActor(labelVersion);

    Label labelDeveloped = Util.instance.createTextLabel(game.rStrings.getString("keyDeveloped"));
    labelDeveloped.setPosition(0.0f, game.deviceHeight * 0.58f);
    aboutFrame.addActor(labelDeveloped);

    Label labelPublished = Util.instance.createTextLabel(game.rStrings.getString("keyPublished"));
    labelPublished.setPosition(0.0f, game.deviceHeight * 0.46f);
    aboutFrame.addActor(labelPublished);

    Label labelSound = Util.instance.createTextLabel(game.rStrings.getString("keySound"));
    labelSound.setPosition(0.0f, game.deviceHeight * 0.34f);
    aboutFrame.addActor(labelSound);

    Label labelCopyRight = Util.instance.createTextLabel(game.rStrings.getString("keyCopyRight"));
    labelCopyRight.setPosition(0.0f, game.deviceHeight * 0.22f);
    aboutFrame.addActor(labelCopyRight);

    // Lives inside the frame, so it can only be pressed while the frame is on screen; its release
    // starts the same slide-out as the back key.
    final ActionButton buttonHome = new ActionButton(game, 0.0f, game.deviceHeight * 0.0734f, "button_home", ButtonSizeEnum.NORMAL, ButtonAlignEnum.CENTER, true);
    buttonHome.buttonClick.addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        buttonHome.down();
        return true;
      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        buttonHome.up();
        isHideAboutFrame = true;
      }
    });
    listButton.add(buttonHome);
    aboutFrame.addActor(buttonHome.getContent());

  }

  @Override
  public void render(float delta) {
    // Actors move only through update, since the stage is drawn here without stage.act.
    update(delta);
    Gdx.gl.glClearColor(backgroundColor[0], backgroundColor[1], backgroundColor[2], backgroundColor[3]);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    stage.draw();
  }

  @Override
  public void show() {
    super.show();
  }

  @Override
  public void hide() {
    // The stage is disposed on every hide, including the hide triggered when a mode button sets a
    // new screen, so this instance must not be shown again.
    dispose();
    super.hide();
  }

  @Override
  public void dispose() {
    stage.dispose();
    super.dispose();
  }

}
