/*
 * One cell of a grid of boxes, placed by column and row, with layered images (orange content, blue
 * click, red stop, extra) and a start label that render draws over a fixed background. update
 * advances a flag-driven animation whose branch depends on game.gameType and game.isStop; flags
 * and several rates are public so other code sets the state, and start resets everything to idle.
 * The cell calls back into GameScreen: showMenuFrame after the stop overlay has pulsed three
 * times, and removeLife when a running box in CLASSIC or EXTRA mode shrinks to nothing.
 */
package com.caldavio.ram24.controls;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caldavio.ram24.GameCore;
import com.caldavio.ram24.classes.Assets;
import com.caldavio.ram24.classes.Util;
import com.caldavio.ram24.screens.GameScreen;

public class BoxItem {
    /**
     * isShow and isHide select the growing or shrinking half of whichever animation is active;
     * isStart, isRun, isClick, isStop and isExtra pick which animation that is.
     */
    public boolean isShow, isHide, isStart, isRun, isClick, isStop, isExtra;

    /**
     * Shared scale for the content and extra animations; the click animation also counts with it
     * and derives clickScale from it.
     */
    public float runScale;
    private float clickScale, stopScale;
    /**
     * dStopTime is the stop overlay's rate per second and minStopScale the floor of its clamp;
     * both drop to 2.3 and 0 once the first grow completes.
     */
    public float dStopTime, minStopScale;
    /**
     * Grow rate of a running box in TIME mode; after the first shrink it is set to kTimeDelta, so
     * later grows are slow. The constructor and start both set it to 15.
     */
    public float kTimeShow;
    /**
     * kTimeDelta is the TIME-mode shrink rate and dStartTime the pulse rate of the start
     * animation.
     */
    private float kTimeDelta, dStartTime;

    private final GameCore game;
    private final GameScreen screen;

    private Image imageContent, imageStop, imageBackground, imageClick, imageExtra;
    private Label labelStart;

    private int stepCount;

    public BoxItem(GameCore game, GameScreen screen, int colId, int rowId) {
        this.kTimeShow = 15f;
        this.kTimeDelta = 0.57f;
        this.dStartTime = 0.57f;

        this.game = game;
        this.screen = screen;

        imageBackground = Util.instance.createImage("box_item");
        imageBackground.setSize(game.itemWidth, game.itemHeight);
        // Cells are laid out from game.dItemX with row 0 at y 0; for example dItemX 40, itemWidth
        // 100 and colId 2 give x = 240. Every layer uses the same origin.
        imageBackground.setPosition(game.dItemX + colId * game.itemWidth, rowId * game.itemHeight);

        imageContent = Util.instance.createImage("box_orange");
        imageContent.setSize(game.itemWidth, game.itemHeight);
        imageContent.setPosition(game.dItemX + colId * game.itemWidth, rowId * game.itemHeight);

        labelStart = Util.instance.createLabel(game.rStrings.getString("keyStart"), Assets.instance.fonts.smallTitleFont, Color.WHITE);
        float labelStartWidth = labelStart.getWidth();
        float labelStartHeight = labelStart.getHeight();
        // Centers the label in the cell using its measured text size.
        labelStart.setPosition(game.dItemX + colId * game.itemWidth + (game.itemWidth - labelStartWidth) / 2f, rowId * game.itemHeight + (game.itemHeight - labelStartHeight) / 2f);

        imageClick = Util.instance.createImage("box_blue");
        imageClick.setSize(game.itemWidth, game.itemHeight);
        imageClick.setPosition(game.dItemX + colId * game.itemWidth, rowId * game.itemHeight);

        imageStop = Util.instance.createImage("box_red");
        imageStop.setSize(game.itemWidth, game.itemHeight);
        imageStop.setPosition(game.dItemX + colId * game.itemWidth, rowId * game.itemHeight);

        imageExtra = Util.instance.createImage("box_extra");
        imageExtra.setSize(game.itemWidth, game.itemHeight);
        imageExtra.setPosition(game.dItemX + colId * game.itemWidth, rowId * game.itemHeight);
    }

    /**
     * Returns the cell to idle with every overlay at scale 0, and restores dStopTime and kTimeShow
     * to 15, undoing the slower rates update switches to.
     */
    public void start()
    {
        imageContent.setScale(0f);
        imageStop.setScale(0f);
        imageClick.setScale(0f);
        imageExtra.setScale(0f);

        isShow = false;
        isHide = false;
        isStart = false;
        isRun = false;
        isClick = false;
        isStop = false;
        isExtra = false;

        runScale = 0f;
        clickScale = 0f;
        stopScale = 0f;
        minStopScale = 0f;

        stepCount = 0;

        dStopTime = 15f;

        kTimeShow = 15f;
    }

