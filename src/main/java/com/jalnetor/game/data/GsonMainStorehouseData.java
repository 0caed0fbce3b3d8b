/*
 * Holds the saved main storehouse level, defaulting to zero, behind a plain getter and setter.
 */
package com.jalnetor.game.data;

/**
 * Saved level of the main storehouse, which is also the number of storehouses and buildings in
 * the save.
 */
public class GsonMainStorehouseData {

    private int level;

    public GsonMainStorehouseData() {
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
