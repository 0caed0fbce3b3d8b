/*
 * A tappable animated bird that flies rightward across the store-car stage on a short wave. Every
 * tap releases feathers and plays a swing sound, and only the first tap drops a Package carrying
 * its Loot onto the storehouse stage. The constructor plays a sound, builds a looping animation
 * from an atlas and places the bird just left of the world. It then adds the bird to the stage and
 * registers its GestureDetector with the game's input multiplexer. act() advances the animation
 * clock and the position. Once the bird is 720 units right of the farthest camera position, act()
 * fires the finish event and removes the bird, which unregisters the detector.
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

public class Bird extends Actor implements GestureDetector.GestureListener, Const {

    private Loot loot;
    private Event onFinishEvent;
    private GestureDetector gestureDetector;
    private ParticleContainer particlesFeatherFallPool;
    private Animation<TextureRegion> flyAnimation;
    private float elapsedTime;
    private boolean isTouched;

    Bird(Loot loot, ParticleContainer particlesFeatherFallPool) {
        this.loot = loot;
        this.particlesFeatherFallPool = particlesFeatherFallPool;
        SoundManager.instance().getMusic("sounds/kaczka.mp3", false).play();
        // Every atlas region becomes one frame, each shown for FRAME_DURATION, and the frames loop
        // without end.
        flyAnimation = new Animation<>(FRAME_DURATION, Assets.getTextureAtlas("animation/bird/bird.atlas").getRegions(), Animation.PlayMode.LOOP);
        // Bounds take the first frame's size, and x starts one frame width left of the world's
        // left edge, so the bird begins wholly outside it.
        setBounds(Assets.getApplicationMain().getWorldBuilder().getLeftWorldX() - flyAnimation.getKeyFrame(0).getRegionWidth(), 1280, flyAnimation.getKeyFrame(0).getRegionWidth(), flyAnimation.getKeyFrame(0).getRegionHeight());
        onFinishEvent = new Event();
        gestureDetector = new GestureDetector(this);
        Assets.getApplicationMain().getStageStoreCar().addActor(this);
        Assets.getApplicationMain().getStageGameMultiplexer().addProcessor(gestureDetector);
    }

    @Override
    public void act(float delta) {
        elapsedTime += delta;
        // Moves right at 500 units per second while y bobs 25 units around 1280. The period is
        // 2π·50 ≈ 314 units of x, a tighter wave than the airship's 1131.
        setPosition(getX() + delta * 500, 1280 + 25 * MathUtils.sin(getX() / 50));

        if (getX() > Assets.getApplicationMain().getWorldBuilder().getMaxRightCameraPosition() + 720) {
            onFinishEvent.fireEvent();
            remove();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Draws the current frame at its native size at the actor's position, so the actor's
        // scale, rotation and color are not applied here.
        batch.draw(flyAnimation.getKeyFrame(elapsedTime), getX(), getY());
    }

    @Override
    public boolean remove() {
        Assets.getApplicationMain().getStageGameMultiplexer().removeProcessor(gestureDetector);
        return super.remove();
    }

    private void onTap() {
        // A fresh pooled effect is taken on every tap, including repeats, and centered on the
        // bird.
        ParticleEffectPool.PooledEffect effect = particlesFeatherFallPool.obtainEffect();
        effect.setPosition(getX() + getWidth() / 2, getY() + getHeight() / 2);
        effect.start();
        SoundManager.instance().getMusic("sounds/GOLF_Swing_Iron_Rough_Miss_Next_to_Ball_Soft_mono.mp3", false).play();
        // The guard comes after the effect and the sound, so repeat taps still shed feathers and
        // play the swing, but only the first tap spawns a Package.
        if (isTouched) return;
        isTouched = true;
        Assets.getApplicationMain().getStageGameStorehouse().addActor(new Package(getX() + getWidth() / 2, getY() + getHeight() * 0.75f, loot));
    }

    public Event getOnFinishEvent() {
        return onFinishEvent;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        onTap();
        // Returning false keeps the tap flowing to other processors in the multiplexer.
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
