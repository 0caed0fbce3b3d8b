/*
 * Builds, hidden, a list of the eleven number suffixes with their powers of ten, and leaves it on
 * the UI stage. show and hide only toggle the group's visibility, and getDialogIsVisible reports
 * it.
 */
package com.jalnetor.game.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.GeneralTools;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorText;

import java.math.BigDecimal;

/**
 * Explains the suffixes the cash numbers are written with (k, m, b, T, Qa ... De). TopPanel builds
 * it once and shows the same instance on every tap of the cash, so hide only hides it.
 */
public class InfoNumbersDialog implements Const {

    /**
     * Ordered from small to large, so index i stands for 10^(3(i+1)). For example, k at index 0 is
     * 10^3 and De at index 10 is 10^33.
     */
    private static final BigDecimal[] VALUES = {GeneralTools.BIG_DECIMAL_K, GeneralTools.BIG_DECIMAL_M,
            GeneralTools.BIG_DECIMAL_B, GeneralTools.BIG_DECIMAL_T, GeneralTools.BIG_DECIMAL_QA,
            GeneralTools.BIG_DECIMAL_QI, GeneralTools.BIG_DECIMAL_SX, GeneralTools.BIG_DECIMAL_SP,
            GeneralTools.BIG_DECIMAL_OC, GeneralTools.BIG_DECIMAL_NO, GeneralTools.BIG_DECIMAL_DE};

    private Group group;

    public InfoNumbersDialog() {
        group = new Group();
        group.setVisible(false);

        Assets.getApplicationMain().getStageUI().addActor(group);

        group.addActor(new ActorActiveBackground("background_black_40.png", 0, 0, WIDTH, HEIGHT, this::hide));

        ActorActiveBackground dialogBackground = new ActorActiveBackground("dialog_monety.png", DIALOGS_X, 250, DIALOGS_WIDTH, 760);
        group.addActor(dialogBackground);

        group.addActor(new ActorText(dialogBackground.getX(), dialogBackground.getY() + 670, dialogBackground.getWidth(), 55,
                Assets.getLang().get("infoNumbersTitle").toUpperCase(), Fonts.instance().getCambriaBoldFont50(), Align.center));

        // One row per suffix, written the way getValueString writes it: "1.0k = 10^3".
        for (int i = 0; i < VALUES.length; i++) {
            // Rows step 55 down from y + 610, so the eleventh row lands at y + 60, inside the
            // 760-high panel.
            group.addActor(new ActorText(dialogBackground.getX(), dialogBackground.getY() + 610 - i * 55, dialogBackground.getWidth(), 40,
                    GeneralTools.getValueString(VALUES[i]) + " = 10^" + (3 * (i + 1)), Fonts.instance().getCalibriBoldFont30(), Align.center));
        }

        group.addActor(new ActorButton("ui/button_exit.png",
                dialogBackground.getRight() - Assets.getTexture("ui/button_exit.png").getWidth() / 2f,
                dialogBackground.getTop() - Assets.getTexture("ui/button_exit.png").getHeight() / 2f,
                Assets.getTexture("ui/button_exit.png").getWidth(),
                Assets.getTexture("ui/button_exit.png").getHeight(),
                this::hide));
    }

    public void show() {
        group.setVisible(true);
    }

    /**
     * The group stays on the stage here, so show can bring it back any number of times.
     */
    public void hide() {
        group.setVisible(false);
    }

    /**
     * Reads the group's visibility, which only show and hide set.
     */
    public boolean getDialogIsVisible() {
        return group.isVisible();
    }
}
