/*
 * Sets up an AndEngine game activity. It sizes the camera to the device display, stores the
 * activity, resources and engine in static Constants fields, loads saved level data and computes
 * stage scale factors. The engine calls onLoadEngine, onLoadResources, onLoadScene and
 * onLoadComplete in turn. The last of these shows the main menu through SceneManager and only then
 * stores the manager in Constants, which switches the back key from default handling to scene
 * navigation. Dialog requests from any thread are posted to the UI thread and built in
 * onCreateDialog, where only EXIT_DIALOG produces a dialog.
 */
package com.velnenix.brain.game;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.view.KeyEvent;

import com.velnenix.brain.game.scenes.MenuScene;
import com.velnenix.brain.game.scenes.SceneManager;
import com.velnenix.brain.game.utils.Saver;
import com.velnenix.brain.game.vo.Constants;
import com.velnenix.brain.game.vo.enums.FontsEnum;
import com.velnenix.brain.game.vo.enums.SoundsEnum;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public class MainActivity extends LayoutGameActivity {

    private final String TAG = MainActivity.class.getSimpleName();

    private Scene mScene;
    private Camera mCamera;
    private SceneManager sceneManager;

    public static final int EXIT_DIALOG = 228;
    public static final int GET_GUIDE_DIALOG = 5051;
    public static final int RESTART_DIALOG = 1588;

    @Override
    public Engine onLoadEngine() {
        Resources res = getResources();
        // The camera takes the display size in pixels at load time, so the view is drawn
        // one-to-one with the screen.
        Constants.CAMERA_HEIGHT = res.getDisplayMetrics().heightPixels;
        Constants.CAMERA_WIDTH = res.getDisplayMetrics().widthPixels;
        Constants.defaultContext = this;
        Constants.mainActivity = this;
        Constants.defaultResources = res;
        // Saver needs its preferences before loadLevelsData can read from them, so this order must
        // stay.
        Saver.setSharedPreferences(getSharedPreferences(Saver.PREF_NAME, 0));
        Saver.loadLevelsData();
        // These ratios of device size to design-stage size depend on the camera size set just
        // above, so they must come after it.
        Constants.STAGE_SCALE_Y = Constants.CAMERA_HEIGHT / Constants.STAGE_HEIGHT;
        Constants.STAGE_SCALE_X = Constants.CAMERA_WIDTH / Constants.STAGE_WIDTH;

        this.mCamera = new Camera(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT);
        // Fullscreen, portrait, with a ratio policy built from the same display size as the
        // camera, so no letterboxing is introduced.
        final EngineOptions engineOptions = new EngineOptions(true,
                EngineOptions.ScreenOrientation.PORTRAIT,
                new RatioResolutionPolicy(Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT), this.mCamera).setNeedsMusic(true).setNeedsSound(true);
        // Touch events are dispatched on the engine's update thread, the same thread that runs
        // update and timer handlers.
        engineOptions.getTouchOptions().setRunOnUpdateThread(true);
        engineOptions.getRenderOptions().disableExtensionVertexBufferObjects();
        // init must run before getManager returns the shared instance.
        SceneManager.init(this);
        sceneManager = SceneManager.getManager();
        Engine result = new Engine(engineOptions);
        // Any exception from the multitouch check is swallowed: the default touch controller stays
        // and IS_MULTI_TOUCH keeps its previous value.
        try {
            if (MultiTouch.isSupported(this)) {
                result.setTouchController(new MultiTouchController());
                Constants.IS_MULTI_TOUCH = true;
            } else {
                Constants.IS_MULTI_TOUCH = false;
            }
        } catch (final Exception e) {
        }
        // Published so other code can reach the engine through Constants.
        Constants.defaultEngine = result;
        return result;
    }

    @Override
    public void onLoadComplete() {
        sceneManager.setMainMenuScreen();
        // Constants.sceneManager is only assigned after load completes; until then onKeyDown leaves
        // back to the activity.
        Constants.sceneManager = sceneManager;
    }

    @Override
    public void onLoadResources() {
        // Sounds and fonts are loaded here, before any scene is created.
        SoundsEnum.init();
        FontsEnum.init();
    }

    @Override
    public Scene onLoadScene() {
        // An empty black scene for the engine to start with; the menu replaces it in
        // onLoadComplete.
        mScene = new Scene();
        mScene.setBackground(new ColorBackground(0f, 0f, 0f));
        return this.mScene;
    }


    @Override
    protected int getLayoutID() {
        // The layout must contain the view whose id getRenderSurfaceViewID returns.
        return R.layout.activity_main;
    }

    @Override
    protected int getRenderSurfaceViewID() {
        return (R.id.xmllayoutRenderSurfaceView);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case EXIT_DIALOG:
                dialog = new AlertDialog.Builder(this).setTitle("Exit").setMessage("Are you sure you want to exit?")
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Ends the whole process immediately, not just this activity.
                                System.exit(0);
                            }
                        }).setNegativeButton("NO", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                break;

            default:
                break;
        }

        return dialog;
    }

    /**
     * Callers may be on the engine's update thread, so showing the dialog is posted to the UI
     * thread. showGameDialog does the same.
     */
    public void showDialogById(final int id) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // A dialog cannot be attached to the window of an activity that is finishing, so
                // the request is dropped then.
                if (!isFinishing()) {
                    showDialog(id);
                }

            }
        });
    }

    /**
     * Opens a chooser for a plain-text message. The flag makes the chosen app's activity clear
     * when the task is reset from the launcher.
     */
    public void shareWithSms() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "More Fun");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey! \n\nI'm playing new Brain Challenge game! It's really cool and i think you would like it! \n\nhttps://play.google.com/store/apps/details?id=com.velnenix.brain.game");
        startActivity(Intent.createChooser(sendIntent, "How do you want to share?"));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResumeGame() {
        super.onResumeGame();
    }

    public void showGameDialog(final int code) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!isFinishing()) {
                    showDialog(code);
                }

            }
        });
    }

    @Override
    public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
        if (pKeyCode == KeyEvent.KEYCODE_BACK && Constants.sceneManager != null) {
            // Back from any scene other than MenuScene returns to the menu; only on the menu does
            // it ask to exit. Returning true consumes the key. Before loading completes there is no
            // scene yet, and back is handled as usual.
            if (!Constants.sceneManager.getCurrScene().getClass().getSimpleName().equals(MenuScene.class.getSimpleName())) {
                Constants.sceneManager.setMainMenuScreen();
            } else {
                showGameDialog(EXIT_DIALOG);
            }
            return true;
        } else {
            // Other keys, and back before loading completes, get default activity handling.
            return super.onKeyDown(pKeyCode, pEvent);
        }
    }

}
