/*
 * Runs a face-completion puzzle: a 3 by 3 grid of faces is built, one cell is hidden, and the
 * player picks which of three answer faces fills it. The constructor polls until the start
 * countdown ends, then runTask attaches the buttons, builds the grid and answer faces and calls
 * generateNextTest. A touch on an answer button scores it, tints the picked and correct faces,
 * reveals the hidden cell and after 1.5 seconds generates the next round. The touch handler and
 * the generator share the state isGameReady, rightAnswer and rightTestNumber.
 */
package com.velnenix.brain.game.scenes.tasks;

import com.velnenix.brain.game.objects.TaskSprite;
import com.velnenix.brain.game.objects.TaskTiledSprite;
import com.velnenix.brain.game.objects.UnseenButton;
import com.velnenix.brain.game.scenes.GameScene;
import com.velnenix.brain.game.vo.Constants;
import com.velnenix.brain.game.vo.enums.SoundsEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Task8Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks {
	
	private static final String TAG = Task8Scene.class.getSimpleName();
	
    private Random random;
	
	private ArrayList<UnseenButton> buttons;
	
	private final int numberOfTests = 3;
	private ArrayList<FaceSprite> tests;
	private int startX = 40;
	private int startY = 140;
	private int tileSize = 133;

	private ArrayList<FaceSprite> answers;
	
	/**
	 * Holds one layout per varying feature, three entries in all, with matrix1 added twice;
	 * generateNextTest shuffles which feature gets which layout.
	 */
	private ArrayList<Integer[]> generatorMatrix;
	
	private int numberOfFeatures = 4;
	
	private boolean isGameReady = true;
	private int rightAnswer = -1;
	private int rightTestNumber = -1;
	private float defRed, defGreen, defBlue;
	
	/**
	 * Read as three groups of three, each group and each position across groups holds 0, 1 and 2
	 * once; for matrix1 the first group is 1,0,2 and the first positions are 1,2,0.
	 */
	private Integer[] matrix1 = {1,0,2,2,1,0,0,2,1};
	private Integer[] matrix2 = {2,1,0,1,0,2,0,2,1};

    private TaskSprite play;
    
	public Task8Scene(GameScene scene){
    	super(scene, 512, 1024);
    	
    	initTask();

    	// запускаем задание после окончания начального отчета
    	scene.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
							    		@Override
							    		public void onTimePassed(final TimerHandler pTimerHandler) {
							    			// Resetting the handler re-arms it, so the check
							    			// repeats every 0.1 s; once the counter ends, runTask
							    			// is called and the handler is left unreset.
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
		
		// Добавляем тестовые лица с возможными сочетаниями черт
		tests = new ArrayList<FaceSprite>();
		for(int i = 0; i < numberOfTests; i++)
			for(int j = 0; j < numberOfTests; j++){
				// Cell k of tests is column i, row j with k = i*3 + j, which is how the nine-entry
				// matrices index the grid.
				tests.add(new FaceSprite(startX + i* tileSize, startY + j * tileSize));
			}
		
		// Добавляем лица - ответы с возможными сочетаниями черт
		answers = new ArrayList<FaceSprite>();
		answers.add(new FaceSprite(20, 565));
		answers.add(new FaceSprite(173, 565));
		answers.add(new FaceSprite(326, 565));
		
		// Read from the first answer before any round tints it, so generateNextTest can restore
		// this colour on every answer face.
		defRed = answers.get(0).face.getRed();
		defGreen = answers.get(0).face.getGreen();
		defBlue = answers.get(0).face.getBlue();
		
		// Must come after both tests and answers exist, since it fills the grid and the answer
		// faces.
		generateNextTest();
		
		scene.sortChildren();
	}

	@Override
	protected void initTask() {
		super.initTask();
		
		pointsMax = 35;

		scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));
		
		random = new Random();

		buttons = new ArrayList<UnseenButton>();
		// Button i sits over answers.get(i), so the loop index in onAreaTouched is compared
		// directly with rightAnswer.
		buttons.add(new UnseenButton(20, 560, 133, 133, 1));
		buttons.add(new UnseenButton(173, 560, 133, 133, 2));
		buttons.add(new UnseenButton(326, 560, 133, 133, 3));
		
		generatorMatrix = new ArrayList<Integer[]>();
		generatorMatrix.add(matrix1);
		generatorMatrix.add(matrix2);
		generatorMatrix.add(matrix1);
		
	}

    @Override
    public boolean onAreaTouched(final TouchEvent touchEvent, final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
    	// The base handler gets the event first; if it consumes it, no answer is checked.
    	if(super.onSceneTouchEvent(scene, touchEvent)){
    		return true;
    	}
    	if(touchEvent.isActionDown()) {
    		for(int i = 0; i < buttons.size(); i++){
    			// isGameReady stays false from the first answer until the delayed handler runs, so
    			// repeated taps in that 1.5 s are ignored.
    			if(buttons.get(i).equals(pTouchArea) && isGameReady){
    				
    				// Общее количество ответов увеличилось
    				super.answers++;
    				
    				isGameReady = false;
    				
    				// Проверка - правильный ли ответ?
    				if(i == rightAnswer){
    					points++;
    					answers.get(i).face.setColor(0, 1, 0);
    					
    					if(!Constants.isMute)
    						SoundsEnum.TRUE.play();
    					
    					check.show(true);
    				}else{
    					if(!Constants.isMute)
    						SoundsEnum.FALSE.play();
    					
    					answers.get(i).face.setColor(1, 0, 0);
    					// On a wrong pick both the chosen face (red) and the correct one (green)
    					// are tinted so the player sees the solution.
    					answers.get(rightAnswer).face.setColor(0, 1, 0);
    					
    					check.show(false);
    				}
    				
    				// показываем тестовые лица
    				for(FaceSprite test : tests){
    					test.setVisible(true);
    				}
    				
    				// переход к новому тесту после задержки
					scene.registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {
			    		@Override
			    		public void onTimePassed(final TimerHandler pTimerHandler) {
		    				// This handler is never reset, so it fires once per answer; input is
		    				// re-enabled only after the new round is built.
		    				generateNextTest();
		    				isGameReady = true;
			    		}
			    	}));
    				
    				return true;
    			}
    		}
    	}
        return false;
    }
	
	private void generateNextTest() {

		Collections.shuffle(generatorMatrix);
		
		// показываем все доступные черты
		ArrayList<Integer> hiddenFeatures = generateFeaturesNumbers(3);
		// generateFeaturesNumbers(3) leaves one index of 0..3; showNeededFeatures pins that
		// feature to tile 0 on every face and drops it from features, so exactly three features
		// vary, matching the three layouts.
		for(FaceSprite test : tests){
			test.setVisible(true);
			test.showNeededFeatures(hiddenFeatures);
		}
		for(FaceSprite answer : answers){
			answer.showNeededFeatures(hiddenFeatures);
			// Clears the green or red tint left by the previous answer.
			answer.face.setColor(defRed, defGreen, defBlue);
		}
		
		ArrayList<Integer> tileOrder = new ArrayList<Integer>();
		for(int i = 0; i < 3; i++)
			tileOrder.add(i);
			
		// используем матрицу, чтобы сгенерировать лица
		for(int i = 0; i < 3; i++){
			// A fresh permutation per feature means, e.g. with tileOrder [2,0,1], layout value 0
			// shows tile 2, so the same layout yields different pictures.
			Collections.shuffle(tileOrder);
			for(int j = 0; j < tests.size(); j++){
				// Feature i of cell j gets tile tileOrder[matrix[j]], so each feature is a
				// Latin-square layout with a fresh tile permutation.
				tests.get(j).features.get(i).setCurrentTileIndex(tileOrder.get(generatorMatrix.get(i)[j]));
			}
		}
		
		// генерируем правильный ответ
		rightTestNumber = random.nextInt(tests.size());
		
		// Hides face and all four feature sprites of the chosen cell; the touch handler shows it
		// again.
		tests.get(rightTestNumber).setVisible(false);
		
		// копируем правильный ответ в рандомную ячейку
		rightAnswer = random.nextInt(3);
		for(int i = 0; i < answers.size(); i++){
			answers.get(i).randomFace();			
			// If a random answer happens to match the hidden cell, its first varying feature is
			// advanced so only the copied slot matches it.
			if(tests.get(rightTestNumber).equals(answers.get(i)))
				answers.get(i).nextFace();
			
			if(i == rightAnswer)
				answers.get(i).copyFace(tests.get(rightTestNumber));
		}
	}
	
	// Генерируем номера признаков, которые должны отображаться
	public ArrayList<Integer> generateFeaturesNumbers(int numberOfHiddenFeatures){
		// Starts from 0..numberOfFeatures-1 and removes n random entries, leaving the rest in
		// ascending order, e.g. n = 3 leaves a single index such as [2]; n above numberOfFeatures
		// makes nextInt receive 0 and throw IllegalArgumentException.
		ArrayList<Integer> featuresNumbers = new ArrayList<Integer>();
		
		for(int i = 0; i < numberOfFeatures; i++)
			featuresNumbers.add(i);
		
		for(int i = 0; i < numberOfHiddenFeatures; i++)
			featuresNumbers.remove(random.nextInt(featuresNumbers.size()));
		
		return featuresNumbers;
	}
	
	/**
	 * Groups a face sprite with its hair, eye, ear and mouth tiles; constFeatures keeps all four
	 * in that fixed order, while features is the working subset that rounds vary.
	 */
	private class FaceSprite{
		public TaskSprite face;
		public final ArrayList<TaskTiledSprite> constFeatures;
		public ArrayList<TaskTiledSprite> features;

		public FaceSprite(int x, int y){
			face = new TaskSprite(x, y, imageSheet.getTexture("face.png"), 0);
			
			constFeatures = new ArrayList<TaskTiledSprite>();
			// This order defines feature indices 0 to 3 used by generateFeaturesNumbers.
			constFeatures.add(new TaskTiledSprite(x, y, imageSheet.getTiledTexture("hair.png", 3, 1).deepCopy(), 0, 10));
			constFeatures.add(new TaskTiledSprite(x, y, imageSheet.getTiledTexture("eye.png", 3, 1).deepCopy(), 0, 20));
			constFeatures.add(new TaskTiledSprite(x, y, imageSheet.getTiledTexture("ear.png", 3, 1).deepCopy(), 0, 30));
			constFeatures.add(new TaskTiledSprite(x, y, imageSheet.getTiledTexture("mouth.png", 3, 1).deepCopy(), 0, 40));
			
			scene.attachChild(face);

			// A separate list sharing the same sprites, so removing entries from it leaves
			// constFeatures intact.
			features = new ArrayList<TaskTiledSprite>(constFeatures);
			for(TaskTiledSprite feature : features){
				scene.attachChild(feature);
			}
		}
		
		// Показываем все доступные признаки
		public void refreshFeatures(){
			for(TaskTiledSprite feature : constFeatures){
				feature.setVisible(true);
			}
			// Rebuilds the working list from all four so each round's removal starts from scratch.
			features = new ArrayList<TaskTiledSprite>(constFeatures);
		}
		
		// Показываем выбранные признаки
		public void showNeededFeatures(ArrayList<Integer> neededFeatures){
			refreshFeatures();
			
			for(int i = 0; i < neededFeatures.size(); i++){
				features.get(neededFeatures.get(i)).setCurrentTileIndex(0);
				// After this, features holds only the varying sprites in their original relative
				// order.
				features.remove(features.get(neededFeatures.get(i)));
			}
		}
		
		public void copyFace(FaceSprite copyFrom){
			for(int i = 0; i < features.size(); i++){
				// Copies by position, which lines up because every face had the same feature
				// removed in this round.
				features.get(i).setCurrentTileIndex(copyFrom.features.get(i).getCurrentTileIndex());
			}
		}
		
		// Проверка наличия таких же черт
		public boolean equals(FaceSprite checkTo){
			// An overload taking FaceSprite, not an override of Object.equals; it compares only
			// the varying features' tile indices, stopping at the first difference.
			boolean result = true;
			
			for(int i = 0; i < features.size(); i++){
				if(features.get(i).getCurrentTileIndex() != checkTo.features.get(i).getCurrentTileIndex()){
					result = false;
					break;
				}
			}
			
			return result;
		}
		
		// Выбираем рандомные лица для признаков
		public void randomFace(){
			for(TaskTiledSprite feature : features){
				// Each varying feature gets tile 0, 1 or 2, matching the 3-by-1 sheets.
				feature.setCurrentTileIndex(random.nextInt(3));
			}
		}
		
		public void nextFace(){
			features.get(0).nextTile();
		}

		public void setVisible(boolean value){
			face.setVisible(value);
			// Toggles all four feature sprites, including the pinned one, so a hidden cell
			// disappears completely.
			for(TaskTiledSprite feature : constFeatures){
				feature.setVisible(value);
			}
		}
	}

}
