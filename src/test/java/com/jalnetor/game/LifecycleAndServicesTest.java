/*
 * Runs the game through pause, resume, restart and time away, and through the services
 * AndroidLauncher connects: job-scheduled notifications, sign-in with cloud saves, achievements
 * and score, and billing. Each test starts from GameTest's launch and acts with taps found by
 * screen text or by projecting world actors through the game camera. Outcomes are read from game
 * state, from the "Bakery" SharedPreferences, from the JobScheduler and NotificationManager
 * shadows, and from ShadowLog lines. Time away is simulated by moving the saved pause time back
 * while the game is paused.
 */
package com.jalnetor.game;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.jalnetor.game.actors.world.building.ActorBuilding;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.stateMachine.general.StateID;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import start.Player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's life on the phone (pause, restart, time away) and the services AndroidLauncher joins it to. */
public class LifecycleAndServicesTest extends GameTest {

    /**
     * The account every signing-in test uses.
     */
    private static final String EMAIL = "player@example.com";

    @Rule
    public TestName test = new TestName();

    /** The launch extras' cash (BonusCashDialog pays it) for the test that upgrades a storehouse to the auto-sell. */
    @Override
    protected Intent launchIntent() {
        Intent intent = super.launchIntent();
        // Only a method whose name contains "AutoSell" gets the extra cash; every other test
        // starts with none.
        return test.getMethodName().contains("AutoSell") ? intent.putExtra("free_cash", "100000000000") : intent;
    }

