/*
 * Checks the upgrade panels of the bakery, storehouse and storekeeper: buying levels by one, by
 * ten, by all the cash pays for and for VIP cash, moving from one panel to the next, the VIP shop
 * when VIP cash runs short, and the end of the game once all three reach their top levels.
 * launchIntent gives each test its money through launch extras chosen by the test's name, and
 * playTutorialAndOpenBakeryPanel brings every test to the open bakery panel. Prices are read from
 * the upgrade button's text in the screen dump, and buttons are found by their class name and
 * bounds.
 */
package com.jalnetor.game;

import android.content.Intent;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnetor.game.actors.tree.ActorBuildingTree;
import com.jalnetor.game.actors.world.building.ActorBuilding;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.ui.GameOverDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;

import java.math.BigDecimal;
import java.util.function.IntSupplier;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UpgradeTest extends GameTest {
    // the upgrade and VIP upgrade buttons sit at the same place on the three panels
    private static final String UPGRADE = "ActorButtonWithText [90,96", UPGRADE_VIP = "ActorButtonWithText [360,96";

    @Rule
    public TestName test = new TestName();

    /**
     * The launch extras that BonusCashDialog pays are how a test gets money: 1000 cash and 50 VIP cash, 10^11 cash
     * to reach every maximum level, no VIP cash to find the shop.
     */
    @Override
    protected Intent launchIntent() {
        // Matched by prefix, so any test whose name starts with maxUpgrades gets the large cash
        // and any starting with aVipUpgradeWithoutVipCash gets no VIP cash.
        String name = test.getMethodName();
        return super.launchIntent()
                .putExtra("free_cash", name.startsWith("maxUpgrades") ? "100000000000" : "1000")
                .putExtra("free_vipcash", name.startsWith("aVipUpgradeWithoutVipCash") ? "0" : "50");
    }

    private PlayerStats stats() {
        return game().getWorldBuilder().getPlayerStats();
    }

    private BigDecimal cash() {
        return stats().getCash().getAmount();
    }

    private void tap(float x, float y, float seconds) {
        player.tap(x, y);
        player.waitSeconds(seconds);
    }

    /** The screen line of the first visible actor whose line starts with the given class and bounds. */
    private String line(String start) {
        // Trimmed, so the indentation of the dump doesn't spoil the prefix match.
        for (String line : player.screen()) if (line.trim().startsWith(start)) return line.trim();
        throw new AssertionError(start + " not on screen:\n" + screen());
    }

    /** The price an upgrade button shows ("UPGRADE25.7"), below 1000. */
    private double price(String button) {
        // Keeps what follows UPGRADE up to the closing quote, ignoring case, so "UPGRADE25.7"
        // gives 25.7; a value shown with a suffix such as "1.0k" would not parse as a double.
        return Double.parseDouble(line(button).replaceAll("(?i).*\"UPGRADE(.*)\"", "$1"));
    }

    /**
     * Plays the tutorial and opens the first bakery's panel by its level button. The bonus dialog of the launch
     * extras lies under the first tutorial tip: the first tap, in the tip's hole, closes it.
     */
    private ActorBuilding playTutorialAndOpenBakeryPanel() {
        player.waitSeconds(1);
        player.tap(360, 280);
        playTutorial();
        // the camera stays at the storehouse after the sale: the arrow moves it to the bakery
        for (int i = 0; i < 3; i++) tap(672, 58, 2);
        ActorBuilding bakery = game().getWorldBuilder().getListActorBuildings().get(0);
        Actor button = bakery.getButtonLevel();
        // The level button lives in the world, so a point 32 in from its corner is projected to
        // the screen before the tap.
        Vector3 at = game().getOrthoCameraGame().project(new Vector3(button.getX() + 32, button.getY() + 32, 0));
        tap(at.x, at.y, 1);
        return bakery;
    }

    /**
     * On an open panel: x1 buys one level, x10 ten and MAX all the cash pays for, each at the price the button
     * shows; then x1 again buys nothing for the cash left, and the VIP upgrade buys one level for VIP cash.
     */
    private void upgradeByOneTenMaxAndVip(IntSupplier level, String toggle, float toggleX, float toggleY) {
        while (!line(toggle).contains("switch_01")) tap(toggleX, toggleY, 1);
        // The toggle cycles through switch_01, switch_02 and switch_03 (x1, x10, MAX) and then
        // back to switch_01; the loop above leaves it on x1.
        int start = level.getAsInt();

        double shown = price(UPGRADE);
        BigDecimal before = cash();
        tap(215, 138, 1);
        assertEquals(start + 1, level.getAsInt());
        // The cash spent must match the shown price within 0.051, which allows for the rounding of
        // a price shown to one decimal: 25.7 stands for anything from 25.65 to 25.75.
        assertEquals(shown, before.subtract(cash()).doubleValue(), 0.051);

        tap(toggleX, toggleY, 1);
        assertTrue(line(toggle).contains("switch_02"));
        shown = price(UPGRADE);
        before = cash();
        tap(215, 138, 1);
        // One level from x1 plus ten from x10 gives start + 11.
        assertEquals(start + 11, level.getAsInt());
        assertEquals(shown, before.subtract(cash()).doubleValue(), 0.051);

        tap(toggleX, toggleY, 1);
        assertTrue(line(toggle).contains("switch_03"));
        shown = price(UPGRADE);
        before = cash();
        tap(215, 138, 1);
        int max = level.getAsInt();
        // MAX must buy at least two more levels, taking the level above start + 12.
        assertTrue(max > start + 12);
        assertEquals(shown, before.subtract(cash()).doubleValue(), 0.051);

        // x1: the next level costs more than the cash left, and nothing changes
        tap(toggleX, toggleY, 1);
        assertTrue(line(toggle).contains("switch_01"));
        // The x1 price now exceeds the cash left, so the next tap must change neither the level
        // nor the cash.
        assertTrue(price(UPGRADE) > cash().doubleValue());
        before = cash();
        tap(215, 138, 1);
        assertEquals(max, level.getAsInt());
        assertEquals(before, cash());

        int vipCash = stats().getVipCash().getAmount();
        double vipPrice = price(UPGRADE_VIP);
        tap(485, 138, 1);
        assertEquals(max + 1, level.getAsInt());
        // The VIP cash must drop by exactly the price shown on the VIP button.
        assertEquals(vipCash - vipPrice, stats().getVipCash().getAmount(), 0);
        // A VIP upgrade leaves the ordinary cash untouched.
        assertEquals(before, cash());
    }

    @Test
    public void theBakeryPanelUpgradesByOneTenAllItCanPayAndForVipCash() {
        ActorBuilding bakery = playTutorialAndOpenBakeryPanel();
        upgradeByOneTenMaxAndVip(bakery.getTree()::getLevel, "ActorButtonToggle [370,203", 420, 253);
    }

    @Test
    public void theStorehousePanelOpensFromTheBakeryPanel() {
        ActorBuilding bakery = playTutorialAndOpenBakeryPanel();
        // From the bakery panel, this point opens the storehouse panel.
        tap(180, 253, 2);
        assertTrue(screen().contains("\"STOREHOUSE 1\""));
        // The storehouse panel's toggle sits at a different place from those of the other two
        // panels.
        upgradeByOneTenMaxAndVip(bakery.getStorehouse().getTree()::getLevel, "ActorButtonToggle [310,302", 360, 352);
    }

    @Test
    public void theStorekeeperPanelOpensFromTheStorehousePanelAndLeadsToTheBakery() {
        ActorBuilding bakery = playTutorialAndOpenBakeryPanel();
        tap(180, 253, 2);
        tap(140, 352, 2);
        assertTrue(screen().contains("\"STOREKEEPER 1\""));
        upgradeByOneTenMaxAndVip(bakery.getStorekeeper().getTree()::getLevel, "ActorButtonToggle [370,203", 420, 253);
        tap(300, 253, 2);
        assertTrue(screen().contains("\"BAKERY 1\""));
    }

    @Test
    public void aPanelButtonShowsTheNextPanelOnce() {
        ActorBuildingTree panel = playTutorialAndOpenBakeryPanel().getTree();
        tap(180, 253, 2);                   // the storehouse panel
        tap(140, 352, 2);                   // the storekeeper panel
        player.tap(300, 253);               // its bakery button: this panel fades out, then the bakery's fades in
        // waitUntil reports whether the condition came true, and the bakery panel must become
        // active.
        assertTrue(player.waitUntil(panel::isActive));
        // one fade-in of the bakery panel, not one for each of the storekeeper panel's parts
        int fades = 0;
        for (BaseTween<?> tween : Assets.getTweenManager().getObjects()) {
            if (tween instanceof Timeline && ((Timeline) tween).getChildren().stream()
                    .anyMatch(part -> part instanceof Tween && ((Tween) part).getTarget() == panel)) fades++;
        }
        assertEquals(1, fades);
    }

    @Test
    public void aVipUpgradeWithoutVipCashOpensTheShopAndChangesNothing() {
        ActorBuilding bakery = playTutorialAndOpenBakeryPanel();
        tap(485, 138, 1);
        // The level stays at 1 and the panel closes, giving way to the VIP shop.
        assertEquals(1, bakery.getTree().getLevel());
        assertEquals(0, stats().getVipCash().getAmount());
        assertFalse(bakery.getTree().isActive());
        assertTrue(screen().contains("(ui/vip_cash_dialog/zakup_01.png)"));
    }

    @Test
    public void maxUpgradesOfTheBakeryStorehouseAndStorekeeperEndTheGame() {
        ActorBuilding bakery = playTutorialAndOpenBakeryPanel();
        while (!line("ActorButtonToggle [370,203").contains("switch_03")) tap(420, 253, 1);
        tap(215, 138, 2);
        // With 10^11 cash, MAX takes the bakery to its top level, 200.
        assertEquals(200, bakery.getTree().getLevel());
        assertTrue(screen().contains("\"BAKERY 1 REACHED ITS TOP LEVEL!\""));
        // Topping out the bakery alone does not end the game.
        assertTrue(visible(GameOverDialog.class).isEmpty());
        tap(360, 500, 1);

        tap(180, 253, 2);
        while (!line("ActorButtonToggle [310,302").contains("switch_03")) tap(360, 352, 1);
        tap(215, 138, 2);
        // The storehouse tops out at level 50.
        assertEquals(50, bakery.getStorehouse().getTree().getLevel());
        // level 30 and more unlocks the auto-sell
        assertTrue(screen().contains("\"AUTO-SELL UNLOCKED!\""));
        assertTrue(visible(GameOverDialog.class).isEmpty());
        tap(360, 500, 1);

        tap(140, 352, 2);
        while (!line("ActorButtonToggle [370,203").contains("switch_03")) tap(420, 253, 1);
        tap(215, 138, 2);
        // The storekeeper is the last of the three to top out, and only now does the game over
        // dialog show.
        assertEquals(50, bakery.getStorekeeper().getTree().getLevel());
        assertEquals(1, visible(GameOverDialog.class).size());
        assertTrue(screen().contains("\"CONGRATULATIONS!\""));
        tap(360, 140, 1);
        // The tap at (360, 140) closes the game over dialog.
        assertTrue(visible(GameOverDialog.class).isEmpty());
    }
}
