/*
 * Gives typed static getters and setters over one private SharedPreferences file named by
 * Keys.Prefs. Each call reopens that file through getPreferences, so all keys share one namespace.
 * Setters use apply(), which updates memory at once and writes to disk in the background. A read
 * right after a put therefore sees the new value.
 */
package com.jalbeza.app.clicker.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    /**
     * Holds the preference file name, some preference key names and the in-app product SKU ids.
     */
    public static class Keys {
        public static final String Prefs = "Bakery";
        public static final String Premium_User = "premium_user";
        public static final String GameServicesAutoLogin = "gms-auto-login";
        public static final String GameServicesSaveSnapshot = "gms-save-snapshot";

        public static final String SKU_vipcash_50 = "vipcash_50";
        public static final String SKU_vipcash_100 = "vipcash_100";
        public static final String SKU_vipcash_250 = "vipcash_250";
        public static final String SKU_vipcash_500 = "vipcash_500";
        public static final String SKU_vipcash_1000 = "vipcash_1000";
        public static final String SKU_vipcash_5000 = "vipcash_5000";
    }

    /**
     * Only static access is intended, so the class cannot be instantiated.
     */
    private Preferences(){

    }

    public static int getInteger(Context context, String key, int defValue){
        SharedPreferences sharedPreferences = getPreferences(context);
        // If the key already holds a value of another type, SharedPreferences throws
        // ClassCastException rather than returning the default.
        return sharedPreferences.getInt(key, defValue);
    }

    public static void putInteger(Context context, String key, int valueToStore){
        SharedPreferences sharedPreferences = getPreferences(context);
        sharedPreferences.edit().putInt(key, valueToStore).apply();
    }

    public static String getString(Context context, String key, String defValue){
        SharedPreferences sharedPreferences = getPreferences(context);
        return sharedPreferences.getString(key, defValue);
    }

    public static void putString(Context context, String key, String valueToStore){
        SharedPreferences sharedPreferences = getPreferences(context);
        sharedPreferences.edit().putString(key, valueToStore).apply();
    }

    /**
     * defValue and valueToStore must not be null, because they are unboxed to the primitive
     * boolean that SharedPreferences takes.
     */
    public static Boolean getBoolean(Context context, String key, Boolean defValue){
        SharedPreferences sharedPreferences = getPreferences(context);
        return sharedPreferences.getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, Boolean valueToStore){
        SharedPreferences sharedPreferences = getPreferences(context);
        sharedPreferences.edit().putBoolean(key, valueToStore).apply();
    }

    /**
     * The result is boxed from a primitive long, so it is never null.
     */
    public static Long getLong(Context context, String key, long defValue){
        SharedPreferences sharedPreferences = getPreferences(context);
        return sharedPreferences.getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long valueToStore){
        SharedPreferences sharedPreferences = getPreferences(context);
        sharedPreferences.edit().putLong(key, valueToStore).apply();
    }

    public static Float getFloat(Context context, String key, float defValue){
        SharedPreferences sharedPreferences = getPreferences(context);
        return sharedPreferences.getFloat(key, defValue);
    }

    public static void putFloat(Context context, String key, float valueToStore){
        SharedPreferences sharedPreferences = getPreferences(context);
        sharedPreferences.edit().putFloat(key, valueToStore).apply();
    }

    private static SharedPreferences getPreferences(Context context){
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(Keys.Prefs, Context.MODE_PRIVATE);
    }

}
