/*
 * Common base of all storekeeper states. It holds the storekeeper, routes taps either to the
 * information or to a speed-up, runs the shared per-frame tap handling and supplies the default
 * standing draw. Subclasses that override update call super.update first so that tap handling
 * still runs.
 */
package com.jalnetor.game.stateMachine.storekeeper;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.jalnetor.game.actors.world.storekeeper.ActorStorekeeper;
import com.jalnetor.game.stateMachine.general.State;

/**
 * Base of the storekeeper's states.
 */
public abstract class StorekeeperState extends State {

    protected ActorStorekeeper storekeeper;

    public StorekeeperState(ActorStorekeeper storekeeper) {
        this.storekeeper = storekeeper;
    }

    /**
     * A single tap opens the information after the double-tap delay; a double tap cancels it.
     */
    public void onClick() {
        if (storekeeper.isDoubleTap()) {
            storekeeper.dontShowInformation();
        } else {
            storekeeper.handleRegularTap();
        }
    }

    @Override
    public void update(float delta) {
        // Runs every frame for every state, so the information held back by a single tap can be
        // shown once its delay passes.
        storekeeper.showTreeAfterTap();
    }

    /**
     * Draws the standing storekeeper with his load circle.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The returned colour is restored by setAlphaToOne once rendering is done.
        Color color = storekeeper.setAlphaToDraw(batch, parentAlpha);
        storekeeper.renderStorekeeper(batch);
        storekeeper.renderCircleProgress(batch, parentAlpha);
        storekeeper.setAlphaToOne(batch, color);
    }

    /**
     * Shared by the two walking states: a double tap doubles the speed until he arrives.
     */
    protected void onWalkingClick() {
        if (storekeeper.isDoubleTap()) {
            storekeeper.dontShowInformation();
            // This check keeps repeated double taps from calling speedUp again while he is already
            // on double speed.
            if (!storekeeper.isOnDoubleSpeed()) {
                storekeeper.speedUp();
            }
        } else {
            storekeeper.handleRegularTap();
        }
    }
}
