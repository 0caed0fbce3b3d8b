/*
 * A scene2d actor for a storekeeper that carries goods between a storehouse and a production
 * building, driven by a state machine whose current state updates and draws it each frame. The
 * constructor sizes the actor from the idle atlas, hooks up gesture input and the global
 * camera-cancel event, and creates its tree and token. init(storehouse, building) must run before
 * act or draw, because it creates the animation and the state machine. The states call back into
 * the rendering, speed, camera and bread helpers here. Taps are hit-tested here and passed to the
 * current state's onClick.
 */
package com.jalnetor.game.actors.world.storekeeper;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.RadialSprite;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.actors.tree.ActorStorekeeperTree;
import com.jalnetor.game.actors.ui.token.ActorTokenStorekeeper;
import com.jalnetor.game.actors.world.ActorStorehouse;
import com.jalnetor.game.actors.world.building.ActorBuilding;
import com.jalnetor.game.builders.GroupsContainer;
import com.jalnetor.game.builders.ParticleContainer;
import com.jalnetor.game.events.GlobalEvents;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.stateMachine.general.StateMachine;
import com.jalnetor.game.stateMachine.general.Transition;
import com.jalnetor.game.stateMachine.storekeeper.StorekeeperGoingBackToStorehouseState;
import com.jalnetor.game.stateMachine.storekeeper.StorekeeperGoingToProductionBuildingState;
import com.jalnetor.game.stateMachine.storekeeper.StorekeeperInactiveState;
import com.jalnetor.game.stateMachine.storekeeper.StorekeeperLoadingState;
import com.jalnetor.game.stateMachine.storekeeper.StorekeeperState;
import com.jalnetor.game.stateMachine.storekeeper.StorekeeperStateMachine;
import com.jalnetor.game.stateMachine.storekeeper.StorekeeperUnloadingState;
import com.jalnetor.game.stateMachine.storekeeper.StorekeeperWaitingForLoadState;
import com.jalnetor.game.stateMachine.storekeeper.StorekeeperWaitingForUnloadState;
import com.jalnetor.game.tutorial.TutorialTip;
import com.jalnetor.game.utils.Utils;

import java.util.Random;

/**
 * Of the gesture callbacks, only tap does any work; the others return false, so those gestures
 * pass on to the other processors in the multiplexer.
 */
public class ActorStorekeeper extends Actor implements GestureDetector.GestureListener, Const {

  /**
   * building and storehouse stay null until init assigns them; checkIfShouldDropBread and
   * dropBread read building.
   */
  private ActorBuilding building;
  private ActorStorehouse storehouse;
  private StorekeeperStateMachine stateMachine;

  private GlyphLayout glyphLayout = new GlyphLayout();
  private RadialSprite radialSprite;
  private ParticleContainer particleRunLeftPool;
  private ParticleContainer particleRunRightPool;

  private float elapsedTimeAnimations;
  private Animation<TextureRegion> animationIdle;
  private Animation<TextureRegion> animationToUse;

  private ActorStorekeeperTree tree;
  private GestureDetector gestureDetector;
  private ActorTokenStorekeeper actorToken;
  /**
   * Time in milliseconds of the last tap that hit this actor, read by isDoubleTap and
   * showTreeAfterTap.
   */
  private long lastTouchUpTime;

  /**
   * While true, act recentres the camera on this actor every frame; the global cancel event clears
   * it.
   */
  private boolean isAnimateCamera;
  private boolean needToShowInformation;

  /**
   * An x coordinate chosen in checkIfShouldDropBread and read back by the states through
   * getBreadDropLocation.
   */
  private float dropPositionX;
  /**
   * isBreadDropped blocks new drop rolls from the time a bread is dropped until collectBread runs;
   * shouldDropBread marks a roll that won but has not dropped yet.
   */
  private boolean isBreadDropped;
  private boolean shouldDropBread;
  private Random rand;

  private float regularSpeed;
  /**
   * speed is either regularSpeed or double it; getSpeed adds the token boost on top.
   */
  private float speed;

