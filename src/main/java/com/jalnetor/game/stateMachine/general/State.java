/*
 * Base for every actor state: it holds the state's id and a table from transition to next state
 * id, which StateMachine reads when a transition is performed. Subclasses set id in their
 * constructors.
 */
package com.jalnetor.game.stateMachine.general;

import com.badlogic.gdx.graphics.g2d.Batch;

import java.util.HashMap;
import java.util.Map;

/**
 * One state of a {@link StateMachine}. It knows its id and, for each transition it accepts, the id
 * of the state to move to. start, update and draw do nothing unless a state overrides them.
 */
public abstract class State {

    protected StateID id;

    /**
     * One output per transition; adding the same transition again replaces the earlier output.
     */
    private Map<Transition, StateID> transitions = new HashMap<>();

    public void addTransition(Transition transition, StateID outputState) {
        transitions.put(transition, outputState);
    }

    /**
     * @return the state to move to on this transition, or null when this state does not accept it
     */
    public StateID getOutputState(Transition transition) {
        return transitions.get(transition);
    }

    public StateID getId() {
        return id;
    }

    /**
     * Called each time the machine enters this state.
     */
    public void start() {
    }

    public void update(float delta) {
    }

    public void draw(Batch batch, float parentAlpha) {
    }
}
