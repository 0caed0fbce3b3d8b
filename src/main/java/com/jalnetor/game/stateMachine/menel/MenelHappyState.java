package com.jalnetor.game.stateMachine.menel;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.builders.ParticleContainer;
import com.jalnetor.game.loot.Menel;
import com.jalnetor.game.stateMachine.general.StateID;

/**
 * The menel is happy and runs off to the left side of the screen.
 */
public class MenelHappyState extends MenelState implements Const {

    /**
     * Current effect of the left run particle effect.
     */
    private ParticleEffectPool.PooledEffect particleRunLeftEffect;
    /**
     * Particle effect when the menel runs to the left side of the screen.
     */
    private ParticleContainer particleRunLeftContainer;

    public MenelHappyState(Menel menel) {
        super(menel);
        this.id = StateID.MENEL_HAPPY_ID;

        // The container is added to the world UI once per state object, so repeated calls to
        // start() reuse it.
        this.particleRunLeftContainer = new ParticleContainer("particles/run-left.part", "particles", 5);
        Assets.getApplicationMain().getStageWorldUI().addActor(particleRunLeftContainer);
    }

    @Override
    public void start() {
        Animation<TextureRegion> animation = new Animation<>(FRAME_DURATION,
                Assets.getTextureAtlas("animation/menel/menel_happy.atlas").getRegions(),
                Animation.PlayMode.LOOP);

        menel.setAnimation(animation);

        // Left run particle effect
        particleRunLeftEffect = particleRunLeftContainer.obtainEffect();
        // start() must run before update(), because update() moves this effect.
        particleRunLeftEffect.setPosition(menel.getX() + 60, menel.getY());
        particleRunLeftEffect.start();
    }

    @Override
    public void update(float delta) {
        menel.setX(menel.getX() - 500 * delta);

        // The effect trails 80 units to the right of the menel while he runs left at 500 units per
        // second. It starts 60 units to his right.
        particleRunLeftEffect.setPosition(menel.getX() + 80, menel.getY());
    }

}
