// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessagingService), which
// is not served. A Service that hands what it is started with to the app's overrides, on a background
// thread as the real one does: action com.google.firebase.messaging.NEW_TOKEN (extra "token") goes to
// onNewToken, action com.google.android.c2dm.intent.RECEIVE (the message's extras) to onMessageReceived.
// Nothing arrives from a server, so only an intent started on the device (e.g. by a test) reaches it.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {

    static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String action = intent != null ? intent.getAction() : null;
                    if (ACTION_NEW_TOKEN.equals(action)) {
                        onNewToken(intent.getStringExtra("token"));
                    } else if (ACTION_RECEIVE.equals(action)) {
                        // Every RECEIVE intent lands here whatever its message_type extra, whereas
                        // the real service routes deleted, sent and send-error events to
                        // onDeletedMessages, onMessageSent and onSendError.
                        onMessageReceived(new RemoteMessage(intent.getExtras()));
                    }
                } finally {
                    stopSelf(startId);
                }
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }
}
