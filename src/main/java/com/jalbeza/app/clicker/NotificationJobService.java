/*
 * Runs as a scheduled job that posts a game notification only when the stored "is_closed" flag is
 * true. onStartJob reads the text and request code from the job extras and checks the flag through
 * Preferences. It then either builds and posts the notification in showNotification or ends the
 * job at once. The request code serves as both the PendingIntent request code and the notification
 * id, so a later job with the same code replaces the earlier notification. Both paths call
 * jobFinished without asking for a reschedule.
 */
package com.jalbeza.app.clicker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.PersistableBundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.jalbeza.app.clicker.helpers.Preferences;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class NotificationJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        // Missing extras or keys leave the defaults below: empty text and id 0.
        PersistableBundle extras = params.getExtras();
        String text = "";
        int id = 0;
        if (extras != null) {
            if (extras.containsKey("text"))
                text = extras.getString("text");
            if (extras.containsKey("requestCode"))
                id = extras.getInt("requestCode");
        }
        Log.d("NotificationService", "NotificationJobService " + params.getJobId());

        // The flag defaults to false, so no notification is shown until something stores true
        // under this key.
        if(Preferences.getBoolean(getApplicationContext(), "is_closed", false)) {
            showNotification(text, id, params);
        } else {
            jobFinished(params, false);
        }
        // Returning true keeps the job active until jobFinished is called: by showNotification, or at once while
        // the game is open.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.d("NotificationService", "onStopJob " + params.getJobId());
        // Returning true asks the scheduler to run the job again if it was stopped before
        // jobFinished.
        return true;
    }

    private void showNotification(String text, int id, JobParameters params) {
        Intent notificationIntent = new Intent(getBaseContext(), AndroidLauncher.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        // The id as request code keeps one PendingIntent per request code; with flags 0, an
        // existing one with the same code is reused unchanged.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), id, notificationIntent, 0);

        Resources res = getApplication().getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.ic_launcher);

        // This channel id must match the channel created below for Android O and later.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getBaseContext(), "my_channel_id_01")
                .setSmallIcon(getNotificationIcon())     //a resource for your custom small icon
                .setLargeIcon(bitmap)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text);

        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
        // Tapping the notification opens the launcher activity and removes the notification.
        notificationBuilder.setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26; older versions ignore the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {          //только для ОРЕО и выше
            CharSequence name = "group_one_name";
            NotificationChannel notificationChannel = new NotificationChannel("my_channel_id_01", name, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder.setChannelId(notificationChannel.getId());
        }

        if (notificationManager != null)notificationManager.notify(id, notificationBuilder.build());

        // The job is finished even when no NotificationManager was available.
        jobFinished(params, false);
    }

    private int getNotificationIcon() {
        // JobService exists only from API 21, so wherever this service runs the silhouette icon is
        // chosen.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_silhouette : R.drawable.ic_launcher;
    }

}
