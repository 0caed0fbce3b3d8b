/*
 * Turns unhandled horizontal drags and flings into game camera moves. A drag first cancels any
 * camera focus and running move, then keeps its own target x. Each pan shifts that target by the
 * finger's movement in world units and clamps it to the world builder's camera limits. A fling
 * hands a clamped end point to the camera controller to glide to. The static isEnabled flag is
 * shared by all instances.
 */
package com.jalnetor.game.actors.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.camera.OrthoCamera;
import com.jalnetor.game.events.GlobalEvents;

/**
 * Moves the game camera sideways for drags and flings that no stage or actor took. ApplicationMain
 * wraps it in the last GestureDetector of the input chain. While isEnabled is false (a finger
 * tip is shown), the camera stays put.
 */
public class ActorMoveCameraListener extends Actor implements GestureDetector.GestureListener, Const {

    public static boolean isEnabled = true;

    /** Camera x the current drag leads to; deltas add up here between frames */
    private float panTargetX;
    private boolean isPanning;

    public ActorMoveCameraListener() {
        // Not touchable, so stage hit tests never pick it; it gets input only as a gesture
        // listener.
        setTouchable(Touchable.disabled);
    }

    /**
     * Screen pixels to world units at the current zoom.
     */
    private float toWorld(float screenDistance) {
        // Example: on a screen twice WIDTH wide, 10 pixels are 5 world units at zoom 1 and 10 at
        // zoom 2.
        return screenDistance * WIDTH / Gdx.graphics.getWidth() * Assets.getApplicationMain().getOrthoCameraGame().zoom;
    }

    private float clampCameraX(float x) {
        return MathUtils.clamp(x, Assets.getApplicationMain().getWorldBuilder().getMaxLeftCameraPosition(),
                Assets.getApplicationMain().getWorldBuilder().getMaxRightCameraPosition());
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        if (!isEnabled)
            return false;

        OrthoCamera camera = Assets.getApplicationMain().getOrthoCameraGame();
        if (!isPanning) {
            // A drag takes over the camera: focus on a storekeeper and running moves are dropped.
            isPanning = true;
            GlobalEvents.instance().cancelCameraFocus();
            Assets.getApplicationMain().getCameraController().stopCameraMovement();
            panTargetX = camera.getPos().x;
        }

        // Subtracting makes the world follow the finger: dragging right moves the camera left.
        // Clamping on every step keeps the target at the edge, so dragging back from past the edge
        // moves the camera at once.
        panTargetX = clampCameraX(panTargetX - toWorld(deltaX));
        Assets.getApplicationMain().getCameraController().moveCameraInstantly(panTargetX);
        return true;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        isPanning = false;
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        if (!isEnabled)
            return false;

        // The camera glides on for a quarter of a second's worth of the finger's speed.
        OrthoCamera camera = Assets.getApplicationMain().getOrthoCameraGame();
        // While a drag is still marked as running, its target is used as the start, as the point
        // the camera was last sent to.
        float startX = isPanning ? panTargetX : camera.getPos().x;
        isPanning = false;
        // Example: 2000 pixels per second at 1:1 scale and zoom 1 sends the camera 500 units left
        // of the start.
        Assets.getApplicationMain().getCameraController().flingCamera(clampCameraX(startX - toWorld(velocityX) * 0.25f), CAMERA_ACTION_TIME);
        return true;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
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
