/*
 * Checks core rules in two groups that the Enclosed runner runs as separate classes. Plain needs
 * no game: it covers money events, the JSON array parsers fed from the asset files on disk, and
 * the state machine's start and transitions. InGame inherits GameTest's fresh launch before each
 * test and finish after it. It covers save data read by both Gson and libgdx Json, the toggle
 * button and a particle pool, the auto-sell slider range, and the launch bonus surviving a
 * cloud-save reload.
 */
package com.jalnetor.game;

import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.utils.Json;
import com.google.gson.Gson;
import com.jalnetor.game.actors.buttons.ActorButtonToggle;
import com.jalnetor.game.builders.ParticleContainer;
import com.jalnetor.game.data.GsonMainData;
import com.jalnetor.game.events.play_services.EventChooseSaveGame;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.stateMachine.general.State;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.stateMachine.general.StateMachine;
import com.jalnetor.game.stateMachine.general.Transition;
import com.jalnetor.game.ui.auto_sell.SetAutoSellDialog;
import com.jalnetor.game.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.*;

/** Rules the job tests do not reach: plain ones first, then the ones that need the running game. */
@RunWith(Enclosed.class)
public class CoreRulesTest {

    /**
     * Runs as plain JUnit with no Robolectric and no running game; only the parser test touches
     * the disk.
     */
    public static class Plain {
        @Test
        public void everyMoneyChangeFiresItsEvent() {
            // Three operations on each currency must fire three events each, giving {3, 3}: cash
            // 10.5 + 2 − 0.5 = 12 and VIP cash 7 + 3 − 4 = 6.
            PlayerStats stats = new PlayerStats();
            // An array, because the listener lambdas may only capture effectively final locals.
            int[] fired = new int[2];
            stats.getCash().getOnMoneyChanged().addListener(() -> fired[0]++);
            stats.getVipCash().getOnMoneyChanged().addListener(() -> fired[1]++);
            stats.getCash().setAmount(new BigDecimal("10.5"));
            stats.getCash().addAmount(new BigDecimal("2"));
            stats.getCash().subAmount(new BigDecimal("0.5"));
            stats.getVipCash().setAmount(7);
            stats.getVipCash().addAmount(3);
            stats.getVipCash().subAmount(4);
            // compareTo rather than equals, because BigDecimal.equals also compares scale and the
            // sum comes out as 12.0, not 12.
            assertEquals(0, new BigDecimal("12").compareTo(stats.getCash().getAmount()));
            assertEquals(6, stats.getVipCash().getAmount());
            assertArrayEquals(new int[]{3, 3}, fired);
        }

        @Test
        public void parsersReadTheJsonFilesAsTheirCallersCutThem() throws Exception {
            // Index 19 must exist, so each per-level array read here has at least twenty entries.
            long[] buildTimes = Utils.stringToLongArray(cut("buildingBuildTime"));
            assertEquals(10, buildTimes[0]);
            assertEquals(36000, buildTimes[19]);
            assertArrayEquals(new int[]{0, 10, 25, 50, 100, 150, 200}, Utils.stringToIntArray(cut("buildingEfficiencyStep")));
            assertEquals(383, Utils.stringToIntArray(cut("buildingUpgradePriceOffset"))[19]);
            assertEquals(new BigDecimal("5811307335"), Utils.stringToBigDecimalArray(cut("buildingEfficiencyOffset"))[19]);
            BigDecimal[][] multiplier = Utils.stringTo2dBigDecimalArray(cut("buildingEfficiencyMultiplier"));
            // Twenty rows, and the last one reaches index 6, so it has at least seven columns.
            assertEquals(20, multiplier.length);
            assertEquals(new BigDecimal("2"), multiplier[0][0]);
            assertEquals(new BigDecimal("148769467776"), multiplier[19][6]);
            // the remote-config form, with spaces and both brackets
            assertEquals(new BigDecimal("4"), Utils.stringTo2dBigDecimalArray("[[1, 2], [3, 4]]")[1][1]);
            // an empty remote-config string must throw, so the callers fall back to the files
            for (Runnable parse : new Runnable[]{() -> Utils.stringToLongArray(""), () -> Utils.stringToIntArray(""),
                    () -> Utils.stringToBigDecimalArray(""), () -> Utils.stringTo2dBigDecimalArray("")}) {
                // fail throws an AssertionError, which the catch below does not take, so a parser
                // that accepts "" still fails the test.
                try {
                    parse.run();
                    fail("an empty list parsed");
                } catch (NumberFormatException expected) {
                }
            }
        }

