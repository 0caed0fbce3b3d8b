/*
 * Stores the Game Services auto-login choice as "on" or "off" under one preference key; a missing
 * or other value reads as off.
 */
package com.jalbeza.app.clicker.helpers;

import android.content.Context;

public class Tools {

    public static boolean isGameServicesAutoLogin(Context context){
        String val = Preferences.getString(context, Preferences.Keys.GameServicesAutoLogin, null);
        return "on".equals(val);
    }

    public static void setGameServicesAutoLogin(Context context, boolean autoLogin){
        String val = autoLogin ? "on" : "off";
        Preferences.putString(context, Preferences.Keys.GameServicesAutoLogin, val);
    }

}
