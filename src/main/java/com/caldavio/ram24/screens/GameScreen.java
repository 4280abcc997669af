/*
 * Runs one round of the tap game on a 4-by-6 grid of 24 BoxItem tiles, then shows the game-over
 * panel that slides in afterwards. An invisible ImageButton sits over each tile, and its touch
 * listener reads and writes the shared flags on game (isStart, isStop, isKeyStop, isTimer,
 * isBlocking) and on the tiles. update() uses the same flags to produce new tiles on a schedule
 * that depends on the game type. render() calls update(), then moves the tiles, draws them with
 * the stage's batch, and finally draws the stage actors on top. Points go through changeResult(),
 * which saves a new best at once; showMenuFrame() ends the round, and the panel's replay button
 * calls startGame() again.
 */
package com.caldavio.ram24.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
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
import com.caldavio.ram24.controls.BoxItem;
import com.caldavio.ram24.controls.LifePanel;
import com.caldavio.ram24.controls.TimePanel;
import com.caldavio.ram24.enumerations.ButtonAlignEnum;
import com.caldavio.ram24.enumerations.ButtonSizeEnum;
import com.caldavio.ram24.enumerations.GameTypeEnum;

public class GameScreen extends ScreenAdapter {
	
	/**
	 * Live score shown at the top; startGame() resets it and changeResult() advances it.
	 */
	private Label labelResult;
	private Label labelMenuFrameResult;
	private Label labelMenuFrameBestResult;
	
	private LifePanel lifePanel;
	private TimePanel timePanel;
	
	/**
	 * Game-over panel. It rests at y = deviceHeight, just above the visible area, and update()
	 * slides it down to 0 and back.
	 */
	private Group menuFrame;
	
	/** Frame status for animation stuff */
	private boolean isShowMenuFrame;
	/**
	 * Set by the replay button; update() moves the panel down through the screen and then parks it
	 * above the view again.
	 */
	private boolean isHideMenuFrame;
	/**
	 * True during the bounce after the panel lands; isTopMenuFrame and isBottomMenuFrame tell
	 * which way it is moving at the moment.
	 */
	private boolean isDampingMenuFrame;
	private boolean isTopMenuFrame;
	private boolean isBottomMenuFrame;
	/**
	 * True from showMenuFrame() until the hide slide ends. While it is set, the panel buttons are
	 * updated each frame and Back leaves for MenuScreen instead of stopping the round.
	 */
	private boolean isMenuFrame;
	
	private final GameCore game;
	private Stage stage;
	
	/**
	 * RGBA clear colour in the order glClearColor takes it; the constructor replaces it with the
	 * value parsed from the hex constant.
	 */
	public float[] backgroundColor = new float[4];	
	
	/**
	 * Tiles in grid order, so index i matches the ImageButton named i; getItemIndex() picks among
	 * these.
	 */
	private Array<BoxItem> listBoxItem = new Array<BoxItem>();
	private Array<ActionButton> listButton = new Array<ActionButton>();
	
	/** Steps and timer variables for each game type */
	private float timer;
	/**
	 * Ticks since play began. It divides the pace change, so each tick speeds the game up less
	 * than the tick before.
	 */
	private int tickCount;
	/**
	 * Lives left in CLASSIC and EXTRA; removeLife() counts it down to zero.
	 */
	private int lifeCount;		
	/**
	 * TIME mode only: running tiles produced and not yet tapped.
	 */
	private int boxItemCount;
	
	/** The game keeps the previous best result */
	private int oldBestResult;
	/**
	 * Speed of the panel slide in pixels per second. It grows by a fixed amount every frame, so
	 * the slide accelerates.
	 */
	private float kStepY;
	
	/** Width of over scroll at the end of frame animation stuff*/
	private float overScrollDistance;	
	
	/**
	 * initStage() has to run first because startGame() uses the tiles, the score label and the
	 * life or time panel that it creates. The stage becomes the input processor so its actors and
	 * keyDown receive every touch and key, and catching Back keeps that key from reaching the
	 * system.
	 */
	public GameScreen(GameCore game) {
		this.game = game;
		backgroundColor = Util.instance.floatArrayFromHexString(Constants.BACKGROUND_COLOR);

		initStage();
		Gdx.input.setInputProcessor(stage);
		Gdx.input.setCatchBackKey(true);
		
		this.overScrollDistance = 50f;
		
		startGame();
		// Setting isStart after startGame() leaves the round waiting for a first tap on the tile
		// that startGame() chose.
		game.isStart = true;
	}
	
