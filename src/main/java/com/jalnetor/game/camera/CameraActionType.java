/*
 * Names the two kinds of camera action: movement and zoom.
 */
package com.jalnetor.game.camera;

public enum CameraActionType {
    CAMERA_MOVEMENT,
    CAMERA_ZOOM
}
