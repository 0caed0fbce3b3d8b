/*
 * Keeps a list of live pooled effects. reset lets the current effect wind down and takes a fresh
 * copy of the prototype from the pool. act moves and updates every live effect and returns
 * finished ones to the pool, and draw renders them all. currentEffect tracks only the newest
 * effect, so stop and isPlaying act on it alone.
 */
package com.jalnetor.game.actors.general;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

/**
 * Particle effect that follows its owner at a fixed offset, taken from a pool. Each reset()
 * starts a fresh effect while the previous one finishes, so restarts never cut particles off.
 * Nothing is emitted until the first reset().
 */
public class ActorPooledParticles extends Actor {

    private Actor owner;
    private ParticleEffect prototype;
    private ParticleEffectPool pool;
    private Array<ParticleEffectPool.PooledEffect> effects;
    private ParticleEffectPool.PooledEffect currentEffect;
    private float offsetX, offsetY;

    public ActorPooledParticles(Actor owner, String particleFile, String imagesDir, float offsetX, float offsetY) {
        this.owner = owner;
        this.offsetX = offsetX;
        this.offsetY = offsetY;

        prototype = new ParticleEffect();
        prototype.load(Gdx.files.internal(particleFile), Gdx.files.internal(imagesDir));
        // The pool starts with capacity 1 and keeps at most 4 freed effects; restarts that overlap
        // beyond that create new copies.
        pool = new ParticleEffectPool(prototype, 1, 4);
        effects = new Array<ParticleEffectPool.PooledEffect>();

        setTouchable(Touchable.disabled);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The loop runs backwards so that removeIndex does not skip the next element.
        for (int i = effects.size - 1; i >= 0; i--) {
            ParticleEffectPool.PooledEffect effect = effects.get(i);
            effect.setPosition(owner.getX() + offsetX, owner.getY() + offsetY);
            effect.update(delta);
            if (effect.isComplete()) {
                effects.removeIndex(i);
                // Clearing currentEffect here keeps stop and isPlaying from touching an effect
                // that has gone back to the pool.
                if (effect == currentEffect) {
                    currentEffect = null;
                }
                // Once freed, this same object may be handed out again by the next reset.
                effect.free();
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        for (ParticleEffectPool.PooledEffect effect : effects) {
            effect.draw(batch);
        }
    }

    public void reset() {
        if (currentEffect != null) {
            // The old effect stays in the list and keeps drawing until its particles finish.
            currentEffect.allowCompletion();
        }
        currentEffect = pool.obtain();
        currentEffect.setPosition(owner.getX() + offsetX, owner.getY() + offsetY);
        currentEffect.start();
        effects.add(currentEffect);
    }

    public void stop() {
        if (currentEffect != null) {
            currentEffect.allowCompletion();
        }
    }

    public boolean isPlaying() {
        // False before the first reset, and once the newest effect has completed.
        return currentEffect != null && !currentEffect.isComplete();
    }

    public void dispose() {
        for (ParticleEffectPool.PooledEffect effect : effects) {
            effect.free();
        }
        effects.clear();
        currentEffect = null;
        // Drops the freed effects held by the pool; prototype.dispose then releases the images the
        // prototype loaded.
        pool.clear();
        prototype.dispose();
    }
}
