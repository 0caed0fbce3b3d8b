/*
 * Shows a tip around one actor after a delay, through the shared tween manager. show marks the tip
 * active and current at once, then builds the Tip when the delay ends, mapping the actor's bounds
 * into the UI stage. hide clears the shared flag and drops the built Tip, and hideAll hides
 * whichever tip is current.
 */
package com.jalnetor.game.tutorial;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.tutorial.Tip;

/**
 * Shows a {@link Tip} over one actor on the UI stage. Only one tutorial tip is tracked at a time:
 * the static currentTutorial and active flag are shared by every instance.
 */
public class TutorialTip implements Const {
    private Tip tip;
    private Actor element;
    /**
     * Static: the last tip shown, used by hideAll and by the delayed build to notice that a newer
     * tip has replaced this one.
     */
    private static TutorialTip currentTutorial;
    private String message;
    private static boolean active;
    private boolean showMessage;

    public TutorialTip(Actor element, String message, boolean showMessage) {
        this.element = element;
        this.message = message;
        this.showMessage = showMessage;
    }

    public static void hideAll() {
        if (currentTutorial != null) {
            currentTutorial.hide();
        }
    }

    public static boolean isActive() {
        return active;
    }

    public void hide() {
        // The flag is shared, so hiding any instance makes isActive false for all of them.
        active = false;
        if (tip != null) {
            tip.hide();
            tip = null;
        }
    }

    /**
     * The tip is built after the delay, once the camera has reached the element, so its bounds
     * are taken where the element is then shown on screen.
     */
    public void show(float delay) {
        // Set before the delay, so isActive is already true while the tip waits to appear.
        active = true;
        currentTutorial = this;
        Tween.call((type, source) -> {
            // A hide() or a newer tip during the delay cancels this one.
            if (!active || currentTutorial != this) {
                return;
            }
            Stage stageUI = Assets.getApplicationMain().getStageUI();
            Vector2 bottomLeft = element.localToStageCoordinates(new Vector2(0, 0));
            Vector2 topRight = element.localToStageCoordinates(new Vector2(element.getWidth(), element.getHeight()));
            // When the actor is on another stage, its corners are sent to screen coordinates and
            // then into the UI stage; both calls change the vectors in place. An actor on no stage
            // keeps the values from localToStageCoordinates.
            if (element.getStage() != null && element.getStage() != stageUI) {
                stageUI.screenToStageCoordinates(element.getStage().stageToScreenCoordinates(bottomLeft));
                stageUI.screenToStageCoordinates(element.getStage().stageToScreenCoordinates(topRight));
            }
            // The corner differences give the size: corners (100, 200) and (300, 260) give a 200
            // by 60 rectangle at (100, 200).
            tip = new Tip(new Rectangle(bottomLeft.x, bottomLeft.y, topRight.x - bottomLeft.x, topRight.y - bottomLeft.y),
                    message, stageUI, showMessage);
            tip.show();
        }).delay(delay).start(Assets.getTweenManager());
    }
}
