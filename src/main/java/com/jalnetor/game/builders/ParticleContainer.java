/*
 * Keeps a pool of copies of one loaded particle effect and tracks the effects in use.
 * obtainEffect() takes one from the pool and lists it, act() updates every listed effect and
 * returns finished ones, and draw() renders the list. freeEffect() lets a caller return an effect
 * early, and the list membership check prevents giving the same effect back twice.
 */
package com.jalnetor.game.builders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

/**
 * Pool of one particle effect. Effects handed out by obtainEffect() are updated and drawn by this
 * actor, in its stage's coordinates, and go back to the pool when they complete or through
 * freeEffect().
 */
public class ParticleContainer extends Actor {

    /**
     * Loaded once from the particle file and its images directory; the pool makes its effects from
     * this one.
     */
    private ParticleEffect prototype;
    private ParticleEffectPool pool;
    private Array<ParticleEffectPool.PooledEffect> effects;

    public ParticleContainer(String particleFile, String imagesDir, int poolSize) {
        prototype = new ParticleEffect();
        prototype.load(Gdx.files.internal(particleFile), Gdx.files.internal(imagesDir));
        // Initial capacity and maximum are both poolSize: at most poolSize freed effects are kept,
        // and obtaining more than that creates new ones.
        pool = new ParticleEffectPool(prototype, poolSize, poolSize);
        // Only effects in this list are updated and drawn; an effect leaves it when it completes
        // or is freed.
        effects = new Array<ParticleEffectPool.PooledEffect>();

        setTouchable(Touchable.disabled);
    }

    public ParticleEffectPool.PooledEffect obtainEffect() {
        ParticleEffectPool.PooledEffect effect = pool.obtain();
        effects.add(effect);
        return effect;
    }

    public void freeEffect(ParticleEffectPool.PooledEffect effect) {
        // An effect that already completed was given back in act().
        if (effects.removeValue(effect, true)) {
            // removeValue with identity comparison returns false for an effect already removed, so
            // free() runs at most once per use.
            effect.free();
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Walking backwards keeps indexes valid while finished effects are removed during the
        // loop.
        for (int i = effects.size - 1; i >= 0; i--) {
            ParticleEffectPool.PooledEffect effect = effects.get(i);
            effect.update(delta);
            if (effect.isComplete()) {
                effects.removeIndex(i);
                effect.free();
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Effects are drawn at their own positions; this actor's position and parentAlpha are not
        // applied.
        for (ParticleEffectPool.PooledEffect effect : effects) {
            effect.draw(batch);
        }
    }
}
