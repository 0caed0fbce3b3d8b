/*
 * Each start is handled on the IntentService worker thread. The serializable data extra is copied
 * into a fresh cm_messaging_action intent and broadcast, so receivers see the same action and
 * extra key whether the message arrived now or by alarm.
 */
package com.tellato.android.messaging.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.tellato.android.messaging.CMMessaging;
import com.tellato.android.messaging.Const;

import java.io.Serializable;

/**
 * Started by the alarm that CMFirebaseMessagingService sets for a message outside its allowed hours.
 * Sends the message's data as the same broadcast the messaging service sends at once.
 */
public class DelayedBroadcastService extends IntentService implements Const
{
    public DelayedBroadcastService()
    {
        super("DelayedBroadcastService");
    }

    @Override
    protected void onHandleIntent(Intent delayedIntent)
    {
        // A null start intent sends nothing.
        if (delayedIntent == null) {
            return;
        }
        Serializable data = delayedIntent.getSerializableExtra("remote_message_data");
        Log.d("CMMessaging", "Delayed message data payload: " + data);

        final Intent intent = new Intent("cm_messaging_action");
        intent.putExtra("remote_message_data", data);
        // From Android O on, manifest-declared receivers get implicit broadcasts only in a few
        // cases, so the intent targets the registered receiver class when one is set. Otherwise it
        // stays implicit.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && CMMessaging.getBroadCastReceiverClass() != null){
            intent.setClass(this, CMMessaging.getBroadCastReceiverClass());
        }
        sendBroadcast(intent);
    }
}