        private static String cut(String name) throws Exception {
            // The relative path resolves against the working directory, so these tests must run
            // from the module directory.
            String text = new String(Files.readAllBytes(Paths.get("src/main/assets/json", name + ".json")), "UTF-8");
            // Drops the file's last two characters before parsing; a file shorter than two
            // characters would throw here.
            return text.substring(0, text.length() - 2);
        }

        /**
         * The first added state becomes current and starts at once, so started is {1, 0} before
         * any transition.
         */
        @Test
        public void stateMachineStartsTheFirstStateAndIgnoresUnmatchedTransitions() {
            int[] started = new int[2];
            StateMachine machine = new StateMachine();
            machine.addState(state(StateID.BUILDING_BEING_BUILT_ID, started, 0));
            machine.addState(state(StateID.BUILDING_BUILT_ID, started, 1));
            assertEquals(StateID.BUILDING_BEING_BUILT_ID, machine.getCurrentStateId());
            assertArrayEquals(new int[]{1, 0}, started);

            // The first state maps only BUILDING_FINISH_BUILDING, so LOOT_LAND leaves it current
            // without error.
            machine.performTransition(Transition.LOOT_LAND);
            assertEquals(StateID.BUILDING_BEING_BUILT_ID, machine.getCurrentStateId());
            machine.performTransition(Transition.BUILDING_FINISH_BUILDING);
            assertEquals(StateID.BUILDING_BUILT_ID, machine.getCurrentStateId());
            // a save sets the state directly
            machine.setState(StateID.BUILDING_BEING_BUILT_ID);
            assertEquals(StateID.BUILDING_BEING_BUILT_ID, machine.getCurrentStateId());
            assertArrayEquals(new int[]{2, 1}, started);
        }

        /**
         * Builds an anonymous State whose initializer sets the inherited id; only the state at
         * index 0 gets a transition, to the built state.
         */
        private static State state(StateID stateId, int[] started, int index) {
            State state = new State() {
                {
                    id = stateId;
                }

                @Override
                public void start() {
                    started[index]++;
                }
            };
            if (index == 0) state.addTransition(Transition.BUILDING_FINISH_BUILDING, StateID.BUILDING_BUILT_ID);
            return state;
        }
    }

    /**
     * Every test here starts from the game GameTest launches before it and stops it after.
     */
    public static class InGame extends GameTest {
        @Test
        public void saveDataReadsTheSameWithGsonAndLibgdxJson() {
            // Both sides are serialized by Gson, so the comparison is of text: a field that libgdx
            // Json drops or reads differently shows up as a difference.
            Gson gson = new Gson();
            String defaults = Gdx.files.internal("json/default_json.json").readString();
            assertEquals(gson.toJson(gson.fromJson(defaults, GsonMainData.class)),
                    gson.toJson(new Json().fromJson(GsonMainData.class, defaults)));

            // The tutorial leaves a built bakery with a storekeeper, so the save holds building
            // data that the default file may not.
            playTutorial();
            GsonMainData data = game().generateMainData();
            assertFalse(data.getListGsonBuildingData().isEmpty());
            assertNotNull(data.getListGsonBuildingData().get(0).getGsonStorekeeperData());
            String saved = gson.toJson(data);
            assertEquals(saved, gson.toJson(gson.fromJson(saved, GsonMainData.class)));
            assertEquals(saved, gson.toJson(new Json().fromJson(GsonMainData.class, saved)));
        }

