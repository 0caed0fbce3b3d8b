package com.jalbeza.app.clicker.helpers;

import android.content.Context;

import com.tellato.android.common.tools.CMTools;
import com.crashlytics.android.answers.b;
import com.crashlytics.android.answers.m;

import java.util.Locale;

public class Analytics {

    /**
     * Nothing is sent on test devices. The country is the display name in the default locale's
     * language, so the same country can log under different names.
     */
    public static void logIABPurchase(Context context, String sku) {
        if (!CMTools.isCMTestDevice(context)) {
            b.c().a(new m("IAB buys").a("buy", sku));
            String country = Locale.getDefault().getDisplayCountry();
            if (country == null) country = "not identified"; // just in case
            b.c().a(new m("IAB buys (country)").a("country", country));
        }
    }

    public static void logAdRewards(Context context, String action) {
        if (!CMTools.isCMTestDevice(context)) {
            b.c().a(new m("AdRewards").a("action", action));
        }
    }

}
