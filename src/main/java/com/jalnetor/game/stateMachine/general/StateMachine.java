/*
 * Keeps a list of states and one current state. Transitions are resolved through the current
 * state's table, and entering any state, by transition or by id, calls its start. States must be
 * added before use: there is no current state until the first addState.
 */
package com.jalnetor.game.stateMachine.general;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the states of one actor. The first state added becomes the current one and is started.
 */
public class StateMachine {

    private List<State> states = new ArrayList<>();
    private State currentState;

    public void addState(State state) {
        states.add(state);
        // The first state is started here, at add time, before any later states are in the list.
        if (currentState == null) {
            currentState = state;
            currentState.start();
        }
    }

    /**
     * Moves to the current state's output for this transition and starts it. A transition the
     * current state has no output for is ignored, so events that fire every frame are harmless.
     */
    public void performTransition(Transition transition) {
        StateID outputState = currentState.getOutputState(transition);
        if (outputState != null) {
            // Goes through setState, so a transition back to the same state restarts it.
            setState(outputState);
        }
    }

    /**
     * Makes the state with this id current and starts it; used when a save is loaded. An id with
     * no state leaves the current state as it is.
     */
    public void setState(StateID stateId) {
        // Linear search; when two states share an id, the first one added wins.
        for (State state : states) {
            if (state.getId() == stateId) {
                currentState = state;
                currentState.start();
                return;
            }
        }
    }

    public State getCurrentState() {
        return currentState;
    }

    public StateID getCurrentStateId() {
        return currentState.getId();
    }

    /**
     * Drops the states; the current one stays readable, but no transition leads anywhere after.
     */
    public void dispose() {
        states.clear();
    }
}