        @Test
        public void toggleCyclesAndAPoolReusesAFreedEffect() {
            playTutorial();  // its tips cover the screen until it ends
            int[] actions = new int[1];
            // Placed at 300,700 with a 100x100 size, so the taps at 350,750 hit its middle.
            ActorButtonToggle toggle = new ActorButtonToggle(300, 700, () -> actions[0]++);
            game().getStageUI().addActor(toggle);
            // x1 -> x10 -> MAX -> x1
            for (int i : new int[]{2, 3, 1}) {
                // Each tap advances the image to switch_02, then switch_03, then back to
                // switch_01, and runs the action once, so three taps give three actions.
                player.tap(350, 750);
                player.waitSeconds(0.5f);
                // The screen dump is the failure message, showing what was drawn instead.
                assertTrue(screen(), screen().contains("ActorButtonToggle [300,700 100x100] (ui/button_switch_0" + i + ".png)"));
            }
            assertEquals(3, actions[0]);

            ParticleContainer pool = new ParticleContainer("particles/coins.part", "particles", 1);
            // Freeing and obtaining again must hand back the same instance rather than a new one.
            ParticleEffectPool.PooledEffect first = pool.obtainEffect();
            pool.freeEffect(first);
            assertSame(first, pool.obtainEffect());
            // a completed effect goes back to the pool by itself
            for (int i = 0; i < 120; i++) pool.act(1 / 60f);
            // 120 steps of 1/60 s is two seconds of simulated time; act must free the finished
            // effect so the pool returns it again.
            assertSame(first, pool.obtainEffect());
        }

        @Test
        public void autoSellTriggerStaysWithin5And100() {
            playTutorial();
            // The first argument 0 comes out as 5, so values below the range are raised to its
            // lower end.
            SetAutoSellDialog dialog = new SetAutoSellDialog(0, false, BigDecimal.TEN);
            assertEquals(5, dialog.getValue());
            int[] changed = new int[1];
            dialog.getOnSliderValueChangedEvent().addListener(() -> changed[0]++);
            dialog.show();
            player.waitSeconds(1);
            // The drag ends at 719 and at 1, both beyond the slider's track, so the value must
            // stop at 100 and at 5.
            player.drag(130, 520, 719, 520);  // the slider, past both ends
            assertEquals(100, dialog.getValue());
            player.drag(600, 520, 1, 520);
            assertEquals(5, dialog.getValue());
            assertTrue(changed[0] > 0);
        }

        @Test
        public void launchBonusIsPaidOnce() throws Exception {
            // Stops the game the @Before launched so a second one can start with the bonus extras;
            // GameTest's @After later finishes this new player.
            finishGame();
            // The extras are strings; the game is expected to pay 100 cash and 5 VIP cash once.
            Intent intent = launchIntent().putExtra("free_cash", "100").putExtra("free_vipcash", "5");
            player = new start.Player(intent, System.out);
            player.frames(3);
            PlayerStats stats = game().getWorldBuilder().getPlayerStats();
            assertEquals(0, new BigDecimal("100").compareTo(stats.getCash().getAmount()));
            assertEquals(5, stats.getVipCash().getAmount());

            // choosing the cloud save (a tap on the GL thread posts it) reloads the game in the same launch and opens
            // the bonus dialog again; posted off the main thread, EventBus runs the handlers right there
            GsonMainData save = game().generateMainData();
            // join makes sure the post and the handlers it runs on that thread have ended before
            // frames continue.
            Thread reload = new Thread(() -> EventBus.getDefault().post(new EventChooseSaveGame(EventChooseSaveGame.Mode.CLOUD, save)));
            reload.start();
            reload.join();
            player.waitSeconds(1);
            // The reloaded save already holds the bonus, so unchanged amounts mean the reopened
            // dialog paid nothing more.
            assertEquals(0, new BigDecimal("100").compareTo(stats.getCash().getAmount()));
            assertEquals(5, stats.getVipCash().getAmount());
        }
    }
}
