/*
 * Tappable package with its own parachute actor and a five-state machine. The constructor centres
 * it horizontally, hides it with alpha 0, makes a folded parachute, wires the states and registers
 * a GestureDetector on the game input multiplexer. Each frame act() updates the current state,
 * whose events trigger the matching transition. Appearing leads to the parachute opening or
 * straight to falling; the opened parachute leads to floating, a cut to falling, and landing to
 * the ground state.
 */
package com.jalnetor.game.loot;

import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jalnetor.game.Assets;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.stateMachine.general.StateMachine;
import com.jalnetor.game.stateMachine.general.Transition;
import com.jalnetor.game.stateMachine.loot.LootAppearingState;
import com.jalnetor.game.stateMachine.loot.LootFallingState;
import com.jalnetor.game.stateMachine.loot.LootOnGroundState;
import com.jalnetor.game.stateMachine.loot.LootOnParachuteState;
import com.jalnetor.game.stateMachine.loot.LootOpeningParachuteState;
import com.jalnetor.game.stateMachine.loot.LootState;

/**
 * Package dropped by a loot carrier, centred on (x, y). High up it floats down on a parachute,
 * which a tap cuts off; on the ground a tap collects its loot.
 */
public class Package extends ActorImage {

    private Loot loot;
    private ActorImage parachute;
    private StateMachine stateMachine;
    private GestureDetector gestureDetector;

    public Package(float x, float y, Loot loot) {
        super("loot/package.png", x, y);
        // Only x is shifted, by half the width, so x becomes the horizontal centre while y is used
        // as given. Example: x 500 and width 40 give a left edge of 480.
        setX(x - getWidth() / 2);
        this.loot = loot;
        // Fully transparent until something raises the alpha.
        getColor().a = 0;

        // Starts folded (scale 0) on the package's top edge; it opens when the state says so.
        parachute = new ActorImage("loot/parachute.png", 0, getTop());
        // Centres the parachute over the package: left edge 480, package width 40 and parachute
        // width 100 give 480 + 20 - 50 = 450.
        parachute.setX(getX() + getWidth() / 2 - parachute.getWidth() / 2);
        parachute.setScale(0);

        // Runs before the detector is registered, so tap() never meets a null state machine.
        initStateMachine();

        gestureDetector = new GestureDetector(this);
        Assets.getApplicationMain().getStageGameMultiplexer().addProcessor(gestureDetector);
    }

    private void initStateMachine() {
        LootAppearingState appearingState = new LootAppearingState(this);
        appearingState.addTransition(Transition.LOOT_OPEN_PARACHUTE, StateID.LOOT_OPENING_PARACHUTE_ID);
        appearingState.addTransition(Transition.LOOT_START_FALLING, StateID.LOOT_FALLING_ID);
        // These lambdas read the stateMachine field when they fire, not when they are added, so it
        // can be assigned at the end of this method.
        appearingState.getOnLootAppearedEvent().addListener(() -> stateMachine.performTransition(Transition.LOOT_OPEN_PARACHUTE));
        appearingState.getOnStartFallingEvent().addListener(() -> stateMachine.performTransition(Transition.LOOT_START_FALLING));

        LootOpeningParachuteState openingParachuteState = new LootOpeningParachuteState(this);
        openingParachuteState.addTransition(Transition.LOOT_PARACHUTE_OPENED, StateID.LOOT_ON_PARACHUTE_ID);
        openingParachuteState.getOnParachuteOpenEvent().addListener(() -> stateMachine.performTransition(Transition.LOOT_PARACHUTE_OPENED));

        LootOnParachuteState onParachuteState = new LootOnParachuteState(this);
        onParachuteState.addTransition(Transition.LOOT_CUT_OFF_PARACHUTE, StateID.LOOT_FALLING_ID);
        onParachuteState.getOnCutOffParachuteEvent().addListener(() -> stateMachine.performTransition(Transition.LOOT_CUT_OFF_PARACHUTE));

        LootFallingState fallingState = new LootFallingState(this);
        fallingState.addTransition(Transition.LOOT_LAND, StateID.LOOT_ON_GROUND_ID);
        fallingState.getOnLandEvent().addListener(() -> stateMachine.performTransition(Transition.LOOT_LAND));

        // No transitions are added: this state ends the chain.
        LootOnGroundState onGroundState = new LootOnGroundState(this);

        stateMachine = new StateMachine();
        stateMachine.addState(appearingState);
        stateMachine.addState(openingParachuteState);
        stateMachine.addState(onParachuteState);
        stateMachine.addState(fallingState);
        stateMachine.addState(onGroundState);
    }

    /**
     * The parachute joins the stage the package is added to.
     */
    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        // The parachute joins only the first non-null stage, once; remove() takes it off
        // separately. Because it is added after the package, it is drawn over it.
        if (stage != null && parachute.getStage() == null) {
            stage.addActor(parachute);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The state runs after the actor's own actions for this frame.
        stateMachine.getCurrentState().update(delta);
    }

    public ActorImage getParachute() {
        return parachute;
    }

    /**
     * Credits the loot with its reward icon starting where the screen was tapped.
     */
    public void collect(float screenX, float screenY) {
        // The tap is mapped into the UI stage's coordinates, which is what loot.collect() receives
        // here.
        Vector2 position = Assets.getApplicationMain().getStageUI().screenToStageCoordinates(new Vector2(screenX, screenY));
        loot.collect(position.x, position.y);
        // Removing after crediting also unregisters the detector, so a later tap cannot collect
        // twice.
        remove();
    }

    @Override
    public boolean remove() {
        // The detector goes first so no further tap arrives. Tweens on both actors are killed so
        // none keep running on detached actors.
        Assets.getApplicationMain().getStageGameMultiplexer().removeProcessor(gestureDetector);
        Assets.getTweenManager().killTarget(this);
        Assets.getTweenManager().killTarget(parachute);
        parachute.remove();
        return super.remove();
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        // The detector receives taps from anywhere on screen, so the package itself does no hit
        // test; the current state decides from the screen coordinates. A package with no stage
        // leaves the tap unhandled. The cast expects every state to be a LootState.
        return getStage() != null && ((LootState) stateMachine.getCurrentState()).onClick(x, y);
    }
}
