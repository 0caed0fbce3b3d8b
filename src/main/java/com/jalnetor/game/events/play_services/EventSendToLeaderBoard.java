/*
 * Event carrying a long score value for a leaderboard submission.
 */
package com.jalnetor.game.events.play_services;

public class EventSendToLeaderBoard {

    private long score;

    public EventSendToLeaderBoard(long score) {
        this.score = score;
    }

    public long getScore() {
        return score;
    }
}
