/*
 * A tappable animated plane that flies rightward across the store-car stage, trailing a pooled
 * exhaust effect and a looping engine sound. On the first tap it drops a Package carrying its Loot
 * onto the storehouse stage. The constructor builds the animation, places the plane just left of
 * the world, adds it to the stage and registers its GestureDetector with the input multiplexer. It
 * then starts the loop sound and takes the exhaust effect from the pool. act() moves the plane and
 * keeps the exhaust attached to it. Once the plane is 2160 units right of the farthest camera
 * position, act() fires the finish event and calls remove(), which unregisters the detector,
 * returns the effect to its pool and stops the sound.
 */
package com.jalnetor.game.loot;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.builders.ParticleContainer;
import com.jalnetor.game.events.Event;

public class Plane extends Actor implements GestureDetector.GestureListener, Const {

    private Loot loot;
    private Event onFinishEvent;
    private GestureDetector gestureDetector;
    private ParticleContainer particlePlaneExhaustPool;
    /**
     * Held for the plane's whole flight; obtained in the constructor and freed only in remove().
     */
    private ParticleEffectPool.PooledEffect particlePlaneExhaustEffect;
    private Animation<TextureRegion> flyAnimation;
    private float elapsedTime;
    private boolean isTouched;

    Plane(Loot loot, ParticleContainer particlePlaneExhaustPool) {
        this.loot = loot;
        this.particlePlaneExhaustPool = particlePlaneExhaustPool;
        flyAnimation = new Animation<>(FRAME_DURATION, Assets.getTextureAtlas("animation/plane/plane.atlas").getRegions(), Animation.PlayMode.LOOP);
        // Starts one frame width left of the world's left edge, with bounds sized by the first
        // frame.
        setBounds(Assets.getApplicationMain().getWorldBuilder().getLeftWorldX() - flyAnimation.getKeyFrame(0).getRegionWidth(), 1280, flyAnimation.getKeyFrame(0).getRegionWidth(), flyAnimation.getKeyFrame(0).getRegionHeight());
        onFinishEvent = new Event();
        gestureDetector = new GestureDetector(this);
        Assets.getApplicationMain().getStageStoreCar().addActor(this);
        Assets.getApplicationMain().getStageGameMultiplexer().addProcessor(gestureDetector);
        // Plays looped until remove() stops the music fetched by the same path.
        SoundManager.instance().getMusic("sounds/LAWN_MOWER_Running_6sec_loop_stereo.mp3", true).play();

        // Started at once, then placed on the plane by each act() call.
        particlePlaneExhaustEffect = particlePlaneExhaustPool.obtainEffect();
        particlePlaneExhaustEffect.start();
    }

    @Override
    public void act(float delta) {
        elapsedTime += delta;
        // Moves right at 500 units per second, bobbing 15 units around 1280 with a period of about
        // 1131 units of x.
        setPosition(getX() + delta * 500, 1280 + 15 * MathUtils.sin(getX() / 180));

        // The exit margin here is 2160 units, three times the 720 the bird uses.
        if (getX() > Assets.getApplicationMain().getWorldBuilder().getMaxRightCameraPosition() + 2160) {
            onFinishEvent.fireEvent();
            remove();
            // The exhaust effect went back to its pool in remove().
            return;
        }

        // Anchors the exhaust at the plane's left edge and half its height, which stays behind the
        // plane as it flies right.
        particlePlaneExhaustEffect.setPosition(getX(), getY() + getHeight() / 2);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(flyAnimation.getKeyFrame(elapsedTime), getX(), getY());
    }

    @Override
    public boolean remove() {
        Assets.getApplicationMain().getStageGameMultiplexer().removeProcessor(gestureDetector);
        particlePlaneExhaustPool.freeEffect(particlePlaneExhaustEffect);
        SoundManager.instance().getMusic("sounds/LAWN_MOWER_Running_6sec_loop_stereo.mp3", false).stop();
        return super.remove();
    }

    private void onTap() {
        // The swing sound plays on every tap, while the guard below limits Package drops to the
        // first tap.
        SoundManager.instance().getMusic("sounds/GOLF_Swing_Iron_Rough_Miss_Next_to_Ball_Soft_mono.mp3", false).play();
        if (isTouched) return;
        isTouched = true;
        Assets.getApplicationMain().getStageGameStorehouse().addActor(new Package(getX() + getWidth() / 2, getY() + getHeight() * 0.75f, loot));
    }

    /**
     * Package-private, so only classes in this package can subscribe to the finish event.
     */
    Event getOnFinishEvent() {
        return onFinishEvent;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        onTap();
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {

    }
}
