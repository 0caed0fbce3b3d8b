/*
 * Covers the whole screen and moves only the tree camera's y by the drag's y delta. Dragging up
 * lowers the camera, so the view follows the finger.
 */
package com.jalnetor.game.actors.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.jalnetor.game.Const;
import com.jalnetor.game.camera.OrthoCamera;

/**
 * Full-screen touch area that scrolls the tree camera up and down while it is touchable.
 */
public class ActorMoveCameraTreeListener extends Actor implements Const {

    public ActorMoveCameraTreeListener(final OrthoCamera cameraTree) {
        setBounds(0, 0, WIDTH, HEIGHT);

        addListener(new ActorGestureListener() {
            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);
                cameraTree.setPosition(cameraTree.getPos().x, cameraTree.getPos().y - deltaY);
            }
        });
    }
}
