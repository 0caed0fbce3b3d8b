/*
 * Base for camera animations that tween several orthographic cameras at once. A subclass sets
 * cameraCount to the number of tweens it starts, and each tween's completion calls
 * finishCameraAction. finishActionEvent fires when the count reaches cameraCount, which
 * CameraController uses to start a queued action; the counter is never reset.
 */
package com.jalnetor.game.camera;

import com.jalnetor.game.Assets;
import com.jalnetor.game.events.Event;

abstract public class CameraAction {

    protected CameraActionType type;

    protected OrthoCamera cameraBackgroundClouds, cameraBackgroundCity, cameraGame;
    protected int cameraCount, finishedCameraActionCount;

    protected float actionTime;
    protected Event finishActionEvent;

    protected CameraAction(){
        cameraBackgroundClouds = Assets.getApplicationMain().getOrthoCameraBackgroundClouds();
        cameraBackgroundCity = Assets.getApplicationMain().getOrthoCameraBackgroundCity();
        cameraGame = Assets.getApplicationMain().getOrthoCameraGame();
        finishedCameraActionCount = 0;
        finishActionEvent = new Event();
    }

    public CameraActionType getType() {
        return type;
    }

    public Event getFinishActionEvent() {
        return finishActionEvent;
    }

    protected void finishCameraAction(){
        finishedCameraActionCount++;
        if(finishedCameraActionCount == cameraCount)
            finishActionEvent.fireEvent();
    }

    public abstract void startAction();

    public abstract void stopAction();
}
