/*
 * Helpers for a day count between dates and an info log line for each tracked event.
 */
package com.norletor.commonframework.metrics;

import android.util.Log;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class MixPanelEventUtils {
    private static final String TAG = "CF-MixpanelWrapper";

    public static int daysBetween(Date d1, Date d2) {
        if (d1 == null || d2 == null)
            return 0;
        // The difference is truncated toward zero. For example, 36 hours gives 1, and a d2 earlier
        // than d1 gives a negative count.
        return (int) TimeUnit.MILLISECONDS.toDays(d2.getTime() - d1.getTime());
    }

    public static void logTrackedEvent(String eventName, JSONObject params) {
        String formattedParams = "\nWith Properties: " + params.toString();
        Log.i(TAG, "Track MixPanel event: " + eventName +
                (params.length() == 0 ? "" : formattedParams));
    }
}
