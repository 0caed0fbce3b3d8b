/*
 * Drives a delivery car through a four-state machine: going to the storehouse, loading, going to
 * sell and coming back. Each state's event triggers the transition to the next. The sold event
 * also logs auto-sales and may end the tutorial. The came back event removes the car and tells the
 * storehouse tree it has no car. act and draw hand off to the current state, and init must run
 * before the first act or draw, as it creates the state machine.
 */
package com.jalnetor.game.actors.world;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.data.PackageInformation;
import com.jalnetor.game.events.GlobalEvents;
import com.jalnetor.game.stateMachine.car.StoreCarComingBackState;
import com.jalnetor.game.stateMachine.car.StoreCarGoingToSellState;
import com.jalnetor.game.stateMachine.car.StoreCarGoingToStorehouseState;
import com.jalnetor.game.stateMachine.car.StoreCarLoadingState;
import com.jalnetor.game.stateMachine.car.StoreCarState;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.stateMachine.general.StateMachine;
import com.jalnetor.game.stateMachine.general.Transition;
import com.jalnetor.game.tutorial.TutorialManager;
import com.jalnetor.game.tutorial.TutorialTip;

/**
 * Car that fetches everything its storehouse holds, drives off to sell it for cash and comes back.
 * The storehouse can sell again once it is back.
 */
public class ActorStoreCar extends Actor implements GestureDetector.GestureListener, Const {

    private ActorStorehouse storehouse;
    private boolean isAutoSellActive;
    private PackageInformation packageInformation;
    private StateMachine stateMachine;
    private GestureDetector gestureDetector;

    private Animation<TextureRegion> animation;
    private float elapsedTimeAnimation;
    /**
     * While true, act moves the camera to the car every frame. focusCamera sets it, and
     * cancelCameraFocus and the first tutorial sale clear it.
     */
    private boolean isAnimateCamera;

    private TutorialTip storeCarTip;

    /**
     * The car is placed 505 left of x, so a new car given the world's left edge starts out of
     * sight; a saved car's x is stored that much further left and is given back with 505 added.
     */
    public ActorStoreCar(float x, float y, ActorStorehouse storehouse, boolean isAutoSellActive) {
        this.storehouse = storehouse;
        this.isAutoSellActive = isAutoSellActive;
        packageInformation = new PackageInformation();

        // Frames come from the car atlas in a loop, and the first frame sets the actor's size.
        animation = new Animation<>(FRAME_DURATION, Assets.getTextureAtlas("animation/car/car.atlas").getRegions(), Animation.PlayMode.LOOP);
        setBounds(x - 505f, y, animation.getKeyFrame(0).getRegionWidth(), animation.getKeyFrame(0).getRegionHeight());
    }

    public void init() {
        Assets.getApplicationMain().getStageStoreCar().addActor(this);
        gestureDetector = new GestureDetector(this);
        // Registered on the game multiplexer so taps reach tap(); remove() takes it out again.
        Assets.getApplicationMain().getStageGameMultiplexer().addProcessor(gestureDetector);

        StoreCarGoingToStorehouseState goingToStorehouseState = new StoreCarGoingToStorehouseState(this);
        goingToStorehouseState.addTransition(Transition.STORE_CAR_START_LOADING, StateID.STORE_CAR_LOADING_ID);
        // The lambdas read the stateMachine field only when an event fires, by which time the end
        // of init has assigned it.
        goingToStorehouseState.getStartLoadingEvent().addListener(() -> stateMachine.performTransition(Transition.STORE_CAR_START_LOADING));

        StoreCarLoadingState loadingState = new StoreCarLoadingState(this);
        loadingState.addTransition(Transition.STORE_CAR_GO_TO_SELL, StateID.STORE_CAR_GOING_TO_SELL_ID);
        loadingState.getGoToSellEvent().addListener(() -> stateMachine.performTransition(Transition.STORE_CAR_GO_TO_SELL));

        StoreCarGoingToSellState goingToSellState = new StoreCarGoingToSellState(this);
        goingToSellState.addTransition(Transition.STORE_CAR_COME_BACK, StateID.STORE_CAR_COMING_BACK_ID);
        goingToSellState.getSoldEvent().addListener(this::onSold);

        StoreCarComingBackState comingBackState = new StoreCarComingBackState(this);
        // The last state has no transition; its event ends the car's trip.
        comingBackState.getCameBackEvent().addListener(this::onCameBack);

        stateMachine = new StateMachine();
        stateMachine.addState(goingToStorehouseState);
        stateMachine.addState(loadingState);
        stateMachine.addState(goingToSellState);
        stateMachine.addState(comingBackState);
    }

