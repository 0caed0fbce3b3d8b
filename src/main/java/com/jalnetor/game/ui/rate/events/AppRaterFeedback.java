/*
 * Pairs a star count with a message. Both are set once in the constructor and have getters only.
 */
package com.jalnetor.game.ui.rate.events;

public class AppRaterFeedback {

    private int stars;

    public int getStars() {
        return stars;
    }

    public String getMessage() {
        return message;
    }

    private String message;

    public AppRaterFeedback(int stars, String message) {

        this.stars = stars;
        this.message = message;
    }

}
