/*
 * Loot character that enters beyond the right edge of the camera range, walks, and hands out a
 * Package when tapped once. Its own state machine drives behaviour: act updates the current state
 * each frame, and the states' jump and land events move it from walking to jumping to happy. It
 * adds a gesture detector to the game input multiplexer, and removal fires the finish event and
 * takes that detector out again. Taps are tested against its bounds after conversion through the
 * storehouse stage's camera.
 */
package com.jalnetor.game.loot;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.jalnetor.game.Assets;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.actors.general.ActorAnimation;
import com.jalnetor.game.events.Event;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.stateMachine.general.StateMachine;
import com.jalnetor.game.stateMachine.general.Transition;
import com.jalnetor.game.stateMachine.menel.MenelHappyState;
import com.jalnetor.game.stateMachine.menel.MenelJumpingState;
import com.jalnetor.game.stateMachine.menel.MenelState;
import com.jalnetor.game.stateMachine.menel.MenelWalkingState;
import com.jalnetor.game.tutorial.TutorialTip;

public class Menel extends ActorAnimation implements GestureDetector.GestureListener, LootElement {

    private Loot loot;
    private StateMachine stateMachine;
    private Event onFinishEvent;
    private GestureDetector gestureDetector;
    private boolean isTouched;

    public Menel(Loot loot) {
        // Starts 720 units right of the furthest camera position, at ground height 199.
        super("animation/menel/menel_sad.atlas", Assets.getApplicationMain().getWorldBuilder().getMaxRightCameraPosition() + 720f, 199f);
        this.loot = loot;
        initStateMachine();
        onFinishEvent = new Event();

        gestureDetector = new GestureDetector(this);
        Assets.getApplicationMain().getStageWorldUI().addActor(this);
        Assets.getApplicationMain().getStageGameMultiplexer().addProcessor(gestureDetector);

        setPlayMode(Animation.PlayMode.LOOP);

        SoundManager.instance().getMusic("sounds/menelstart.wav", false).play();
    }

    private void initStateMachine() {
        MenelWalkingState menelWalkingState = new MenelWalkingState(this);
        menelWalkingState.addTransition(Transition.MENEL_JUMP, StateID.MENEL_JUMPING_ID);
        // The listener lambdas read the stateMachine field when an event fires, so it is fine that
        // the machine is assigned only after the states are built.
        menelWalkingState.getOnJumpEvent().addListener(() -> stateMachine.performTransition(Transition.MENEL_JUMP));

        MenelJumpingState menelJumpingState = new MenelJumpingState(this);
        menelJumpingState.addTransition(Transition.MENEL_LAND, StateID.MENEL_HAPPY_ID);
        menelJumpingState.getOnLandEvent().addListener(() -> stateMachine.performTransition(Transition.MENEL_LAND));

        // No transitions are added to the happy state, so it is the last state reached.
        MenelHappyState menelHappyState = new MenelHappyState(this);

        stateMachine = new StateMachine();
        stateMachine.addState(menelWalkingState);
        stateMachine.addState(menelJumpingState);
        stateMachine.addState(menelHappyState);
    }


    private void onTap() {
        // Only the first accepted tap drops a package; later taps are ignored.
        if (isTouched) return;

        isTouched = true;

        // The package starts at this actor's horizontal centre and three quarters of its height,
        // and carries the loot.
        Assets.getApplicationMain().getStageWorldUI().addActor(new Package(getX() + getWidth() / 2, getY() + getHeight() * 0.75f, loot));

        // The cast assumes the current state is a MenelState.
        MenelState menelState = (MenelState) stateMachine.getCurrentState();
        menelState.onClick();
    }

    @Override
    public void act(float deltaTime) {
        super.act(deltaTime);
        stateMachine.getCurrentState().update(deltaTime);

        // Removed only once fully past the left world edge: with a left x of 0 and a width of 100,
        // removal comes when x drops below -100.
        if (getX() < Assets.getApplicationMain().getWorldBuilder().getLeftWorldX() - getWidth()) {
            remove();
        }
    }

    Event getOnFinishEvent() {
        return onFinishEvent;
    }

    @Override
    public boolean remove() {
        // Listeners on the finish event run before the detector is unregistered and the actor
        // leaves the stage.
        onFinishEvent.fireEvent();
        Assets.getApplicationMain().getStageGameMultiplexer().removeProcessor(gestureDetector);
        return super.remove();
    }

    @Override
    public void setToCenter() {
        Assets.getApplicationMain().getCameraController().forceCameraMovement(getX() + getWidth() / 2f);
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        Vector3 touchPoint = new Vector3(x, y, 0f);
        // Screen coordinates are unprojected with the storehouse stage's camera before the bounds
        // test.
        Assets.getApplicationMain().getStageGameStorehouse().getCamera().unproject(touchPoint);

        // The bounds are strict, so a tap exactly on an edge misses, and taps are ignored while a
        // tutorial tip is active. Returning true marks the tap as handled.
        if (touchPoint.x > getX() && touchPoint.x < getRight() && touchPoint.y > getY() && touchPoint.y < getTop() && !TutorialTip.isActive()){
            onTap();
            return true;
        }
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        // The remaining gestures return false, so they are not treated as handled.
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

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }
}
