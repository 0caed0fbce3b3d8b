/*
 * Event carrying the boolean outcome of a sign-in check.
 */
package com.jalnetor.game.events.play_services;

public class EventSignInChecked {

    private boolean signedIn;

    public EventSignInChecked(boolean signedIn) {
        this.signedIn = signedIn;
    }

    public boolean isSignedIn() {
        return signedIn;
    }
}
