/*
 * Maps three tween type ids to OrthoCamera fields so the tween engine can read start values and
 * write interpolated ones. Position uses two values; zoom and rotation use one each.
 */
package com.jalnetor.game.tween_engine;

import aurelienribon.tweenengine.TweenAccessor;

import com.jalnetor.game.camera.OrthoCamera;

/**
 * Lets the tween engine read and write an OrthoCamera's position, zoom and rotation.
 */
public class CameraTweenAccessor implements TweenAccessor<OrthoCamera> {
    public static final int POSITION_XY = 1;
    public static final int ZOOM = 2;
    public static final int ROTATION = 3;

    @Override
    public int getValues(OrthoCamera target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            // Returns how many values were written, 2 here; an unknown type returns -1.
            case POSITION_XY:
                returnValues[0] = target.pos.x;
                returnValues[1] = target.pos.y;
                return 2;
            case ZOOM:
                returnValues[0] = target.zoom;
                return 1;
            case ROTATION:
                returnValues[0] = target.rotation;
                return 1;
            default: return -1;
        }
    }

    @Override
    public void setValues(OrthoCamera target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case POSITION_XY:
                // Written into the camera's own pos vector.
                target.pos.set(newValues[0], newValues[1]);
                break;
            case ZOOM:
                target.zoom = newValues[0];
                break;
            case ROTATION:
                target.rotation = newValues[0];
                break;
            default: break;
        }
    }
}
