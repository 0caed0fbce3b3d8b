package com.jalnetor.game.actors.ui.token;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.jalnetor.game.actors.world.storekeeper.ActorStorekeeper;
import com.jalnetor.game.builders.GroupsContainer;
import com.jalnetor.game.events.GlobalEvents;

/**
 * The booster running on a storekeeper: icon, remaining time (seconds) and its multipliers. The
 * efficiency multiplier also speeds up the walk. The storekeeper shows it above its load circle
 * (show() and setX() each frame) while time is left; when the time runs out the multipliers go
 * back to 1.
 */
public class ActorTokenStorekeeper extends Actor {

    private ActorStorekeeper storekeeper;

    private String iconPath = "";
    private float time;
    private float upgradeCostBoost = 1;
    private float efficiencyBoost = 1;

    public ActorTokenStorekeeper(ActorStorekeeper storekeeper, GroupsContainer groupsContainer) {
        this.storekeeper = storekeeper;
        setSize(100, 40);
        setTouchable(Touchable.disabled);
        setVisible(false);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (time > 0) {
            time -= delta;
            if (time <= 0) {
                time = 0;
                iconPath = "";
                upgradeCostBoost = 1;
                efficiencyBoost = 1;
                GlobalEvents.instance().getChangeEfficiencyEvent().fireEvent();
            }
        }
        // Above the storekeeper's 75 high load circle
        setY(storekeeper.getY() + storekeeper.getHeight() + 95);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (time <= 0) {
            return;
        }
        ActorTokenBuilding.drawToken(this, batch, parentAlpha, iconPath, time);
    }

    public void show() {
        setVisible(true);
    }

    public void hide() {
        setVisible(false);
    }

    public float getSpeedBoost() {
        return efficiencyBoost;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public float getUpgradeCostBoost() {
        return upgradeCostBoost;
    }

    public void setUpgradeCostBoost(float upgradeCostBoost) {
        this.upgradeCostBoost = upgradeCostBoost;
    }

    public float getEfficiencyBoost() {
        return efficiencyBoost;
    }

    public void setEfficiencyBoost(float efficiencyBoost) {
        this.efficiencyBoost = efficiencyBoost;
    }
}