	/**
	 * Resets one round: every tile, the pace, the score, the life or time panel and the blocking
	 * flags. It does not move the panel, because the replay button sets isHideMenuFrame itself.
	 * isStop stays true, and on replay game.isStart stays false until the hide slide ends, so taps
	 * made during the slide are ignored.
	 */
	private void startGame()
	{		
		game.isGameOver = false;
		game.isStop = true;
		
		for (BoxItem item : listBoxItem) {
			item.start();
		}
		
		// Create one item
		int index = this.getItemIndex();		
		// Before play begins, only this tile answers taps; the listener's isStart branch looks for
		// it.
		listBoxItem.get(index).isStart = true;
		listBoxItem.get(index).isShow = true;		
		
		// Restore all necessary values
		lifeCount = Constants.LIFE_COUNT;
		
		// Initialize items ticks
		game.timerStep = 0.7f;
		// Starting pace is one tick every 0.7 seconds, and kItemHide starts at its 0.4 floor;
		// update() changes both on each tick.
		game.kItemHide = 0.4f;
		tickCount = 0;
		
		// Initialize current result
		game.currResult = 0;
		labelResult.setText(Integer.toString(game.currResult));
		
		// Restore all lifes
		switch (game.gameType) {
			case CLASSIC:
				// The stored best is copied before play so that showMenuFrame() can tell whether
				// this round raised it; changeResult() overwrites the stored value as soon as it
				// is beaten.
				oldBestResult = GamePreferences.instance.classicBestResult;
				lifePanel.start();
				break;
			case EXTRA:
				oldBestResult = GamePreferences.instance.extraBestResult;
				lifePanel.start();
				break;
			case TIME:
				oldBestResult = GamePreferences.instance.timeBestResult;
				// TIME mode starts with its clock off and production blocked; the first tap turns
				// both on.
				game.isTimer = false;
				game.isBlocking = true;
				timePanel.start();
				boxItemCount = 0;
				break;
		}		

		// Clearing isKeyStop last reopens the taps that a finished round or the Back key had
		// blocked.
		game.isKeyStop = false;
	}			
	
	private void initStage()
	{
		stage = new Stage(new ScreenViewport())	{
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
				
				// Back while the panel is up leaves for MenuScreen. Otherwise it freezes the round
				// as a game over would, blocking taps, production and the TIME clock, and brings
				// in the panel.
				if(keyCode == Keys.BACK) {
					if(isMenuFrame)
						game.setScreen(new MenuScreen(game));
					else {
						game.isKeyStop = true;
						game.isStop = true;
						game.isTimer = false;
						showMenuFrame();
					}					   				
				}
				
				return super.keyDown(keyCode);
			}
			
			@Override
			public boolean keyUp(int keyCode) {
				
				return super.keyUp(keyCode);
			}
		};
		
		// row starts at -1 because the first pass (col 0) raises it to 0. The loop lays out 4
		// columns by 6 rows; for example, i = 5 gives col 1, row 1, placed at x = dItemX +
		// itemWidth, y = itemHeight.
		int row = -1;
		for ( int i = 0; i < 24; i++ )
        {      
            int col = i%4;
            if ( col == 0 )
                row++;
            
            // Create box item
            BoxItem boxItem = new BoxItem(game, this, col, row);
            listBoxItem.add(boxItem);
            
            // Button style
            ImageButtonStyle style = new ImageButtonStyle();                 
            
            // The style has no images, so the button draws nothing and only catches touches over
            // the tile that render() draws.
            final ImageButton buttonClick = new ImageButton(style);            
            
            buttonClick.setSize(game.itemWidth, game.itemHeight);
            buttonClick.setPosition(game.dItemX + col*game.itemWidth, row*game.itemHeight);            
            // The index travels in the name because the listener reads it back with parseInt to
            // find its tile.
            buttonClick.setName(String.valueOf(i));     
            
            buttonClick.addListener(new InputListener(){
            	@Override
            	public boolean touchDown(InputEvent event, float x, float y,
            			int pointer, int button) {
            		
            		boolean buttonWasDown = false;
            		
            		int index = Integer.parseInt(buttonClick.getName()); 
            		
            		// Three cases are handled. Stopped and not waiting for a first tap, as during
            		// the replay slide, does nothing. Blocked by isKeyStop also does nothing. Only
            		// the live branch changes any state.
            		if (game.isStop && !game.isStart) {
            			buttonWasDown = super.touchDown(event, x, y, pointer, button);
                	}
            		else if (game.isKeyStop) {
                		buttonWasDown = super.touchDown(event, x, y, pointer, button);
                	}
                	else {
                		// We have to make sure that the game was started / stopped
                		if (game.isStart) {
                			// While the round waits, only the tile chosen by startGame() reacts;
                			// taps on the others do nothing.
                			if ( listBoxItem.get(index).isStart ) {
                    				
                    			Util.instance.playButtonClick();
                    			// First item
                    			listBoxItem.get(index).isStart = false;
                    			listBoxItem.get(index).isClick = true;
                    			game.isStart = false;
                    			// Clearing isStop lets update() start ticking. Because timer is
                    			// preset to 0.48 below, the first CLASSIC or EXTRA tick comes 0.7
                    			// - 0.48 = 0.22 seconds after this tap.
                    			game.isStop = false;	
                    			
                    			// Change current result
                    			changeResult();	
    							
                    			// Start timer
                    			timer = 0.48f; 
                    			
                    			if (game.gameType == GameTypeEnum.TIME) {
                    				game.isTimer = true;
                    				game.isBlocking =false; 
                    			}
                			}
                    	}
                    	else {
                    		// Item was clicked while it had RUN state from previous producing
                    		if ( listBoxItem.get(index).isRun ) {    
                    			// A tapped running tile scores and is flagged isClick, which keeps
                    			// getItemIndex() from choosing it.
                    			Util.instance.playButtonClick();
                    			// Take away RUN state
                    			listBoxItem.get(index).isRun = false;
        						listBoxItem.get(index).isClick = true;
        						listBoxItem.get(index).isHide = false; 
        						listBoxItem.get(index).isShow = true; 
        						
        						// Let's continue producing new items
        						if (game.gameType == GameTypeEnum.TIME) {
                    				// A tap lifts the block, so update() may produce the next
                    				// batch once few tiles remain.
                    				game.isBlocking = false;  
                    				
                    				// Clamp count of items between 0 and 24
                    				boxItemCount = MathUtils.clamp(boxItemCount-1, 0, 24);
                    			}
        						
        						// Change current result
        						changeResult();
        						
                    		}
                    		else {
                    			// Then this item is over
                				SoundManager.instance.play(Assets.instance.soundItems.get("red"));
                    			// Any tile whose isRun is false ends the round here, including a
                    			// tile that update() made extra. isKeyStop then blocks every
                    			// further tap.
                    			listBoxItem.get(index).isStop = true;
    							listBoxItem.get(index).isShow = true;
    							
    							// Stop game and block presses on items
    							game.isKeyStop = true;
    							game.isStop = true; 
    							
    							if (game.gameType == GameTypeEnum.TIME)
    								game.isTimer = false;    							
    							
                    		}
                    	}
                		
                		// InputListener's default touchDown returns false, so this listener does
                		// not claim the touch.
                		buttonWasDown = super.touchDown(event, x, y, pointer, button);
                	}				
            		
            		return buttonWasDown;
				}            	
            });
            
            stage.addActor(buttonClick);			
        }
		
