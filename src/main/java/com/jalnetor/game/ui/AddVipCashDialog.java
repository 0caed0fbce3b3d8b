/*
 * Builds a hidden dialog group on the UI stage at construction. The group holds a background, a
 * panel, an uppercased title from the lang file, an optional "+N" VIP cash line with its icon, and
 * an OK button. Tapping the background or the button calls hide, which removes the group from the
 * stage; show only makes the already built group visible.
 */
package com.jalnetor.game.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.actors.buttons.ActorButtonWithText;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorDialogBackground;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.actors.general.ActorTextWithIcon;

/**
 * Tells of a milestone (the lang text of langKey, formatted with number) and grants vipCash VIP
 * cash for it when vipCash is above zero. The cash is granted when the dialog is built.
 */
public class AddVipCashDialog implements Const {

    private Group group;

    public AddVipCashDialog(int number, String langKey, int vipCash) {
        // Granted here, not in show, so the cash is added even if the dialog is never shown. Zero
        // or negative amounts add nothing and leave out the cash line.
        if (vipCash > 0) {
            Assets.getApplicationMain().getWorldBuilder().getPlayerStats().getVipCash().addAmount(vipCash);
        }

        group = new Group();
        group.setVisible(false);
        Assets.getApplicationMain().getStageUI().addActor(group);

        // Spans 0,0 to WIDTH by HEIGHT and calls hide when tapped, so a tap on it closes the
        // dialog.
        group.addActor(new ActorActiveBackground("background_black_40.png", 0, 0, WIDTH, HEIGHT, this::hide));

        ActorDialogBackground dialogBackground = new ActorDialogBackground(DIALOGS_X, 500, DIALOGS_WIDTH, 255, 632, true);
        group.addActor(dialogBackground);

        // Inset 20 on each side, so the text box is 40 narrower than the panel.
        group.addActor(new ActorText(dialogBackground.getX() + 20, dialogBackground.getY() + 150, dialogBackground.getWidth() - 40, 55,
                Assets.getLang().format(langKey, number).toUpperCase(), Fonts.instance().getCalibriBoldFont30(), Align.center));

        // Alignment 4 centres the text beside its icon (see ActorTextWithIcon).
        if (vipCash > 0) {
            group.addActor(new ActorTextWithIcon(dialogBackground.getX(), dialogBackground.getY() + 70, dialogBackground.getWidth(), 55,
                    "+" + vipCash, Fonts.instance().getCambriaBoldFont50(), "ui/top_panel/ikona_moneta_vip.png", 4));
        }

        // x centres the 214-wide button: a panel at 40, 600 wide, puts it at 40 + 300 - 107 = 233.
        // y is 42 below the panel's bottom, and with a height of 85 the button straddles that
        // edge.
        group.addActor(new ActorButtonWithText("ui/dialog_exit/button_yes.png",
                dialogBackground.getX() + dialogBackground.getWidth() / 2 - 214 / 2f, dialogBackground.getY() - 42, 214, 85,
                Assets.getLang().get("ok").toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(),
                this::hide));
    }

    public void show() {
        group.setVisible(true);
    }

    public void hide() {
        group.setVisible(false);
        // Removed as well as hidden, so a closed dialog leaves nothing on the UI stage.
        group.remove();
    }
}
