/*
 * Animates the cameras to one of the fixed zoom levels. startAction tweens the full-sky background
 * camera to half the level's zoom at x = 360, and the clouds, city and game cameras to the full
 * zoom, with y scaled by the zoom. A larger zoom narrows the allowed x range, so the game camera x
 * is re-clamped for the new zoom, and the background layers shift by the same parallax fractions a
 * pan uses.
 */
package com.jalnetor.game.camera;

import com.badlogic.gdx.math.MathUtils;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.tween_engine.TweenManagerTools;

public class CameraZoomAction extends CameraAction implements Const{

    private CameraZoomLevel zoomLevel;

    CameraZoomAction(CameraZoomLevel zoomLevel){
        init(zoomLevel);
        actionTime = CAMERA_ACTION_TIME;
    }

    CameraZoomAction(CameraZoomLevel zoomLevel, float actionTime){
        init(zoomLevel);
        this.actionTime = actionTime;
    }

    @Override
    public void startAction(){
        // Example for LEVEL_02 (1.5): the background camera ends at zoom 0.75 and y 480, while the
        // other three end at zoom 1.5 and y 960.
        float zoom = zoomLevel.value / 2;
        float cameraY = zoomLevel.value * 640f;
        TweenManagerTools.animateCamera(Assets.getTweenManager(), Assets.getApplicationMain().getOrthoCameraBackground(),
                zoom, 360f, zoom * 640f,
                Assets.getApplicationMain().getOrthoCameraBackground().getRotation(), actionTime, (type1, source) -> finishCameraAction());

        float cameraGameFinalPositionX = MathUtils.clamp(cameraGame.pos.x, Assets.getApplicationMain().getWorldBuilder().getMaxLeftCameraPosition(zoomLevel.value),
                Assets.getApplicationMain().getWorldBuilder().getMaxRightCameraPosition(zoomLevel.value));
        // If the game camera already lies inside the new limits, the delta is 0 and clouds and
        // city keep their x; these targets are not truncated to whole units.
        float cameraMovementDeltaX = cameraGame.pos.x - cameraGameFinalPositionX;
        float cloudsFinalPositionX = cameraBackgroundClouds.pos.x - cameraMovementDeltaX * 0.2f;
        float cityFinalPositionX = cameraBackgroundCity.pos.x - cameraMovementDeltaX * 0.5f;

        TweenManagerTools.animateCamera(Assets.getTweenManager(), cameraBackgroundClouds, zoomLevel.value, cloudsFinalPositionX, cameraY, cameraBackgroundClouds.rotation, actionTime, (type1, source) -> finishCameraAction());
        TweenManagerTools.animateCamera(Assets.getTweenManager(), cameraBackgroundCity, zoomLevel.value, cityFinalPositionX, cameraY, cameraBackgroundCity.rotation, actionTime, (type1, source) -> finishCameraAction());
        TweenManagerTools.animateCamera(Assets.getTweenManager(), cameraGame, zoomLevel.value, cameraGameFinalPositionX, cameraY, cameraGame.rotation, actionTime, (type1, source) -> finishCameraAction());
    }

    @Override
    public void stopAction() {
        Assets.getTweenManager().killTarget(Assets.getApplicationMain().getOrthoCameraBackground());
        Assets.getTweenManager().killTarget(cameraBackgroundClouds);
        Assets.getTweenManager().killTarget(cameraBackgroundCity);
        Assets.getTweenManager().killTarget(cameraGame);
    }

    private void init(CameraZoomLevel zoomLevel){
        type = CameraActionType.CAMERA_ZOOM;
        this.zoomLevel = zoomLevel;

        // Four tweens: background, clouds, city and game camera.
        cameraCount = 4;
    }

    /**
     * Zoom factors from 1.25 to 2, given in full to every camera except the full-sky background
     * one, which gets half.
     */
    public enum CameraZoomLevel{
        LEVEL_01(1.25f),
        LEVEL_02(1.5f),
        LEVEL_03(1.75f),
        LEVEL_04(2);

        private float value;

        CameraZoomLevel(float value){
            this.value = value;
        }

        public float getValue() {
            return value;
        }
    }
}
