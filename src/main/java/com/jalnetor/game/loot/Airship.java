/*
 * A tappable airship actor that flies leftward across the store-car stage on a gentle wave. On its
 * first tap it drops a Package carrying its Loot onto the storehouse stage. The constructor plays
 * a foghorn sound, adds the actor to its stage and registers its own GestureDetector with the
 * game's input multiplexer, and remove() unregisters it again. Once the ship is 720 units left of
 * the world's left edge, act() fires the finish event and then removes the ship.
 */
package com.jalnetor.game.loot;

import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.jalnetor.game.Assets;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.events.Event;

public class Airship extends ActorImage implements GestureDetector.GestureListener {

    private Loot loot;
    private Event onFinishEvent;
    private GestureDetector gestureDetector;
    /**
     * Set by the first tap, so each airship drops at most one Package.
     */
    private boolean isTouched;

    Airship(Loot loot) {
        // Starts 720 units right of the farthest right camera position, at height 1280, so it
        // enters from the right as it moves left.
        super("loot/airship.png", Assets.getApplicationMain().getWorldBuilder().getMaxRightCameraPosition() + 720, 1280);
        this.loot = loot;
        onFinishEvent = new Event();
        gestureDetector = new GestureDetector(this);
        SoundManager.instance().getMusic("sounds/ALARM_Foghorn_end_stereo.mp3",false).play();
        Assets.getApplicationMain().getStageStoreCar().addActor(this);
        Assets.getApplicationMain().getStageGameMultiplexer().addProcessor(gestureDetector);
    }

    @Override
    public void act(float delta) {
        // Moves left at 500 units per second and bobs 30 units around height 1280. The wave
        // repeats every 2π·180 ≈ 1131 units of x, and a 0.016 s frame shifts the ship 8 units.
        setPosition(getX() - delta * 500, 1280 + 30 * MathUtils.sin(getX() / 180));

        if (getX() < Assets.getApplicationMain().getWorldBuilder().getLeftWorldX() - 720) {
            onFinishEvent.fireEvent();
            remove();
        }
    }

    @Override
    public boolean remove() {
        // Unregistering here keeps the detector from passing taps on after the ship has left the
        // stage.
        Assets.getApplicationMain().getStageGameMultiplexer().removeProcessor(gestureDetector);
        return super.remove();
    }

    private void onTap() {
        if (isTouched) return;
        isTouched = true;

        // tap() ignores its coordinates, so any tap the multiplexer hands to this detector counts.
        // The Package spawns at the ship's horizontal center, three quarters of the way up its
        // height.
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
        // Returning false lets the multiplexer pass the tap on to later processors.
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
