/*
 * Holds a timed booster for one building actor and draws it as a small timer. Callers set the
 * icon, time and multipliers through the setters. act then counts the time down each frame and
 * keeps the token placed on its owner. When the time reaches zero, act resets everything and fires
 * the change efficiency event, so listeners can recompute with the multipliers at 1. Subclasses
 * change only where it is placed.
 */
package com.jalnetor.game.actors.ui.token;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.actors.world.ActorStorehouse;
import com.jalnetor.game.builders.GroupsContainer;
import com.jalnetor.game.events.GlobalEvents;

/**
 * The booster running on a bakery, a storehouse or (ActorTokenStorekeeper) a storekeeper: icon,
 * remaining time (seconds) and the multipliers it gives to upgrade cost and efficiency. It is
 * shown over its owner while time is left; when the time runs out both multipliers go back to 1.
 */
public class ActorTokenBuilding extends Actor {

    private Actor building;

    private String iconPath = "";
    private float time;
    private float upgradeCostBoost = 1;
    private float efficiencyBoost = 1;

    public ActorTokenBuilding(Actor building, GroupsContainer groupsContainer) {
        this.building = building;
        // The timer background is stretched to this 100 by 40 size, which makes the icon 36
        // square.
        setSize(100, 40);
        setTouchable(Touchable.disabled);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // The time > 0 check makes finish run once, on the frame the time crosses zero, not on
        // every idle frame.
        if (time > 0) {
            time -= delta;
            if (time <= 0) {
                finish();
            }
        }
        // Placed every frame, even with no time left, so the token follows its owner if the owner
        // moves.
        place();
    }

    /**
     * Over a bakery's roof, left of its level button; in a storehouse's top edge between its two
     * buttons, as the next storehouse of its column stands right on it.
     */
    protected void place() {
        if (building instanceof ActorStorehouse) {
            setPosition(building.getX() + 110, building.getTop() - getHeight());
        } else {
            setPosition(building.getX() + 360, building.getY() + 660);
        }
    }

    private void finish() {
        time = 0;
        iconPath = "";
        upgradeCostBoost = 1;
        efficiencyBoost = 1;
        GlobalEvents.instance().getChangeEfficiencyEvent().fireEvent();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // No time left means no booster, so nothing is drawn.
        if (time <= 0) {
            return;
        }
        drawToken(this, batch, parentAlpha, iconPath, time);
    }

    /**
     * Timer background with the icon on its left and the remaining time on its right.
     */
    private static void drawToken(Actor token, Batch batch, float parentAlpha, String iconPath, float time) {
        Color color = token.getColor();
        float alpha = color.a * parentAlpha;
        if (alpha < 1)
            batch.setColor(color.r, color.g, color.b, alpha);

        batch.draw(Assets.getTexture("ui/token/token_licznik.png"), token.getX(), token.getY(), token.getWidth(), token.getHeight());
        if (iconPath != null && !iconPath.isEmpty()) {
            Texture icon = Assets.getTexture(iconPath);
            // Inset by 2 on each side; at the default height of 40 the icon is 36 square.
            float iconSize = token.getHeight() - 4;
            batch.draw(icon, token.getX() + 2, token.getY() + 2, iconSize, iconSize);
        }

        if (alpha < 1)
            batch.setColor(color.r, color.g, color.b, 1);

        BitmapFont font = Fonts.instance().getArialFont16();
        // Rounded up, so the last fraction of a second still shows 0:01, not 0:00.
        int seconds = (int) Math.ceil(time);
        // Example: 3725 seconds show as 1:02:05, and 125 seconds as 2:05.
        String text = seconds >= 3600
                ? String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format("%d:%02d", seconds / 60, seconds % 60);
        // The text starts one height in from the left, past the icon square. Adding half the cap
        // height to the middle centres the capitals, since BitmapFont takes y as the top.
        font.draw(batch, text, token.getX() + token.getHeight(), token.getY() + token.getHeight() / 2 + font.getCapHeight() / 2);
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
