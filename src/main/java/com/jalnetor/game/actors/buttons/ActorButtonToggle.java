/*
 * Cycles a three-state switch on each tap, from POS_1 to POS_10 to POS_MAX and back. It swaps its
 * texture to match the new state before calling the owner's action.
 */
package com.jalnetor.game.actors.buttons;

import com.jalnetor.game.Const;
import com.jalnetor.game.interfaces.ActionInterface;

/**
 * Upgrade-amount switch: x1, x10 and MAX. Each tap moves it to the next position, shows that
 * position's texture and then runs the owner's action.
 */
public class ActorButtonToggle extends ActorButton implements Const {

    public enum ButtonPos {
        POS_1,
        POS_10,
        POS_MAX
    }

    /**
     * The switch starts at POS_1, matching the texture given to the superclass constructor.
     */
    private ButtonPos buttonPos = ButtonPos.POS_1;

    public ActorButtonToggle(float x, float y, ActionInterface action) {
        super("ui/button_switch_01.png", x, y, null);
        // The superclass gets a null action and this lambda is installed afterwards, because the
        // lambda reads instance state, which cannot be referenced inside the super call.
        setAction(() -> {
            switch (buttonPos) {
                case POS_1:
                    buttonPos = ButtonPos.POS_10;
                    break;
                case POS_10:
                    buttonPos = ButtonPos.POS_MAX;
                    break;
                case POS_MAX:
                    buttonPos = ButtonPos.POS_1;
                    break;
            }
            updateTexture(buttonPos);
            action.startAction();
        });
    }

    /**
     * The texture is picked from the argument, not the field, so it can differ from the stored
     * position.
     */
    public void updateTexture(ButtonPos buttonPos) {
        switch (buttonPos) {
            case POS_1:
                setTexturePath("ui/button_switch_01.png");
                break;
            case POS_10:
                setTexturePath("ui/button_switch_02.png");
                break;
            case POS_MAX:
                setTexturePath("ui/button_switch_03.png");
                break;
        }
    }

    /**
     * This only stores the state; the texture stays unchanged until updateTexture is called, so a
     * restore needs both calls.
     */
    public void setButtonPos(ButtonPos buttonPos) {
        this.buttonPos = buttonPos;
    }
}
