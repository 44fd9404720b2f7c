/*
 * Runs a shape puzzle: two distinct shapes and one of two signs are shown, and the player picks
 * which of three answer slots completes the row. The constructor polls until the start countdown
 * ends; runTask attaches the buttons, test, answer, question mark and sign sprites, records the
 * default tint and calls generateStage. Each touch on a button scores the round, may raise the
 * number of shapes in play, reveals all test sprites and after 1.5 seconds calls generateStage
 * again. The touch handler and the generator share the state rightAnswerIndex, numberOfFigures and
 * isGameReady.
 */
package com.velnenix.brain.game.scenes.tasks;

import com.velnenix.brain.game.objects.TaskSprite;
import com.velnenix.brain.game.objects.TaskTiledSprite;
import com.velnenix.brain.game.objects.UnseenButton;
import com.velnenix.brain.game.scenes.GameScene;
import com.velnenix.brain.game.vo.Constants;
import com.velnenix.brain.game.vo.enums.SoundsEnum;

import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Task9Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks {
	
	private static final String TAG = Task9Scene.class.getSimpleName();
	
    private Random random;
	
	private ArrayList<UnseenButton> buttons;
	
	// Начальное количество
	private int numberOfFigures = 3;
	
	// одно усложнение на заданное кол-во очков 
	private int stepOfComplexity = 3;
	
	// текущий уровень сложности
	private int currentComplexity = 1;
	
	// Конечное колчество фигур
	private int maxNumberOfFigures = 7;

	/**
	 * Four sprites; the fourth starts at the third's position and generateStage moves it each
	 * round depending on the sign.
	 */
	private ArrayList<TaskTiledSprite> tests;
	/**
	 * Six sprites in pairs: entries 2k and 2k+1 share one slot and sit under button k, so a slot
	 * can show one or two shapes.
	 */
	private ArrayList<TaskTiledSprite> answers;
	
	private TaskSprite questionMark;
	
	private TaskTiledSprite sign;
	
	private boolean isGameReady = true;
	private int fails = 0;
	private int rightAnswerIndex = 0;
	
	private float defRed, defGreen, defBlue;
	
	/**
	 * Equals the tile count of the 4-by-2 shapes sheet; answers draw from all of these, while
	 * tests draw only from the first numberOfFigures.
	 */
	private int numberOfDifferentShapes = 8;
	
	public Task9Scene(GameScene scene){
    	super(scene, 512, 512);
    	
    	initTask();

    	// запускаем задание после окончания начального отчета
    	scene.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
							    		@Override
							    		public void onTimePassed(final TimerHandler pTimerHandler) {
							    			// Re-arming the handler repeats the check every 0.1 s
							    			// until the counter ends; runTask then runs once.
							    			if(isStartCounterFinished()){
							    				runTask();
							    			}else{
							    				pTimerHandler.reset();
							    			}
							    		}
							    	}));
    }
    
    @Override
	protected void runTask() {
    	super.runTask();	
		
		// Добавляем кнопки выбора ответа
		for(UnseenButton button : buttons){
			scene.attachChild(button);
			scene.registerTouchArea(button);
		}
		
		// Добавляем тестовые фигуры
		for(TaskTiledSprite test : tests){
			scene.attachChild(test);
		}
		
		// Добавляем фигуры - ответы
		for(TaskTiledSprite answer : answers)
			scene.attachChild(answer);
		
		scene.attachChild(questionMark);
		
		scene.attachChild(sign);
		
		// Captured before any round so generateStage can reset every answer and test to this
		// colour.
		defRed = answers.get(0).getRed();
		defGreen = answers.get(0).getGreen();
		defBlue = answers.get(0).getBlue();
		
		scene.sortChildren();
		
		// Called last, after all sprites are attached, because it sets their tiles, positions and
		// visibility.
		generateStage();
	}

	@Override
	protected void initTask() {
		super.initTask();
		
		pointsMax = 40;

		scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));
		
		random = new Random();

		questionMark = new TaskSprite(380, 230, getTexture("question_mark.png"), 1);
		
		sign = new TaskTiledSprite(129, 229, getTiledTexture("signs.png", 2, 1), 0, 1);
		
		tests = new ArrayList<TaskTiledSprite>(){{
			add(new TaskTiledSprite(26, 221, getTiledTexture("shapes.png", 4, 2), 0, 1) );
			add(new TaskTiledSprite(191, 221, getTiledTexture("shapes.png", 4, 2), 0, 1) );
			add(new TaskTiledSprite(358, 221, getTiledTexture("shapes.png", 4, 2), 0, 1) );
			add(new TaskTiledSprite(358, 221, getTiledTexture("shapes.png", 4, 2), 0, 1) );
		}};
		
		answers = new ArrayList<TaskTiledSprite>(){{
			add(new TaskTiledSprite(29, 500, getTiledTexture("shapes.png", 4, 2), 0, 1));
			add(new TaskTiledSprite(29, 500, getTiledTexture("shapes.png", 4, 2), 0, 1));
			add(new TaskTiledSprite(190, 500, getTiledTexture("shapes.png", 4, 2), 0, 1));
			add(new TaskTiledSprite(190, 500, getTiledTexture("shapes.png", 4, 2), 0, 1));
			add(new TaskTiledSprite(350, 500, getTiledTexture("shapes.png", 4, 2), 0, 1));
			add(new TaskTiledSprite(350, 500, getTiledTexture("shapes.png", 4, 2), 0, 1));
		}};
		
		buttons = new ArrayList<UnseenButton>(){{
			add(new UnseenButton(29, 500, 100, 100, 2));
			add(new UnseenButton(190, 500, 100, 100, 2));
			add(new UnseenButton(350, 500, 100, 100, 2));
		}};
		
	}

    @Override
    public boolean onAreaTouched(final TouchEvent touchEvent, final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
    	// The base handler gets the event first; if it consumes it, no answer is checked.
    	if(super.onSceneTouchEvent(scene, touchEvent)){
    		return true;
    	}
    	if(touchEvent.isActionDown()) {
    		for(int i = 0; i < buttons.size(); i++){
    			// isGameReady blocks further answers until the delayed handler builds the next
    			// stage.
    			if(buttons.get(i).equals(pTouchArea) && isGameReady){
    				
    				// Общее количество ответов увеличилось
    				super.answers++;
    				
    				questionMark.setVisible(false);
    				
    				// показываем тестовые фигуры
    				for(TaskTiledSprite test : tests){
    					// Reveals the test sprites hidden by generateStage, showing the solution.
    					test.setVisible(true);
    				}
    				
    				isGameReady = false;
    				
    				// Проверка - правильный ли ответ?
    				if(i == rightAnswerIndex){
    					points++;
    					
    					// Raises the shape range once points pass 3 per level, e.g. points 4 makes
    					// 4 figures at level 2, the next step needs points 7, and growth stops at
    					// 7 figures.
    					if(points > stepOfComplexity * currentComplexity && numberOfFigures != maxNumberOfFigures){
    						numberOfFigures++;
    						currentComplexity++;
    					}
    					
    					if(!Constants.isMute)
    						SoundsEnum.TRUE.play();
    					
    					check.show(true);
    				}else{
    					if(!Constants.isMute)
    						SoundsEnum.FALSE.play();
    					
    					check.show(false);
    					// Counts wrong answers; nothing in this file reads it.
    					fails++;
    				}

    				// переход к следующему заданию
					scene.registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {
			    		@Override
			    		public void onTimePassed(final TimerHandler pTimerHandler) {
			    			// This handler is not reset, so it fires once; input is re-enabled
			    			// only after the new stage is built.
			    			generateStage();
		    				isGameReady = true;
			    		}
			    	}));
    				
    				return true;
    			}
    		}
    	}
        return false;
    }
	
	private void generateStage() {

		// Every answer starts at tile -100; in the sign-0 branch the odd entries are not
		// reassigned and keep that value.
		for(TaskTiledSprite answer : answers){
			answer.setCurrentTileIndex(-100);
			answer.setColor(defRed, defGreen, defBlue);
		}
		
		for(TaskTiledSprite test : tests){
			test.setColor(defRed, defGreen, defBlue);
		}
		
		questionMark.setVisible(true);
		
		// Случайно выбираем знак
		int signIndex = random.nextInt(2);
		// Sign tile 0 or 1 selects which of the two branches below builds the stage.
		sign.setCurrentTileIndex(signIndex);
		
		// Выбираем две разные фигуры
		int sObj1, sObj2;
		sObj1 = random.nextInt(numberOfFigures);
		sObj2 = random.nextInt(numberOfFigures);
		// Forces two different shapes by stepping sObj2 with wrap-around, e.g. with 3 figures and
		// both drawn as 2, sObj2 becomes 0.
		if(sObj2 == sObj1){
			if(sObj1 + 1 == numberOfFigures)
				sObj2 = 0;	
			else
				sObj2 = sObj1 + 1;
		}
		
		// The test row shows sObj1 and sObj2, with the second pair repeating them for the reveal.
		tests.get(0).setCurrentTileIndex(sObj1);
		tests.get(1).setCurrentTileIndex(sObj2);
		tests.get(2).setCurrentTileIndex(sObj1);
		tests.get(3).setCurrentTileIndex(sObj2);
		
		if(signIndex == 1){
			// Sign 1: the repeated pair is stacked at the third position and hidden, so the hidden
			// answer is the pair sObj1 plus sObj2.
			tests.get(3).setPosition(tests.get(2).getX(), tests.get(2).getY());
			
			tests.get(2).setVisible(false);
			tests.get(3).setVisible(false);
			
			// Перемешиваем фигуры ответов
			for(TaskTiledSprite answer : answers){
				int newIndex = random.nextInt(numberOfDifferentShapes);
				answer.setCurrentTileIndex(newIndex);
			}
			
			// Проверяем расстановку ответов
			boolean flag = true;
			// Re-rolls any decoy pair equal to {sObj1, sObj2} in either order and restarts the
			// scan until none match, so only the slot written next is correct.
			while(flag){
				flag = false;
				
				int value1, value2;
				
				for(int i = 0; i < answers.size(); i+=2){
					value1 = answers.get(i).getCurrentTileIndex();
					value2 = answers.get(i + 1).getCurrentTileIndex();
					
					if((value1 == sObj1 && value2 == sObj2) || (value2 == sObj1 && value1 == sObj2)){
						answers.get(i).setCurrentTileIndex(random.nextInt(numberOfDifferentShapes));
						answers.get(i + 1).setCurrentTileIndex(random.nextInt(numberOfDifferentShapes));
						
						flag = true;
						break;
					}
				}
			}
			
			// генерируем правильный ответ
			rightAnswerIndex = random.nextInt(3);

			// The correct slot k gets both shapes in entries 2k and 2k+1.
			answers.get(rightAnswerIndex * 2).setCurrentTileIndex(sObj1);
			answers.get(rightAnswerIndex * 2 + 1).setCurrentTileIndex(sObj2);
		}else{
			// Sign 0: the fourth test is moved onto the first and stays visible, only the third is
			// hidden, so the expected answer is the single shape sObj1.
			tests.get(3).setPosition(tests.get(0).getX(), tests.get(0).getY());
			tests.get(2).setVisible(false);
			
			// Seven candidates exclude sObj1, so no decoy can equal the answer.
			ArrayList<Integer> candidates = new ArrayList<Integer>();
			for(int i = 0; i < numberOfDifferentShapes; i++)
				if(i != sObj1)
					candidates.add(i);
	
			for(int i = 0; i < answers.size(); i+= 2){
				int randomIndex = random.nextInt(candidates.size());
				answers.get(i).setCurrentTileIndex(candidates.get(randomIndex));
				// Removing each pick keeps the three slots' shapes distinct before one of them is
				// overwritten with sObj1.
				candidates.remove(randomIndex);
			}
			
			// генерируем правильный ответ
			rightAnswerIndex = random.nextInt(3);

			answers.get(rightAnswerIndex * 2).setCurrentTileIndex(sObj1);
		}
		
	}

}
