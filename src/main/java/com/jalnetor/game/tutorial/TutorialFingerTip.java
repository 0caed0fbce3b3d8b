/*
 * Points a finger tip at one actor during the tutorial, optionally with a message, and tracks the
 * shown tip in static state. show copies the actor's current bounds into a new FingerTip, shows
 * it, and records this instance as the current tutorial and the flag as active. hideAll and
 * isActive work through that shared state. hide on any instance clears the shared flag.
 */
package com.jalnetor.game.tutorial;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.tutorial.FingerTip;

public class TutorialFingerTip implements Const {
    /**
     * Created anew on each show call; it stays null until the first show, which is why hide checks
     * it.
     */
    private FingerTip tip;
    private Actor element;
    /**
     * Shared by every instance and replaced by each show, so hideAll only reaches the tip shown
     * most recently.
     */
    private static TutorialFingerTip currentTutorial;
    private String message;
    /**
     * Shared flag: set by either show overload and cleared by hide on any instance.
     */
    private static boolean active;
    private boolean showMessage;

    public TutorialFingerTip(Actor element, String message, boolean showMessage) {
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
        active = false;
        if (tip != null) {
            tip.hide();
        }
    }

    public void show(Stage stage) {
        active = true;
        // The bounds are read now, so a later move of the element does not move the tip.
        tip = new FingerTip(new Rectangle(element.getX(), element.getY(), element.getWidth(), element.getHeight()),
                message, stage, showMessage);
        tip.show();
        currentTutorial = this;
    }

    /**
     * Same as show(Stage), but passes a horizontal offset for the message on to FingerTip.
     */
    public void show(Stage stage, float messageOffsetX) {
        active = true;
        tip = new FingerTip(new Rectangle(element.getX(), element.getY(), element.getWidth(), element.getHeight()),
                message, stage, showMessage, messageOffsetX);
        tip.show();
        currentTutorial = this;
    }
}