    @After
    public void signOut() {
        // the sign-in stand-in keeps the account for the process, as the phone keeps it for the app
        GoogleSignIn.getClient(player.activity(), GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
    }

    private PlayerStats stats() {
        return game().getWorldBuilder().getPlayerStats();
    }

    private BigDecimal cash() {
        return stats().getCash().getAmount();
    }

    /**
     * The bakery is the first entry in the world's building list.
     */
    private ActorBuilding bakery() {
        return game().getWorldBuilder().getListActorBuildings().get(0);
    }

    private SharedPreferences bakeryPrefs() {
        return player.activity().getSharedPreferences("Bakery", Context.MODE_PRIVATE);
    }

    /** What the game posts reaches the launcher on EventBus's background thread: frames run until it is done. */
    private void waitFor(String what, BooleanSupplier done) {
        // waitUntil returns false if its limit passes first; the failure message then shows the
        // screen.
        assertTrue(what + "\n" + screen(), player.waitUntil(done));
    }

    /** Taps the middle of the first visible actor whose screen line holds the text, and waits for its answer. */
    private void tapOn(String text) {
        int[] bounds = boundsOf(text);
        // The middle of the bounds: {300, 700, 100, 100} gives a tap at 350, 750.
        player.tap(bounds[0] + bounds[2] / 2f, bounds[1] + bounds[3] / 2f);
        player.waitSeconds(1);
    }

    private void tapOnWorld(Actor actor) {
        // Projects the actor's world center through the game camera to get the screen point to
        // tap.
        Vector3 v = game().getOrthoCameraGame().project(new Vector3(actor.getX() + actor.getWidth() / 2, actor.getY() + actor.getHeight() / 2, 0));
        player.tap(v.x, v.y);
    }

    /** After the tutorial's sale the arrow brings the camera back to the bakery, whose level button opens its panel. */
    private void openBakeryPanel() {
        // Three taps on the arrow, two seconds each, for the camera to get back to the bakery.
        for (int i = 0; i < 3; i++) {
            player.tap(672, 58);
            player.waitSeconds(2);
        }
        tapOnWorld(bakery().getButtonLevel());
        player.waitSeconds(1);
    }

    /** The bakery's panel upgrades it once. */
    private void upgradeTheBakery() {
        openBakeryPanel();
        // The upgrade button in the bakery's panel; back then closes the panel.
        player.tap(215, 138);
        player.waitSeconds(1);
        player.back();
        player.waitSeconds(1);
    }

    private static boolean logged(String tag, String text) {
        // Any log line under the tag that contains the text counts.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) if (item.msg.contains(text)) return true;
        return false;
    }

    @Test
    public void theGameSavedOnPauseComesBackOnRestart() {
        playTutorial();
        upgradeTheBakery();
        assertEquals(2, bakery().getTree().getLevel());
        BigDecimal cash = cash();

        // The pause saves the game; the restart rebuilds it from that save, and three frames build
        // the world as at launch.
        player.pause();
        player.restart();
        player.frames(3);

        assertEquals(0, cash.compareTo(cash()));
        assertTrue(stats().getTutorialManager().isTutorialFinished());
        assertEquals(2, bakery().getTree().getLevel());
        assertEquals(StateID.BUILDING_BUILT_ID, bakery().getStateMachine().getCurrentStateId());
        // The upgrade was made on the bakery, so the main storehouse is still at its first level.
        assertEquals(1, game().getWorldBuilder().getMainStorehouse().getLevel());
    }

    @Test
    public void timeAwayPaysTheEfficiencyOnceOkIsTapped() {
        playTutorial();
        // The expected offline rate: the general efficiency per second scaled by
        // Const.BIG_DECIMAL_TEN_PERCENT.
        BigDecimal perSecond = game().getGeneralEfficiencyPerSecond().multiply(Const.BIG_DECIMAL_TEN_PERCENT);
        assertTrue(perSecond.signum() > 0);
        BigDecimal cash = cash();

        player.pause();
        // Ten minutes away. The game measures the time away on the wall clock (the pause time it saved): a test
        // cannot sleep that long, so the saved pause time is moved ten minutes back while the game is paused.
        SharedPreferences prefs = bakeryPrefs();
        // commit rather than apply, so the value is written before resume reads it; with no saved
        // time the default 0 would be used.
        prefs.edit().putLong("pref_pause_time", prefs.getLong("pref_pause_time", 0) - 600_000).commit();
        player.resume();
        player.waitSeconds(2);

        // the message, on its lines, lies inside its dialog, above the OK button
        int[] message = boundsOf("\"EARNED WHILE AWAY: "), dialog = boundsOf("ActorDialogBackground ["), ok = boundsOf("\"OK\"");
        // Bounds grow upward in y, so the message's bottom must be at or above the OK button's top
        // and its top at or below the dialog's.
        assertTrue(screen(), message[0] >= dialog[0] && message[0] + message[2] <= dialog[0] + dialog[2]
                && message[1] >= ok[1] + ok[3] && message[1] + message[3] <= dialog[1] + dialog[3]);
        // Nothing is paid until OK is tapped.
        assertEquals(0, cash.compareTo(cash()));
        tapOn("\"OK\"");
        BigDecimal earned = cash().subtract(cash);
        // At least 600 seconds' worth, for the ten minutes moved back, and under 602, leaving less
        // than two seconds for the time the frames ran.
        assertTrue(earned + " for " + perSecond, earned.compareTo(perSecond.multiply(new BigDecimal(600))) >= 0);
        assertTrue(earned + " for " + perSecond, earned.compareTo(perSecond.multiply(new BigDecimal(602))) < 0);
        assertFalse(screen().contains("EARNED WHILE AWAY"));
    }

    @Test
    public void offlineCashNeedsMoreThanAMinuteAwayAndStopsAtTheCap() {
        playTutorial();
        BigDecimal perSecond = game().getGeneralEfficiencyPerSecond().multiply(Const.BIG_DECIMAL_TEN_PERCENT);
        // An immediate pause and resume is under a minute away, so no dialog must show.
        player.pause();
        player.resume();
        player.waitSeconds(2);
        assertFalse(screen().contains("EARNED WHILE AWAY"));

        // five hours away (the saved wall-clock pause time moved back) pays the two hours of default_passive_cash_time
        BigDecimal cash = cash();
        player.pause();
        SharedPreferences prefs = bakeryPrefs();
        prefs.edit().putLong("pref_pause_time", prefs.getLong("pref_pause_time", 0) - 5 * 3_600_000L).commit();
        player.resume();
        player.waitSeconds(2);
        tapOn("\"OK\"");
        // Exact: five hours is 18,000 seconds, but only 7,200 are paid.
        assertEquals(0, perSecond.multiply(new BigDecimal(7200)).compareTo(cash().subtract(cash)));
    }

    @Test
    public void pauseSchedulesTheNotificationsThatShowOnlyWhileTheGameIsClosed() {
        // the player leaves while the first bakery is being built
        player.waitSeconds(1);
        // The tap starts the bakery's build, and the pause comes about two seconds later.
        player.tap(360, 280);
        player.waitSeconds(2);
        player.pause();

        JobScheduler scheduler = (JobScheduler) player.activity().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo offline = null;
        Set<String> jobIds = new TreeSet<>();
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            jobIds.add(String.valueOf(job.getId()));
            if (job.getExtras().getString("text").equals(Assets.getLang().get("notificationOfflineWork"))) offline = job;
            else assertEquals(Assets.getLang().get("notificationBakeryBuilded"), job.getExtras().getString("text"));
        }
        assertNotNull(offline);
        // The offline job waits at least two hours, 7,200,000 ms.
        assertEquals(2 * 60 * 60 * 1000L, offline.getMinLatencyMillis());
        String codes = bakeryPrefs().getString("notifications-code", "");
        // The codes are stored as a bracketed list with no spaces, so "[1,2]" splits into two ids,
        // "1" and "2".
        assertEquals(2, codes.split(",").length);
        assertEquals(jobIds, new TreeSet<>(Arrays.asList(codes.replaceAll("[\\[\\]]", "").split(","))));

        // ten seconds later the bakery is ready: the scheduler has run its job, and its notification shows
        NotificationManager manager = (NotificationManager) player.activity().getSystemService(Context.NOTIFICATION_SERVICE);
        // Two seconds before the pause plus these ten make the twelve-second build time, so the
        // bakery job has run.
        player.waitSeconds(10);
        // Only the bakery's notification; the offline job is still pending.
        assertEquals(1, shadowOf(manager).size());
        assertEquals(Assets.getLang().get("notificationBakeryBuilded"),
                shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));

