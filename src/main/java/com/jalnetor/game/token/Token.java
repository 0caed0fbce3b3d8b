/*
 * Holds a token kind's icon path and the owned count, which starts at zero and changes through
 * setCount or one at a time through add.
 */
package com.jalnetor.game.token;

/**
 * A kind of token the player owns, with its icon and how many of it the player has.
 */
public class Token {

    private String iconPath;
    private int count;

    public Token(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getIconPath() {
        return iconPath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Adds one token.
     */
    public void add() {
        count++;
    }
}
