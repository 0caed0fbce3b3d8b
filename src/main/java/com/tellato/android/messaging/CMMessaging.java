/*
 * Keeps the messaging library's process-wide settings in static fields and, on debug or test
 * devices, checks for a missing push token shortly after startup. An app calls one of the
 * initialise overloads first. Each overload records the context and debug mode, sets the
 * initialised flag and starts the delayed token check. The messaging services read these fields
 * back through the getters to decide whether to forward messages, where to address them and which
 * custom topics to register. The token itself lives in default shared preferences under userToken;
 * the services write it and getGCMToken reads it.
 */
package com.tellato.android.messaging;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.util.Log;

import com.tellato.android.common.tools.CMLog;
import com.tellato.android.common.tools.CMTools;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

public class CMMessaging implements Const
{
    /**
     * Set by every initialise overload and returned by getApplicationContext; null until one of
     * them runs. The services use it to reach the package manager and to address broadcasts.
     */
    public static Context CONTEXT;
    /**
     * Receiver class that message broadcasts are addressed to on Android 8 and later. Only the
     * overloads that take a class, or setBroadCastReceiverClass, change it.
     */
    public static Class BroadCastReceiverClass;
    /**
     * Extra topic names that the services register and subscribe to alongside the package name;
     * null when no topic overload was used.
     */
    public static String[] CustomTopics;

    public static boolean INITIALISED = false;
    /**
     * Stays false until an initialise call passes a non-null mode. A null mode leaves the previous
     * value in place.
     */
    public static boolean INITIALISED_DEBUG;

    /**
     * Every overload sets the flag before anything else, so isInitialised is already true if a
     * later step throws. Only the exact string debug turns debug mode on; any other non-null value
     * turns it off.
     */
    public static void initialise(Context context, String mode)
    {
        INITIALISED = true;
        CONTEXT = context;
        if ( mode != null )
        {
            INITIALISED_DEBUG = "debug".equals(mode);
        }
        Log.d("CMMessaging", (CMMessaging.isInitialisedDebug() ? "initialised in debug mode" : "initialised"));
        updateTokenForUnregisteredTestUser(context);
    }

    /**
     * Same as the two-argument form, but also records the receiver class that makes broadcasts
     * explicit.
     */
    public static void initialise(Context context, String mode, Class BroadCastReceiverClass)
    {
        INITIALISED = true;
        CONTEXT = context;
        CMMessaging.setBroadCastReceiverClass(BroadCastReceiverClass);
        if ( mode != null )
        {
            INITIALISED_DEBUG = "debug".equals(mode);
        }
        Log.d("CMMessaging", (CMMessaging.isInitialisedDebug() ? "initialised in debug mode" : "initialised"));
        updateTokenForUnregisteredTestUser(context);
    }

    /**
     * Stores the topic array as given. A null or empty array only skips the logging, and the
     * services later treat it as having no custom topics.
     */
    public static void initialise(Context context, String mode, String[] CustomTopics) {
        INITIALISED = true;
        CONTEXT = context;
        CMMessaging.CustomTopics = CustomTopics;
        if ( mode != null )
        {
            INITIALISED_DEBUG = "debug".equals(mode);
        }
        Log.d("CMMessaging", (CMMessaging.isInitialisedDebug() ? "initialised in debug mode" : "initialised"));
        if(CustomTopics != null && CustomTopics.length > 0){
            Log.d("CMMessaging", "initialised with custom topics:");
            for(int i = 0; i < CustomTopics.length; i++){
                Log.d("CMMessaging", i + ": " + CustomTopics[i]);
            }
        }
        updateTokenForUnregisteredTestUser(context);
    }

    /**
     * Combines the topic overload and the receiver-class overload. Setting the receiver before the
     * mode does not affect the result.
     */
    public static void initialise(Context context, String mode, String[] CustomTopics, Class BroadCastReceiverClass) {
        INITIALISED = true;
        CMMessaging.CONTEXT = context;
        CMMessaging.CustomTopics = CustomTopics;
        CMMessaging.setBroadCastReceiverClass(BroadCastReceiverClass);
        if ( mode != null )
        {
            INITIALISED_DEBUG = "debug".equals(mode);
        }
        Log.d("CMMessaging", (CMMessaging.isInitialisedDebug() ? "initialised in debug mode" : "initialised"));
        if(CustomTopics != null && CustomTopics.length > 0){
            Log.d("CMMessaging", "initialised with custom topics:");
            for(int i = 0; i < CustomTopics.length; i++){
                Log.d("CMMessaging", i + ": " + CustomTopics[i]);
            }
        }
        updateTokenForUnregisteredTestUser(context);
    }

    public static boolean isInitialised()
    {
        return INITIALISED;
    }

    public static boolean isInitialisedDebug()
    {
        return INITIALISED_DEBUG;
    }

    public static Context getApplicationContext()
    {
        return CONTEXT;
    }

    public static Class getBroadCastReceiverClass()
    {
        return BroadCastReceiverClass;
    }

    public static void setBroadCastReceiverClass(Class receiverClass)
    {
        BroadCastReceiverClass = receiverClass;
    }

    public static String[] getCustomTopics(){
        return CustomTopics;
    }

    /**
     * Runs only in debug mode or on a test device. new Handler() binds to the calling thread's
     * Looper, so the caller's thread must have one. After 5000 ms the preference read runs on
     * AsyncTask's background executor, not on the Looper thread.
     */
    private static void updateTokenForUnregisteredTestUser(final Context context)
    {
        if(CMMessaging.isInitialisedDebug() || isTestUser(context))
        {
            // For cases when token wasn't registered
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run()
                {
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Only a missing userToken triggers the request. Once a service's
                                // onNewToken has stored a token, nothing happens.
                                if (PreferenceManager.getDefaultSharedPreferences(context).getString("userToken", null) == null) {

                                    Log.d("CMMessaging", "Trying to refresh token");
                                    // The fetched token is only logged and never written to
                                    // userToken here, so this check repeats on each initialise
                                    // until onNewToken stores a token.
                                    FirebaseInstanceId.getInstance().getInstanceId()
                                            .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                                                @Override
                                                public void onComplete(@NonNull Task<InstanceIdResult> task) {
                                                    if (!task.isSuccessful()) {
                                                        CMLog.e("CMMessaging", "getInstanceId failed", task.getException());
                                                        return;
                                                    }

                                                    // Get new Instance ID token
                                                    String token = task.getResult().getToken();
                                                    CMLog.d("CMMessaging", "refreshed token: " + token);
                                                }
                                            });
                                }

                            } catch (Exception e)
                            {
                                // Any failure in the preference read or the request setup is
                                // printed and dropped, and nothing is retried.
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }, 5000);
        }
    }

    /**
     * Returns exactly what CMTools.isCMTestDevice returns for this context.
     */
    public static boolean isTestUser(Context context){
        if(CMTools.isCMTestDevice(context)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Returns the token saved by the services' onNewToken, or null when none has been stored yet.
     * The services read the same key with the string null as their default instead.
     */
    public static String getGCMToken(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("userToken", null);
    }
}