  public ActorStorekeeper(float x, float y, PlayerStats playerStats,
      GroupsContainer groupsContainer,
      ParticleContainer particleRunLeftPool,
      ParticleContainer particleRunRightPool) {

    this.particleRunLeftPool = particleRunLeftPool;
    this.particleRunRightPool = particleRunRightPool;

    // Both ternaries pick the winter atlas when winterIsComing is true and the regular one
    // otherwise, so width and height come from the same first idle frame.
    setBounds(x, y, Assets.getTextureAtlas(
        Assets.winterIsComing() ? "animation/winter/storekeeper/storekeeper_idle.atlas" :
            "animation/storekeeper/storekeeper_idle.atlas").getRegions().first().getRegionWidth(),
        Assets.getTextureAtlas(!Assets.winterIsComing() ?
            "animation/storekeeper/storekeeper_idle.atlas" :
            "animation/winter/storekeeper/storekeeper_idle.atlas").getRegions().first()
            .getRegionHeight()
    );

    setOrigin(getWidth() / 2.0f, getHeight() / 2.0f);

    // Any cancelCameraFocus broadcast, including one from another storekeeper's focusCamera, stops
    // this actor's camera follow.
    GlobalEvents.instance().getCancelCameraFocusEvent().addListener(this::cancelCameraFocus);
    gestureDetector = new GestureDetector(this);
    // Registered here and removed again in remove(), so taps reach this actor only while it is
    // alive.
    Assets.getApplicationMain().getStageGameMultiplexer().addProcessor(gestureDetector);

    tree = new ActorStorekeeperTree(this, playerStats);
    actorToken = new ActorTokenStorekeeper(this, groupsContainer);

    Assets.getApplicationMain().getStageWorldUI().addActor(actorToken);

    rand = new Random();

    regularSpeed = STOREKEEPER_VELOCITY;
    speed = regularSpeed;
  }

  /**
   * Wires a closed cycle: inactive to going to production, to loading (which may bounce through
   * waiting for load), to going back, to unloading (which may bounce through waiting for unload),
   * and back to going to production. Each state fires events, and each event listener calls
   * performTransition.
   */
  private void initStateMachine() {
    StorekeeperInactiveState inactiveState = new StorekeeperInactiveState(this);
    inactiveState
        .addTransition(Transition.STOREKEEPER_ACTIVATE, StateID.STOREKEEPER_GOING_TO_PRODUCTION_BUILDING_ID);
    // The lambdas read the stateMachine field when the event fires, so they can be attached before
    // the field is assigned below.
    inactiveState.getActivateEvent()
        .addListener(() -> stateMachine.performTransition(Transition.STOREKEEPER_ACTIVATE));

    StorekeeperGoingToProductionBuildingState goingToProductionBuildingState = new StorekeeperGoingToProductionBuildingState(
        this, particleRunRightPool);
    goingToProductionBuildingState
        .addTransition(Transition.STOREKEEPER_START_LOADING, StateID.STOREKEEPER_LOADING_ID);
    goingToProductionBuildingState.getLoadEvent()
        .addListener(() -> stateMachine.performTransition(Transition.STOREKEEPER_START_LOADING));

    StorekeeperLoadingState loadingState = new StorekeeperLoadingState(this);
    loadingState
        .addTransition(Transition.STOREKEEPER_WAIT_FOR_LOAD, StateID.STOREKEEPER_WAITING_FOR_LOAD_ID);
    loadingState.addTransition(Transition.STOREKEEPER_GO_BACK_TO_STOREHOUSE,
        StateID.STOREKEEPER_GOING_BACK_TO_STOREHOUSE_ID);

    loadingState.getWaitForLoadEvent()
        .addListener(() -> stateMachine.performTransition(Transition.STOREKEEPER_WAIT_FOR_LOAD));

    loadingState.getGoBackToStorehouseEvent()
        .addListener(() -> stateMachine.performTransition(Transition.STOREKEEPER_GO_BACK_TO_STOREHOUSE));

    StorekeeperWaitingForLoadState waitingForLoadState = new StorekeeperWaitingForLoadState(this);
    waitingForLoadState
        .addTransition(Transition.STOREKEEPER_START_LOADING, StateID.STOREKEEPER_LOADING_ID);
    waitingForLoadState.getStartLoadingEvent()
        .addListener(() -> stateMachine.performTransition(Transition.STOREKEEPER_START_LOADING));

    StorekeeperGoingBackToStorehouseState goingBackToStorehouseState = new StorekeeperGoingBackToStorehouseState(
        this, particleRunLeftPool);
    goingBackToStorehouseState
        .addTransition(Transition.STOREKEEPER_START_UNLOADING, StateID.STOREKEEPER_UNLOADING_ID);
    goingBackToStorehouseState.getStartUnloadingEvent()
        .addListener(() -> stateMachine.performTransition(Transition.STOREKEEPER_START_UNLOADING));

    StorekeeperUnloadingState unloadingState = new StorekeeperUnloadingState(this);
    unloadingState.addTransition(Transition.STOREKEEPER_WAIT_FOR_UNLOADING,
        StateID.STOREKEEPER_WAITING_FOR_UNLOAD_ID);
    unloadingState.addTransition(Transition.STOREKEEPER_GO_TO_PRODUCTION_BUILDING,
        StateID.STOREKEEPER_GOING_TO_PRODUCTION_BUILDING_ID);

    unloadingState.getWaitForUnloadEvent()
        .addListener(() -> stateMachine.performTransition(Transition.STOREKEEPER_WAIT_FOR_UNLOADING));

    unloadingState.getGoToProductionBuildingEvent()
        .addListener(() -> stateMachine.performTransition(Transition.STOREKEEPER_GO_TO_PRODUCTION_BUILDING));

    StorekeeperWaitingForUnloadState waitingForUnloadState = new StorekeeperWaitingForUnloadState(
        this);
    waitingForUnloadState
        .addTransition(Transition.STOREKEEPER_START_UNLOADING, StateID.STOREKEEPER_UNLOADING_ID);
    waitingForUnloadState.getStartUnloadingEvent()
        .addListener(() -> stateMachine.performTransition(Transition.STOREKEEPER_START_UNLOADING));

    // Inactive is the first state added.
    stateMachine = new StorekeeperStateMachine();
    stateMachine.addState(inactiveState);
    stateMachine.addState(goingToProductionBuildingState);
    stateMachine.addState(loadingState);
    stateMachine.addState(waitingForLoadState);
    stateMachine.addState(goingBackToStorehouseState);
    stateMachine.addState(unloadingState);
    stateMachine.addState(waitingForUnloadState);
  }

