/*
 * Runs the empty storekeeper right to his building's x. Entering sets the empty-load animation and
 * starts a pooled dust effect at his left edge. Each frame moves him and keeps the dust there; on
 * arrival it pins him at the building, clears double speed, lets the dust finish, idles him and
 * fires the load event. Drawing uses the running render with his load circle.
 */
package com.jalnetor.game.stateMachine.storekeeper;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.world.storekeeper.ActorStorekeeper;
import com.jalnetor.game.builders.ParticleContainer;
import com.jalnetor.game.events.Event;
import com.jalnetor.game.stateMachine.general.StateID;

/**
 * The storekeeper runs right, empty, from the storehouse to his building, raising dust.
 */
public class StorekeeperGoingToProductionBuildingState extends StorekeeperState {

    private Event loadEvent;
    private ParticleContainer particleRunRightPool;
    private ParticleEffectPool.PooledEffect particleRunRightEffect;
    private Animation<TextureRegion> animation;

    public StorekeeperGoingToProductionBuildingState(ActorStorekeeper storekeeper,
            ParticleContainer particleRunRightPool) {
        super(storekeeper);
        this.id = StateID.STOREKEEPER_GOING_TO_PRODUCTION_BUILDING_ID;

        this.loadEvent = new Event();
        this.particleRunRightPool = particleRunRightPool;
        this.animation = new Animation<>(Const.FRAME_DURATION,
                Assets.getTextureAtlas(Assets.ANIMATION_STOREKEEPER_EMPTY).getRegions(),
                Animation.PlayMode.LOOP);
    }

    public Event getLoadEvent() {
        return loadEvent;
    }

    @Override
    public void start() {
        storekeeper.setAnimation(animation);

        particleRunRightEffect = particleRunRightPool.obtainEffect();
        // His x is his left edge, which is the side behind him when he runs right.
        particleRunRightEffect.setPosition(storekeeper.getX(), storekeeper.getY());
        particleRunRightEffect.start();
    }

    @Override
    public void onClick() {
        onWalkingClick();
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // Speed is added as he runs right; e.g. speed 120 and delta 0.5 move him 60.
        storekeeper.setX(storekeeper.getX() + storekeeper.getSpeed() * delta);
        particleRunRightEffect.setPosition(storekeeper.getX(), storekeeper.getY());

        float buildingX = storekeeper.getBuilding().getX();
        // The >= test plus the snap keeps an overshoot from leaving him past the building.
        if (storekeeper.getX() >= buildingX) {
            storekeeper.setX(buildingX);
            storekeeper.returnToRegularSpeed();
            particleRunRightEffect.allowCompletion();
            storekeeper.setAnimationIdle();
            loadEvent.fireEvent();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The colour returned here is handed back to setAlphaToOne once both renders are done.
        Color color = storekeeper.setAlphaToDraw(batch, parentAlpha);
        storekeeper.renderStorekeeperOnGoingToProductionBuilding(batch);
        storekeeper.renderCircleProgress(batch, parentAlpha);
        storekeeper.setAlphaToOne(batch, color);
    }
}
