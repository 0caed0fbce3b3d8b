/*
 * Pans the game camera horizontally to a target x and scrolls the city and cloud cameras by a
 * fraction of the same distance for parallax. The target is clamped to the world builder's camera
 * limits when the action is constructed, using the game camera's zoom at that moment. startAction
 * launches three tweens whose completions count toward cameraCount.
 */
package com.jalnetor.game.camera;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.tween_engine.TweenManagerTools;

public class CameraMovementAction extends CameraAction implements Const{

    private Vector2 position;

    CameraMovementAction(float cameraFinalPositionX){
        init(cameraFinalPositionX);
        actionTime = CAMERA_ACTION_TIME;
    }

    CameraMovementAction(float cameraFinalPositionX, float actionTime){
        init(cameraFinalPositionX);
        this.actionTime = actionTime;
    }

    @Override
    public void startAction() {
        TweenManagerTools.animateCamera(Assets.getTweenManager(), cameraGame, cameraGame.zoom, position.x, cameraGame.pos.y, cameraGame.rotation, actionTime, (type1, source) -> finishCameraAction());

        // City moves half and clouds a fifth of the game camera's shift, in the same direction,
        // truncated to whole units. Example: panning the game camera from 1000 to 600 gives delta
        // 400, so the city camera moves 200 left and the clouds 80 left.
        float cameraMovementDeltaX = cameraGame.getPos().x - position.x;
        float cityFinalPositionX = (int)(cameraBackgroundCity.getPos().x - cameraMovementDeltaX * 0.5f);
        TweenManagerTools.animateCamera(Assets.getTweenManager(), cameraBackgroundCity, cameraBackgroundCity.zoom, cityFinalPositionX, cameraBackgroundCity.pos.y, cameraBackgroundCity.rotation, actionTime, (type1, source) -> finishCameraAction());

        float cloudsFinalPositionX = (int)(cameraBackgroundClouds.getPos().x - cameraMovementDeltaX * 0.2f);
        TweenManagerTools.animateCamera(Assets.getTweenManager(), cameraBackgroundClouds, cameraBackgroundClouds.zoom, cloudsFinalPositionX, cameraBackgroundClouds.pos.y, cameraBackgroundClouds.rotation, actionTime, (type1, source) -> finishCameraAction());
    }

    @Override
    public void stopAction() {
        Assets.getTweenManager().killTarget(cameraBackgroundClouds);
        Assets.getTweenManager().killTarget(cameraBackgroundCity);
        Assets.getTweenManager().killTarget(cameraGame);
    }

    private void init(float cameraFinalPositionX){
        type = CameraActionType.CAMERA_MOVEMENT;

        position = new Vector2(MathUtils.clamp(cameraFinalPositionX, Assets.getApplicationMain().getWorldBuilder().getMaxLeftCameraPosition(), Assets.getApplicationMain().getWorldBuilder().getMaxRightCameraPosition()), cameraGame.pos.y);

        // Matches the three tweens in startAction, so the finish event waits for all of them.
        cameraCount = 3;
    }
}
