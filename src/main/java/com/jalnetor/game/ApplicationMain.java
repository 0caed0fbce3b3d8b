/*
 * Runs the game as a libGDX application. The first frame draws only a splash image; the next frame
 * builds the cameras, stages, input routing, UI buttons and world and loads the save; every later
 * frame advances tweens, acts the stages and draws them. Ten stages share one SpriteBatch, and
 * five world stages share one game camera, so they scroll together, while the backgrounds, UI and
 * tree each have their own camera. Input passes through a multiplexer in priority order, where a
 * catch-all processor makes the back key close the first open dialog or tree, else the exit
 * dialog. EventBus subscribers take notifications, save choices and bought vip cash, moving
 * background work onto the render thread, and the class also builds the save snapshot and sums
 * efficiency per second.
 */
package com.jalnetor.game;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.google.gson.Gson;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.buttons.ActorButtonWithText;
import com.jalnetor.game.actors.general.ActorFont;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.actors.tree.ActorBuildingTree;
import com.jalnetor.game.actors.tree.ActorStorehouseTree;
import com.jalnetor.game.actors.tree.ActorStorekeeperTree;
import com.jalnetor.game.actors.ui.ActorEventNotification;
import com.jalnetor.game.actors.ui.ActorMoveCameraListener;
import com.jalnetor.game.actors.ui.ActorMoveCameraTreeListener;
import com.jalnetor.game.actors.world.ActorStorehouse;
import com.jalnetor.game.actors.world.storekeeper.ActorStorekeeper;
import com.jalnetor.game.actors.world.building.ActorBuilding;
import com.jalnetor.game.builders.UIBuilder;
import com.jalnetor.game.builders.WorldBuilder;
import com.jalnetor.game.camera.CameraController;
import com.jalnetor.game.camera.CameraZoomAction;
import com.jalnetor.game.camera.OrthoCamera;
import com.jalnetor.game.data.DataManager;
import com.jalnetor.game.data.GsonBuildingData;
import com.jalnetor.game.data.GsonMainData;
import com.jalnetor.game.data.GsonStoreCarData;
import com.jalnetor.game.data.GsonStorehouseData;
import com.jalnetor.game.data.GsonStorekeeperData;
import com.jalnetor.game.events.EventNotification;
import com.jalnetor.game.events.play_services.EventAddVipCash;
import com.jalnetor.game.events.play_services.EventGameSaveLoaded;
import com.jalnetor.game.events.play_services.EventLoadSave;
import com.jalnetor.game.events.play_services.EventSendToLeaderBoard;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.tutorial.TutorialTip;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;
import com.jalnetor.game.tween_engine.CameraTweenAccessor;
import com.jalnetor.game.tween_engine.SpriteAccessor;
import com.jalnetor.game.ui.ChooseSaveToLoadDialog;
import com.jalnetor.game.ui.ExitDialog;
import com.jalnetor.game.ui.TopPanel;
import com.jalnetor.game.ui.VipCashInfoDialog;
import com.jalnetor.game.ui.buy_vip_cash.BuyVipCashDialog;
import com.jalnetor.game.ui.token.TokenInventoryDialog;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * libGDX calls create once, render every frame, pause and resume around backgrounding, and dispose
 * at exit. render only forwards to renderAction, which decides whether a frame shows the splash or
 * the game. prefs, WIDTH, HEIGHT and BIG_DECIMAL_ZERO are used here without a declaration, so they
 * come through Const.
 */
public class ApplicationMain extends ApplicationAdapter implements Const {

    /** Buttons vibrate on a tap while this is true */
    public static boolean isVibrationEnabled = true;

    /**
     * Per-frame work called by render. It starts as the splash lambda built in create and is
     * replaced by renderApplication once createApplication has run.
     */
    private ActionInterface renderAction;
    /**
     * Tag for the log line written in pause; it holds the full class name.
     */
    private String debugTag = this.getClass().getName();
    private Texture splashTexture;

    //Utils
    private SpriteBatch spriteBatch;

    //Player
    private PlayerStats playerStats;

    //Cameras
    private OrthoCamera orthoCameraBackground, orthoCameraBackgroundClouds, orthoCameraBackgroundCity;
    /**
     * Shared by stageStoreCar, stageBackgroundBuildings, stageGame, stageGameStorehouse and
     * stageWorldUI, so moving or zooming it moves all five together. init starts it at x -360,
     * while every other camera starts at x 360.
     */
    private OrthoCamera orthoCameraGame;
    private OrthoCamera orthoCameraUI, orthoCameraTree;

    //Stages
    private Stage stageBackground, stageBackgroundClouds, stageBackgroundCity, stageStoreCar, stageBackgroundBuildings;
    private Stage stageGame, stageGameStorehouse;
    private Stage stageWorldUI;
    private Stage stageUI;
    private Stage stageTree;

    //World builders
    private UIBuilder uiBuilder;
    private WorldBuilder worldBuilder;

