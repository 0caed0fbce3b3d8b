/*
 * Storekeeper variant of the building token. It starts hidden and sets its y each frame above the
 * storekeeper. It leaves x and visibility to the storekeeper's show, hide and setX calls.
 * getSpeedBoost returns the efficiency multiplier under another name.
 */
package com.jalnetor.game.actors.ui.token;

import com.jalnetor.game.actors.world.storekeeper.ActorStorekeeper;
import com.jalnetor.game.builders.GroupsContainer;

/**
 * The booster running on a storekeeper. The efficiency multiplier also speeds up the walk. The
 * storekeeper shows it above its load circle (show() and setX() each frame) while time is left.
 */
public class ActorTokenStorekeeper extends ActorTokenBuilding {

    private ActorStorekeeper storekeeper;

    public ActorTokenStorekeeper(ActorStorekeeper storekeeper, GroupsContainer groupsContainer) {
        super(storekeeper, groupsContainer);
        this.storekeeper = storekeeper;
        setVisible(false);
    }

    /**
     * Above the storekeeper's 75 high load circle.
     */
    @Override
    protected void place() {
        // Only y is set here; x stays where the storekeeper last put it.
        setY(storekeeper.getY() + storekeeper.getHeight() + 95);
    }

    public void show() {
        setVisible(true);
    }

    public void hide() {
        setVisible(false);
    }

    public float getSpeedBoost() {
        return getEfficiencyBoost();
    }
}
