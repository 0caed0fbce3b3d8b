/*
 * Turns a delivered intent into at most one status-bar notification. onHandleIntent reads the
 * message and the id from the extras and checks a stored boolean preference before calling
 * showNotification. showNotification builds a tap intent to AndroidLauncher and creates a
 * high-importance channel on Android 8 and later. It posts under the given id, so a later alarm
 * with the same id replaces the notification already shown.
 */
package com.jalbeza.app.clicker;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.jalbeza.app.clicker.helpers.Preferences;

/**
 * Started by the alarms set below Android 8. Like NotificationJobService, it posts the same
 * notification only while the "is_closed" preference is true. Extras "text" and "requestCode" set the
 * message and the id.
 */
public class NotificationIntentService extends IntentService {

    /**
     * The name passed to IntentService only labels its worker thread.
     */
    public NotificationIntentService() {
        super("NotificationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // These defaults apply when the intent is null: an empty message posted under id 0.
        String text = "";
        int id = 0;
        if (intent != null) {
            if (intent.hasExtra("text"))
                text = intent.getStringExtra("text");
            // A missing requestCode extra also falls back to 0, so all such alarms share one
            // notification slot.
            id = intent.getIntExtra("requestCode", 0);
        }
        Log.d("NotificationService", "NotificationIntentService " + id);

        // The preference is read with a default of false, so nothing is posted until it has been
        // stored as true.
        if(Preferences.getBoolean(getApplicationContext(), "is_closed", false)) {
            showNotification(text, id);
        }
    }

    private void showNotification(String text, int id) {
        Intent notificationIntent = new Intent(getBaseContext(), AndroidLauncher.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        // The id doubles as the PendingIntent request code, so each id gets its own PendingIntent
        // rather than sharing one with every other notification that carries an equal intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), id, notificationIntent, 0);

        Resources res = getApplication().getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.ic_launcher);

        // The channel id is set up front; versions below 8 ignore it, and on 8 and later the
        // channel must exist before notify, which the block below ensures.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getBaseContext(), "my_channel_id_01")
                .setSmallIcon(getNotificationIcon())
                .setLargeIcon(bitmap)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text);

        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
        // Tapping the notification opens the launcher activity and removes the notification.
        notificationBuilder.setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // Creating a channel whose id already exists adds no new channel, so repeating this on
        // every call leaves a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            CharSequence name = "group_one_name";
            NotificationChannel notificationChannel = new NotificationChannel("my_channel_id_01", name, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder.setChannelId(notificationChannel.getId());
        }

        // Posting with an id that is already showing replaces that notification instead of adding
        // a second one.
        if (notificationManager != null)notificationManager.notify(id, notificationBuilder.build());
    }

    private int getNotificationIcon() {
        // The white silhouette from Android 5 on, where small icons are drawn as a mask.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_silhouette : R.drawable.ic_launcher;
    }
}
