/*
 * Drives the game through a test player to check the bakery-to-storehouse production chain and the
 * ways the storehouse's stock is sold. The launch intent gets a VIP cash bonus or none, chosen by
 * the running test's name through the TestName rule. Most tests then close the bonus dialog and
 * play the tutorial before acting. Taps go either to fixed screen points or to the middle of an
 * actor found by its text in the screen dump, and checks read the world's state through
 * game().getWorldBuilder(). frameUntil steps frames until a condition holds, so slow steps wait on
 * game state rather than on a fixed delay.
 */
package com.jalnetor.game;

import android.content.Intent;

import com.jalnetor.game.actors.tree.ActorBuildingTree;
import com.jalnetor.game.actors.tree.ActorStorehouseTree;
import com.jalnetor.game.actors.world.ActorStoreCar;
import com.jalnetor.game.actors.world.ActorStorehouse;
import com.jalnetor.game.actors.world.building.ActorBuilding;
import com.jalnetor.game.actors.world.storekeeper.ActorStorekeeper;
import com.jalnetor.game.data.PackageInformation;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.stateMachine.general.StateID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ProductionAndSellingTest extends GameTest {
    /**
     * The test method that gets a launch without VIP cash; it must match that method's name
     * exactly, since launchIntent compares the two with equals.
     */
    private static final String NO_VIP_CASH = "autoSellWithTooLittleVipCashOpensTheShop";

    /**
     * Gives launchIntent the running test's name, so one class can launch its tests with different
     * extras.
     */
    @Rule
    public TestName testName = new TestName();

    /** The launch intent's VIP cash bonus (a new game has none): 200, but none for the test without VIP cash. */
    @Override
    protected Intent launchIntent() {
        Intent intent = super.launchIntent();
        // putExtra hands back the same intent, so both branches return the intent from super and
        // only the extra differs.
        return NO_VIP_CASH.equals(testName.getMethodName()) ? intent : intent.putExtra("free_vipcash", "200");
    }

    /**
     * Taps the middle of the first actor whose screen line contains the text, taking the bounds as
     * x, y, width and height; bounds [100, 200, 40, 60] give a tap at (120, 230).
     */
    private void tapOn(String text) {
        int[] bounds = boundsOf(text);
        player.tap(bounds[0] + bounds[2] / 2f, bounds[1] + bounds[3] / 2f);
    }

    /** Centres the storehouse and taps its level button, which opens its panel. */
    private void openStorehousePanel() {
        tapOn("ActorStorehouse [");
        player.waitSeconds(2);
        // Read again after the first tap and the wait, because centring the storehouse moves it on
        // screen.
        int[] storehouse = boundsOf("ActorStorehouse [");
        for (String line : player.screen()) {
            Matcher m = BOUNDS.matcher(line);
            // A level button is taken only if its x lies strictly inside the storehouse's
            // horizontal span, so the level buttons of other buildings on screen are skipped;
            // groups 1 and 2 are used as the button's x and y.
            if (line.contains("ActorButtonLevel [") && m.find() && Integer.parseInt(m.group(1)) > storehouse[0]
                    && Integer.parseInt(m.group(1)) < storehouse[0] + storehouse[2]) {
                // The tap lands 10 px in from the button's corner rather than on its edge.
                player.tap(Integer.parseInt(m.group(1)) + 10, Integer.parseInt(m.group(2)) + 10);
                player.waitSeconds(2);
                return;
            }
        }
        // Fails with the whole screen dump so the cause can be seen.
        throw new AssertionError("no storehouse level button\n" + screen());
    }

    private void frameUntil(float maxSeconds, BooleanSupplier condition) {
        // Tests the condition before each frame and stops as soon as it holds, stepping at most
        // maxSeconds * 60 frames; 30 s allows 1800 frames.
        for (int i = 0; i < maxSeconds * 60 && !condition.getAsBoolean(); i++) player.frame();
        // Tested once more after the loop, so a timeout fails with the waited time in its message.
        assertTrue("waited " + maxSeconds + " s", condition.getAsBoolean());
    }

    /** The dialog of the launch's VIP cash bonus takes the first tap (given where the tutorial points) and closes. */
    private void closeBonusDialog() {
        player.waitSeconds(1);
        player.tap(360, 280);
    }

    private PlayerStats stats() {
        return game().getWorldBuilder().getPlayerStats();
    }

    private ActorStorehouse storehouse() {
        // Always the first storehouse in the world's list, the only one these tests use.
        return game().getWorldBuilder().getListActorStorehouse().get(0);
    }

    @Test
    public void tappingTheBakeryWindowsBakesUpToItsStore() {
        closeBonusDialog();
        playTutorial();
        ActorBuilding bakery = game().getWorldBuilder().getFirstBuilding();
        ActorBuildingTree tree = bakery.getTree();
        PackageInformation store = tree.getPackageInformation();
        // while the storekeeper carries his load away, only the bakery changes its store
        frameUntil(30, () -> bakery.getStorekeeper().getStateMachine().getCurrentStateId() == StateID.STOREKEEPER_GOING_BACK_TO_STOREHOUSE_ID);
        player.tap(672, 58);                // the right arrow: the camera moves to the bakery
        player.waitSeconds(1);

        // Read just before one window tap, so the next check can prove that one tap adds exactly
        // the tree's current production count.
        BigDecimal before = store.getCurrentCapacity();
        tapOn("(ramka_okno.png)");
        // compareTo rather than equals, because BigDecimal.equals also compares the scale and 5.0
        // would not equal 5.00.
        assertEquals(0, before.add(tree.getCurrentProductionCount()).compareTo(store.getCurrentCapacity()));
        // Each further tap must keep the store at or below its maximum, and the checks after the
        // loop require twenty taps to fill it.
        for (int i = 0; i < 20; i++) {
            tapOn("(ramka_okno.png)");
            assertTrue(store.getCurrentCapacity().compareTo(store.getMaxCapacity()) <= 0);
        }
        assertEquals(0, store.getMaxCapacity().compareTo(store.getCurrentCapacity()));
        // isNotFull must agree with the capacity comparison once the store is full.
        assertFalse(tree.isNotFull());
    }

    @Test
    public void theStorekeeperCarriesTheBreadFromTheBakeryToTheStorehouse() {
        closeBonusDialog();
        player.waitSeconds(1);
        player.tap(360, 280);               // the construction site
        // Waits for the tapped construction site to become the bakery before its storekeeper and
        // loads are read.
        player.waitSeconds(12);
        ActorBuilding bakery = game().getWorldBuilder().getFirstBuilding();
        ActorStorekeeper storekeeper = bakery.getStorekeeper();
        PackageInformation load = storekeeper.getTree().getPackageInformation();
        PackageInformation storehouse = storehouse().getTree().getPackageInformation();
        List<StateID> states = new ArrayList<>();
        List<Float> places = new ArrayList<>();
        // A one-element array, because a lambda can't assign a local variable but can write into
        // an array element.
        BigDecimal[] carried = new BigDecimal[1];
        // Adds a state only when it differs from the last one added, along with the storekeeper's
        // x at that moment, so the lists hold each distinct phase and where it began.
        Runnable record = () -> {
            StateID state = storekeeper.getStateMachine().getCurrentStateId();
            // waiting at the bakery for more bread is a pause in his loading
            if (state == StateID.STOREKEEPER_WAITING_FOR_LOAD_ID) state = StateID.STOREKEEPER_LOADING_ID;
            if (states.isEmpty() || states.get(states.size() - 1) != state) {
                states.add(state);
                places.add(storekeeper.getX());
                // The load taken on entering the return trip, which is what he carries away from
                // the bakery.
                if (state == StateID.STOREKEEPER_GOING_BACK_TO_STOREHOUSE_ID) carried[0] = load.getCurrentCapacity();
            }
        };
        record.run();
        // Fifteen window taps feed the bakery so that he has bread to load.
        for (int i = 0; i < 15; i++) {
            player.tap(230, 650);           // the bakery's window
            record.run();
        }
        // Up to 3600 frames, stopping once five phases are recorded: the full trip out, back and
        // out again.
        for (int i = 0; i < 60 * 60 && states.size() < 5; i++) {
            player.frame();
            record.run();
        }
        assertEquals(List.of(StateID.STOREKEEPER_GOING_TO_PRODUCTION_BUILDING_ID, StateID.STOREKEEPER_LOADING_ID,
                StateID.STOREKEEPER_GOING_BACK_TO_STOREHOUSE_ID, StateID.STOREKEEPER_UNLOADING_ID,
                StateID.STOREKEEPER_GOING_TO_PRODUCTION_BUILDING_ID), states);
        // He starts left of the bakery and walks right to it.
        assertTrue(places.get(0) < bakery.getX());
        // Loading begins at the bakery's x, within 0.01.
        assertEquals(bakery.getX(), places.get(1), 0.01f);
        // places index 3 is where unloading began, which must be the storekeeper's stand at the
        // storehouse.
        assertEquals(game().getWorldBuilder().getStorekeeperStorehousePositionX(), places.get(3), 0.01f);
        // he loads till he is full and unloads all of it into the storehouse
        assertEquals(0, load.getMaxCapacity().compareTo(carried[0]));
        // The storehouse's whole stock must equal this one load.
        assertEquals(0, carried[0].compareTo(storehouse.getCurrentCapacity()));
        assertEquals(0, BigDecimal.ZERO.compareTo(load.getCurrentCapacity()));
    }

    @Test
    public void theStoreCarSellsForWhatTheSellButtonShows() {
        closeBonusDialog();
        playTutorial();
        ActorStorehouse storehouse = storehouse();
        // a booster that doubles the storehouse's efficiency, bought with VIP cash from its panel
        openStorehousePanel();
        player.tap(577, 349);               // the panel's booster button
        player.waitSeconds(2);
        int[] row = boundsOf("EFFICIENCY X2");
        player.tap(row[0] - 100 + 455, row[1] + 55);    // its buy button
        player.waitSeconds(1);
        // The launch's 200 VIP cash less the booster's price must leave 190.
        assertEquals(190, stats().getVipCash().getAmount());
        assertEquals(2f, storehouse.getToken().getEfficiencyBoost(), 0f);

        // Waits up to 60 s for a delivery, since selling needs stock.
        frameUntil(60, () -> !storehouse.getTree().isEmpty());
        openStorehousePanel();
        BigDecimal stored = storehouse.getTree().getPackageInformation().getCurrentCapacity();
        // The button must show the stock doubled by the booster, formatted by
        // GeneralTools.getValueString and quoted as one text in the dump.
        assertTrue(screen().contains("\"SELL" + GeneralTools.getValueString(stored.multiply(BigDecimal.valueOf(2))) + "\""));
        player.tap(350, 243);               // the sell button
        // The car is made after the tap, so it is polled for rather than read at once.
        frameUntil(5, () -> storehouse.getCar() != null);
        ActorStoreCar car = storehouse.getCar();
        frameUntil(60, () -> car.getStateMachine().getCurrentStateId() == StateID.STORE_CAR_GOING_TO_SELL_ID);
        // Load and cash are read when the car sets off to sell, before the sale pays anything.
        BigDecimal sold = car.getPackageInformation().getCurrentCapacity();
        BigDecimal cash = stats().getCash().getAmount();
        frameUntil(60, () -> car.getStateMachine().getCurrentStateId() == StateID.STORE_CAR_COMING_BACK_ID);
        // price 1 x main bonus 1 x the booster's 2, as the button counts it
        assertEquals(0, sold.multiply(BigDecimal.valueOf(2)).compareTo(stats().getCash().getAmount().subtract(cash)));
        // The storehouse drops its car once the car is back, and the tree must no longer count a
        // car as active.
        frameUntil(60, () -> storehouse.getCar() == null);
        assertFalse(storehouse.getTree().isStoreCarActive());
    }

    @Test
    public void autoSellSendsTheCarWhenTheStorehouseFillsToTheTrigger() {
        closeBonusDialog();
        playTutorial();
        ActorStorehouseTree tree = storehouse().getTree();
        openStorehousePanel();
        player.tap(470, 352);               // the panel's auto-sell button
        player.waitSeconds(2);
        tapOn("\"BUY\"");
        player.waitSeconds(2);
        // The launch's 200 VIP cash less the auto-sell price must leave 15.
        assertEquals(15, stats().getVipCash().getAmount());
        assertTrue(tree.isAutoSellBought());
        // the settings open switched on, with the trigger at half full
        assertTrue(screen().contains("(ui/autosell_dialog/checked.png)"));
        assertTrue(tree.isAutoSellActive());
        assertEquals(0.5f, tree.getAutoSellTrigger(), 0f);
        player.tap(654, 830);               // the dialog's close button

        PackageInformation store = tree.getPackageInformation();
        // Holds the fill measured on the last frame without a car, so after the wait it is the
        // fill just before the car left.
        float[] fill = new float[1];
        frameUntil(300, () -> {
            if (storehouse().getCar() != null) return true;
            // Current over maximum capacity as a float: 49 of 100 gives 0.49.
            fill[0] = store.getCurrentCapacity().floatValue() / store.getMaxCapacity().floatValue();
            return false;
        });
        // the car left on the frame the fill reached the trigger
        assertTrue(fill[0] < 0.5f);
        assertTrue(store.getCurrentCapacity().floatValue() / store.getMaxCapacity().floatValue() >= 0.5f);
        // The car that left must be flagged as an auto-sell car.
        assertTrue(storehouse().getCar().isAutoSellActive());
        BigDecimal cash = stats().getCash().getAmount();
        frameUntil(60, () -> storehouse().getCar() == null);
        // Cash must have grown once the auto-sell car is back and gone.
        assertTrue(stats().getCash().getAmount().compareTo(cash) > 0);
    }

    @Test
    public void autoSellWithTooLittleVipCashOpensTheShop() {
        // No closeBonusDialog call, because this launch has no VIP cash extra and so no bonus
        // dialog.
        playTutorial();
        assertEquals(0, stats().getVipCash().getAmount());
        openStorehousePanel();
        player.tap(470, 352);               // the panel's auto-sell button
        player.waitSeconds(2);
        tapOn("\"BUY\"");
        player.waitSeconds(2);
        // With 0 VIP cash the buy leads to the VIP shop, and auto-sell is neither bought nor
        // switched on.
        assertTrue(screen().contains("BUY VIP CASH"));
        assertFalse(storehouse().getTree().isAutoSellBought());
        assertFalse(storehouse().getTree().isAutoSellActive());
    }
}
