/*
 * Spins a fan blade inside a box that stays still. Each draw call renders the rotated blade and
 * then the unrotated box on top, then advances the rotation if the fan is enabled. start/stop and
 * speedUp/slowDown flip the two flags that updateFan reads, and the constructor starts the fan at
 * normal speed.
 */
package com.jalnetor.game.actors.world.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;

public class ActorFan extends Actor implements Const {

    private boolean isEnabled;
    private boolean isSpeedUp;

    public ActorFan(float x, float y) {
        setBounds(x, y, Assets.getTexture("fan.png").getWidth(), Assets.getTexture("fan.png").getHeight());
        setOrigin(getWidth() / 2, getHeight() / 2);
        start();
    }

    private void updateFan() {
        if (!isEnabled) return;
        // Degrees per draw call, not per second; at 60 draws a second, 12 degrees is two turns a
        // second.
        float angle = isSpeedUp ? 24.0f : 12.0f;
        setRotation((getRotation() + angle) % 360);
    }

    /**
     * Overloads rather than overrides Actor.draw(Batch, float), so the stage does not call it; the
     * owner must.
     */
    public void draw(Batch batch) {
        batch.draw(Assets.getTexture("fan.png"), getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation(), 0, 0, Assets.getTexture("fan.png").getWidth(), Assets.getTexture("fan.png").getHeight(), false, false);
        batch.draw(Assets.getTexture("fan_box.png"), getX() - 4, getY() - 6, getOriginX(), getOriginY(), Assets.getTexture("fan_box.png").getWidth(), Assets.getTexture("fan_box.png").getHeight(), getScaleX(), getScaleY(), 0, 0, 0, Assets.getTexture("fan_box.png").getWidth(), Assets.getTexture("fan_box.png").getHeight(), false, false);

        updateFan();
    }

    public void slowDown() {
        isSpeedUp = false;
    }

    public void speedUp() {
        isSpeedUp = true;
    }

    public void start() {
        isEnabled = true;
    }

    public void stop() {
        isEnabled = false;
    }

}
