/*
 * Wraps a Throwable so it can be passed around as an event object.
 */
package com.jalnetor.game.events.logger;

public class EventException {

    private Throwable throwable;

    public EventException(Throwable throwable) {
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