    public void update(float deltaTime)
    {
        // CLASSIC and EXTRA share one branch. In each mode the cell's own isStop wins over
        // game.isStop, and game.isStop wins over click, run and extra; a game type not listed here
        // leaves the cell unchanged.
        switch (game.gameType) {
            case CLASSIC:
            case EXTRA:
                if(isStop)
                {
                    if(isShow)
                    {
                        // The first grow runs at 15 per second after start, about 0.07 s from 0 to
                        // 1; afterwards dStopTime stays 2.3, so later grows and every shrink take
                        // about 0.43 s.
                        stopScale += dStopTime * deltaTime;
                        stopScale = MathUtils.clamp(stopScale, minStopScale, 1f);

                        if(stopScale >= 1f)
                        {
                            isShow = false;
                            isHide = true;
                            dStopTime = 2.3f;
                            minStopScale = 0f;
                        }
                    }

                    if(isHide)
                    {
                        stopScale -= dStopTime * deltaTime;
                        stopScale = MathUtils.clamp(stopScale, minStopScale, 1f);

                        if(stopScale <= minStopScale)
                        {
                            isHide = false;
                            isShow = true;

                            stepCount++;

                            // stepCount counts completed shrink cycles; the third ends the pulse
                            // with both flags off and opens the menu frame.
                            if(stepCount == 3)
                            {
                                isHide = false;
                                isShow = false;
                                stepCount = 0;

                                screen.showMenuFrame();
                            }
                        }
                    }
                }
                else if(game.isStop)
                {
                    // Start pulse: runScale swings between 0.73 and 1 at 0.57 per second, about
                    // 0.47 s each way. A box starting at 0 jumps straight to 0.73 through the
                    // clamp.
                    if(isStart)
                    {
                        if(isShow)
                        {
                            runScale += dStartTime * deltaTime;
                            runScale = MathUtils.clamp(runScale, 0.73f, 1f);

                            if(runScale >= 1f)
                            {
                                isShow = false;
                                isHide = true;
                                runScale = 1f;
                            }
                        }

                        if(isHide)
                        {
                            runScale -= dStartTime * deltaTime;
                            runScale = MathUtils.clamp(runScale, 0.73f, 1f);
                            if(runScale <= 0.73f)
                            {
                                runScale = 0.73f;
                                isHide = false;
                                isShow = true;
                            }
                        }
                    }
                }
                else
                {
                    // The click animation takes precedence over run and extra, so those do not
                    // advance while it plays. runScale is reused as its counter and is left at 0
                    // when the click ends.
                    if(isClick)
                    {
                        if(isShow)
                        {
                            runScale += 10f * deltaTime;
                            // clickScale follows runScale clamped to 0..1 at 10 per second, so a
                            // full grow and shrink lasts about 0.2 s.
                            clickScale = MathUtils.clamp(runScale, 0.0f, 1.0f);
                            if(clickScale >= 1f)
                            {
                                isShow = false;
                                isHide = true;
                                clickScale = 1f;
                            }
                        }

                        if(isHide)
                        {
                            runScale -= 10f * deltaTime;
                            clickScale = MathUtils.clamp(runScale, 0.0f, 1.0f);
                            if(clickScale <= 0.0f)
                            {
                                clickScale = 0f;
                                runScale = 0f;
                                isHide = false;
                                isClick = false;
                            }
                        }
                    }
                    else
                    {
                        // Run and extra are separate checks sharing runScale and the show/hide
                        // flags, so if both are set they advance the same scale in one frame.
                        if(isRun)
                        {
                            if(isShow)
                            {
                                // A running box grows to full size in about 0.07 s at 15 per
                                // second, then shrinks at game.kItemHide per second.
                                runScale += 15f * deltaTime;
                                runScale = MathUtils.clamp(runScale, 0.0f, 1.0f);
                                if(runScale >= 1f)
                                {
                                    isShow = false;
                                    isHide = true;
                                    runScale = 1f;
                                }
                            }

                            if(isHide)
                            {
                                runScale -= game.kItemHide * deltaTime;
                                runScale = MathUtils.clamp(runScale, 0.0f, 1.0f);

                                if(runScale <= 0.0f)
                                {
                                    runScale = 0f;
                                    isHide = false;
                                    isRun = false;
                                    // Reaching 0 ends the run and tells the screen to remove a
                                    // life.
                                    screen.removeLife();
                                }
                            }
                        }

                        // Extra follows the same curve as a run, but expiring costs nothing.
                        if(isExtra)
                        {
                            if(isShow)
                            {
                                runScale += 15f * deltaTime;
                                runScale = MathUtils.clamp(runScale, 0.0f, 1.0f);
                                if(runScale >= 1f)
                                {
                                    isShow = false;
                                    isHide = true;
                                    runScale = 1f;
                                }
                            }

                            if(isHide)
                            {
                                runScale -= game.kItemHide * deltaTime;
                                runScale = MathUtils.clamp(runScale, 0.0f, 1.0f);

                                if(runScale <= 0.0f)
                                {
                                    runScale = 0f;
                                    isHide = false;
                                    isExtra = false;
                                }
                            }
                        }
                    }
                }
                break;
            // TIME mode repeats the stop, start and click handling above; only the run animation
            // differs, and extra boxes are not animated.
            case TIME:
                if(isStop)
                {
                    if(isShow)
                    {
                        stopScale += dStopTime * deltaTime;
                        stopScale = MathUtils.clamp(stopScale, minStopScale, 1f);

                        if(stopScale >= 1f)
                        {
                            isShow = false;
                            isHide = true;
                            dStopTime = 2.3f;
                            minStopScale = 0f;
                        }
                    }

                    if(isHide)
                    {
                        stopScale -= dStopTime * deltaTime;
                        stopScale = MathUtils.clamp(stopScale, minStopScale, 1f);

                        if(stopScale <= minStopScale)
                        {
                            isHide = false;
                            isShow = true;

                            stepCount++;

                            if(stepCount == 3)
                            {
                                isHide = false;
                                isShow = false;
                                stepCount = 0;

                                screen.showMenuFrame();
                            }
                        }
                    }
                }
                else if(game.isStop)
                {
                    if(isStart)
                    {
                        if(isShow)
                        {
                            runScale += dStartTime * deltaTime;
                            runScale = MathUtils.clamp(runScale, 0.73f, 1f);

                            if(runScale >= 1f)
                            {
                                isShow = false;
                                isHide = true;
                                runScale = 1f;
                            }
                        }

                        if(isHide)
                        {
                            runScale -= dStartTime * deltaTime;
                            runScale = MathUtils.clamp(runScale, 0.73f, 1f);
                            if(runScale <= 0.73f)
                            {
                                runScale = 0.73f;
                                isHide = false;
                                isShow = true;
                            }
                        }
                    }
                }
                else
                {
                    if(isClick)
                    {
                        if(isShow)
                        {
                            runScale += 10f * deltaTime;
                            clickScale = MathUtils.clamp(runScale, 0.0f, 1.0f);
                            if(clickScale >= 1f)
                            {
                                isShow = false;
                                isHide = true;
                                clickScale = 1f;
                            }
                        }

                        if(isHide)
                        {
                            runScale -= 10f * deltaTime;
                            clickScale = MathUtils.clamp(runScale, 0.0f, 1.0f);
                            if(clickScale <= 0.0f)
                            {
                                clickScale = 0f;
                                runScale = 0f;
                                isHide = false;
                                isClick = false;
                            }
                        }
                    }
                    else
                    {
                        if(isRun)
                        {
                            if(isShow)
                            {
                                // The first grow uses kTimeShow 15, about 0.07 s; the shrink at
                                // kTimeDelta 0.57 per second stops at 0.73 after about 0.47 s, and
                                // from then on the grow also uses 0.57, so the box pulses between
                                // 0.73 and 1 without ending or costing a life.
                                runScale += kTimeShow * deltaTime;
                                runScale = MathUtils.clamp(runScale, 0.0f, 1.0f);
                                if(runScale >= 1f)
                                {
                                    isShow = false;
                                    isHide = true;
                                    runScale = 1f;
                                }
                            }

                            if(isHide)
                            {
                                runScale -= kTimeDelta * deltaTime;
                                runScale = MathUtils.clamp(runScale, 0.73f, 1f);

                                if(runScale <= 0.73f)
                                {
                                    runScale = 0.73f;
                                    isHide = false;
                                    isShow = true;
                                    kTimeShow = kTimeDelta;
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Draws in layer order, so later layers cover earlier ones: background, then content or extra
     * at runScale, the start label, the click overlay and the stop overlay. An extra box under
     * stop shows no content layer at all.
     */
    public void render(Batch batch)
    {
        imageBackground.draw(batch, 1.0f);

        if(isExtra)
        {
            if(!isStop)
            {
                imageExtra.setScale(runScale);
                // Each overlay is centered in its cell: with itemWidth 100 and scale 0.6 the image
                // spans 60 and is offset 20 from the cell's left edge. The extra layer uses
                // imageContent's size, which matches its own since both are set to the cell size.
                imageExtra.setPosition(imageBackground.getX() + (game.itemWidth - imageContent.getWidth() * runScale) / 2f, imageBackground.getY() + (game.itemHeight - imageContent.getHeight() * runScale) / 2f);
                imageExtra.draw(batch, 1.0f);
            }
        }
        else
        {
            imageContent.setScale(runScale);
            imageContent.setPosition(imageBackground.getX() + (game.itemWidth - imageContent.getWidth() * runScale) / 2f, imageBackground.getY() + (game.itemHeight - imageContent.getHeight() * runScale) / 2f);
            imageContent.draw(batch, 1.0f);
        }

        if(isStart)
        {
            labelStart.draw(batch, 1.0f);
        }

        if(isClick)
        {
            imageClick.setScale(clickScale);
            imageClick.setPosition(imageBackground.getX() + (game.itemWidth - imageClick.getWidth() * clickScale) / 2f, imageBackground.getY() + (game.itemHeight - imageClick.getHeight() * clickScale) / 2f);
            imageClick.draw(batch, 1.0f);
        }

        if(isStop)
        {
            imageStop.setScale(stopScale);
            imageStop.setPosition(imageBackground.getX() + (game.itemWidth - imageStop.getWidth() * stopScale) / 2f, imageBackground.getY() + (game.itemHeight - imageStop.getHeight() * stopScale) / 2f);
            imageStop.draw(batch, 1.0f);
        }
    }
}
