/*
 * Holds a helper that moves an OrthoCamera to a new zoom, position and rotation with one parallel
 * tween timeline on a given manager.
 */
package com.jalnetor.game.tween_engine;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.jalnetor.game.camera.OrthoCamera;

/**
 * Static helpers only. The timeline is started on the manager passed in, so it advances only while
 * that manager is updated.
 */
public class TweenManagerTools {

    /**
     * Tweens the camera's zoom, position and rotation together over duration seconds. onComplete
     * runs once when all three are done; it does not run if the camera's tweens are killed first.
     */
    public static void animateCamera(TweenManager tweenManager, OrthoCamera camera, float zoom, float x, float y, float rotation, float duration, TweenCallback onComplete) {
        Timeline.createParallel()
                .push(Tween.to(camera, CameraTweenAccessor.ZOOM, duration).target(zoom))
                .push(Tween.to(camera, CameraTweenAccessor.POSITION_XY, duration).target(x, y))
                .push(Tween.to(camera, CameraTweenAccessor.ROTATION, duration).target(rotation))
                .setCallback(onComplete)
                .start(tweenManager);
    }
}
