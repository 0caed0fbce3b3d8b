/*
 * Draws the main storehouse and counts built storehouses in level. Buying a storehouse raises
 * level, asks the world builder to generate the new one and starts a pooled particle effect at
 * this actor's bottom right corner. Restoring a saved game generates the missing storehouses
 * without effects. init adds the actor to the storehouse stage, where it is drawn.
 */
package com.jalnetor.game.actors.world;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.builders.ParticleContainer;

/**
 * Main storehouse at the bottom of the first storehouse column. Its level is the number of
 * storehouses (each with its bakery and storekeeper) built so far.
 */
public class ActorMainStorehouse extends Actor implements Const {

    private int level;
    private ParticleContainer particleRunRightPool;

    public ActorMainStorehouse(float x, float y, ParticleContainer particleRunRightPool) {
        this.particleRunRightPool = particleRunRightPool;
        // Same size as a regular storehouse, so the column above it stacks evenly.
        setBounds(x, y, Assets.getTexture(Assets.STOREHOUSE[0][0]).getWidth(), Assets.getTexture(Assets.STOREHOUSE[0][0]).getHeight());
        setOrigin(getWidth() / 2f, getHeight() / 2f);
    }

    public void init() {
        Assets.getApplicationMain().getStageGameStorehouse().addActor(this);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The background is drawn plain. Only the building on top takes the actor's scale and
        // rotation, around its centre.
        batch.draw(Assets.getTexture("storehouse/storehouse_background.png"), getX(), getY(), getWidth(), getHeight());
        batch.draw(Assets.getTexture("storehouse/main_storehouse_simple.png"), getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                getScaleX(), getScaleY(), getRotation(), 0, 0, Assets.getTexture("storehouse/main_storehouse_simple.png").getWidth(),
                Assets.getTexture("storehouse/main_storehouse_simple.png").getHeight(), false, false);
    }

    /**
     * Buys the next storehouse: its bakery is placed where the construction site stood and its new
     * storekeeper runs out of this storehouse.
     */
    public void buildNewStorehouse() {
        // Raised first, so level already counts the new storehouse when generateNewStorehouse
        // runs.
        level++;
        Assets.getApplicationMain().getWorldBuilder().generateNewStorehouse(this);

        ParticleEffectPool.PooledEffect effect = particleRunRightPool.obtainEffect();
        effect.setPosition(getRight(), getY());
        effect.start();
    }

    /**
     * Builds the storehouses a loaded game had beyond those already in the world.
     */
    public void restoreLevel(int level) {
        // Only builds upward: restoring level 1 to 3 generates two storehouses, and a lower or
        // equal value does nothing.
        while (this.level < level) {
            this.level++;
            Assets.getApplicationMain().getWorldBuilder().generateNewStorehouse(this);
        }
    }

    public int getLevel() {
        return level;
    }
}
