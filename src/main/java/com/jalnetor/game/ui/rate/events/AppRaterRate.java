/*
 * Carries one star count, set in the constructor and only read after.
 */
package com.jalnetor.game.ui.rate.events;

public class AppRaterRate {

    private int stars;

    public AppRaterRate(int stars) {
        this.stars = stars;
    }

    public int getStars() {
        return stars;
    }

}