		// Label result
        labelResult = Util.instance.createLabel("0", Assets.instance.fonts.numberFont, Util.instance.colorFromHexString(Constants.BLUE_COLOR));
        labelResult.setAlignment(Align.center, Align.bottom);
        labelResult.setSize(game.deviceWidth, game.panelDataHeight/2.f);
        // The label sits in the top band: a box panelDataHeight/2 tall whose bottom is at 98% of
        // (deviceHeight - panelDataHeight/2).
        labelResult.setPosition(0, (game.deviceHeight - game.panelDataHeight/2.f)*0.98f);
        stage.addActor(labelResult);
        
        // Only the panel for this game type is built and the other stays null. update() checks for
        // null, and startGame() only calls the panel that matches the type.
        switch (game.gameType) {
			case CLASSIC:
				lifePanel = new LifePanel(game, this);
				stage.addActor(lifePanel.getContent());
				break;
			case EXTRA:
				lifePanel = new LifePanel(game, this);
				stage.addActor(lifePanel.getContent());
				break;
			case TIME:
				timePanel = new TimePanel(game, this);
				stage.addActor(timePanel.getControl());
				break;
		}
        
        // Menu frame
        this.buildMenuFrame();
        // Added last so the panel draws above the tile buttons and the score.
        stage.addActor(menuFrame);
	}
	
	/** Change current result */
	private void changeResult() {		
		
		// Each point adds exactly one, so a stored best rises one step at a time;
		// updatePlayServiceAchievement() relies on this to catch exact milestones.
		game.currResult++;
		
		// Try to save the best result for this game type
		switch (game.gameType) {
		case CLASSIC:	
			// A new best is saved on every point that goes above it, not only at game over.
			if (game.currResult > GamePreferences.instance.classicBestResult) {
				GamePreferences.instance.classicBestResult = game.currResult;
				GamePreferences.instance.saveClassicBestResult();
				
				if (Gdx.app.getType() == Application.ApplicationType.Android) 
					updatePlayServiceAchievement();				
			}
			break;		
		case EXTRA:
			if (game.currResult > GamePreferences.instance.extraBestResult) {
				GamePreferences.instance.extraBestResult = game.currResult;
				GamePreferences.instance.saveExtraBestResult();
				
				if (Gdx.app.getType() == Application.ApplicationType.Android)
					updatePlayServiceAchievement();				
			}
			break;		
		case TIME:
			if (game.currResult > GamePreferences.instance.timeBestResult) {
				GamePreferences.instance.timeBestResult = game.currResult;
				GamePreferences.instance.saveTimeBestResult();
				
				if (Gdx.app.getType() == Application.ApplicationType.Android)
					updatePlayServiceAchievement();				
			}
			break;		
		}  		
				
		labelResult.setText(Integer.toString(game.currResult));
	}

	/** Remove one life */
	public void removeLife() {
		
		// Called with no lives left, it plays the loss sound, clears the life panel and stops
		// production.
		if (lifeCount == 0) {
			SoundManager.instance.play(Assets.instance.soundItems.get("red"));
			lifePanel.removeAllLives();
			game.isStop = true;
		} else {			
			// Reaching zero blocks taps through isKeyStop but leaves isStop alone, so ticks go on
			// until the next call takes the branch above.
			--lifeCount;
			
			// All lifes were waste
			if (lifeCount == 0)
				game.isKeyStop = true;
			
			// Picks heart0 or heart1 at random; lifePanel.removeLife() receives the new count.
			int i = MathUtils.random(0, 1);
			String soundName = String.format("heart%s", i);

			SoundManager.instance.play(Assets.instance.soundItems.get(soundName));		
			lifePanel.removeLife(lifeCount);
		}
		
	}

	/**
	 * Runs once per frame before the tiles move. It handles the panel animation first, then the
	 * panel buttons and the life or time panel, and finally tile production, which runs only after
	 * the first tap clears game.isStart.
	 */
	private void update(float deltaTime)
	{		
		// Show MenuFrame
		if ( isShowMenuFrame ) {
			float y = menuFrame.getY();			
			// kStepY grows by 80 each frame before it is applied, so the panel falls faster the
			// longer it moves; on landing it is reset to 100 for later use by the hide slide.
			kStepY += 80f;	
			
			y -= kStepY * deltaTime;
			if ( y <= 0 ) {
				y = 0;				
				isShowMenuFrame = false;
				isDampingMenuFrame = true;
				isTopMenuFrame = true;
				kStepY = 100f;
			}
			
			menuFrame.setPosition(0, y);
		}
		
		// Damping animation
		if ( isDampingMenuFrame ) {
			// During the bounce the panel rises at 700 px/s until it passes overScrollDistance,
			// falls back to 0, and the limit shrinks by 40 at each landing. Starting from 50, that
			// gives one bounce to about 50 and one to about 10. The limit then drops to -30, which
			// ends the bounce and resets the limit to 50.
			float y = menuFrame.getY();
			if ( isTopMenuFrame ) {
				// The check runs before the step, so each peak overshoots the limit by up to one
				// frame's movement.
				if ( y >= overScrollDistance ) {
					isTopMenuFrame = false;
					isBottomMenuFrame = true;
				}
				y += 700f*deltaTime;
			}
			if ( isBottomMenuFrame ) {
				y -= 700f*deltaTime;
				if ( y <= 0 ) {
					y = 0;
					
					overScrollDistance -= 40f;					
					
					isBottomMenuFrame = false;
					isTopMenuFrame = true;	
					
					if ( overScrollDistance <= 0 ) {
						y = 0;		
						isDampingMenuFrame = false;
						isTopMenuFrame = false;
						isBottomMenuFrame = false;
						overScrollDistance = 50f;
					}
				}
			}
			
			menuFrame.setPosition(0, y);
		}
		
		// Hide MenuFrame
		if ( isHideMenuFrame ) {
			// Hiding reuses kStepY from where the show left it and adds 120 per frame, carrying
			// the panel down through the screen.
			float y = menuFrame.getY();			
			y -= kStepY * deltaTime;
			kStepY += 120f;
			
			// Once the panel is a full screen height below the view, it is parked above the view
			// again, ready for the next showMenuFrame(). Setting isStart makes the new round wait
			// for its first tap.
			if ( y <= -game.deviceHeight ) {
				y = game.deviceHeight;
				isHideMenuFrame = false;
				isMenuFrame = false;
				
				game.isStart = true;
				
				// Restore stuff, a bounce cut short by the replay included
				isShowMenuFrame = false;
				isDampingMenuFrame = false;
				isTopMenuFrame = false;
				isBottomMenuFrame = false;
				overScrollDistance = 50f;
				kStepY = 100f;
				timer = 0f;
				
				// Try to show AdMob Interstitial
				if (Gdx.app.getType() == ApplicationType.Android) {
					// Every finished replay slide counts toward an interstitial. After AD_MOB_STEP
					// counts, one is shown and the counter restarts; the home button feeds the
					// same counter.
					game.adMobCount++;
		    		if(game.adMobCount >= Constants.AD_MOB_STEP) {
		    			game.getApplication().showInterstitialAd();
		    			game.adMobCount = 0;
		    		}
				}
			}
			
			menuFrame.setPosition(0, y);
		}
		
		// Update MenuFrame buttons
		if ( isMenuFrame )
			for (ActionButton button : listButton) 
				button.update(deltaTime);
		
		// Update life panel or time panel depending on game mode
		switch (game.gameType) {
			// CLASSIC falls through to EXTRA. The null checks cover the panel that was never built
			// for this game type.
			case CLASSIC:	
			case EXTRA:
				if (lifePanel != null)    
					lifePanel.update(deltaTime);
				break;
			case TIME:
				if (timePanel != null)    
					timePanel.update(deltaTime);
				break;
		}
		
		// Begin of update of game timers
		if ( !game.isStart ) {     		
            // The tick timers run only while game.isStart is false, that is, after the first tap
            // of a round.
            int i;
            
            switch (game.gameType) {
				case CLASSIC:
					// Update timer for classic game type
					if ( !game.isStop ) {
						timer += deltaTime;					
						// Example of the pace: tick 1 sets timerStep to 0.7 - 0.1 = 0.6 and
						// kItemHide to 0.4 + 0.12 = 0.52; tick 2 gives 0.55 and 0.58. The changes
						// shrink as 1/tickCount, so timerStep reaches its 0.2 floor only around
						// tick 83, and kItemHide climbs toward 2 far more slowly.
						if ( timer >= game.timerStep  ) {
							tickCount++;
							game.timerStep = MathUtils.clamp(game.timerStep - 0.1f/tickCount, 0.2f, 1.2f);
							game.kItemHide = MathUtils.clamp(game.kItemHide + 0.12f/tickCount, 0.4f, 2f);
														
							timer = 0;		            				            	
				            i = this.getItemIndex();          
				            // Marking the free tile isRun makes it a valid tap target and keeps
				            // later picks away from it.
				            listBoxItem.get(i).isRun = true;
				            listBoxItem.get(i).isShow = true;						           
	            			
				            // Play show sound
	            			int index = MathUtils.random(0, 1);
	            			String soundName = String.format("orange%s", index);
	        				SoundManager.instance.play(Assets.instance.soundItems.get(soundName));		       							
						}
					}					
					break;
				case EXTRA:
					// Update timer for extra game type
					if ( !game.isStop ) {
						timer += deltaTime;
						if ( timer >= game.timerStep  ) {
							tickCount++;
							// Same pace rules as CLASSIC.
							game.timerStep = MathUtils.clamp(game.timerStep - 0.1f/tickCount, 0.2f, 1.2f);
							game.kItemHide = MathUtils.clamp(game.kItemHide + 0.12f/tickCount, 0.4f, 2f);
							
							timer = 0;		               						                	            	
				            i = this.getItemIndex();					           
				            
				            // Produce item (with a different index) or extra-item and show it
				            int index = MathUtils.random(0, 100);
				            if (index < 80) {
				            	listBoxItem.get(i).isRun = true;
				            	listBoxItem.get(i).isShow = true;
				            } else {
				            	listBoxItem.get(i).isExtra = true;
				            	listBoxItem.get(i).isShow = true;
				            }
				            
				            // Play show sound
				            index = MathUtils.random(0, 1);
	            			String soundName = String.format("orange%s", index);
	        				SoundManager.instance.play(Assets.instance.soundItems.get(soundName));	
						}
					}
					break;
				case TIME:
					// The threshold is re-rolled every frame. With two unanswered tiles a batch
					// can come on about a third of frames, and with three or more it never comes.
					// A batch also needs isBlocking false, which only taps set, so each batch
					// waits for at least one tap after the previous batch.
					int number = MathUtils.random(0, 2);					
					
					// Update timer for time game type
					if ( !game.isStop && ( boxItemCount <= number ) && !game.isBlocking ) {
						// A batch holds 1 to 5 tiles, each counted in boxItemCount, and isBlocking
						// goes back on with the first tile.
						int j = MathUtils.random(1, 5);
						for ( int k = 0; k < j; ++k ) {
							i = this.getItemIndex();            
				            listBoxItem.get(i).isRun = true;
				            listBoxItem.get(i).isShow = true;
				            listBoxItem.get(i).kTimeShow = 15;
				            
				            game.isBlocking = true;
				            boxItemCount++;
							}
						// Play show sound
						int index = MathUtils.random(0, 1);
	        			String soundName = String.format("orange%s", index);
	    				SoundManager.instance.play(Assets.instance.soundItems.get(soundName));	
					}					
					break;
            }
		}
	}
	
	private int getItemIndex()
	{
		// Draws random indexes from 0 to 23 until one lands on a tile that is not running, clicked
		// or extra. Each free tile is equally likely, and the method returns only once such a tile
		// exists.
		int i = MathUtils.random(0, 23);

        boolean isFound = false;
        while (!isFound) 
        {
            if ((listBoxItem.get(i).isRun == false) && (listBoxItem.get(i).isClick == false)
					&& (listBoxItem.get(i).isExtra == false)) {
                isFound = true;
            } else
                i = MathUtils.random(0, 23);
        }
        return i;
	}
	
	@Override
	public void render(float deltaTime) {		
		// update() runs before the tiles, so flags set this frame are seen by item.update() in the
		// same frame.
		update(deltaTime);
		
		//
		// RENDER box items
		//
		 // First update and set items positions and scale
		for (BoxItem item : listBoxItem) {
			item.update(deltaTime);		
		}
		
		//
		// RENDER all game stuff
		//
		Gdx.gl.glClearColor(backgroundColor[0], backgroundColor[1], backgroundColor[2], backgroundColor[3]);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);		
		
		// Then draw 
		stage.getBatch().begin();
		
		for (BoxItem item : listBoxItem) {
			item.render(stage.getBatch());		
		}
		
		// The batch must be ended before stage.draw(), because the Stage begins the same batch
		// itself. As a result the buttons, labels and panel are drawn above the tiles.
		stage.getBatch().end();
		
		stage.draw();		
		
	}
	
	/**
	 * Builds the game-over panel once per screen: a background, the mode title, the game-over
	 * title, score and best labels, and five ActionButtons. The buttons are also kept in
	 * listButton for per-frame updates. Vertical positions are fractions of deviceHeight, so the
	 * layout scales with the screen.
	 */
	private void buildMenuFrame()
	{
		menuFrame = new Group();
		menuFrame.setSize(game.deviceWidth, game.deviceHeight);
		menuFrame.setPosition(0, game.deviceHeight);
        
        Image imageBackground = Util.instance.createImage("background");
        imageBackground.setSize(game.deviceWidth, game.deviceHeight);
        menuFrame.addActor(imageBackground);
		
        // Label game type
        int index = 0;
        switch (game.gameType) {
        case CLASSIC:
        	// index selects the localised mode name from KEY_GAME_TYPE: 0, 1 and 2 for CLASSIC,
        	// EXTRA and TIME.
        	index = 0;
        	break;
        case EXTRA:
        	index = 1;
        	break;
        case TIME:
        	index = 2;
        	break;
        }
        
        Label labelGameType = Util.instance.createLabel(game.rStrings.getString(Constants.KEY_GAME_TYPE[index]), Assets.instance.fonts.middleTitleFont, Util.instance.colorFromHexString(Constants.ORANGE_COLOR));
        labelGameType.setAlignment(Align.center);    		
        labelGameType.setWidth(game.deviceWidth);
        labelGameType.setPosition(0, game.deviceHeight * 0.868f);
        menuFrame.addActor(labelGameType);
		
        // Label game over
        Label labelTitle = Util.instance.createLabel(game.rStrings.getString("keyGameOver"), Assets.instance.fonts.bigTitleFont, Util.instance.colorFromHexString(Constants.RED_COLOR));
        labelTitle.setAlignment(Align.center);    		
        labelTitle.setWidth(game.deviceWidth);
        labelTitle.setPosition(0, game.deviceHeight * 0.780f);
        menuFrame.addActor(labelTitle);
        
        // Label result
        labelMenuFrameResult = Util.instance.createLabel("", Assets.instance.fonts.normalTitleFont, Util.instance.colorFromHexString(Constants.BLUE_COLOR));
        labelMenuFrameResult.setAlignment(Align.center);
        labelMenuFrameResult.setWidth(game.deviceWidth);        
        labelMenuFrameResult.setPosition(0, game.deviceHeight * 0.730f);
        menuFrame.addActor(labelMenuFrameResult);
        
        // Label best result
        labelMenuFrameBestResult = Util.instance.createLabel("", Assets.instance.fonts.normalTitleFont, Util.instance.colorFromHexString(Constants.BLUE_COLOR));
        labelMenuFrameBestResult.setAlignment(Align.center);
        labelMenuFrameBestResult.setWidth(game.deviceWidth);        
        labelMenuFrameBestResult.setPosition(0, game.deviceHeight * 0.692f);
        menuFrame.addActor(labelMenuFrameBestResult);
        
        // Button replay
        final ActionButton buttonReplay = new ActionButton(game, 0, game.deviceHeight * 0.3875f, "button_big_replay", ButtonSizeEnum.BIG, ButtonAlignEnum.CENTER, true);
        // touchDown returns true so the same listener also receives touchUp, where the action
        // runs; every panel button follows this pattern.
        buttonReplay.buttonClick.addListener(new InputListener(){
        	@Override
        	public boolean touchDown(InputEvent event, float x, float y,
        			int pointer, int button) {
        		buttonReplay.down();
        		return true;
        	}
        	@Override
        	public void touchUp(InputEvent event, float x, float y, int pointer,
        			int button) {
        		// startGame() resets the round before the panel slides away. Taps stay ignored
        		// until the slide ends and sets game.isStart.
        		startGame();
        		buttonReplay.up();
        		isHideMenuFrame = true;
        	}
        });
        listButton.add(buttonReplay);
        menuFrame.addActor(buttonReplay.getContent());  
        
        // Button leader
        final ActionButton buttonLeader = new ActionButton(game, 0, game.deviceHeight * 0.1984f, "button_leader", ButtonSizeEnum.NORMAL, ButtonAlignEnum.CENTER, true);
        buttonLeader.buttonClick.addListener(new InputListener(){
        	@Override
        	public boolean touchDown(InputEvent event, float x, float y,
        			int pointer, int button) {
        		buttonLeader.down();
        		return true;
        	}
        	@Override
        	public void touchUp(InputEvent event, float x, float y, int pointer,
        			int button) {
        		buttonLeader.up();
        		// The leaderboard opens only on Android; elsewhere the button only animates.
        		if (Gdx.app.getType() == Application.ApplicationType.Android)
        			game.application.getLeaderboardGPGS();
        	}
        });
        listButton.add(buttonLeader);
        menuFrame.addActor(buttonLeader.getContent());          
        
        // Button achievement
        final ActionButton buttonAchievement = new ActionButton(game, 0, game.deviceHeight * 0.0734f, "button_achievement", ButtonSizeEnum.NORMAL, ButtonAlignEnum.CENTER, true);
        buttonAchievement.buttonClick.addListener(new InputListener(){
        	@Override
        	public boolean touchDown(InputEvent event, float x, float y,
        			int pointer, int button) {
        		buttonAchievement.down();
        		return true;
        	}
        	@Override
        	public void touchUp(InputEvent event, float x, float y, int pointer,
        			int button) {
        		buttonAchievement.up();
				if (Gdx.app.getType() == Application.ApplicationType.Android)
					game.application.getAchievementsGPGS();
        	}
        });
        listButton.add(buttonAchievement);
        menuFrame.addActor(buttonAchievement.getContent());
        
        // Button home
        float buttonHomeX = game.deviceHalfWidth - buttonLeader.width * 1.8f;
        final ActionButton buttonHome = new ActionButton(game, buttonHomeX, game.deviceHeight * 0.1984f, "button_home", ButtonSizeEnum.NORMAL, ButtonAlignEnum.NONE, true);
        buttonHome.buttonClick.addListener(new InputListener(){
        	@Override
        	public boolean touchDown(InputEvent event, float x, float y,
        			int pointer, int button) {
        		buttonHome.down();
        		return true;
        	}
        	@Override
        	public void touchUp(InputEvent event, float x, float y, int pointer,
        			int button) {
        		// Leaving through home counts toward the same interstitial counter as a finished
        		// replay slide.
        		if (Gdx.app.getType() == ApplicationType.Android) {
    				game.adMobCount++;
            		if(game.adMobCount >= Constants.AD_MOB_STEP) {
            			game.getApplication().showInterstitialAd();
            			game.adMobCount = 0;
            		}
        		}
        		buttonHome.up();
        		game.setScreen(new MenuScreen(game));
        	}
        });
        listButton.add(buttonHome);
        menuFrame.addActor(buttonHome.getContent());
        
        // Button share
        float buttonShareX = game.deviceHalfWidth + buttonLeader.width * 0.8f;
        final ActionButton buttonShare = new ActionButton(game, buttonShareX, 0.1984f * game.deviceHeight , "button_share", ButtonSizeEnum.NORMAL, ButtonAlignEnum.NONE, true);
        buttonShare.buttonClick.addListener(new InputListener(){
        	@Override
        	public boolean touchDown(InputEvent event, float x, float y,
        			int pointer, int button) {
        		buttonShare.down();
        		return true;
        	}
        	@Override
        	public void touchUp(InputEvent event, float x, float y, int pointer,
        			int button) {
        		buttonShare.up();
        		if (Gdx.app.getType() == Application.ApplicationType.Android) {
        			int result = 0;
        			switch (game.gameType) {
        			case CLASSIC:
        				result = GamePreferences.instance.classicBestResult;
        				break;
        			case EXTRA:
        				result = GamePreferences.instance.extraBestResult;
        				break;
        			case TIME:
        				result = GamePreferences.instance.timeBestResult;
        				break;
        			}
        			// Shares this round's score together with the stored best for this mode, read
        			// at tap time.
        			game.getApplication().shareGooglePlay(game.currResult, result);
        		}
        	}
        });
        listButton.add(buttonShare);
        menuFrame.addActor(buttonShare.getContent());
	}
	
	/** Set menu frame last result */
	private void setMenuFrameResult()
	{
		// keyScore is a format string from the localised strings, filled with this round's score.
		labelMenuFrameResult.setText(String.format(game.rStrings.getString("keyScore"), game.currResult));
	}
	
	/** Set menu frame last best result */
	private void setMenuFrameBestResult()
	{
		int result = 0;
		switch (game.gameType) {
		case CLASSIC:
			result = GamePreferences.instance.classicBestResult;
			break;
		case EXTRA:
			result = GamePreferences.instance.extraBestResult;
			break;
		case TIME:
			result = GamePreferences.instance.timeBestResult;
			break;
		}
		// Best result
		labelMenuFrameBestResult.setText(String.format(game.rStrings.getString("keyBest"), result));
	}
	
	/** Game over */
	public void showMenuFrame()
	{
		int index;
		String soundName;
		
		// If the best is above the value copied in startGame(), changeResult() saved a record
		// during this round and the record sound plays; otherwise one of window0 to window2 plays
		// at random.
		switch (game.gameType) {
		case CLASSIC:				
			if (oldBestResult < GamePreferences.instance.classicBestResult) {
				SoundManager.instance.play(Assets.instance.soundItems.get("record"));
			} else {
				index = MathUtils.random(0, 2);
				soundName = String.format("window%s", index);
				SoundManager.instance.play(Assets.instance.soundItems.get(soundName));
			}
			break;
		case EXTRA:
			if (oldBestResult < GamePreferences.instance.extraBestResult) {
				SoundManager.instance.play(Assets.instance.soundItems.get("record"));
			} else {
				index = MathUtils.random(0, 2);
				soundName = String.format("window%s", index);
				SoundManager.instance.play(Assets.instance.soundItems.get(soundName));
			}
			break;
		case TIME:
			if (oldBestResult < GamePreferences.instance.timeBestResult) {
				SoundManager.instance.play(Assets.instance.soundItems.get("record"));
			} else {
				index = MathUtils.random(0, 2);
				soundName = String.format("window%s", index);
				SoundManager.instance.play(Assets.instance.soundItems.get(soundName));
			}
			break;
		}
		
		setMenuFrameResult();
		setMenuFrameBestResult();
		
		// These flags start the slide in update() and switch Back and the panel buttons to their
		// panel behaviour.
		isShowMenuFrame = true;
		isMenuFrame = true;  				
		
		// Save preferences here
		GamePreferences.instance.saveKillCount();
		
		// Update Google Play Services
		if (Gdx.app.getType() == ApplicationType.Android) {
			// Only Android reports to play services. The leaderboard receives this round's score,
			// and the kill achievements receive the stored kill count.
			updatePlayServiceLeader();
			updatePlayServiceKillCount();
		}
	}
	
	private void updatePlayServiceKillCount()
	{
		if (game.application.getSignedInGPGS()) {
			// Every milestone reached is unlocked at each game over, so one passed while signed
			// out is unlocked at the next; unlocking again changes nothing. Indexes 16-20 follow
			// the game-type achievements.
			int[] killCounts = {100, 1000, 5000, 10000, 24000};
			// For example, a kill count of 5200 submits indexes 16, 17 and 18.
			for (int index = 16; index <= 20; index++) {
				if (GamePreferences.instance.killCount >= killCounts[index - 16]) {
					game.application.submitKillCount(Constants.ACHIEVEMENT_ID[index]);
				}
			}
		}		
	}
	
	private void updatePlayServiceAchievement()
	{
		if (game.application.getSignedInGPGS()) {			
			int index = 0;
			switch (game.gameType) {
			case CLASSIC:
				// Only the exact milestones 24, 80, 180, 250 and 500 match. Because this runs each
				// time the best rises by one, each milestone matches on exactly one call, and a
				// best between milestones leaves index 0, meaning nothing to unlock. Indexes 1-5,
				// 6-10 and 11-15 belong to CLASSIC, EXTRA and TIME.
				if (GamePreferences.instance.classicBestResult >= 24) {
					switch (GamePreferences.instance.classicBestResult) {
						case 24:
							index = 1;				
							break;
						case 80:
							index = 2;						
							break;
						case 180:
							index = 3;						
							break;
						case 250:
							index = 4;						
							break;
						case 500:
							index = 5;						
							break;
					}
				}				
				break;
			case EXTRA:
				if (GamePreferences.instance.extraBestResult >= 24) {
					switch (GamePreferences.instance.extraBestResult) {
						case 24:
							index = 6;				
							break;
						case 80:
							index = 7;						
							break;
						case 180:
							index = 8;						
							break;
						case 250:
							index = 9;						
							break;
						case 500:
							index = 10;						
							break;
					}
				}
				break;
			case TIME:
				if (GamePreferences.instance.timeBestResult >= 24) {
					switch (GamePreferences.instance.timeBestResult) {
						case 24:
							index = 11;				
							break;						
						case 80:
							index = 12;						
							break;
						case 180:
							index = 13;						
							break;
						case 250:
							index = 14;						
							break;
						case 500:
							index = 15;						
							break;
					}
				}
				break;
			}
			
			// Unlock Achievement
			if (index != 0) {
				game.application.unlockAchievementGPGS(Constants.ACHIEVEMENT_ID[index]);
			}
		}
	}

	private void updatePlayServiceLeader()
	{
		// Results for leaders have to be more or equal than 24+
		if (game.application.getSignedInGPGS() && (game.currResult >= 24) ) {
			// Each mode submits to its own leaderboard id.
			switch (game.gameType) {
			case CLASSIC:
				game.application.submitScoreGPGS(game.currResult, Constants.CLASSIC_LEADER_ID);
				break;
			case EXTRA:
				game.application.submitScoreGPGS(game.currResult, Constants.EXTRA_LEADER_ID);
				break;
			case TIME:
				game.application.submitScoreGPGS(game.currResult, Constants.TIME_LEADER_ID);
				break;
			}
		}
	}
	
	@Override
	public void show() {
		super.show();
	}
	
	@Override
	public void hide() {		
		// Hiding the screen disposes its stage, so a GameScreen serves a single visit.
		dispose();
		super.hide();
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// Stage.dispose() releases the batch the stage created, which render() also used to draw
		// the tiles.
		stage.dispose();
	}
}