    //Input
    private InputMultiplexer inputMultiplexer;
    /**
     * Created empty in createApplication and placed as processors in inputMultiplexer; processors
     * later added to them through the getters take input at the slot each of these holds.
     */
    private InputMultiplexer stageUIMultiplexer, stageGameMultiplexer, stageGameBuildingsMultiplexer;
    private ActorMoveCameraListener actorMoveCameraListener;
    private ActorMoveCameraTreeListener actorMoveCameraTreeListener;
    private CameraController cameraController;
    /**
     * Current zoom step. The camera button cycles LEVEL_01, 02, 03, 04 and back to 01,
     * generateMainData saves it, and updateCamera applies it without animation.
     */
    private CameraZoomAction.CameraZoomLevel cameraZoomLevel;

    //Top panel
    private TopPanel topPanel;

    //Buttons
    private ActorText actorTextFPS;
    private ActorButtonWithText actorButtonWithTextCamera;
    private ActorButton actorButtonTokenInventory;

    //Notifications
    private ActorEventNotification actorEventNotification;

    //Fonts
    private ActorFont actorFontMainCash;

    //Dialogs
    private ExitDialog exitDialog;
    private BuyVipCashDialog buyVipCashDialog;
    /**
     * Becomes true at the end of the first splash frame. The splash lambda uses it to build the
     * game on the following frame, and resume skips its work while it is still false.
     */
    private boolean isSplashScreenShown;
    private TokenInventoryDialog tokenInventoryDialog;

    /**
     * Created in the constructor, so it already holds the platform callback and arguments before
     * create runs; it handles loading, saving, passive money and notifications.
     */
    private DataManager dataManager;

    //Play Services save loading - temp data
    private GsonMainData deviceData;
    private GsonMainData cloudData;
    private long lastModification;

    private boolean isTutorialCompleted;
    /**
     * Read from preferences when the game is built, falling back to 1 when the key is absent, and
     * exposed only through getMainBonusPercentage.
     */
    private float mainBonusPercentage;

    //Debug
    private boolean isShowingTree = false;

    /**
     * Only the platform callback and launch arguments are stored here; everything that needs
     * libGDX waits for create, which libGDX calls once it is ready.
     */
    public ApplicationMain(GameEventListener callback, String[] args) {
        dataManager = new DataManager(callback, args);
        Assets.setGameEventListener(callback);
    }