        // two hours later the scheduler runs the offline job while the game is still closed
        player.runJob(offline);
        Notification notification = shadowOf(manager).getNotification(offline.getId());
        assertNotNull(notification);
        assertEquals(Assets.getLang().get("notificationOfflineWork"), notification.extras.getString(Notification.EXTRA_TEXT));

        // back in the game: the jobs and their codes are gone, and a job that still ran would show nothing
        manager.cancelAll();
        player.resume();
        assertTrue(scheduler.getAllPendingJobs().isEmpty());
        // Resuming cancels the jobs and writes an empty list of codes.
        assertEquals("[]", bakeryPrefs().getString("notifications-code", null));
        assertTrue(shadowOf(player.runJob(offline)).getIsJobFinished());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void signingInAfterPlayingOffersTheCloudSaveAndLoadsIt() {
        // On the first phone the player signs in at the start, plays and upgrades the bakery: leaving the game saves
        // it to the cloud.
        assertTrue(player.signIn(EMAIL));
        playTutorial();
        upgradeTheBakery();
        BigDecimal cloudCash = cash();
        player.finish();

        // A new phone: nothing saved on it and no one signed in; the player skips the sign-in at the start and plays.
        GoogleSignIn.getClient(player.activity(), GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
        // Clearing the preferences and signing out make the next launch look like a new phone.
        bakeryPrefs().edit().clear().commit();
        player = new Player(launchIntent(), System.out);
        player.frames(3);
        // null skips the sign-in offered at the start.
        assertTrue(player.signIn(null));
        playTutorial();
        assertEquals(1, bakery().getTree().getLevel());

        // then signs in from the settings
        player.tap(623, 1240);
        player.waitSeconds(1);
        tapOn("SIGN IN");
        assertTrue(player.signIn(EMAIL));
        waitFor("the save choice shows", () -> screen().contains("CHOOSE YOUR SAVE"));
        // the player's frames are the game's GL thread: the loaded cash is set there
        Set<Thread> threads = ConcurrentHashMap.newKeySet();
        stats().getCash().getOnMoneyChanged().addListener(() -> threads.add(Thread.currentThread()));
        tapOn("LOAD CLOUD");
        waitFor("the cloud save loads", () -> bakery().getTree().getLevel() == 2);
        assertEquals(0, cloudCash.compareTo(cash()));
        // Only the test thread, which runs the frames, may have changed the cash.
        assertEquals(Collections.singleton(Thread.currentThread()), threads);
    }

    @Test
    public void aSignInScreenThatReturnsNoResultLeavesTheGameToPlay() {
        ShadowActivity activity = shadowOf(player.activity());
        // Waits for the launcher to start the sign-in screen for a result, then answers it with
        // RESULT_CANCELED and no data.
        player.waitUntil(() -> activity.peekNextStartedActivityForResult() != null);
        activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        playTutorial();
        assertEquals(1, bakery().getTree().getLevel());
    }

    @Test
    public void aCloudSaveThatComesDuringTheTutorialIsOfferedAtItsEnd() {
        assertTrue(player.signIn(EMAIL));
        playTutorial();
        upgradeTheBakery();
        player.finish();

        // A new phone: the player signs in at the start, so the cloud save comes while the tutorial runs.
        GoogleSignIn.getClient(player.activity(), GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
        bakeryPrefs().edit().clear().commit();
        player = new Player(launchIntent(), System.out);
        player.frames(3);
        assertTrue(player.signIn(EMAIL));
        player.waitSeconds(2);
        // While the tutorial runs, the save choice must not show; it must appear once the tutorial
        // ends.
        assertFalse(screen().contains("CHOOSE YOUR SAVE"));
        playTutorial();
        waitFor("the save choice shows", () -> screen().contains("CHOOSE YOUR SAVE"));
    }

    @Test
    public void signedInTheSaleCountsForTheSellerAchievementsAndPauseSendsTheScore() {
        assertTrue(player.signIn(EMAIL));
        playTutorial();
        waitFor("the seller achievements", () -> logged("Games", "achievement incremented: CgkIrvz-hpYREAIQIQ by 1")
                && logged("Games", "achievement incremented: CgkIrvz-hpYREAIQIg by 1")
                && logged("Games", "achievement incremented: CgkIrvz-hpYREAIQIw by 1"));
        // Computed before the pause, from the efficiency the game will report.
        long score = GeneralTools.efficiencyToScore(game().getGeneralEfficiencyPerSecond());

        player.pause();
        // The trailing comma keeps a longer score that starts with the same digits from matching.
        waitFor("the score", () -> logged("Games", "score submitted to CgkIrvz-hpYREAIQBg: " + score + ","));
    }

    @Test
    public void signedInTheUpgradeThatUnlocksTheAutoSellUnlocksTheAutoSellerAchievement() {
        assertTrue(player.signIn(EMAIL));
        player.waitSeconds(1);
        player.tap(360, 280);               // closes the launch bonus dialog under the first tip
        playTutorial();
        openBakeryPanel();
        player.tap(180, 253);               // the storehouse's panel
        player.waitSeconds(2);
        // Taps the toggle until the MAX image, switch_03, shows; the cycle is x1, x10, MAX.
        while (!screen().contains("switch_03")) {
            player.tap(360, 352);           // the toggle, to MAX
            player.waitSeconds(1);
        }
        // The upgrade button, which now buys as many levels as the cash allows.
        player.tap(215, 138);
        player.waitSeconds(1);
        // The storehouse must reach its auto-sell activation level for the achievement to unlock.
        assertTrue(bakery().getStorehouse().getTree().getLevel() >= bakery().getStorehouse().getTree().getAutoSellActivationLevel());
        waitFor("the auto-seller achievement", () -> logged("Games", "achievement unlocked: CgkIrvz-hpYREAIQBQ"));
    }

    @Test
    public void theShopAddsNoVipCashForAnUnpaidOrBadlySignedPurchase() throws Exception {
        playTutorial();
        // The VIP coin on the top panel opens the shop.
        tapOn("(ui/top_panel/ikona_moneta_vip.png)");
        player.waitSeconds(2);

        tapOn("\"$0.99\"");
        waitFor("the unpaid purchase", () -> logged("BillingClient", "vipcash_50 not paid"));
        player.waitSeconds(1);
        // The first pack was reported unpaid, so no VIP cash is added.
        assertEquals(0, stats().getVipCash().getAmount());

        // a purchase of the next pack reported as paid, but not signed with the app's key
        BillingClient.grantPurchaseForTest(new Purchase("{\"productId\":\"vipcash_100\",\"purchaseToken\":\"unsigned-token\"}",
                Base64.getEncoder().encodeToString(new byte[256])));
        tapOn("\"$1.99\"");
        waitFor("the bad signature", () -> logged("BillingManager", "signature is bad"));
        player.waitSeconds(1);
        assertEquals(0, stats().getVipCash().getAmount());
        // The shop stays open after the rejected purchase.
        assertTrue(screen().contains("BUY VIP CASH"));
    }
}
