/*
 * Handles a package resting on the ground. start plays a contact sound, emits a puff of dust at
 * the package and bounces it. update counts down a 30-second life, after which the package removes
 * itself. onClick collects the package when a touch lands near it. Clicks and update run
 * independently, so the package can be collected at any time before the countdown runs out.
 */
package com.jalnetor.game.stateMachine.loot;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Vector3;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.builders.ParticleContainer;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.tutorial.TutorialTip;
import com.jalnetor.game.utils.TweenPrefabs;

/**
 * The package sitting on the ground waiting to be clicked.
 * After a timeout it removes itself from the screen.
 */
public class LootOnGroundState extends LootState implements Const {

    /**
     * Seconds the package stays on the ground before it is removed.
     */
    private float liveTime;

    /**
     * Dust particles shown when the package lands.
     */
    private ParticleContainer particleContainer;

    public LootOnGroundState(com.jalnetor.game.loot.Package lootPackage) {
        super(lootPackage);
        this.id = StateID.LOOT_ON_GROUND_ID;

        this.liveTime = 30.0f;

        this.particleContainer = new ParticleContainer("particles/loot-dust.part", "particles", 1);
    }

    @Override
    public boolean onClick(float x, float y) {
        // The touch is unprojected through the storehouse stage camera so it can be compared with
        // the package's world position. The hit box is the package bounds grown by 10 units on
        // every side, and no click is taken while a tutorial tip is shown.
        Vector3 touchPoint = new Vector3(x, y, 0f);
        Assets.getApplicationMain().getStageGameStorehouse().getCamera().unproject(touchPoint);
        if (touchPoint.x > lootPackage.getX() - 10 && touchPoint.x < (lootPackage.getX() + lootPackage.getWidth() + 10) &&
                touchPoint.y > lootPackage.getY() - 10 && touchPoint.y < (lootPackage.getY() + lootPackage.getHeight() + 10) &&
                !TutorialTip.isActive()) {
            // collect receives the raw screen coordinates, not the unprojected ones.
            lootPackage.collect(x, y);
            return true;
        }
        return false;
    }

    @Override
    public void start() {
        SoundManager.instance().getMusic("sounds/package_contact.wav", false).play();

        Assets.getApplicationMain().getStageWorldUI().addActor(particleContainer);
        ParticleEffect effect = particleContainer.obtainEffect();
        effect.setPosition(lootPackage.getX(), lootPackage.getY());
        effect.start();

        // The pivot moves to the bottom edge, so any scaling or rotation in the bounce pivots on
        // the side touching the ground.
        lootPackage.setOriginY(0);
        TweenPrefabs.bounce(lootPackage, 0.2f, () -> {
        });
    }

    @Override
    public void update(float delta) {
        // Once the summed frame deltas pass 30 seconds, the package is removed from its stage.
        liveTime -= delta;
        if (liveTime < 0) {
            lootPackage.remove();
        }
    }
}