    @Override
    public void create() {
        // Debug level lets the Gdx.app.log call in pause through, since that call logs at info
        // level, which the debug level includes.
        Gdx.app.setLogLevel(Application.LOG_DEBUG);

        // Only the splash texture and the batch are made here, so the first frame can draw at
        // once. The batch must exist before init, which passes it to every stage.
        splashTexture = Assets.getTexture("splash_screen.jpg");
        spriteBatch = new SpriteBatch();

        // The first frame only shows the splash screen; the game is built on the next frame
        renderAction = () -> {
            // Frame by frame: on the first call the flag is false, so only the splash is drawn and
            // the flag becomes true. On the second call the game is built and renderAction is
            // swapped, yet the splash is still drawn for that frame. From the third call on,
            // renderApplication runs instead.
            if (isSplashScreenShown) {
                createApplication();
                // The new action only takes effect on the next render call, because this lambda
                // keeps running to its end after the assignment.
                renderAction = () -> renderApplication();
            }

            spriteBatch.begin();
            spriteBatch.draw(splashTexture, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            spriteBatch.end();

            isSplashScreenShown = true;
        };
    }

    /**
     * The order of steps matters: tween accessors are registered before any tween starts, and
     * EventBus registration comes before the save load can post events. playerStats must exist
     * before init, because WorldBuilder takes it there, and init must run before anything touches
     * stageUI. actorMoveCameraListener is created before setInputProcessor wraps it in a
     * GestureDetector. The world is generated, then the save is loaded, and only then is the
     * stored zoom applied instantly, so any level stored during loading is the one shown.
     */
    private void createApplication() {
        // The reward flight in ActorRewardDaily uses one waypoint; the engine allows none by default.
        Tween.setWaypointsLimit(1);
        // These accessors let Tween animate Actors, OrthoCameras and Sprites; a tween on a class
        // with no registered accessor has nothing to drive it.
        Tween.registerAccessor(Actor.class, new ActorTweenAccessor());
        Tween.registerAccessor(OrthoCamera.class, new CameraTweenAccessor());
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());

        // From here on, the @Subscribe methods below receive events; dispose unregisters the same
        // instance.
        EventBus.getDefault().register(this);

        playerStats = new PlayerStats();

        prefs.putBoolean("show_offline_cash", true).flush();

        mainBonusPercentage = prefs.getFloat("default_bonus_percentage", 1f);

        uiBuilder = new UIBuilder();

        init();

        inputMultiplexer = new InputMultiplexer();
        stageUIMultiplexer = new InputMultiplexer();
        stageGameMultiplexer = new InputMultiplexer();
        stageGameBuildingsMultiplexer = new InputMultiplexer();
        cameraController = new CameraController();

        actorMoveCameraListener = new ActorMoveCameraListener();
        // The same listener also drives the GestureDetector added last to the multiplexer, so it
        // gets camera gestures that no stage or earlier processor consumed.
        stageUI.addActor(actorMoveCameraListener);

        setInputProcessor();

        // Tree
        actorMoveCameraTreeListener = new ActorMoveCameraTreeListener(orthoCameraTree);
        stageUI.addActor(actorMoveCameraTreeListener);
        // Starts untouchable, so it receives no touch events until some other code enables it.
        actorMoveCameraTreeListener.setTouchable(Touchable.disabled);

        //TOP Panel
        topPanel = new TopPanel(playerStats);
        stageUI.addActor(topPanel);

        //Camera Button
        cameraZoomLevel = CameraZoomAction.CameraZoomLevel.LEVEL_01;
        // Each tap moves one zoom step along the cycle, stops any camera movement in progress and
        // zooms to the new level. It then scales the two arrow buttons by the inverse of the
        // level's value; for example, a level value of 2 gives the arrows a scale of 0.5.
        actorButtonWithTextCamera = new ActorButtonWithText("ui/magnif.png", 20f, 860f, 94f, 94f, "", () -> {
            switch (cameraZoomLevel) {
                case LEVEL_01: {
                    cameraZoomLevel = CameraZoomAction.CameraZoomLevel.LEVEL_02;
                    break;
                }
                case LEVEL_02: {
                    cameraZoomLevel = CameraZoomAction.CameraZoomLevel.LEVEL_03;
                    break;
                }
                case LEVEL_03: {
                    cameraZoomLevel = CameraZoomAction.CameraZoomLevel.LEVEL_04;
                    break;
                }
                case LEVEL_04: {
                    cameraZoomLevel = CameraZoomAction.CameraZoomLevel.LEVEL_01;
                    break;
                }
            }

            cameraController.stopCameraMovement();
            cameraController.zoomCamera(cameraZoomLevel);

            float scaleForArrow = 1f / cameraZoomLevel.getValue();
            uiBuilder.getArrowLeft().zoom(scaleForArrow);
            uiBuilder.getArrowRight().zoom(scaleForArrow);
        });
        stageUI.addActor(actorButtonWithTextCamera);

        // FPS - label
        actorTextFPS = new ActorText(WIDTH - 216f, 1024f - actorButtonWithTextCamera.getHeight() * 1.15f, 208.79999f, 115.200005f, "FPS: " + Gdx.graphics.getFramesPerSecond(), Fonts.instance().getArialFont25(), Align.center);
        if (Assets.getGameEventListener().isTestDevice()) {
            stageUI.addActor(actorTextFPS);
        }

        // Tokens
        actorButtonTokenInventory = new ActorButton("ui/button_booster.png", 20f, 980f, 94f, 94f, () -> openTokenInventory());
        stageUI.addActor(actorButtonTokenInventory);

        // EVENTS
        if (actorEventNotification == null) {
            actorEventNotification = new ActorEventNotification();
        }
        stageUI.addActor(actorEventNotification);

        //World
        worldBuilder.generateGameWorld();

        // Camera
        uiBuilder.generateArrowButtons(1f / cameraZoomLevel.getValue(), stageUI);

        //Load data
        dataManager.loadGame(playerStats);

        updateCamera();

        // During the tutorial, the camera, token and notification buttons stay hidden until
        // showUIButtons brings them back.
        if (!playerStats.getTutorialManager().isTutorialFinished()) {
            hideUIButtons();
        }

        // The loot box timer is drawn after the save load, and drawn again in showUIButtons.
        worldBuilder.getLootBoxGenerator().drawNewTime();
    }

    /**
     * Assets gets this instance before any camera or stage exists. Each camera is sized by resize
     * and centred at 360, 640, except the game camera, which starts at -360, 640.
     */
    private void init() {
        //Assets
        Assets.init(this);

        //Cameras
        orthoCameraBackground = new OrthoCamera();
        orthoCameraBackground.resize();
        orthoCameraBackground.setPosition(360f, 640f);

        orthoCameraBackgroundClouds = new OrthoCamera();
        orthoCameraBackgroundClouds.resize();
        orthoCameraBackgroundClouds.setPosition(360f, 640f);

        orthoCameraBackgroundCity = new OrthoCamera();
        orthoCameraBackgroundCity.resize();
        orthoCameraBackgroundCity.setPosition(360f, 640f);

        orthoCameraUI = new OrthoCamera();
        orthoCameraUI.resize();
        orthoCameraUI.setPosition(360f, 640f);

        orthoCameraGame = new OrthoCamera();
        orthoCameraGame.resize();
        orthoCameraGame.setPosition(-360f, 640f);

        orthoCameraTree = new OrthoCamera();
        orthoCameraTree.resize();
        orthoCameraTree.setPosition(360f, 640f);

        //Stages
        stageBackground = new Stage(new StretchViewport(WIDTH, HEIGHT, orthoCameraBackground), spriteBatch);
        stageBackgroundClouds = new Stage(new StretchViewport(WIDTH, HEIGHT, orthoCameraBackgroundClouds), spriteBatch);
        stageBackgroundCity = new Stage(new StretchViewport(WIDTH, HEIGHT, orthoCameraBackgroundCity), spriteBatch);
        stageStoreCar = new Stage(new StretchViewport(WIDTH, HEIGHT, orthoCameraGame), spriteBatch);
        stageBackgroundBuildings = new Stage(new StretchViewport(WIDTH, HEIGHT, orthoCameraGame), spriteBatch);
        stageGame = new Stage(new StretchViewport(WIDTH, HEIGHT, orthoCameraGame), spriteBatch);
        stageGameStorehouse = new Stage(new StretchViewport(WIDTH, HEIGHT, orthoCameraGame), spriteBatch);
        stageWorldUI = new Stage(new StretchViewport(WIDTH, HEIGHT, orthoCameraGame), spriteBatch);
        stageUI = new Stage(new StretchViewport(WIDTH, HEIGHT, orthoCameraUI), spriteBatch);
        stageTree = new Stage(new StretchViewport(WIDTH, HEIGHT, orthoCameraTree), spriteBatch);

        // WorldBuilder gets six of the ten stages, plus playerStats, which createApplication must
        // have created before calling init.
        worldBuilder = new WorldBuilder(stageBackground, stageBackgroundClouds, stageBackgroundCity, stageBackgroundBuildings, stageGame, stageGameStorehouse, playerStats);
    }

