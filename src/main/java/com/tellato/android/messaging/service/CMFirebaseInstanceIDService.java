/*
 * Handles a new push token: it subscribes the device to a topic built from the app's package name
 * and saves the token in default shared preferences under userToken. On debug or test devices it
 * also registers the token with a remote server. Registration reads settings held in CMMessaging,
 * so it happens only after the app has called an initialise overload; before that, only the
 * subscription and the save run. Each registration is a blocking HTTP GET whose reply is only
 * logged.
 */
package com.tellato.android.messaging.service;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.tellato.android.common.tools.CMTools;
import com.tellato.android.messaging.CMMessaging;
import com.tellato.android.messaging.Const;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class CMFirebaseInstanceIDService extends FirebaseMessagingService implements Const {

    @Override
    public void onNewToken(final String token) {

        Log.d("CMMessaging", "Refreshed token: " + token);

        // Listening for any push notifications sent with topic "package name"
        String packageName = getApplicationContext().getPackageName().replaceAll("\\.", "_");
        FirebaseMessaging.getInstance().subscribeToTopic(packageName);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Read before the write below, so the later comparison sees the previous token. On first
        // run the default is the four-letter string null, which does not equal a real token.
        String storedToken = sharedPreferences.getString("userToken", "null");
        sharedPreferences.edit().putString("userToken", token).apply();
        Log.d("CMMessaging", "Subscribed to topic: " + packageName);

        if(CMMessaging.isInitialised())
        {
            // The installer name is only logged. getInstallerPackageName returns null when no
            // installer is recorded, and that prints as null.
            String installerPackageName = CMMessaging.getApplicationContext().getPackageManager().getInstallerPackageName(CMMessaging.getApplicationContext().getPackageName());
            Log.d("CMMessaging", "package: " + CMMessaging.getApplicationContext().getPackageName() +
                                "; installer: " + installerPackageName);

            // Registration needs debug mode or a test device, and a token that differs from the
            // one stored before this call. Example: with t1 stored, a new t2 registers; with t2
            // stored, a repeated t2 sends nothing.
            if((CMMessaging.isInitialisedDebug() || CMTools.isCMTestDevice(getApplicationContext())) && !storedToken.equals(token)) {
                // only when the token differs from the stored one
                Log.d("CMMessaging", "Registering new test device");
                // Registers under the raw package name with its dots kept, while the Firebase
                // topic above uses underscores.
                sendRegistrationToServer(token, CMMessaging.getApplicationContext().getPackageName());
                sharedPreferences.edit().putString("userToken", token).apply();

                // Each custom topic is registered with the server under its raw name and
                // subscribed in Firebase under its underscored form, with one blocking request per
                // topic.
                String[] topics = CMMessaging.getCustomTopics();
                if(topics != null && topics.length > 0){
                    for(int i = 0; i < topics.length; i++){
                        sendRegistrationToServer(token, topics[i]);
                        String topicForFirebase = topics[i].replaceAll("\\.", "_");
                        FirebaseMessaging.getInstance().subscribeToTopic(topicForFirebase);
                        Log.d("CMMessaging", "Subscribed to custom topic: " + topicForFirebase);
                    }
                }
            }
        }
    }

    /**
     * Appends the name and the token as path segments of the registration URL and issues a GET.
     * getResponseCode sends the request, so the URL is logged after the call. On an error status
     * getInputStream throws; that error, like any network or URL failure, is printed and
     * swallowed, so callers never learn whether registration worked.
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
