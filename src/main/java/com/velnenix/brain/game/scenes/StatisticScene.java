/*
 * Shows the player's statistics on two pages of one scene: page 0 is a bar-style Diagram over the
 * diagram background, and page 1 is a Graph over the graph background. currentPage is the shared
 * state. onSceneTouchEvent flips it when the arrow sprite for the other page is pressed, then
 * re-runs setBackground and swaps which chart is visible and which arrow is shown. Every touch is
 * also passed to a ClickDetector, whose onClick leaves for the main menu when the hidden home area
 * is clicked.
 */
package com.velnenix.brain.game.scenes;

import com.velnenix.brain.game.objects.Diagram;
import com.velnenix.brain.game.objects.Graph;
import com.velnenix.brain.game.objects.TaskSprite;
import com.velnenix.brain.game.objects.UnseenButton;
import com.velnenix.brain.game.vo.Constants;
import com.velnenix.brain.game.vo.ImageSheet;
import com.velnenix.brain.game.vo.TexturesUnloader;
import com.velnenix.brain.game.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ClickDetector;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class StatisticScene extends Scene implements Scene.IOnSceneTouchListener, Scene.IOnAreaTouchListener, ClickDetector.IClickDetectorListener {
	private UnseenButton homeBtn;
	private SpriteBackground diagram_background, graph_background;
	private TaskSprite leftBtn, rightBtn, origin;
	private final String PACK_ASSETS_PLACEMENT = "statistics/";
	/**
	 * 0 selects the diagram page and 1 the graph page; no other value is ever assigned.
	 */
	private int currentPage = 0;
	private ImageSheet imageSheet;

	private Diagram diagram;
	private Graph graph;

	@SuppressWarnings("unused")
	private static final String TAG = "Statistics";
	private ClickDetector mClickDetector;

	public StatisticScene() {
		// Must come before setBackground, which reads the two background fields this fills in.
		initBackgrounds();
		setBackground();
		setOnAreaTouchListener(this);
		setOnSceneTouchListener(this);
		imageSheet = new ImageSheet("statistics/statistics.atlas", 256, 256);

		homeBtn = new UnseenButton(370, 10, 100, 100, 10);

		leftBtn = new TaskSprite(13, 631, imageSheet.getTexture("button.png"), 2);

		rightBtn = new TaskSprite(374, 631, imageSheet.getTexture("button.png"), 2);
		// The scene opens on page 0, where only leftBtn stays visible; the two arrows swap alpha
		// on every page change.
		rightBtn.setAlpha(0);

		origin = new TaskSprite(9, 533, 65, 65, imageSheet.getTexture("circle.png"), 15);


		attachChild(origin);

		attachChild(rightBtn);
		attachChild(leftBtn);
		registerTouchArea(rightBtn);
		registerTouchArea(leftBtn);


		// The index is the completed test count capped at 10, so 3 tests read slot 3 and 14 tests
		// read slot 10; the three values go in the order math, concentration, memory.
		diagram = new Diagram(this, 46, 560, 378, 293, new int[]{Constants.mathStatistics[Constants.completedDailyTestsNumber > 10 ? 10 : Constants.completedDailyTestsNumber],
				Constants.concentrationStatistics[Constants.completedDailyTestsNumber > 10 ? 10 : Constants.completedDailyTestsNumber],
				Constants.memoryStatistics[Constants.completedDailyTestsNumber > 10 ? 10 : Constants.completedDailyTestsNumber]}, 10);
		// The graph gets the full arrays rather than one capped slot; each series is paired with
		// its own three-float value.
		graph = new Graph(this, 46, 560, 378, 293, 10);
		graph.addData(Constants.memoryStatistics, new float[]{0.5f, 0.9f, 0.5f});
		graph.addData(Constants.concentrationStatistics, new float[]{0.5f, 0.5f, 0.9f});
		graph.addData(Constants.mathStatistics, new float[]{0.9f, 0.5f, 0.5f});
		graph.setVisible(false);


		// Reorders the attached children by z-index so the later additions draw in the right layer
		// order.
		sortChildren();

		mClickDetector = new ClickDetector(this);
	}

	@Override
	public boolean onAreaTouched(TouchEvent touchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Returning false lets the touch fall through to onSceneTouchEvent, where the page
		// switching is handled.
		return false;
	}

	@Override
	public boolean onSceneTouchEvent(Scene scene, TouchEvent touchEvent) {
		// Fed before the page checks so home-button clicks are detected even when the same touch
		// changes page.
		mClickDetector.onTouchEvent(touchEvent);
		if (touchEvent.isActionDown()) {
            // The page condition stops an invisible arrow from reacting, for example the left
            // arrow while already on page 0.
            if ((leftBtn.contains(touchEvent.getX(), touchEvent.getY())) && currentPage == 1) {
                if (!Constants.isMute) {
                    SoundsEnum.TAP.play();
                }
                currentPage = 0;
                setBackground();
                graph.setVisible(false);
                diagram.setVisible(true);
                rightBtn.setAlpha(0);
                leftBtn.setAlpha(0.75f);
                return true;
            } else if ((rightBtn.contains(touchEvent.getX(), touchEvent.getY())) && currentPage == 0) {
                if (!Constants.isMute) {
                    SoundsEnum.TAP.play();
                }
                currentPage = 1;
                setBackground();
                graph.setVisible(true);
                diagram.setVisible(false);
                rightBtn.setAlpha(0.75f);
                leftBtn.setAlpha(0);
                return true;
            }
		}
		return false;
	}

    @Override
    public void onClick(ClickDetector clickDetector, TouchEvent event) {
        if (homeBtn.contains(event.getX(), event.getY())) {
            if (!Constants.isMute) {
                SoundsEnum.TAP.play();
            }
            // Releases the atlases registered in initBackgrounds before the main menu scene
            // replaces this one.
            TexturesUnloader.clear();
            Constants.sceneManager.setMainMenuScreen();
        }
    }

	private void initBackgrounds() {
		// Each 512x1024 atlas holds one full-screen jpg, placed at its origin.
		BitmapTextureAtlas graph_backgroundAtlas = new BitmapTextureAtlas(512, 1024, TextureOptions.BILINEAR);
		BitmapTextureAtlas diagram_backgroundAtlas = new BitmapTextureAtlas(512, 1024, TextureOptions.BILINEAR);
		TexturesUnloader.add(graph_backgroundAtlas);
		TexturesUnloader.add(diagram_backgroundAtlas);
		Constants.defaultEngine.getTextureManager().loadTexture(graph_backgroundAtlas);
		Constants.defaultEngine.getTextureManager().loadTexture(diagram_backgroundAtlas);
		// Sets the base path before createFromAsset, so the files resolve to ASSETS_PLACEMENT
		// followed by statistics/graph.jpg and statistics/diagram.jpg.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(Constants.ASSETS_PLACEMENT);
		TextureRegion background_texture;
		background_texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(graph_backgroundAtlas, Constants.defaultContext, PACK_ASSETS_PLACEMENT + "graph" + ".jpg", 0, 0);
		graph_background = new SpriteBackground(new Sprite(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT, background_texture));
		background_texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(diagram_backgroundAtlas, Constants.defaultContext, PACK_ASSETS_PLACEMENT + "diagram" + ".jpg", 0, 0);
		diagram_background = new SpriteBackground(new Sprite(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT, background_texture));

	}

	private void setBackground() {
		if (currentPage == 0) {
			setBackground(diagram_background);
		} else {
			setBackground(graph_background);
		}
	}


}