    /**
     * Tweens advance before the stages act. Only seven stages act here; the three background
     * stages are drawn in renderApplication but never acted in this class.
     */
    private void update(float deltaTime) {
        Assets.getTweenManager().update(deltaTime);

        stageStoreCar.act(deltaTime);
        stageBackgroundBuildings.act(deltaTime);
        stageGame.act(deltaTime);
        stageGameStorehouse.act(deltaTime);
        stageWorldUI.act(deltaTime);

        //Act UI
        stageUI.act(deltaTime);

        //Act UI Tree
        stageTree.act(deltaTime);


        //FPS label
        Assets.clearStringBuilder();
        // The shared builder is cleared just above; without that, each frame would append to the
        // previous frame's text.
        Assets.getStringBuilder().append("FPS: ").append(Gdx.graphics.getFramesPerSecond());
        actorTextFPS.setStringToDraw(Assets.getStringBuilder().toString());

    }

    @Override
    public void render() {
        // Calls the splash lambda or renderApplication, whichever renderAction holds at this
        // moment.
        renderAction.startAction();
    }

    @Override
    public void pause() {
        super.pause();
        Gdx.app.log(debugTag, "pause");

        // Written before anything else, so the flag is stored even when the save below is skipped.
        prefs.putBoolean("is_closed", true).flush();

        // Saving, passive money collection, notifications and the leaderboard post all run only
        // while Assets holds an application. The score sent comes from
        // getGeneralEfficiencyPerSecond, which is zero until the tutorial is finished.
        if (Assets.getApplicationMain() != null) {
            dataManager.saveGame();

            dataManager.startCollectingPassiveMoney();
            dataManager.setNotifications(playerStats);

            EventSendToLeaderBoard eventSendToLeaderBoard = new EventSendToLeaderBoard(GeneralTools.efficiencyToScore(getGeneralEfficiencyPerSecond()));
            EventBus.getDefault().post(eventSendToLeaderBoard);
        }
    }

    @Override
    public void resume() {
        super.resume();
        // Before the first splash frame has been drawn, is_closed is left set and no game is
        // resumed.
        if (isSplashScreenShown) {
            prefs.putBoolean("is_closed", false).flush();

            dataManager.resumeGame(playerStats);
        }
    }

    @Override
    public void dispose() {
        // The stages are disposed before the batch they all share, since each Stage leaves a batch
        // it was given to its creator. Fonts and sounds are singletons released here, and the
        // EventBus registration from createApplication is dropped.
        splashTexture.dispose();

        stageBackground.dispose();
        stageBackgroundClouds.dispose();
        stageBackgroundCity.dispose();
        stageStoreCar.dispose();
        stageBackgroundBuildings.dispose();
        stageGame.dispose();
        stageGameStorehouse.dispose();
        stageWorldUI.dispose();
        stageUI.dispose();
        stageTree.dispose();

        spriteBatch.dispose();

        Fonts.instance().dispose();
        SoundManager.instance().dispose();

        EventBus.getDefault().unregister(this);
    }

    private void renderApplication() {
        update(Gdx.graphics.getDeltaTime());

        //Clear background
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        ((SpriteBatch) stageGame.getBatch()).totalRenderCalls = 0;

        // With isShowingTree set, only the tree stage is drawn beneath the UI. Otherwise, the
        // eight world stages are drawn back to front, backgrounds first and world UI last.
        if (isShowingTree) {
            stageTree.draw();

        } else {
            stageBackground.draw();
            stageBackgroundClouds.draw();
            stageBackgroundCity.draw();
            stageStoreCar.draw();
            stageBackgroundBuildings.draw();
            stageGame.draw();
            stageGameStorehouse.draw();
            stageWorldUI.draw();

        }
        // Drawn last in either case, so the UI always covers the world or the tree.
        stageUI.draw();
    }



