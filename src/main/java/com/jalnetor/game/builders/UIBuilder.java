/*
 * Creates the two camera arrow buttons, adds them to the given stage, scales them for the current
 * zoom and keeps them for the getters. Each arrow moves the camera one 720-wide screen to its
 * side, counting from the screen nearest to where the camera is.
 */
package com.jalnetor.game.builders;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.buttons.ActorButtonArrow;

/**
 * Builds the UI made in code rather than by a dialog: the left and right camera arrows.
 */
public class UIBuilder implements Const {

    private ActorButtonArrow arrowLeft;
    private ActorButtonArrow arrowRight;

    /**
     * Each arrow moves the camera to the centre of the next 720-wide screen on its side.
     *
     * @param scale arrow scale for the current zoom (1 / zoom)
     * @param stage stage that draws the arrows
     */
    public void generateArrowButtons(float scale, Stage stage) {
        // The left arrow sits 10 from the left edge and the right arrow 10 in from the right edge,
        // both 21 above the bottom.
        arrowLeft = new ActorButtonArrow("ui/button_arrow.png", 10, 21, Align.left, () -> moveCameraByScreens(-1));
        arrowRight = new ActorButtonArrow("ui/button_arrow.png", WIDTH - 94 - 10, 21, Align.right, () -> moveCameraByScreens(1));

        stage.addActor(arrowLeft);
        stage.addActor(arrowRight);

        // Scale is applied after the arrows are added to the stage.
        arrowLeft.zoom(scale);
        arrowRight.zoom(scale);
    }

    private void moveCameraByScreens(int screens) {
        // Screens are centred on 360 + n * 720; a tap during a move counts from the screen the
        // camera is nearest to.
        float cameraX = Assets.getApplicationMain().getOrthoCameraGame().getPos().x;
        // Worked example: camera at x 800 gives round((800 - 360) / 720) = round(0.61) = 1, and a
        // right tap targets screen 2, centred at 2 * 720 + 360 = 1800. No bound is applied here.
        int screen = MathUtils.round((cameraX - WIDTH / 2) / WIDTH) + screens;
        Assets.getApplicationMain().getCameraController().forceCameraMovement(screen * WIDTH + WIDTH / 2);
    }

    public ActorButtonArrow getArrowLeft() {
        return arrowLeft;
    }

    public ActorButtonArrow getArrowRight() {
        return arrowRight;
    }
}
