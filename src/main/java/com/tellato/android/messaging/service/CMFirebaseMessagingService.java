/*
 * Receives push messages and new-token callbacks. Once CMMessaging has been initialised, a message
 * with data is copied into a broadcast intent and sent right away. If its data holds hourFrom and
 * hourTo, an alarm may instead hold it until the window opens, and the alarm then starts
 * DelayedBroadcastService with the same data. Token handling follows the other service, except
 * that a separate sent_token preference, not userToken, decides whether the server is contacted
 * again. Both paths read the context, receiver class and topics from CMMessaging's static fields.
 */
package com.tellato.android.messaging.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.tellato.android.common.tools.CMTools;
import com.tellato.android.messaging.CMMessaging;
import com.tellato.android.messaging.Const;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;

public class CMFirebaseMessagingService extends FirebaseMessagingService implements Const
{
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        Log.d("CMMessaging", "From: " + remoteMessage.getFrom());
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0)
        {
            Log.d("CMMessaging", "Message data payload: " + remoteMessage.getData());

            // Data messages that arrive before initialise are dropped, not queued.
            if(!CMMessaging.isInitialised()){
                // if developer haven't initialised the library
                return;
            }

            // Sending broadcast with data
            final HashMap<String, String> messageData = new HashMap<String, String>();
            // A HashMap is Serializable, so the whole payload fits into one intent extra. The same
            // map also feeds the delayed intent and its alarm request code.
            messageData.putAll(remoteMessage.getData());

            // sending message either to the class specified by developer
            final Intent intent = new Intent("cm_messaging_action");
            intent.putExtra("remote_message_data", messageData);
            // From Android 8, manifest receivers get few implicit broadcasts, so the intent is
            // made explicit when a receiver class is set. Otherwise it stays an implicit broadcast
            // on the action cm_messaging_action.
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && CMMessaging.getBroadCastReceiverClass() != null){
                intent.setClass(CMMessaging.getApplicationContext(), CMMessaging.getBroadCastReceiverClass());
            }

            // or in the case if we need to postpone broadcast until an allowed hour
            // check if we have hours specified
            if(messageData.get("hourFrom") != null && messageData.get("hourTo") != null){
                // -1 marks an hour that failed to parse, and a failure on either hour sends the
                // intent immediately below.
                int hourFrom = -1;
                int hourTo = -1;

                try
                {
                    hourFrom = Integer.parseInt(messageData.get("hourFrom"));
                }catch (Exception e) { e.printStackTrace(); }

                try
                {
                    hourTo = Integer.parseInt(messageData.get("hourTo"));
                }catch (Exception e) { e.printStackTrace(); }

                // Only the data travels with the delayed intent; neither the action nor the
                // receiver class is set on it.
                final Intent delayedIntent = new Intent(this, DelayedBroadcastService.class);
                delayedIntent.putExtra("remote_message_data", messageData);

                // check if they are valid
                if(hourFrom >= 0 && hourTo >= 0){
                    Calendar c = Calendar.getInstance();
                    int hourOfDay = c.get(Calendar.HOUR_OF_DAY);

                    Log.d("CMMessaging", "expected hours from " + hourFrom + " to " + hourTo);

                    // The window includes both ends. With hourFrom 9 and hourTo 17, a message at
                    // 17:40 goes out now. One at 8:10 waits until 9:00 today, and one at 18:05
                    // waits until 9:00 tomorrow. A window past midnight, such as 22 to 6, takes the
                    // hours from 22 on and up to 6.
                    if(hourFrom <= hourTo ? hourOfDay >= hourFrom && hourOfDay <= hourTo : hourOfDay >= hourFrom || hourOfDay <= hourTo){
                        // Inside the window the broadcast goes out at once. Outside a window that
                        // runs past midnight, the hour is always below hourFrom, so the next
                        // branch waits for hourFrom today: with 22 to 6 at 10:00, the alarm is set
                        // for 22:00. The after-range branch is reached only for a window within
                        // one day.
                        sendBroadcast(intent);
                    }else if(hourOfDay < hourFrom){
                        // hours are before expected range
                        sendBroadcastWithDelay(delayedIntent, false, hourFrom);
                    }else if(hourOfDay > hourTo){
                        // hours are after expected range
                        sendBroadcastWithDelay(delayedIntent, true, hourFrom);
                    }
                } else {
                    // if hour is not valid - just send broadcast
                    sendBroadcast(intent);
                }
            } else {
                // if hourFrom and hourTo are not specified - just send broadcast
                sendBroadcast(intent);
            }
        }
    }

    /**
     * Builds today's date at hourFrom:00:00, or tomorrow's when nextDay is set, in the device's
     * time zone. Calendar is lenient by default, so the last day of a month plus one rolls into
     * the first of the next. RTC_WAKEUP wakes the device at that wall-clock time.
     */
    private void sendBroadcastWithDelay(Intent intent, boolean nextDay, int hourFrom){
        Calendar c = Calendar.getInstance();

        int cYear = c.get(Calendar.YEAR);
        int cMonth = c.get(Calendar.MONTH);
        int cDay = c.get(Calendar.DATE);

        // wait until hourFrom, today or on the next day
        c.set(cYear, cMonth, (nextDay? cDay + 1 : cDay), hourFrom, 0, 0);

        Log.d("CMMessaging", "Alarm set on: " + c.getTime());

        // The payload's hashCode is the request code. Different payloads normally get separate
        // PendingIntents and separate alarms. Two messages with equal data share one
        // PendingIntent, so the later set replaces the earlier alarm and the first extras are
        // kept.
        PendingIntent pending = PendingIntent.getService(this, intent.getSerializableExtra("remote_message_data").hashCode(), intent, 0);
        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        manager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pending);
    }


    /**
     * Saves the token under userToken straight away. Then, on debug or test devices, it registers
     * the token with the server, using the sent_token preference to skip a token already sent.
     */
    @Override
    public void onNewToken(final String token) {

        Log.d("CMMessaging", "Refreshed token: " + token);

        // Listening for any push notifications sent with topic "package name"
        String packageName = getApplicationContext().getPackageName().replaceAll("\\.", "_");
        FirebaseMessaging.getInstance().subscribeToTopic(packageName);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        sharedPreferences.edit().putString("userToken", token).apply();
        Log.d("CMMessaging", "Subscribed to topic: " + packageName);

        if(CMMessaging.isInitialised())
        {
            String installerPackageName = CMMessaging.getApplicationContext().getPackageManager().getInstallerPackageName(CMMessaging.getApplicationContext().getPackageName());
            Log.d("CMMessaging", "package: " + CMMessaging.getApplicationContext().getPackageName() +
                    "; installer: " + installerPackageName);

            // sent_token is written only inside the custom-topic loop below. With no custom topics
            // it keeps its default, the string null, and every new token is registered again; with
            // topics, a token already sent is skipped.
            if((CMMessaging.isInitialisedDebug() || CMTools.isCMTestDevice(getApplicationContext()))
                    && !sharedPreferences.getString("sent_token", "null").equals(token)) {
                // only when this token hasn't been sent yet
                Log.d("CMMessaging", "Registering new test device");
                // Registered under the package name with its dots kept, unlike the underscored
                // Firebase topic.
                sendRegistrationToServer(token, CMMessaging.getApplicationContext().getPackageName());
                sharedPreferences.edit().putString("userToken", token).apply();

                String[] topics = CMMessaging.getCustomTopics();
                if(topics != null && topics.length > 0){
                    for(int i = 0; i < topics.length; i++){
                        sendRegistrationToServer(token, topics[i]);
                        String topicForFirebase = topics[i].replaceAll("\\.", "_");
                        FirebaseMessaging.getInstance().subscribeToTopic(topicForFirebase);
                        Log.d("CMMessaging", "Subscribed to custom topic: " + topicForFirebase);
                        // Written once per topic with the same value, so after the loop sent_token
                        // holds this token.
                        sharedPreferences.edit().putString("sent_token", token).apply();
                    }
                }
            }
        }
    }

    /**
     * Makes the same request as the other service: the name and token become path segments of a
     * GET, and the reply is logged. Any failure, including an error status thrown from
     * getInputStream, is printed and swallowed. No timeout is set, so the call blocks until the
     * server answers or the connection fails.
     */
    private void sendRegistrationToServer(String token, String packageName){

        try{
            String url = "https://api.push-registry.example/api/register/" + packageName + "/" + token;
            URL obj = new URL(url);
            HttpURLConnection con = (HttpURLConnection) obj.openConnection();

            con.setRequestMethod("GET");
            con.setRequestProperty("User-Agent", "User-Agent");
            int responseCode = con.getResponseCode();
            Log.d("CMMessaging" , "Sending 'GET' request to URL : " + url);
            Log.d("CMMessaging" ,"Response Code : " + responseCode);

            BufferedReader in = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));
            String inputLine;
            StringBuffer response = new StringBuffer();

            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();

            Log.d("CMMessaging" , response.toString());
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