    /**
     * InputMultiplexer hands each event to processors in the order they were added and stops at
     * the first that returns true. The tree stage therefore has first pick, then the UI, then the
     * world stages, then the key handler, then the two game multiplexers, and the gesture detector
     * gets only what all of them left.
     */
    private void setInputProcessor() {
        inputMultiplexer.addProcessor(stageTree);
        inputMultiplexer.addProcessor(stageUI);
        inputMultiplexer.addProcessor(stageUIMultiplexer);
        inputMultiplexer.addProcessor(stageWorldUI);
        inputMultiplexer.addProcessor(stageGameStorehouse);
        inputMultiplexer.addProcessor(stageGame);
        // This processor returns true from keyDown for every key, so later processors never see
        // key presses. All of its touch and mouse methods return false, so those events pass on.
        inputMultiplexer.addProcessor(new InputProcessor() {
            @Override
            public boolean keyDown(int keycode) {
                // Back closes only the first open item, in this order: the events dialog; a
                // storehouse, storekeeper or building tree; the top panel's info, efficiency and
                // settings dialogs; the vip cash dialog; the build info dialog; the three tree
                // token dialogs; and the main token dialog. Only when none of these is open does
                // it reach the exit dialog.
                if (Input.Keys.BACK == keycode) {
                    if (actorEventNotification.getEventsDialog() != null && actorEventNotification.getEventsDialog().getDialogIsVisible()) {
                        actorEventNotification.getEventsDialog().hide();
                        return true;
                    }
                    for (ActorStorehouse actorStorehouse : worldBuilder.getListActorStorehouse()) {
                        if (actorStorehouse.getTree().isActive()) {
                            actorStorehouse.getTree().hide();
                            return true;
                        }
                    }

                    for (ActorStorekeeper actorStorekeeper : worldBuilder.getListActorStorekeepers()) {
                        if (actorStorekeeper.getTree().isActive()) {
                            actorStorekeeper.getTree().hide();
                            return true;
                        }
                    }

                    for (ActorBuilding actorBuilding : worldBuilder.getListActorBuildings()) {
                        if (actorBuilding.getTree().isActive()) {
                            actorBuilding.getTree().hide();
                            return true;
                        }
                    }

                    if (topPanel.getInfoDialog() != null && topPanel.getInfoDialog().getDialogIsVisible()) {
                        topPanel.hideInfoDialog();
                        return true;
                    }
                    if (topPanel.getEfficiencyInfoDialog() != null && topPanel.getEfficiencyInfoDialog().getDialogIsVisible()) {
                        topPanel.getEfficiencyInfoDialog().hide();
                        return true;
                    }
                    if (topPanel.getSettingsDialog() != null && topPanel.getSettingsDialog().getDialogIsVisible()) {
                        topPanel.getSettingsDialog().hide();
                        return true;
                    }
                    if (buyVipCashDialog != null && buyVipCashDialog.getDialogIsVisible()) {
                        buyVipCashDialog.hide();
                        return true;
                    }

                    if (ActorBuilding.activeBuildInfoDialog != null && ActorBuilding.activeBuildInfoDialog.isVisible()) {
                        ActorBuilding.activeBuildInfoDialog.hide();
                        return true;
                    }

                    if (ActorBuildingTree.localTokenInventoryDialog != null && ActorBuildingTree.localTokenInventoryDialog.getDialogIsVisible()) {
                        ActorBuildingTree.localTokenInventoryDialog.hide();
                        return true;
                    }

                    if (ActorStorehouseTree.localTokenInventoryDialog != null && ActorStorehouseTree.localTokenInventoryDialog.getDialogIsVisible()) {
                        ActorStorehouseTree.localTokenInventoryDialog.hide();
                        return true;
                    }

                    if (ActorStorekeeperTree.localTokenInventoryDialog != null && ActorStorekeeperTree.localTokenInventoryDialog.getDialogIsVisible()) {
                        ActorStorekeeperTree.localTokenInventoryDialog.hide();
                        return true;
                    }

                    if (tokenInventoryDialog != null && tokenInventoryDialog.getDialogIsVisible()) {
                        tokenInventoryDialog.hide();
                        return true;
                    }

                    // With nothing else open, the first back press only constructs the ExitDialog;
                    // later presses toggle it between shown and hidden.
                    if (exitDialog == null) {
                        exitDialog = new ExitDialog();
                    } else {
                        if (exitDialog.getDialogIsVisible()) {
                            exitDialog.hide();
                        } else {
                            exitDialog.show();
                        }
                    }
                }
                return true;
            }

            @Override
            public boolean keyTyped(char character) {
                return false;
            }

            @Override
            public boolean keyUp(int keycode) {
                return false;
            }

            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                return false;
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                return false;
            }

            @Override
            public boolean touchDragged(int screenX, int screenY, int pointer) {
                return false;
            }

            @Override
            public boolean mouseMoved(int screenX, int screenY) {
                return false;
            }

            @Override
            public boolean scrolled(float amountX, float amountY) {
                return false;
            }
        });
        inputMultiplexer.addProcessor(stageGameMultiplexer);
        inputMultiplexer.addProcessor(stageGameBuildingsMultiplexer);

        // Wraps the camera listener, so pans and flings reach it only after every stage and
        // multiplexer above has declined the touch.
        inputMultiplexer.addProcessor(new GestureDetector(actorMoveCameraListener));

        Gdx.input.setInputProcessor(inputMultiplexer);


