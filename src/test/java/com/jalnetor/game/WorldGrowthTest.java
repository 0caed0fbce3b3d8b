/*
 * Plays the bakery game end to end through Player and checks the world and the player's stats
 * after each step: building on the construction site, loot carriers and their packages, booster
 * tokens, the timing of loot and the dropped bread. Every test starts from a launch intent that
 * adds 50 VIP cash behind a dialog, so startPlaying taps its OK and then plays the tutorial before
 * anything else. Time passes only in player frames at 60 a second, so waitSeconds(30) is 1800
 * frames. Actors are found either by their screen() line, matched by regex with its bounds parsed,
 * or by projecting their own centre; both give taps with y up from the bottom.
 */
package com.jalnetor.game;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnetor.game.actors.ui.token.ActorTokenBuilding;
import com.jalnetor.game.actors.world.ActorConstructionSite;
import com.jalnetor.game.actors.world.building.ActorBuilding;
import com.jalnetor.game.actors.world.storekeeper.ActorBread;
import com.jalnetor.game.builders.WorldBuilder;
import com.jalnetor.game.loot.Airship;
import com.jalnetor.game.loot.Bird;
import com.jalnetor.game.loot.Menel;
import com.jalnetor.game.loot.Package;
import com.jalnetor.game.loot.Plane;
import com.jalnetor.game.player.Inventory;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.token.Token;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import start.Player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WorldGrowthTest extends GameTest {

    /** Each start pays 50 VIP cash through the launch intent (a promotion link), shown in a dialog first. */
    @Override
    protected Intent launchIntent() {
        return super.launchIntent().putExtra("free_vipcash", "50");
    }

    private PlayerStats stats() {
        return game().getWorldBuilder().getPlayerStats();
    }

    private void startPlaying() {
        tapOn("\\s*ActorButtonWithText .*\"OK\"");
        player.waitSeconds(1);
        playTutorial();
    }

    @Test
    public void aSecondBakeryIsBuiltOnTheConstructionSiteAfterItsBuildTime() {
        startPlaying();
        WorldBuilder world = game().getWorldBuilder();
        BigDecimal cash = stats().getCash().getAmount();
        // to the construction site, a screen at a time
        ActorConstructionSite site = visible(ActorConstructionSite.class).get(0);
        // Taps the second arrow up to eight times, with two seconds after each for the scroll,
        // until the site's centre is at x 620 or less on the 720-wide screen.
        for (int i = 0; i < 8 && centre(site)[0] > 620; i++) {
            tapOn("ActorButtonArrow", 1);
            player.waitSeconds(2);
        }
        tap(site);
        player.waitSeconds(1);

        // The site costs nothing: the second storehouse, bakery and storekeeper come at once.
        assertEquals(0, cash.compareTo(stats().getCash().getAmount()));
        assertEquals(2, world.getMainStorehouse().getLevel());
        assertEquals(2, world.getListActorStorehouse().size());
        assertEquals(2, world.getListActorStorekeepers().size());
        assertEquals(2, world.getListActorBuildings().size());
        ActorBuilding bakery = world.getLastBuilding();
        assertEquals(StateID.BUILDING_BEING_BUILT_ID, bakery.getStateMachine().getCurrentStateId());

        // A tap on it tells the time left of its 60 s and the VIP price to finish it now.
        tap(bakery);
        player.waitSeconds(1);
        // The build has only just started, so after about a second the countdown reads 50 to 59 s,
        // and the regex takes any digit in the units place; the screen dump is the failure
        // message.
        assertTrue(screen(), screen().matches("(?s).*\"BAKERY 2\".*\"READY IN 5\\dS\".*\"FINISH FOR 1 VIP\".*"));
        player.waitSeconds(30);
        // Thirty seconds later the countdown reads 20 to 29 s.
        assertTrue(screen().matches("(?s).*\"READY IN 2\\dS\".*"));

        player.waitSeconds(30);
        // Another 30 s takes the total past the 60 s build time.
        assertEquals(StateID.BUILDING_BUILT_ID, bakery.getStateMachine().getCurrentStateId());
        assertFalse(screen().contains("READY IN"));
        // The VIP cash is still exactly the one start's 50, because the finish offer was not
        // taken.
        assertEquals(50, stats().getVipCash().getAmount());
        // it bakes and its own storekeeper carries the bread to the second storehouse
        BigDecimal stored = world.getListActorStorehouse().get(1).getPackageInformation().getCurrentCapacity();
        // Polls once a second for up to 180 s until the second storehouse holds something; a
        // signum of 0 means it is still empty.
        for (int i = 0; i < 180 && stored.signum() == 0; i++) {
            player.waitSeconds(1);
            stored = world.getListActorStorehouse().get(1).getPackageInformation().getCurrentCapacity();
        }
        assertTrue(stored.signum() > 0);
    }

    @Test
    public void aLootCarrierDropsAPackageThatPaysWhenTapped() {
        startPlaying();
        Inventory inventory = stats().getInventory();
        BigDecimal cash = stats().getCash().getAmount();
        int vipCash = stats().getVipCash().getAmount();
        int tokens = tokenCount(inventory);

        // a carrier comes within maxTime (300 s) of the tutorial's end
        assertTrue(secondsToNextCarrier() <= 300);
        Actor carrier = carrier();
        // it is tapped once it is in view
        for (int i = 0; i < 1200 && !inView(carrier); i++) player.frame();
        tap(carrier);
        List<Package> packages = visible(Package.class);
        // The tap makes the carrier drop exactly one package.
        assertEquals(1, packages.size());
        Package box = packages.get(0);
        player.waitSeconds(2);
        if (box.getY() > 640) {
            // high up it floats on its parachute; a tap cuts it off and it drops
            tap(box);
            player.waitSeconds(3);
        }
        // Whether or not it was cut loose, the package comes to rest at y 199.
        assertEquals(199f, box.getY(), 0.01f);
        tap(box);
        player.waitSeconds(1);

        assertTrue(visible(Package.class).isEmpty());
        // The reward may be any of three kinds, so any one of them passes: more cash, exactly 5
        // more VIP cash, or one more of the nine tokens that tokenCount sums.
        boolean paid = stats().getCash().getAmount().compareTo(cash) > 0 || stats().getVipCash().getAmount() == vipCash + 5
                || tokenCount(inventory) == tokens + 1;
        assertTrue(paid);
    }

    @Test
    public void boostersGlobalFromTheInventoryAndLocalBoughtWithVipCash() {
        startPlaying();
        // A token comes from loot only by chance, so the player arrives with one in the save.
        player.finish();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Bakery", Context.MODE_PRIVATE);
        String save = prefs.getString("pref_main_json", "");
        // This is asserted first because replace would otherwise change nothing without complaint,
        // and the inventory would stay empty.
        assertTrue(save.contains("\"instantCashV0Count\":0"));
        // commit() writes synchronously, so the new activity sees a count of 1.
        prefs.edit().putString("pref_main_json", save.replace("\"instantCashV0Count\":0", "\"instantCashV0Count\":1")).commit();
        // The new Player starts with the same intent, so this second start pays another 50 VIP
        // cash behind another OK dialog.
        player = new Player(launchIntent(), System.out);
        player.frames(3);
        tapOn("\\s*ActorButtonWithText .*\"OK\"");
        player.waitSeconds(1);

        // Global: the booster button opens the inventory; the instant cash pays 5 minutes of the efficiency.
        BigDecimal cash = stats().getCash().getAmount();
        // This is the expected payout; at 2 cash a second, for example, it is 2 × 300 = 600.
        BigDecimal fiveMinutes = game().getGeneralEfficiencyPerSecond().multiply(BigDecimal.valueOf(300));
        // The booster button is tapped at a fixed point, given with y up from the bottom.
        player.tap(67, 1027);
        player.waitSeconds(1);
        assertTrue(screen().matches("(?s).*\"BOOSTERS\".*\"INSTANT CASH\".*\"x1\".*"));
        tapOn("\\s*ActorButtonWithText .*\"USE\"");
        player.waitSeconds(1);
        // compareTo is used rather than equals, so BigDecimals of different scale still count as
        // equal.
        assertEquals(0, cash.add(fiveMinutes).compareTo(stats().getCash().getAmount()));
        assertEquals(0, stats().getInventory().getInstantCashV0Token().getCount());
        assertFalse(screen().contains("\"x1\""));
        tapOn("\\s*ActorButton .*button_exit");
        player.waitSeconds(1);

        // Local: the bakery's panel has its own booster button; a booster for this bakery costs 10 VIP cash.
        ActorBuilding bakery = game().getWorldBuilder().getFirstBuilding();
        BigDecimal production = bakery.getTree().getCurrentProductionCount();
        // Takes up to four scroll steps until the level button's centre is between x 200 and 520.
        for (int i = 0; i < 4 && !inView(bakery.getButtonLevel()); i++) {
            tapOn("ActorButtonArrow", 1);
            player.waitSeconds(2);
        }
        tap(bakery.getButtonLevel());
        player.waitSeconds(1);
        // \s+ matches only an indented line, that is, an actor nested in a group rather than a
        // top-level one.
        tapOn("\\s+ActorButton .*button_booster");
        player.waitSeconds(1);
        assertTrue(screen().matches("(?s).*\"BAKERY 1\".*\"EFFICIENCY X2 FOR 30 MIN\".*\"FOR 10\".*"));
        tapOn("\\s*ActorButtonWithText .*\"FOR 10\"");
        player.waitSeconds(1);
        // 50 VIP cash came from each of the two starts, less the 10 spent: 100 − 10 = 90.
        assertEquals(90, stats().getVipCash().getAmount());
        // it runs over the bakery and doubles what each bake makes, for its 30 minutes
        ActorTokenBuilding token = bakery.getToken();
        assertEquals("ui/token/higher_efficiency_bakery_v0.png", token.getIconPath());
        // Expects 1800 s, with two seconds of slack for the frames that have run since the booster
        // was bought.
        assertEquals(1800, token.getTime(), 2);
        assertTrue(token.getX() > bakery.getX() && token.getRight() < bakery.getRight() && token.getY() > bakery.getY());
        assertEquals(0, production.multiply(BigDecimal.valueOf(2)).compareTo(bakery.getTree().getCurrentProductionCount()));
        // 108000 frames, which runs to the end of the 30 minutes.
        player.waitSeconds(1800);
        assertEquals(0, token.getTime(), 0);
        assertEquals(0, production.compareTo(bakery.getTree().getCurrentProductionCount()));
    }

    @Test
    public void lootComesOnlyAfterTheTutorialAndAgainMinToMaxTimeAfterTheLastCarrierLeft() {
        // Only the dialog is dismissed here; the tutorial is left unfinished.
        tapOn("\\s*ActorButtonWithText .*\"OK\"");
        // nothing comes while the tutorial is not finished, even past maxTime
        player.waitSeconds(310);
        assertNull(carrier());
        playTutorial();
        assertTrue(secondsToNextCarrier() <= 300);

        // let it go by untapped; the next time is drawn when it has gone
        Actor carrier = carrier();
        // Waits up to 120 s for the untapped carrier to leave its stage.
        for (int i = 0; i < 120 && carrier.getStage() != null; i++) player.waitSeconds(1);
        assertNull(carrier.getStage());
        int seconds = secondsToNextCarrier();
        // secondsToNextCarrier counts whole seconds, so the bounds leave a second of slack on each
        // side; the failure message shows the value.
        assertTrue(seconds + " s", seconds >= 119 && seconds <= 301);
    }

    @Test
    public void aDroppedBreadPaysOnceWhenTappedAndNothingWhenTappedAsItExpires() {
        // the drop chance is a tuning value in the preferences: here each trip back to the storehouse drops a bread
        Const.prefs.putInteger("dropped_bread_base_chance", 100).flush();
        startPlaying();
        ActorBread bread = nextBread();
        BigDecimal cash = stats().getCash().getAmount();
        // Frame 0 is already past, so the bread is tapped as soon as it is on screen.
        tapBread(bread, 0);
        player.waitSeconds(3);              // it shrinks away and its reward flies to the cash
        assertNull(bread.getStage());
        assertTrue(stats().getCash().getAmount().compareTo(cash) > 0);
        player.waitSeconds(30);             // past the 30 s it would have lain there
        // No tween is left on the bread after its 30 s would have run out.
        assertFalse(Assets.getTweenManager().containsTarget(bread));

        // the next one is left to its 30 s: a tap as it shrinks away pays nothing
        bread = nextBread();
        long dropped = Gdx.graphics.getFrameId();
        cash = stats().getCash().getAmount();
        // Taps 1806 frames after the drop (30.1 × 60), about 0.1 s past the 30 s, so the tap lands
        // while the bread shrinks away.
        tapBread(bread, dropped + Math.round(30.1f * 60));
        player.waitSeconds(3);
        assertNull(bread.getStage());
        assertEquals(cash, stats().getCash().getAmount());
    }

    /** Waits for the storekeeper to drop a bread on his way back; it is returned on the frame it drops. */
    private ActorBread nextBread() {
        // Runs up to 7200 frames (120 s), one at a time, so the bread is returned on the frame it
        // drops.
        for (int i = 0; i < 120 * 60 && visible(ActorBread.class).isEmpty(); i++) player.frame();
        return visible(ActorBread.class).get(0);
    }

    /** Brings the bread on screen with the arrows and taps it, not before the given frame. */
    private void tapBread(ActorBread bread, long frame) {
        // Taps the second arrow while the bread lies past the right edge (x ≥ 720) and the first
        // while it lies past the left (x < 0), up to eight taps each.
        for (int i = 0; i < 8 && centre(bread)[0] >= 720; i++) {
            tapOn("ActorButtonArrow", 1);
            player.waitSeconds(1);
        }
        for (int i = 0; i < 8 && centre(bread)[0] < 0; i++) {
            tapOn("ActorButtonArrow", 0);
            player.waitSeconds(1);
        }
        // Runs the frames left until the given frame, or none when that frame is already past.
        player.frames((int) Math.max(0, frame - Gdx.graphics.getFrameId()));
        tap(bread);
    }

    /** Waits up to a little over maxTime for a loot carrier; the seconds waited. */
    private int secondsToNextCarrier() {
        int seconds = 0;
        while (carrier() == null && seconds < 310) {
            player.waitSeconds(1);
            seconds++;
        }
        // Fails the test if no carrier came within 310 s.
        assertNotNull(carrier());
        return seconds;
    }

    private static int tokenCount(Inventory inventory) {
        // Sums the counts of the nine instant-cash and storehouse-cost tokens, so a token from a
        // package shows as a rise of one.
        Token[] tokens = {inventory.getInstantCashV0Token(), inventory.getInstantCashV1Token(), inventory.getInstantCashV2Token(),
                inventory.getInstantCashV3Token(), inventory.getInstantCashV4Token(), inventory.getInstantCashV5Token(),
                inventory.getLowerStorehouseUpgradeCostV0Token(), inventory.getLowerStorehouseUpgradeCostV1Token(),
                inventory.getLowerStorehouseUpgradeCostV2Token()};
        int count = 0;
        for (Token token : tokens) count += token.getCount();
        return count;
    }

    private Actor carrier() {
        List<Actor> carriers = new ArrayList<>();
        carriers.addAll(visible(Airship.class));
        carriers.addAll(visible(Bird.class));
        carriers.addAll(visible(Plane.class));
        carriers.addAll(visible(Menel.class));
        // Returns the first visible Airship, Bird, Plane or Menel, taking the kinds in that order,
        // or null when none is on screen.
        return carriers.isEmpty() ? null : carriers.get(0);
    }

    private static boolean inView(Actor actor) {
        float[] c = centre(actor);
        // The actor counts as in view when its centre x is between 200 and 520 on the 720-wide
        // screen.
        return c[0] > 200 && c[0] < 520;
    }

    private static float[] centre(Actor actor) {
        // stageToScreenCoordinates gives y down from the top; subtracting from HEIGHT turns it
        // into the y up from the bottom that Player.tap takes, so screen y 1000 becomes tap y 280.
        Vector2 v = actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        return new float[]{v.x, Player.HEIGHT - v.y};
    }

    private void tap(Actor actor) {
        float[] c = centre(actor);
        player.tap(c[0], c[1]);
    }

    /** Taps the middle of the first (or n-th) actor on screen whose screen() line matches. */
    private void tapOn(String regex) {
        tapOn(regex, 0);
    }

    private void tapOn(String regex, int n) {
        List<float[]> found = onScreen(regex);
        // Fails with the whole screen dump, so the missing actor can be seen.
        if (found.size() <= n) throw new AssertionError("not on screen: " + regex + "\n" + screen());
        player.tap(found.get(n)[0], found.get(n)[1]);
    }

    private List<float[]> onScreen(String regex) {
        List<float[]> found = new ArrayList<>();
        // The appended .* together with matches() makes the regex cover the line from its start,
        // indent included.
        Pattern line = Pattern.compile(regex + ".*");
        for (String s : player.screen()) {
            if (!line.matcher(s).matches()) continue;
            Matcher m = BOUNDS.matcher(s);
            // Taps the centre of the bounds, so "[10,20 100x40]" gives (60, 40); a matching line
            // without bounds is skipped.
            if (m.find()) found.add(new float[]{Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(3)) / 2f,
                    Integer.parseInt(m.group(2)) + Integer.parseInt(m.group(4)) / 2f});
        }
        return found;
    }
}
