/*
 * Builds a dialog with one row per storekeeper, inside a vertical scroll view. Each row names the
 * bakery at the same index and gives their combined efficiency. Below the view, a fixed summary
 * strip holds the general efficiency. Rows and summary both come from createRow, so their columns
 * line up. All figures are computed once, in the constructor; show reveals them and hide removes
 * the group from the stage.
 */
package com.jalnetor.game.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.GeneralTools;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.actors.ui.efficiency_info.EfficiencyInfoTop;
import com.jalnetor.game.actors.world.building.ActorBuilding;

import java.util.List;

/**
 * Efficiency per second of every bakery with its storekeeper, and their sum, the same figures
 * ApplicationMain adds up for the top panel. Built anew on every tap, so it shows the current
 * values.
 */
public class InfoEfficiencyDialog implements Const {

    /**
     * The width of every strip and of the scroll area. The value column ends at 350 + 180 = 530,
     * leaving 18 at the right.
     */
    private static final float ROW_WIDTH = 548;
    private static final float ROW_HEIGHT = 60;

    private Group group;

    public InfoEfficiencyDialog() {
        group = new Group();
        group.setVisible(false);

        Assets.getApplicationMain().getStageUI().addActor(group);

        group.addActor(new ActorActiveBackground("background_black_40.png", 0, 0, WIDTH, HEIGHT, this::hide));

        // Used here only as a fixed panel, without a tap action.
        ActorActiveBackground dialogBackground = new ActorActiveBackground("ui/dialogs/efficiency_info/background.png", DIALOGS_X, 200, DIALOGS_WIDTH, 800);
        group.addActor(dialogBackground);

        group.addActor(new ActorText(dialogBackground.getX(), dialogBackground.getY() + 710, dialogBackground.getWidth(), 55,
                Assets.getLang().get("efficiency").toUpperCase(), Fonts.instance().getCambriaBoldFont50(), Align.center));

        EfficiencyInfoTop efficiencyInfoTop = new EfficiencyInfoTop();
        efficiencyInfoTop.setPosition(dialogBackground.getX() + 20, dialogBackground.getY() + 610);
        group.addActor(efficiencyInfoTop);

        // Building i is paired with storekeeper i, as in getGeneralEfficiencyPerSecond.
        Table rows = new Table();
        List<ActorBuilding> buildings = Assets.getApplicationMain().getWorldBuilder().getListActorBuildings();
        // The loop runs over the storekeepers, so the bakery list must hold at least as many
        // entries; extra bakeries get no row.
        int count = Assets.getApplicationMain().getWorldBuilder().getListActorStorekeepers().size();
        for (int iter = 0; iter < count; iter++) {
            ActorBuilding building = buildings.get(iter);
            rows.add(createRow("ui/dialogs/efficiency_info/background_middle.png",
                    Assets.getLang().format("notificationBaker", building.getNumber() + 1).toUpperCase(),
                    GeneralTools.getValueString(Assets.getApplicationMain().getStorekeeperAndBuildingEfficiency(building,
                            Assets.getApplicationMain().getWorldBuilder().getListActorStorekeepers().get(iter))) + "/s"));
            rows.row();
        }

        ScrollPane scroll = new ScrollPane(rows);
        // Horizontal scrolling is off and the bar stays visible, so a list taller than the view
        // scrolls only vertically.
        scroll.setScrollingDisabled(true, false);
        scroll.setFadeScrollBars(false);

        Table rootTable = new Table();
        // The 500-high view runs from y + 110 to y + 610, where the header starts, so rows never
        // cover the header.
        rootTable.setBounds(dialogBackground.getX() + 20, dialogBackground.getY() + 110, ROW_WIDTH, 500);
        // Both top calls keep a short list at the top of the view instead of centring it.
        rootTable.add(scroll).top();
        rootTable.top();
        group.addActor(rootTable);

        // The summary occupies y + 30 to y + 90, below the scroll view and outside it, so it stays
        // put while the rows scroll.
        Group summary = createRow("ui/dialogs/efficiency_info/background_bottom.png",
                Assets.getLang().get("summary").toUpperCase(),
                GeneralTools.getValueString(Assets.getApplicationMain().getGeneralEfficiencyPerSecond()) + "/s");
        summary.setPosition(dialogBackground.getX() + 20, dialogBackground.getY() + 30);
        group.addActor(summary);

        // The exit button is centred on the panel's top-right corner by offsetting it by half its
        // texture size.
        group.addActor(new ActorButton("ui/button_exit.png",
                dialogBackground.getRight() - Assets.getTexture("ui/button_exit.png").getWidth() / 2f,
                dialogBackground.getTop() - Assets.getTexture("ui/button_exit.png").getHeight() / 2f,
                Assets.getTexture("ui/button_exit.png").getWidth(),
                Assets.getTexture("ui/button_exit.png").getHeight(),
                this::hide));
    }

    /**
     * A strip with a name on the left and a value in the column under the summary header.
     */
    private Group createRow(String texturePath, String name, String value) {
        Group row = new Group();
        row.setSize(ROW_WIDTH, ROW_HEIGHT);
        // The strip image fills the whole row, behind the two labels.
        row.addActor(new ActorImage(texturePath, 0, 0, ROW_WIDTH, ROW_HEIGHT));
        // Alignment 2 draws left aligned and vertically centred (see ActorText).
        row.addActor(new ActorText(20, 0, 330, ROW_HEIGHT, name, Fonts.instance().getCalibriBoldFont30(), 2));
        row.addActor(new ActorText(350, 0, 180, ROW_HEIGHT, value, Fonts.instance().getCalibriBoldFont30(), 2));
        return row;
    }

    public void show() {
        group.setVisible(true);
    }

    public void hide() {
        group.setVisible(false);
        group.remove();
    }

    /**
     * hide also removes the group, so this reads false after closing as well as before show.
     */
    public boolean getDialogIsVisible() {
        return group.isVisible();
    }
}