        // Lets the back key reach keyDown above instead of being handled by the system.
        Gdx.input.setCatchBackKey(true);

    }

    /**
     * Uses the same arrow scaling as the camera button, but the zoom is applied at once instead of
     * through zoomCamera.
     */
    private void updateCamera() {
        cameraController.zoomCameraInstantly(cameraZoomLevel);
        float scaleForArrow = 1f / cameraZoomLevel.getValue();
        uiBuilder.getArrowLeft().zoom(scaleForArrow);
        uiBuilder.getArrowRight().zoom(scaleForArrow);
    }

    /**
     * Runs on the thread that posts the event. The actor is created here if needed, so
     * notifications posted before createApplication adds it to stageUI are still counted.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(EventNotification eventNotification) {
        if (actorEventNotification == null) {
            actorEventNotification = new ActorEventNotification();
        }
        actorEventNotification.increaseNotificationCount(eventNotification);
    }

    /**
     * Starts from the bundled default JSON, so any field not set here keeps its default. It then
     * copies player, tutorial, zoom, storehouse, car, building, storekeeper and event state into
     * it. The world must already be generated, since worldBuilder and playerStats are read
     * directly.
     */
    public GsonMainData generateMainData() {
        GsonMainData gsonMainData = new Gson().fromJson(Gdx.files.internal("json/default_json.json").readString(), GsonMainData.class);

        // The save ID is the current time in milliseconds, so a later snapshot gets a larger ID.
        gsonMainData.setSaveID(System.currentTimeMillis());

        // Cash and efficiency are stored as BigDecimal.toString text, so no precision is lost to a
        // floating-point JSON number.
        gsonMainData.getGsonPlayerData().setMainCash(playerStats.getCash().getAmount().toString());
        gsonMainData.getGsonPlayerData().setVipCash(playerStats.getVipCash().getAmount());
        gsonMainData.getGsonPlayerData().getInventoryData().setData(playerStats.getInventory());
        gsonMainData.getGsonPlayerData().setEfficiency(getGeneralEfficiencyPerSecond().toString());
        gsonMainData.setTutorialData(playerStats.getTutorialManager());
        gsonMainData.setCameraZoomLevel(cameraZoomLevel);

        // The main storehouse keeps only its level; the other storehouses are saved in full below.
        gsonMainData.getGsonMainStorehouseData().setLevel(worldBuilder.getMainStorehouse().getLevel());

        for (int iter = 0; iter < worldBuilder.getListActorStorehouse().size(); iter++) {
            ActorStorehouse actorStorehouse = worldBuilder.getListActorStorehouse().get(iter);

            GsonStorehouseData gsonStorehouseData = new GsonStorehouseData();
            gsonStorehouseData.setLevel(actorStorehouse.getLevel());
            gsonStorehouseData.setStoreCarActive(actorStorehouse.isStoreCar());
            gsonStorehouseData.setPackageInformationStorehouseExtra(actorStorehouse.getPackageInformation());
            gsonStorehouseData.getTokenData().setIconPath(actorStorehouse.getToken().getIconPath());
            gsonStorehouseData.getTokenData().setTime(actorStorehouse.getToken().getTime());
            gsonStorehouseData.getTokenData().setUpgradeCostBoost(actorStorehouse.getToken().getUpgradeCostBoost());
            gsonStorehouseData.getTokenData().setEfficiencyBoost(actorStorehouse.getToken().getEfficiencyBoost());
            gsonStorehouseData.getAutoSellData().setAutoSellBought(actorStorehouse.getTree().isAutoSellBought());
            gsonStorehouseData.getAutoSellData().setAutoSellActive(actorStorehouse.getTree().isAutoSellActive());
            gsonStorehouseData.getAutoSellData().setTriggerPercentage(actorStorehouse.getTree().getAutoSellTrigger());
            gsonMainData.getListGsonStorehouseData().add(gsonStorehouseData);

            // Car entries go in their own list and skip storehouses without a car, so their
            // indexes need not line up with the storehouse list; each entry carries its building
            // number instead.
            if (actorStorehouse.getCar() != null) {
                GsonStoreCarData gsonStoreCarData = new GsonStoreCarData();

                gsonStoreCarData.setBuildingNumber(actorStorehouse.getBuildingNumber());
                gsonStoreCarData.setX(actorStorehouse.getCar().getX());
                gsonStoreCarData.setY(actorStorehouse.getCar().getY());
                gsonStoreCarData.setAutoSellActive(actorStorehouse.getCar().isAutoSellActive());
                gsonStoreCarData.setStateID(actorStorehouse.getCar().getStateMachine().getCurrentStateId());
                gsonStoreCarData.setPackageInformation(actorStorehouse.getCar().getPackageInformation());

                gsonMainData.getListGsonStoreCarData().add(gsonStoreCarData);
            }
        }

        for (int iter = 0; iter < worldBuilder.getListActorBuildings().size(); iter++) {
            ActorBuilding actorBuilding = worldBuilder.getListActorBuildings().get(iter);
            ActorStorekeeper actorStorekeeper = actorBuilding.getStorekeeper();
            // Stays null for a building without a storekeeper, and that null is what
            // GsonBuildingData receives.
            GsonStorekeeperData gsonStorekeeperData = null;

            if (actorStorekeeper != null) {
                gsonStorekeeperData = new GsonStorekeeperData(actorStorekeeper.getX(), actorStorekeeper.getY(), actorStorekeeper.getTree().getLevel(), actorStorekeeper.getTree().getPackageInformation(), actorStorekeeper.getStateMachine().getCurrentStateId());
                gsonStorekeeperData.getTokenData().setIconPath(actorStorekeeper.getToken().getIconPath());
                gsonStorekeeperData.getTokenData().setTime(actorStorekeeper.getToken().getTime());
                gsonStorekeeperData.getTokenData().setUpgradeCostBoost(actorStorekeeper.getToken().getUpgradeCostBoost());
                gsonStorekeeperData.getTokenData().setEfficiencyBoost(actorStorekeeper.getToken().getEfficiencyBoost());
            }

            GsonBuildingData gsonBuildingData = new GsonBuildingData(actorBuilding.getTree().getLevel(), actorBuilding.getStateMachine().getCurrentStateId(), actorBuilding.getTree().getPackageInformation(), actorBuilding.getTree().getTimeToFinishBuilding(), gsonStorekeeperData);
            gsonBuildingData.getTokenData().setIconPath(actorBuilding.getToken().getIconPath());
            gsonBuildingData.getTokenData().setTime(actorBuilding.getToken().getTime());
            gsonBuildingData.getTokenData().setUpgradeCostBoost(actorBuilding.getToken().getUpgradeCostBoost());
            gsonBuildingData.getTokenData().setEfficiencyBoost(actorBuilding.getToken().getEfficiencyBoost());

            gsonMainData.getListGsonBuildingData().add(gsonBuildingData);
        }
        gsonMainData.setListEventNotification(Assets.getEventsList());
        return gsonMainData;
    }

    /**
     * Clamps a negative building rate to zero and a non-positive storekeeper rate to zero, then
     * returns the smaller of the two, so the result is never negative. For example: building 5 and
     * storekeeper 3 give 3; building -2 and storekeeper 4 give 0; building 5 and storekeeper -1
     * give 0. actorStorekeeper must not be null.
     */
    public BigDecimal getStorekeeperAndBuildingEfficiency(ActorBuilding actorBuilding, ActorStorekeeper actorStorekeeper) {
        BigDecimal buildEfficiency = actorBuilding.getEfficiencyPerSecond();
        BigDecimal storekeeperEfficiency = actorStorekeeper.getTree().getEfficiencyPerSecond();

        return (buildEfficiency.compareTo(BIG_DECIMAL_ZERO) < 0 ? BIG_DECIMAL_ZERO : buildEfficiency)
                .min(storekeeperEfficiency.compareTo(BIG_DECIMAL_ZERO) > 0 ? storekeeperEfficiency : BIG_DECIMAL_ZERO);
    }

    /**
     * Returns zero while the tutorial runs. Otherwise, for each storekeeper index i, the i-th
     * building is paired with the i-th storekeeper, so the buildings list must be at least as long
     * as the storekeepers list. With no storekeepers, the sum is zero; pairs giving 3 and 0 sum to
     * 3.
     */
    public BigDecimal getGeneralEfficiencyPerSecond() {
        if (!playerStats.getTutorialManager().isTutorialFinished()) {
            return BIG_DECIMAL_ZERO;
        }
        BigDecimal efficiency = new BigDecimal("0");
        for (int iter = 0; iter < worldBuilder.getListActorStorekeepers().size(); iter++) {
            efficiency = efficiency.add(getStorekeeperAndBuildingEfficiency(worldBuilder.getListActorBuildings().get(iter), worldBuilder.getListActorStorekeepers().get(iter)));
        }

        return efficiency;
    }

    public float getMainBonusPercentage() {
        return mainBonusPercentage;
    }

    private void showNotification(String stringToShow) {
        ActorFont actorFont = new ActorFont(stringToShow);
        // Centres the text at x 360 and y 1216, which is the middle of the strip below: 1152 + 128
        // / 2 = 1216.
        actorFont.setPosition(360f - actorFont.getWidth() / 2f, 1216f - actorFont.getHeight() / 2f);

        ActorImage actorImageBackground = new ActorImage("white2.png", 0f, 1152f, WIDTH, 128f);
        actorImageBackground.getColor().a = 0.9f;

        stageUI.addActor(actorImageBackground);
        stageUI.addActor(actorFont);

        // Remove the notification after 3 seconds
        Timeline.createSequence().delay(3f).setCallback((type, source) -> {
            // Runs once the tween manager, which update advances each frame, has counted down the
            // 3 second delay; both actors are removed together.
            actorFont.remove();
            actorImageBackground.remove();
        }).start(Assets.getTweenManager());
    }

    /**
     * A new dialog replaces the field each time, so the back key handler checks the latest one.
     */
    private void openTokenInventory() {
        tokenInventoryDialog = new TokenInventoryDialog(playerStats);
        tokenInventoryDialog.show();
    }

    private void hideUIButtons() {
        actorButtonWithTextCamera.setVisible(false);
        actorButtonTokenInventory.setVisible(false);
        actorEventNotification.setVisible(false);
    }

    /**
     * Undoes hideUIButtons. It stores LEVEL_04 without zooming the camera, so the next camera
     * button tap moves from LEVEL_04 to LEVEL_01, and the loot box timer is drawn anew.
     */
    public void showUIButtons() {
        isTutorialCompleted = true;

        actorButtonWithTextCamera.setVisible(true);
        actorButtonTokenInventory.setVisible(true);
        actorEventNotification.setVisible(true);

        cameraZoomLevel = CameraZoomAction.CameraZoomLevel.LEVEL_04;

        worldBuilder.getLootBoxGenerator().drawNewTime();
    }

    /**
     * Each call builds a new dialog; hideBuyVipCashDialog and the back key act on the latest one.
     */
    public void showBuyVipCashDialog() {
        buyVipCashDialog = new BuyVipCashDialog(playerStats);
        buyVipCashDialog.show();
    }

    public void hideBuyVipCashDialog() {
        // Before the first showBuyVipCashDialog call there is no dialog, so this does nothing.
        if (buyVipCashDialog != null) {
            buyVipCashDialog.hide();
        }
    }

    /**
     * Only stores the level; the camera changes when updateCamera runs in createApplication or the
     * camera button is tapped.
     */
    public void setCameraZoomLevel(CameraZoomAction.CameraZoomLevel cameraZoomLevel) {
        this.cameraZoomLevel = cameraZoomLevel;
    }

    public OrthoCamera getOrthoCameraBackground() {
        return orthoCameraBackground;
    }

    public OrthoCamera getOrthoCameraBackgroundClouds() {
        return orthoCameraBackgroundClouds;
    }

    public OrthoCamera getOrthoCameraBackgroundCity() {
        return orthoCameraBackgroundCity;
    }

    public OrthoCamera getOrthoCameraGame() {
        return orthoCameraGame;
    }

    public CameraController getCameraController() {
        return cameraController;
    }

    public Stage getStageStoreCar() {
        return stageStoreCar;
    }

    public Stage getStageBackgroundBuildings() {
        return stageBackgroundBuildings;
    }

    public Stage getStageGame() {
        return stageGame;
    }

    public Stage getStageGameStorehouse() {
        return stageGameStorehouse;
    }

    public Stage getStageWorldUI() {
        return stageWorldUI;
    }

    public Stage getStageUI() {
        return stageUI;
    }

    public Stage getStageTree() {
        return stageTree;
    }

    public WorldBuilder getWorldBuilder() {
        return worldBuilder;
    }

    public SpriteBatch getSpriteBatch() {
        return spriteBatch;
    }

    /**
     * Keeps both saves for ChooseSaveToLoadDialog. The flag stays set if the dialog cannot be
     * shown yet because the tutorial is still running. The work runs on the render thread, which
     * reads the tutorial state and draws the stage the dialog joins.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(EventGameSaveLoaded eventGameSaveLoaded) {
        Gdx.app.postRunnable(() -> {

            Gson gson = new Gson();

            // The device save comes from the pref_main_json preference, falling back to the
            // bundled default JSON when nothing is stored under that key.
            deviceData = gson.fromJson(prefs.getString("pref_main_json", Gdx.files.internal("json/default_json.json").readString()), GsonMainData.class);
            cloudData = gson.fromJson(eventGameSaveLoaded.getData(), GsonMainData.class);
            lastModification = eventGameSaveLoaded.getLastModification();
            // The flag is kept in preferences so the choice can still be offered later;
            // showChooseSaveToLoadDialog clears it when it opens the dialog.
            prefs.putBoolean("show_choose_save_to_load_dialog", true).flush();
            if (playerStats.getTutorialManager().isTutorialFinished()) {
                showChooseSaveToLoadDialog();
            }
        });
    }

    /**
     * Tutorial tips are hidden before the reload into the same PlayerStats instance. Both run on
     * the render thread, which reads that state and those actors every frame.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(EventLoadSave eventLoadSave) {
        Gdx.app.postRunnable(() -> {
            TutorialTip.hideAll();

            dataManager.loadGame(playerStats);
        });
    }

    /**
     * The purchase dialog is closed before the cash is added and the confirmation is shown, on the
     * render thread, which draws the dialogs and reads the cash.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAddVipCash(EventAddVipCash eventAddVipCash) {
        Gdx.app.postRunnable(() -> {
            hideBuyVipCashDialog();
            // The same amount is added to the player's vip cash and then shown in the confirmation
            // dialog.
            playerStats.getVipCash().addAmount(eventAddVipCash.getVipCash());
            showVipCashInfoDialog(eventAddVipCash.getVipCash());
        });
    }

    public InputMultiplexer getStageUIMultiplexer() {
        return stageUIMultiplexer;
    }

    public InputMultiplexer getStageGameMultiplexer() {
        return stageGameMultiplexer;
    }

    public InputMultiplexer getStageGameBuildingsMultiplexer() {
        return stageGameBuildingsMultiplexer;
    }

    /**
     * The flag is cleared before the dialog is built, and the dialog gets whatever the last
     * save-loaded event stored; if no such event has arrived, deviceData and cloudData are still
     * null.
     */
    public void showChooseSaveToLoadDialog() {
        prefs.putBoolean("show_choose_save_to_load_dialog", false).flush();
        new ChooseSaveToLoadDialog(deviceData, cloudData, lastModification).show();
    }

    private void showVipCashInfoDialog(int amount) {
        new VipCashInfoDialog(amount).show();
    }
}
