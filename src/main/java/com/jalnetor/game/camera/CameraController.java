package com.jalnetor.game.camera;

import com.jalnetor.game.Assets;
import com.jalnetor.game.events.GlobalEvents;

/**
 * This class control camera action, only one action is allowed at once,
 * this reduce error probability caused by two conflicting actions,
 * it's possible to queue one action and execute after the current {@link CameraAction} is finished
 *
 */
public class CameraController {

    /**
     * True from the start of an action until one finishes with nothing queued.
     */
    private boolean isCameraInAction;
    private CameraAction currentAction, nextAction;

    public void moveCamera(float cameraFinalPositionX){
        CameraMovementAction action = new CameraMovementAction(cameraFinalPositionX);
        action.getFinishActionEvent().addListener(this::onActionFinished);
        addAction(action);
    }

    public void moveCameraInstantly(float cameraFinalPositionX){
        CameraMovementAction action = new CameraMovementAction(cameraFinalPositionX, 0);
        action.getFinishActionEvent().addListener(this::onActionFinished);
        addAction(action);
    }

    /**
     * Cancels focus and the running movement first, so this move starts at once instead of being
     * queued.
     */
    public void forceCameraMovement(float cameraFinalPositionX){
        GlobalEvents.instance().cancelCameraFocus();
        Assets.getApplicationMain().getCameraController().stopCameraMovement();
        Assets.getApplicationMain().getCameraController().moveCamera(cameraFinalPositionX);
    }

    /**
     * move camera to a position in a certain time
     * @param cameraFinalPositionX x position to move the camera
     * @param actionTime in seconds
     */
    public void flingCamera(float cameraFinalPositionX, float actionTime){
        CameraMovementAction action = new CameraMovementAction(cameraFinalPositionX, actionTime);
        action.getFinishActionEvent().addListener(this::onActionFinished);
        addAction(action);
    }

    /**
     * Acts only when the current action is a movement. A queued movement is dropped, and a queued
     * zoom starts once the movement is stopped.
     */
    public void stopCameraMovement(){
        if(isCameraInAction){
            if(currentAction.getType() == CameraActionType.CAMERA_MOVEMENT){
                currentAction.stopAction();
                isCameraInAction = false;
            }
            if(nextAction != null && nextAction.getType() == CameraActionType.CAMERA_MOVEMENT)
                nextAction = null;
            if(!isCameraInAction && nextAction != null){
                addAction(nextAction);
                nextAction = null;
            }
        }
    }

    public void zoomCamera(CameraZoomAction.CameraZoomLevel zoomLevel){
        CameraZoomAction action = new CameraZoomAction(zoomLevel);
        action.getFinishActionEvent().addListener(this::onActionFinished);
        addAction(action);
    }

    public void zoomCameraInstantly(CameraZoomAction.CameraZoomLevel zoomLevel){
        CameraZoomAction action = new CameraZoomAction(zoomLevel, 0);
        action.getFinishActionEvent().addListener(this::onActionFinished);
        addAction(action);
    }

    public void stopZoom(){
        if(isCameraInAction){
            if(currentAction.getType() == CameraActionType.CAMERA_ZOOM){
                currentAction.stopAction();
                isCameraInAction = false;
            }
            if(nextAction != null && nextAction.getType() == CameraActionType.CAMERA_ZOOM)
                nextAction = null;
        }
    }

    /**
     * Single-slot queue. A new action while busy replaces any action already queued.
     */
    private void addAction(CameraAction action){
        if(!isCameraInAction){
            currentAction = action;
            currentAction.startAction();
            isCameraInAction = true;
        }else
            nextAction = action;
    }

    /**
     * Runs once per action's finish event. It starts the queued action, or marks the controller
     * idle if nothing is queued.
     */
    private void onActionFinished(){
        if(nextAction == null){
            isCameraInAction = false;
            return;
        }
        currentAction = nextAction;
        currentAction.startAction();
        nextAction = null;
    }
}
