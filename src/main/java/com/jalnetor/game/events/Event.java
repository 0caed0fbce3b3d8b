/*
 * Holds ActionInterface callbacks and calls them synchronously, on the caller's thread, whenever
 * the event is fired.
 */
package com.jalnetor.game.events;

import com.badlogic.gdx.utils.Array;
import com.jalnetor.game.interfaces.ActionInterface;

/**
 * A simple event: listeners are kept in the order they were added and each one runs on every
 * fireEvent().
 */
public class Event {

    private Array<ActionInterface> listeners;

    public Event() {
        listeners = new Array<>();
    }

    /**
     * No duplicate check and no removal: a listener added twice runs twice.
     */
    public void addListener(ActionInterface listener) {
        listeners.add(listener);
    }

    public void fireEvent() {
        // size is read on every pass, so a listener added during firing also runs in the same
        // pass.
        for (int i = 0; i < listeners.size; i++) {
            listeners.get(i).startAction();
        }
    }
}
