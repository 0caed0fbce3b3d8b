/*
 * Wraps one ParticleEffect loaded from files in an actor. act moves the effect to the owner's
 * position plus the offset and advances it, and draw renders it. Both do so only after reset() has
 * set isStarted. Once started, the effect keeps being updated after it completes; isPlaying tells
 * whether any particles are still live.
 */
package com.jalnetor.game.actors.general;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * One particle effect that follows its owner at a fixed offset. Nothing is emitted until reset();
 * stop() lets the particles already out finish.
 */
public class ActorParticles extends Actor {

    private Actor owner;
    private ParticleEffect effect;
    private float offsetX, offsetY;
    /**
     * Set by the first reset and never cleared afterwards.
     */
    private boolean isStarted;

    public ActorParticles(Actor owner, String particleFile, String imagesDir, float offsetX, float offsetY) {
        this.owner = owner;
        this.offsetX = offsetX;
        this.offsetY = offsetY;

        effect = new ParticleEffect();
        effect.load(Gdx.files.internal(particleFile), Gdx.files.internal(imagesDir));

        setTouchable(Touchable.disabled);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (isStarted) {
            // The position is refreshed before update, so new particles spawn at the owner's
            // current spot.
            effect.setPosition(owner.getX() + offsetX, owner.getY() + offsetY);
            effect.update(delta);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (isStarted) {
            effect.draw(batch);
        }
    }

    /**
     * Clears the particles and starts emitting again.
     */
    public void reset() {
        isStarted = true;
        // The effect is moved to the owner before the reset, so the first particles do not start
        // from the old position.
        effect.setPosition(owner.getX() + offsetX, owner.getY() + offsetY);
        effect.reset();
    }

    public void stop() {
        // Emitters stop spawning, while act keeps updating until the particles already out die.
        effect.allowCompletion();
    }

    public boolean isPlaying() {
        return isStarted && !effect.isComplete();
    }

    public void dispose() {
        // Releases the images the effect loaded for itself.
        effect.dispose();
    }
}
