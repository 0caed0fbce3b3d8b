/*
 * Keeps a 2D position and a rotation in degrees as public fields for tweens to change, and applies
 * them on every update(). update() rebuilds the orientation from scratch each time, so the
 * rotation is absolute, not added to the previous one. resize() and setPosition() both end in
 * update().
 */
package com.jalnetor.game.camera;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.jalnetor.game.Const;

/**
 * An OrthographicCamera steered through pos and rotation (degrees), which the tweens animate;
 * update() applies them to the camera's position and orientation.
 */
public class OrthoCamera extends OrthographicCamera {

    public Vector2 pos;
    public float rotation;

    public OrthoCamera() {
        pos = new Vector2();
    }

    /**
     * Sets the view to the 720x1280 virtual screen.
     */
    public void resize() {
        // At zoom 1 this puts pos at (360, 640), the centre of the virtual screen.
        pos.set(zoom * Const.WIDTH / 2, zoom * Const.HEIGHT / 2);
        // setToOrtho itself calls update(), so the pos set just above becomes the camera position.
        setToOrtho(false, Const.WIDTH, Const.HEIGHT);
    }

    public void setPosition(float x, float y) {
        pos.set(x, y);
        update();
    }

    public Vector2 getPos() {
        return pos;
    }

    public float getRotation() {
        return rotation;
    }

    @Override
    public void update() {
        // Only x and y come from pos; the depth stays as it was.
        position.set(pos.x, pos.y, position.z);
        // Resetting up and direction before rotating keeps rotation from adding up across frames.
        up.set(0, 1, 0);
        direction.set(0, 0, -1);
        rotate(rotation);
        super.update();
    }
}