    /**
     * The packages are sold. An auto-sale is logged, and the first sale ends the tutorial.
     */
    private void onSold() {
        // The transition comes first, so the car heads back whatever the tutorial steps below do.
        stateMachine.performTransition(Transition.STORE_CAR_COME_BACK);

        if (isAutoSellActive) {
            storehouse.postNotification(Assets.EVENTS_ICON_STOREHOUSE, "notificationStorehouse", "notificationAutoSell");
        }

        TutorialManager tutorialManager = storehouse.getTree().getPlayerStats().getTutorialManager();
        if (!tutorialManager.isTutorialFinished()) {
            // Set to null after hiding, so a later sale finds no tip to hide.
            if (storeCarTip != null) {
                storeCarTip.hide();
                storeCarTip = null;
            }
            // The camera stops following the car once the tutorial's sale is done.
            cancelCameraFocus();
            tutorialManager.setPackagesSold(true);
            tutorialManager.setTutorialFinished(true);
            Assets.getApplicationMain().showUIButtons();
            // The efficiency counts only from here on, so the top panel takes its first real figure.
            GlobalEvents.instance().getChangeEfficiencyEvent().fireEvent();
            // A cloud save that came in during the tutorial is offered now.
            if (prefs.getBoolean(SHOW_CHOOSE_SAVE_TO_LOAD_DIALOG, false)) {
                Assets.getApplicationMain().showChooseSaveToLoadDialog();
            }
        }
    }

    private void onCameBack() {
        remove();
        storehouse.getTree().setStoreCar(false);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        elapsedTimeAnimation += delta;
        // Needs init to have run; stateMachine is null before that.
        stateMachine.getCurrentState().update(delta);

        if (isAnimateCamera) {
            // Any other running camera move is stopped each frame before the camera is sent to the
            // car's centre, so the car stays in view while it drives.
            Assets.getApplicationMain().getCameraController().stopCameraMovement();
            Assets.getApplicationMain().getCameraController().moveCamera(getX() + getWidth() / 2);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        stateMachine.getCurrentState().draw(batch, parentAlpha);
    }

    /**
     * The car faces left while it drives off to sell.
     */
    public void renderCar(Batch batch) {
        // A negative width draws the frame mirrored, and starting at the right edge keeps it
        // within the same bounds.
        boolean isFacingLeft = stateMachine.getCurrentStateId() == StateID.STORE_CAR_GOING_TO_SELL_ID;
        batch.draw(animation.getKeyFrame(elapsedTimeAnimation), isFacingLeft ? getRight() : getX(), getY(),
                isFacingLeft ? -getWidth() : getWidth(), getHeight());
    }

    /**
     * Load bar above the car, filled to progress (0 to 1).
     */
    public void renderProgressBar(Batch batch, float progress) {
        Texture background = Assets.getTexture("ui/progressbar/car_progress_background.png");
        Texture bottom = Assets.getTexture("ui/progressbar/car_progress_bottom.png");
        // Centred over the car and 10 above its top.
        float x = getX() + getWidth() / 2 - background.getWidth() / 2f;
        float y = getTop() + 10;
        batch.draw(background, x, y);
        // Only the left part of the fill is drawn, at its own size: a 200 wide fill at progress
        // 0.3 draws 60 pixels. The top texture is drawn last, over the fill.
        batch.draw(bottom, x, y, 0, 0, (int) (bottom.getWidth() * progress), bottom.getHeight());
        batch.draw(Assets.getTexture("ui/progressbar/car_progress_top.png"), x, y);
    }

    public float getSpeed() {
        // The storekeeper speed constant, so the car moves at the same pace as a storekeeper.
        return STOREKEEPER_VELOCITY;
    }

    public void focusCamera() {
        GlobalEvents.instance().cancelCameraFocus();
        // Set after the global cancel, so this car's focus stays on even if that cancel reaches
        // it.
        isAnimateCamera = true;
    }

    public void cancelCameraFocus() {
        isAnimateCamera = false;
    }

    /**
     * Tutorial step after the first sale is ordered: the car is followed until it has sold.
     */
    public void showStoreCarTip() {
        // Kept in storeCarTip so onSold can hide it.
        storeCarTip = new TutorialTip(this, Assets.getLang().get("tutorialStoreCarTip"), true);
        storeCarTip.show(0.8f);
    }

    @Override
    public boolean remove() {
        // The detector is taken out first, so a removed car no longer handles taps.
        Assets.getApplicationMain().getStageGameMultiplexer().removeProcessor(gestureDetector);
        return super.remove();
    }

    public ActorStorehouse getStorehouse() {
        return storehouse;
    }

    public StateMachine getStateMachine() {
        return stateMachine;
    }

    public PackageInformation getPackageInformation() {
        return packageInformation;
    }

    public void setPackageInformation(PackageInformation packageInformation) {
        this.packageInformation = packageInformation;
    }

    public boolean isAutoSellActive() {
        return isAutoSellActive;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        Vector3 coordinates = new Vector3(x, y, 0);
        // Unprojected with the car stage's camera, since the car's bounds are in that stage's
        // world space.
        Assets.getApplicationMain().getStageStoreCar().getCamera().unproject(coordinates);

        // Strict bounds leave the edges out, and the current state decides what a click does.
        if (coordinates.x > getX() && coordinates.x < getRight() && coordinates.y > getY() && coordinates.y < getTop()) {
            ((StoreCarState) stateMachine.getCurrentState()).onClick();
        }
        // The car is drawn behind the storehouses, so the tap is left to what is in front of it.
        return false;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        // The other gestures return false, so they pass to the next processor.
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {

    }
}
