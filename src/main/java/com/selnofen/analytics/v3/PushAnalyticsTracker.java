package com.selnofen.analytics.v3;

import android.content.Context;

import java.util.HashMap;

/**
 * The push service's tracker: its events go through the app's AnalyticsTracker while the service runs
 */
public class PushAnalyticsTracker {
    private static Context sContext;

    public static void open(Context ctx) {
        sContext = ctx.getApplicationContext();
        AnalyticsTracker.open(sContext);
    }

    public static void close() {
        sContext = null;
    }

    public static void sendEvent(String eventId, HashMap<String, String> attributes) {
        if (sContext != null) {
            AnalyticsTracker.sendEvent(sContext, eventId, attributes);
        }
    }
}
