// Stand-in for the ad consent SDK (not served by the registries). No consent server is asked: the
// status is the one that the last consent form choice stored on this device (UNKNOWN before any),
// and the location counts as possibly in the EEA. Answers arrive later on the main thread.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static final String PREFS_NAME = "consent_stand_in";
    private static final String STATUS_KEY = "status";

    private final Context context;

    private ConsentInformation(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        final ConsentStatus status = ConsentStatus.valueOf(prefs(context)
                .getString(STATUS_KEY, ConsentStatus.UNKNOWN.name()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentInfoUpdated(status);
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    static void store(Context context, ConsentStatus status) {
        prefs(context).edit().putString(STATUS_KEY, status.name()).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
