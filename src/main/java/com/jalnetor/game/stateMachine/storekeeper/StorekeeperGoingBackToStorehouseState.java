/*
 * Runs the loaded storekeeper left toward the storehouse x given by the world builder. Entering
 * sets the full-load animation, starts a pooled dust effect at his right edge, decides whether a
 * bread drop happens on this trip and may show the tutorial tip. Each frame moves him, keeps the
 * dust behind him, drops the bread at its spot, and on arrival resets him and fires the
 * start-unloading event. Drawing is the inherited standing render with the load circle.
 */
package com.jalnetor.game.stateMachine.storekeeper;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.world.storekeeper.ActorStorekeeper;
import com.jalnetor.game.builders.ParticleContainer;
import com.jalnetor.game.events.Event;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.tutorial.TutorialManager;

/**
 * The storekeeper runs left, loaded, back to the storehouse, raising dust. On the way he may drop
 * a bread. During the tutorial the camera follows him with a tip until he arrives.
 */
public class StorekeeperGoingBackToStorehouseState extends StorekeeperState {

    private Event startUnloadingEvent;
    private ParticleContainer particleRunLeftPool;
    /**
     * A new pooled effect is taken on every entry; this field keeps the one for the current trip.
     */
    private ParticleEffectPool.PooledEffect particleRunLeftEffect;
    private Animation<TextureRegion> animation;

    public StorekeeperGoingBackToStorehouseState(ActorStorekeeper storekeeper,
            ParticleContainer particleRunLeftPool) {
        super(storekeeper);
        this.id = StateID.STOREKEEPER_GOING_BACK_TO_STOREHOUSE_ID;

        this.startUnloadingEvent = new Event();
        this.particleRunLeftPool = particleRunLeftPool;
        // Built once and reused on every entry, looping at the shared frame duration.
        this.animation = new Animation<>(Const.FRAME_DURATION,
                Assets.getTextureAtlas(Assets.ANIMATION_STOREKEEPER_FULL).getRegions(),
                Animation.PlayMode.LOOP);
    }

    public Event getStartUnloadingEvent() {
        return startUnloadingEvent;
    }

    @Override
    public void start() {
        storekeeper.setAnimation(animation);

        particleRunLeftEffect = particleRunLeftPool.obtainEffect();
        particleRunLeftEffect.setPosition(storekeeper.getRight(), storekeeper.getY());
        particleRunLeftEffect.start();

        // Decided once per trip, on entry, before any update checks shouldDropBread.
        storekeeper.checkIfShouldDropBread();

        TutorialManager tutorialManager = Assets.getApplicationMain().getWorldBuilder()
                .getPlayerStats().getTutorialManager();
        if (!tutorialManager.isTutorialFinished() && !tutorialManager.isWaitedAfterLoad()) {
            storekeeper.getTree().showReturnToStorehouseTip();
        }
    }

    @Override
    public void onClick() {
        onWalkingClick();
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // He runs left, so speed is subtracted; e.g. speed 120 and delta 0.5 move him 60 left.
        storekeeper.setX(storekeeper.getX() - storekeeper.getSpeed() * delta);
        particleRunLeftEffect.setPosition(storekeeper.getRight(), storekeeper.getY());

        // The drop needs both the decision made on entry and his having reached the drop spot, and
        // it is checked every frame.
        if (storekeeper.shouldDropBread()
                && storekeeper.getX() <= storekeeper.getBreadDropLocation()) {
            storekeeper.dropBread();
        }

        float storehouseX = Assets.getApplicationMain().getWorldBuilder()
                .getStorekeeperStorehousePositionX();
        if (storekeeper.getX() <= storehouseX) {
            storekeeper.setX(storehouseX);
            // Arrival clears any double speed and lets the dust effect finish rather than cutting
            // it off. The event fires last, after he is placed and idle.
            storekeeper.returnToRegularSpeed();
            particleRunLeftEffect.allowCompletion();
            storekeeper.setAnimationIdle();
            // Does nothing unless the tutorial tip is shown.
            storekeeper.getTree().hideReturnToStorehouseTip();
            startUnloadingEvent.fireEvent();
        }
    }
}