  @Override
  public void act(float delta) {
    super.act(delta);
    elapsedTimeAnimations += delta;
    // stateMachine is only created in init, so calling act before init fails with a
    // NullPointerException.
    stateMachine.getCurrentState().update(delta);

    if (isAnimateCamera) {
      // Stopping any running camera move before each moveCamera call keeps the follow tied to the
      // actor's current centre x.
      Assets.getApplicationMain().getCameraController().stopCameraMovement();
      Assets.getApplicationMain().getCameraController()
          .moveCamera(getX() + getWidth() / 2);
    }
  }

  public void cancelCameraFocus() {
    isAnimateCamera = false;
  }

  /**
   * Rolls 0..99 against a percentage of the stored base chance (default 10) plus the building
   * number. For example, building 2 gives 12, so 12 of the 100 outcomes win. The roll wins only if
   * no bread is on the ground and the tutorial is finished.
   */
  public void checkIfShouldDropBread() {
    if (rand.nextInt(100) < Const.prefs
        .getInteger("dropped_bread_base_chance", 10) + building.getNumber()
        && !isBreadDropped
        && Assets.getApplicationMain().getWorldBuilder().getPlayerStats().getTutorialManager()
        .isTutorialFinished()) {
      shouldDropBread = true;
      // Picks a point between 10% and 79% of the building's x. For a building at x = 1000, that is
      // between 100 and 790.
      dropPositionX = building.getX() * (rand.nextInt(70) + 10) * 0.01f;
    }
  }

  /**
   * Clearing the flag lets the next checkIfShouldDropBread roll succeed again.
   */
  void collectBread() {
    isBreadDropped = false;
  }

  public void dontShowInformation() {
    needToShowInformation = false;
  }

  @Override
  public void draw(Batch batch, float parentAlpha) {
    // The token is hidden every frame and shown again only by renderCircleProgress, so it appears
    // only while a state draws the progress circle.
    actorToken.hide();
    // Skip drawing when the storekeeper is outside the visible camera area
    if (getRight() < Assets.getApplicationMain().getOrthoCameraGame().getPos().x
        - Assets.getApplicationMain().getOrthoCameraGame().zoom * 360
        || getX() > Assets.getApplicationMain().getOrthoCameraGame().getPos().x
        + Assets.getApplicationMain().getOrthoCameraGame().zoom * 360) {
      return;
    }
    // The current state chooses which render helpers below to use.
    stateMachine.getCurrentState().draw(batch, parentAlpha);
  }

