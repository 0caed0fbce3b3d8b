/*
 * Both tests drive app entry points directly under Robolectric through GameTest's player. The
 * first feeds consume results to the activity's billing listener and waits on the game's frames
 * for VIP cash to arrive. The second starts the messaging service with Firebase-style intents,
 * then reads the broadcasts and alarms Robolectric recorded, and finally runs the delayed service
 * by hand. The private helpers build those inputs and poll the recorded broadcasts, because the
 * services answer on their own threads.
 */
package com.jalbeza.app.clicker;

import android.app.AlarmManager;
import android.content.Intent;

import com.android.billingclient.api.Purchase;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.GameTest;
import com.jalnetor.game.player.PlayerStats;

import com.tellato.android.messaging.service.CMFirebaseMessagingService;
import com.tellato.android.messaging.service.DelayedBroadcastService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules of the Android side that play cannot reach. */
public class AndroidRulesTest extends GameTest {

    /**
     * A purchase is consumed only after its signature checks against the app's key, which a test cannot sign: the
     * billing listener's consume answer is given here directly.
     */
    @Test
    public void eachConsumedPackAddsTheVipCashTheShopShowsAndAFailedConsumeNothing() throws Exception {
        int[] amounts = {Assets.VIP_CASH_QUANTITY_01, Assets.VIP_CASH_QUANTITY_02, Assets.VIP_CASH_QUANTITY_03,
                Assets.VIP_CASH_QUANTITY_04, Assets.VIP_CASH_QUANTITY_05, Assets.VIP_CASH_QUANTITY_06};
        PlayerStats stats = game().getWorldBuilder().getPlayerStats();
        // A concurrent set is used because the listener may run on any thread. The assertion then
        // requires that only the test thread, which runs the game's frames, changed the amount.
        Set<Thread> threads = ConcurrentHashMap.newKeySet();
        stats.getVipCash().getOnMoneyChanged().addListener(() -> threads.add(Thread.currentThread()));
        int total = 0;
        for (int i = 0; i < amounts.length; i++) {
            // Response code 0 is the billing library's OK.
            player.activity().onConsumeFinished(purchase(Const.IAB_Items[i]), 0);
            total += amounts[i];
            // Waiting after each pack checks the running total. For example, after two packs the
            // amount must be quantity 01 plus quantity 02.
            waitForVipCash(stats, total);
        }
        assertTrue(player.activity().getSharedPreferences("Bakery", 0).getBoolean("premium_user", false));
        assertEquals("the game's frames add it", Collections.singleton(Thread.currentThread()), threads);

        // Response code 6 is the billing library's ERROR. After a one-second wait the total must
        // be unchanged.
        player.activity().onConsumeFinished(purchase(Const.IAB_Items[0]), 6);
        player.waitSeconds(1);
        assertEquals(total, stats.getVipCash().getAmount());
    }

    private static Purchase purchase(String sku) throws Exception {
        // Builds a purchase from JSON with an empty signature, which is why the signature step is
        // bypassed.
        return new Purchase("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-" + sku + "\"}", "");
    }

    /** EventBus's background thread hands the VIP cash to the game's next frame. */
    private void waitForVipCash(PlayerStats stats, int amount) {
        player.waitUntil(() -> stats.getVipCash().getAmount() == amount);
        assertEquals(amount, stats.getVipCash().getAmount());
    }

    /**
     * A push message's data is rebroadcast at once; one whose hours (hourFrom to hourTo) leave out the current hour
     * waits for an alarm at the start of hourFrom, which starts DelayedBroadcastService to send the same broadcast.
     * Each delayed message keeps its own alarm.
     */
    @Test
    public void aPushMessageIsRebroadcastAtOnceOrByAnAlarmAtTheStartOfItsHours() {
        Map<String, String> now = new HashMap<>();
        now.put("text", "fresh bread");
        receive(now);
        assertEquals(now, waitForBroadcast(1).getSerializableExtra("remote_message_data"));

        // Setting hourFrom two hours ahead, with a one-hour window, leaves the current hour
        // outside it. The modulo wraps the hours, so at 23 hourFrom is 1 and hourTo is 2.
        int hourFrom = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2) % 24;
        Map<String, String> later = new HashMap<>(now);
        later.put("hourFrom", String.valueOf(hourFrom));
        later.put("hourTo", String.valueOf((hourFrom + 1) % 24));
        // receive returns the started service, which serves as the context for reaching the
        // shadowed AlarmManager.
        ShadowAlarmManager alarms = shadowOf(receive(later).getSystemService(AlarmManager.class));
        Map<String, String> second = new HashMap<>(later);
        second.put("text", "warm rolls");
        receive(second);
        // Two messages with the same hours must keep two separate alarms.
        player.waitUntil(() -> alarms.getScheduledAlarms().size() == 2);
        Set<Object> delayed = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm each : alarms.getScheduledAlarms()) {
            // Each alarm's pending intent must carry its own message data.
            delayed.add(shadowOf(each.operation).getSavedIntent().getSerializableExtra("remote_message_data"));
        }
        assertEquals(new HashSet<>(Arrays.asList(later, second)), delayed);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, hourFrom);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        // A start already past today means tomorrow. For example, at 23:30 an hourFrom of 1 gives
        // 01:00 on the next day.
        if (start.before(Calendar.getInstance())) start.add(Calendar.DATE, 1);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The trigger time may differ from the start of hourFrom by up to a second.
        assertEquals(start.getTimeInMillis(), alarm.getTriggerAtMs(), 1000);
        // Only the immediate message has been broadcast so far; the two delayed ones are waiting.
        assertEquals(1, messages().size());

        Intent started = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(DelayedBroadcastService.class.getName(), started.getComponent().getClassName());
        // Starts the delayed service directly with the saved intent instead of waiting for the
        // alarm.
        Robolectric.buildService(DelayedBroadcastService.class, started).create().startCommand(0, 1);
        // Both alarms start at the same hour: either may be the next one.
        assertEquals(started.getSerializableExtra("remote_message_data"), waitForBroadcast(2).getSerializableExtra("remote_message_data"));
    }

    /** Firebase starts the messaging service with the message's data. */
    private static CMFirebaseMessagingService receive(Map<String, String> data) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // Each data entry becomes a string extra, as in the intents that reach the service at
        // runtime.
        for (Map.Entry<String, String> entry : data.entrySet()) message.putExtra(entry.getKey(), entry.getValue());
        return Robolectric.buildService(CMFirebaseMessagingService.class, message).create().startCommand(0, 1).get();
    }

    /** The cm_messaging_action broadcasts sent so far. */
    private static List<Intent> messages() {
        List<Intent> messages = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("cm_messaging_action".equals(intent.getAction())) messages.add(intent);
        }
        return messages;
    }

    /** The services send on their own threads: waits for the n-th cm_messaging_action broadcast. */
    private Intent waitForBroadcast(int n) {
        // Waits until at least n broadcasts exist, then asserts there are exactly n, so an extra
        // broadcast fails the test.
        player.waitUntil(() -> messages().size() >= n);
        assertEquals(n, messages().size());
        return messages().get(n - 1);
    }
}
