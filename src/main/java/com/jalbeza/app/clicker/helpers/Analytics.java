/*
 * Sends custom Answers events for in-app purchases and ad rewards, and sends nothing when CMTools
 * reports a test device. Each purchase logs two events: one with the SKU and one with the country.
 */
package com.jalbeza.app.clicker.helpers;

import android.content.Context;

import com.tellato.android.common.tools.CMTools;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.Locale;

public class Analytics {

    public static void logIABPurchase(Context context, String sku) {
        if (!CMTools.isCMTestDevice(context)) {
            Answers.getInstance().logCustom(new CustomEvent("IAB buys").putCustomAttribute("buy", sku));
            // The country name comes from the device's default locale and is written in the user's
            // language, so one country can appear under several names.
            String country = Locale.getDefault().getDisplayCountry();
            if (country == null) country = "not identified"; // just in case
            Answers.getInstance().logCustom(new CustomEvent("IAB buys (country)").putCustomAttribute("country", country));
        }
    }

    public static void logAdRewards(Context context, String action) {
        if (!CMTools.isCMTestDevice(context)) {
            Answers.getInstance().logCustom(new CustomEvent("AdRewards").putCustomAttribute("action", action));
        }
    }

}
