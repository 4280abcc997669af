/*
 * Shows three life icons in a row centered at the top of the screen, within the upper half of the
 * data panel. removeLife shrinks one icon away; removeAllLives makes all three blink three times,
 * after which the first icon to finish sets game.isGameOver and opens the menu frame. LifeItem
 * keeps each icon's base position and recenters the image as its scale changes; update must be
 * called each frame to animate.
 */
package com.caldavio.ram24.controls;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.caldavio.ram24.GameCore;
import com.caldavio.ram24.classes.Util;
import com.caldavio.ram24.screens.GameScreen;

public class LifePanel {
    private final GameCore game;
    private final GameScreen screen;

    private Group content;

    private Array<LifeItem> lifeItems = new Array<>();

    public LifePanel(GameCore game, GameScreen screen) {
        this.game = game;
        this.screen = screen;

        content = new Group();

        // Sizes scale with device height: at 1000 pixels each icon is 32 wide with 20 between
        // icons.
        float itemWidth = game.deviceHeight * 0.032f;
        float dX = game.deviceHeight * 0.02f;

        content.setSize(3 * itemWidth + 3 * dX - 1, game.panelDataHeight / 2f);

        for (int i = 0; i < 3; i++) {
            // Icon i sits at i times (icon + gap) and is centered vertically in half the panel
            // height.
            LifeItem lifeItem = new LifeItem(i * dX + i * itemWidth, (game.panelDataHeight / 2f - itemWidth) / 2f, itemWidth, itemWidth);
            lifeItems.add(lifeItem);
            content.addActor(lifeItem.getContent());
        }
        // Final width is three icons plus two gaps, 136 for a 1000-pixel height, which is then
        // centered on deviceWidth.
        content.setWidth(3 * itemWidth + 2 * dX);
        content.setPosition((game.deviceWidth - content.getWidth()) / 2f, game.deviceHeight - game.panelDataHeight);
    }

    public void start()
    {
        for (LifeItem item: lifeItems) {
            item.scale = 1f;
            item.setPosition(item.x, item.y);
            item.getContent().setVisible(true);

            item.isStop = false;
            item.isShow = false;
            item.isRemove = false;

            item.step = 0;
        }
    }

    /**
     * lifeId indexes the three icons, 0 to 2; libGDX Array.get throws for an index at or past the
     * size.
     */
    public void removeLife(int lifeId)
    {
        lifeItems.get(lifeId).scale = 1f;
        lifeItems.get(lifeId).isRemove = true;
    }

    public void removeAllLives()
    {
        for (LifeItem item: lifeItems) {
            // Clears any pending removal so it cannot hide an icon mid-blink, and starts each icon
            // at full size in the show phase, which switches straight to shrinking on the next
            // update.
            item.isRemove = false;
            item.scale = 1f;
            item.getContent().setVisible(true);
            item.isStop = true;
            item.isShow = true;
        }
    }

    public void update(float deltaTime)
    {
        for (LifeItem item: lifeItems) {
            item.update(deltaTime);
        }
    }

    public Group getContent() {
        return content;
    }

    public class LifeItem
    {
        private Image image;
        private float scale, width, height;
        public float x, y;
        public boolean isRemove, isStop, isShow, isHide;

        private int step;

        public LifeItem(float x, float y, float width, float height)
        {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;

            this.scale = 1f;

            image = Util.instance.createImage("life");
            image.setSize(width, height);
            setPosition(x, y);
        }

        public void update(float deltaTime)
        {
            if(isRemove)
            {
                // Shrinks at 3 per second, so a full icon disappears in about 0.33 s and is then
                // hidden.
                scale -= deltaTime * 3.0f;
                if(scale <= 0f)
                {
                    scale = 0f;
                    isRemove = false;
                    image.setVisible(false);
                }
            }

            if(isStop)
            {
                if(isShow)
                {
                    scale += deltaTime * 5;
                    if(scale >= 1f)
                    {
                        scale = 1f;
                        isShow = false;
                        isHide = true;
                    }
                }

                if(isHide)
                {
                    scale -= deltaTime * 2;
                    if(scale <= 0f)
                    {
                        scale = 0f;
                        step++;
                        isShow = true;
                        isHide = false;

                        // Each cycle is about 0.2 s growing and 0.5 s shrinking; after the third
                        // shrink the icon stays at 0. The isGameOver check lets only one of the
                        // three icons open the menu.
                        if(step == 3)
                        {
                            isShow = false;
                            if(!game.isGameOver)
                            {
                                game.isGameOver = true;
                                screen.showMenuFrame();
                            }
                        }
                    }
                }
            }

            image.setScale(scale);
            // Keeps the icon centered on its base spot while scaled.
            setPosition(x + (width - width * scale) / 2f, y + (height - height * scale) / 2f);
        }

        public void setPosition(float x, float y)
        {
            image.setPosition(x, y);
        }

        public Image getContent() {
            return image;
        }
    }
}