  public void dropBread() {
    shouldDropBread = false;
    isBreadDropped = true;
    // The bread spawns at the storekeeper's current position and uses the product for this
    // building's number.
    Assets.getApplicationMain().getStageGame().addActor(
        new ActorBread(Assets.PRODUCT[building.getNumber()], getX(), getY(), this));
  }

  public void focusCamera() {
    // Broadcasting first matters, because this actor also listens to the event. Setting the flag
    // before the broadcast would clear it at once.
    GlobalEvents.instance().cancelCameraFocus();
    isAnimateCamera = true;
  }

  public float getBreadDropLocation() {
    return dropPositionX;
  }

  public ActorBuilding getBuilding() {
    return building;
  }

  public float getRegularSpeed() {
    return regularSpeed;
  }

  /**
   * Example: doubled speed 2V with a token boost of 1.5 gives 3V.
   */
  public float getSpeed() {
    return speed * actorToken.getSpeedBoost();
  }

  public StateMachine getStateMachine() {
    return stateMachine;
  }

  public ActorStorehouse getStorehouse() {
    return storehouse;
  }

  public ActorTokenStorekeeper getToken() {
    return actorToken;
  }

  public ActorStorekeeperTree getTree() {
    return tree;
  }

  /**
   * Only records the request; showTreeAfterTap acts on it later, once the double-tap window has
   * passed.
   */
  public void handleRegularTap() {
    if (!TutorialTip.isActive()) {
      needToShowInformation = true;
    }
  }

  public void init(ActorStorehouse storehouse, ActorBuilding building) {
    this.storehouse = storehouse;
    this.building = building;

    Assets.getApplicationMain().getStageGame().addActor(this);
    radialSprite = new RadialSprite(new TextureRegion(Assets.getTexture("circle_progess.png")));

    // The label is the building number plus one, measured once here so renderCircleProgress can
    // centre it.
    glyphLayout.setText(Fonts.instance().getArialFont25(),
        String.valueOf(tree.getActorBuilding().getNumber() + 1));

    animationIdle = new Animation<>(FRAME_DURATION, Assets.getTextureAtlas(
        Assets.winterIsComing() ? "animation/winter/storekeeper/storekeeper_idle.atlas" :
            "animation/storekeeper/storekeeper_idle.atlas").getRegions(), Animation.PlayMode.LOOP);

    animationToUse = animationIdle;

    // The tree is initialised before the states, which are constructed with this actor.
    tree.init();
    initStateMachine();
  }

  public boolean isDoubleTap() {
    // Inside a state's onClick this compares against the previous tap, because tap records the new
    // time only after onClick returns.
    return System.currentTimeMillis() - lastTouchUpTime <= MAX_DOUBLE_TAP_DELAY;
  }

  public boolean isOnDoubleSpeed() {
    // A tolerant float comparison, so any speed other than regularSpeed counts as boosted.
    return !Utils.isEqual(speed, regularSpeed);
  }

  @Override
  public boolean remove() {
    Assets.getApplicationMain().getStageGameMultiplexer().removeProcessor(gestureDetector);
    stateMachine.dispose();
    return super.remove();
  }

  /**
   * Draws a 75 by 75 circle centred over the actor and 10 units above its head, with the load
   * progress and building number inside it.
   */
  public void renderCircleProgress(Batch batch, float parentAlpha) {
    float playerCenterX = getX() + getWidth() / 2;
    float x = playerCenterX - 75 / 2.0f;
    float y = getY() + getHeight() + 10;

    batch.draw(Assets.getTexture("circle_progess_background.png"), x, y, getWidth() / 2,
        getHeight() / 2,
        75, 75,
        getScaleX(), getScaleY(), getRotation(), 0, 0,
        Assets.getTexture("circle_progess_background.png").getWidth(),
        Assets.getTexture("circle_progess_background.png").getHeight(),
        false, false
    );

    // Load fraction times 360, clamped to 0.01..359.99. For example, 0.25 gives 90, and the sprite
    // is drawn with 270, so the angle passed is never exactly 0 or 360.
    float loadProgress = MathUtils
        .clamp(tree.getPackageInformation().getLoadPercentage() * 360, 0.01f, 359.99f);
    radialSprite.draw((SpriteBatch) batch, x, y, 75, 75, 360 - loadProgress);

    // The vertical position is the circle's middle (37.5 above the base, plus the 10-unit gap),
    // raised by half the glyph height so the number sits centred.
    Fonts.instance().getArialFont25().draw(batch,
        String.valueOf(tree.getActorBuilding().getNumber() + 1),
        playerCenterX - glyphLayout.width / 2,
        getY() + getHeight() + 37.5f + glyphLayout.height / 2 + 10);

    // The token is positioned only when it has time left; otherwise it stays hidden from draw.
    if (actorToken.getTime() > 0) {
      actorToken.show();
      actorToken.setX(playerCenterX - 50.0f);
    }
  }

