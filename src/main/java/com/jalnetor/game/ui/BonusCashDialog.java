/*
 * Reads the launch bonus entries, credits the player's stats and puts up a one-button confirmation
 * on the UI stage. Both constructors end in the second one, which does everything in order: parse
 * and clear the entries, credit, build the actors, show. The message key depends on which of the
 * two currencies came out above zero. When neither did, nothing is credited and nothing is built.
 */
package com.jalnetor.game.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.GeneralTools;
import com.jalnetor.game.actors.buttons.ActorButtonWithText;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorDialogBackground;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.player.PlayerStats;

import java.math.BigDecimal;

/**
 * Pays the launch bonus, the "free_cash;N" and "free_vipcash;N" entries AndroidLauncher builds
 * from its intent, and shows what was paid. It shows itself from the constructor, and only when
 * there is something to pay. A paid entry is cleared in the shared array, so the next load or
 * resume of the same launch does not pay it again.
 */
public class BonusCashDialog implements Const {

    private Group group;

    public BonusCashDialog(String[] bonus) {
        // Takes the stats from the world builder, so the world must already be built when this
        // runs.
        this(bonus, Assets.getApplicationMain().getWorldBuilder().getPlayerStats());
    }

    public BonusCashDialog(String[] bonus, PlayerStats playerStats) {
        BigDecimal cash = BIG_DECIMAL_ZERO;
        int vipCash = 0;

        if (bonus != null) {
            for (int i = 0; i < bonus.length; i++) {
                if (bonus[i] == null) {
                    continue;
                }
                // An entry such as "free_cash;250" splits into the key and "250". An entry with a
                // matching key needs a value after the semicolon that BigDecimal or parseInt
                // accepts.
                String[] entry = bonus[i].split(";");
                if (entry[0].equals("free_cash")) {
                    // A later entry with the same key replaces the earlier amount; amounts are not
                    // summed.
                    cash = new BigDecimal(entry[1]);
                } else if (entry[0].equals("free_vipcash")) {
                    vipCash = Integer.parseInt(entry[1]);
                }
                // Cleared whatever its key, so unknown entries are dropped as well.
                bonus[i] = null;
            }
        }

        boolean isCash = cash.compareTo(BIG_DECIMAL_ZERO) > 0;
        boolean isVipCash = vipCash > 0;

        if (!isCash && !isVipCash) {
            // group stays null on this path, so show and hide may only be called on a dialog that
            // got past this point.
            return;
        }

        String message;
        if (isCash && isVipCash) {
            playerStats.getCash().addAmount(cash);
            playerStats.getVipCash().addAmount(vipCash);
            message = Assets.getLang().format("bonusCashAll", GeneralTools.getValueString(cash), vipCash);
        } else if (isCash) {
            playerStats.getCash().addAmount(cash);
            message = Assets.getLang().format("bonusCash", GeneralTools.getValueString(cash));
        } else {
            playerStats.getVipCash().addAmount(vipCash);
            message = Assets.getLang().format("bonusCashVip", vipCash);
        }

        group = new Group();
        Assets.getApplicationMain().getStageUI().addActor(group);

        // A tap anywhere on the dimmed backdrop closes the dialog, just as OK does.
        group.addActor(new ActorActiveBackground("background_black_40.png", 0, 0, WIDTH, HEIGHT, this::hide));

        ActorDialogBackground dialogBackground = new ActorDialogBackground(DIALOGS_X, 536, DIALOGS_WIDTH, 220, 626, true);
        group.addActor(dialogBackground);

        group.addActor(new ActorText(dialogBackground.getX() + 20, dialogBackground.getY() + 110, dialogBackground.getWidth() - 40, 55,
                message.toUpperCase(), Fonts.instance().getCalibriBoldFont30(), Align.center));

        // The 214-wide button is centred on the dialog, with its left edge at the centre minus
        // 107, and sits 30 below the dialog's bottom edge.
        group.addActor(new ActorButtonWithText("ui/dialog_exit/button_yes.png",
                dialogBackground.getX() + dialogBackground.getWidth() / 2 - 214 / 2f, dialogBackground.getY() - 30, 214, 85,
                Assets.getLang().get("ok").toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(),
                this::hide));

        show();
    }

    public void show() {
        group.setVisible(true);
    }

    public void hide() {
        group.setVisible(false);
        // Removing the group drops it from the stage, so a closed dialog is not shown again.
        group.remove();
    }
}