  public void renderStorekeeper(Batch batch) {
    batch.draw(animationToUse.getKeyFrame(elapsedTimeAnimations, true),
        getX(), getY(), getWidth() / 2, getHeight() / 2,
        getWidth(), getHeight(),
        getScaleX(), getScaleY(), getRotation());
  }

  /**
   * With a non-empty tree, the frame is drawn from x plus width with a negative width, which
   * mirrors it horizontally in place. An empty tree draws it unmirrored.
   */
  public void renderStorekeeperOnGoingToProductionBuilding(Batch batch) {
    batch.draw(animationToUse.getKeyFrame(elapsedTimeAnimations, true),
        tree.isEmpty() ? getX() : getX() + getWidth(), getY(), getWidth() / 2,
        getHeight() / 2,
        tree.isEmpty() ? getWidth() : -getWidth(), getHeight(),
        getScaleX(), getScaleY(), getRotation());
  }

  public void returnToRegularSpeed() {
    speed = regularSpeed;
  }

  /**
   * Only a translucent actor changes the batch colour. The returned colour must be passed to
   * setAlphaToOne after drawing to restore batch alpha.
   */
  public Color setAlphaToDraw(Batch batch, float parentAlpha) {
    Color color = getColor();
    float oldAlpha = color.a;

    if (oldAlpha < 1) {
      batch.setColor(color.r, color.g, color.b, oldAlpha * parentAlpha);
    }

    return color;
  }

  /**
   * Mirrors the check in setAlphaToDraw, so the batch is reset only when it was changed.
   */
  public void setAlphaToOne(Batch batch, Color color) {
    if (color.a < 1) {
      batch.setColor(color.r, color.g, color.b, 1);
    }
  }

  public void setAnimation(Animation<TextureRegion> animation) {
    animationToUse = animation;
  }

  public void setAnimationIdle() {
    animationToUse = animationIdle;
  }

  public boolean shouldDropBread() {
    return shouldDropBread;
  }

  /**
   * Acts only after the double-tap delay has passed since the last tap, so a double tap is not
   * also handled as a single one. The first qualifying tap brings the actor near the top of the
   * stage order and starts the camera follow; a tap while the camera is already following opens
   * the tree.
   */
  public void showTreeAfterTap() {
    if (needToShowInformation
        && (System.currentTimeMillis() - lastTouchUpTime >= MAX_DOUBLE_TAP_DELAY)) {
      needToShowInformation = false;

      if (!isAnimateCamera) {
        setZIndex(Assets.getApplicationMain().getStageGame().getActors().size - 2);
        focusCamera();
      } else {
        tree.show();
      }
    }
  }

  public void speedUp() {
    // Plays the speed-up sound on every call, even when the speed is already doubled.
    speed = 2 * regularSpeed;
    SoundManager.instance().getMusic("sounds/speedup.mp3", false).play();
  }

  @Override
  public boolean tap(float x, float y, int count, int button) {
    // Screen coordinates are unprojected with the storehouse stage's camera before the bounds
    // test, which uses strict inequalities.
    Vector3 vector = new Vector3(x, y, 0);
    Assets.getApplicationMain().getStageGameStorehouse().getCamera().unproject(vector);

    if (vector.x > getX() && vector.x < getRight() && vector.y > getY() && vector.y < getTop()) {
      ((StorekeeperState) stateMachine.getCurrentState()).onClick();
      lastTouchUpTime = System.currentTimeMillis();
      // Returning true consumes the tap, so later processors in the multiplexer do not see it.
      return true;
    }

    return false;
  }


  /**
   * Returning false here and in the callbacks below leaves these gestures to other input
   * processors.
   */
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
  public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1,
      Vector2 pointer2) {
    return false;
  }

  /**
   * Nothing to release, since no pinch is handled.
   */
  @Override
  public void pinchStop() {

  }

  @Override
  public boolean touchDown(float x, float y, int pointer, int button) {
    return false;
  }
}
