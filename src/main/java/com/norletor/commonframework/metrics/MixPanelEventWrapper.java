/*
 * Static facade that turns event names and properties into Bundles and passes them to the
 * EventManager singleton. initializeCommonData must run first, because every other public call
 * uses the static eventManager. Each tracked event's JSON gets the application properties and a
 * timestamp in epoch milliseconds. That JSON is sent as a string under json_to_string, next to
 * event_name. Timed events store a start time per name in a static map, and the matching end call
 * sends a Duration property in whole seconds.
 */
package com.norletor.commonframework.metrics;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Pair;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class MixPanelEventWrapper {

    private static final String TAG = "MixPanelEventWrapper";

    private static final boolean DEBUG = "userdebug".equals(Build.TYPE);

    private static final String TIMESTAMP_PROPERTY = "UTC Event Time";
    private static final String EVENT_DURATION_PROPERTY = "Duration";
    private static final String EVENT_NAME_KEY = "event_name";
    private static final String JSON_TO_STRING_KEY = "json_to_string";

    /**
     * Null until initializeCommonData runs.
     */
    private static EventManager eventManager;

    /**
     * Start times from elapsedRealtime, keyed by event name. Starting the same name again replaces
     * the earlier start.
     */
    private static Map<String, Long> timeEvents = new ArrayMap<>();

    private static boolean appendCurrentTimestamp(JSONObject params) {
        boolean result = true;
        try {
            params.put(TIMESTAMP_PROPERTY, System.currentTimeMillis());
        } catch (JSONException exception) {
            result = false;
            Log.e(TAG, "Failed append property timestamp: ", exception);
        }
        return result;
    }

    public static void flush(Context context) {
        eventManager.flush();
    }

    /**
     * The caller's JSONObject is changed in place. It is logged before the app properties and
     * timestamp are added, so the log shows only the caller's keys.
     */
    private static Bundle generateEventData(String eventName, JSONObject params) {
        MixPanelEventUtils.logTrackedEvent(eventName, params);

        putAppProperties(params);

        appendCurrentTimestamp(params);

        Bundle result = new Bundle();
        result.putString(EVENT_NAME_KEY, eventName);
        result.putString(JSON_TO_STRING_KEY, params.toString());

        return result;
    }

    private static Bundle generateSuperPropertyData(JSONObject params) {
        Log.i(TAG, "Register super property: " + params);
        Bundle result = new Bundle();
        result.putString(JSON_TO_STRING_KEY, params.toString());
        return result;
    }

    private static long getEventDuration(String key) {
        // With no matching start, the result is -1 on userdebug builds and 0 otherwise. For
        // example, a start at 10,000 ms and an end at 12,900 ms gives 2,900 ms, which truncates to
        // 2 seconds.
        long duration = DEBUG ? -1L : 0L;
        if (timeEvents.containsKey(key)) {
            // The start is removed, so each start pairs with only one end.
            final long start = timeEvents.remove(key);
            final long diff = SystemClock.elapsedRealtime() - start;
            duration = TimeUnit.MILLISECONDS.toSeconds(diff);
        }
        return duration;
    }

    public static void initializeCommonData(Context context) {
        // The first context passed here creates the shared EventManager.
        eventManager = EventManager.getInstance(context.getApplicationContext());
    }

    private static void putAppProperties(JSONObject params) {
        Log.d(TAG, "putAppProperties");
        Map<String, String> applicationProperties = eventManager.getAppProperties();
        if (applicationProperties == null) {
            Log.e(TAG, "Failed to put app properties -> applicationProperties is null");
            return;
        }
        for (Map.Entry<String, String> entry : applicationProperties.entrySet()) {
            String key = entry.getKey();
            try {
                // Null or empty values are skipped. A non-empty app property replaces a caller key
                // with the same name, because put overwrites.
                if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                    params.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException ex) {
                Log.e(TAG, "Failed to put app property for: " + key, ex);
                ex.printStackTrace();
            }
        }
    }

    private static void putDuration(String eventName, JSONObject params) {
        try {
            params.put(EVENT_DURATION_PROPERTY, getEventDuration(eventName));
        } catch (JSONException exception) {
            Log.e(TAG, "Failed append property: ", exception);
        }
    }

    public static void registerSuperProperty(Context context, JSONObject params) {
        eventManager.registerSuperProperty(context, generateSuperPropertyData(params));
    }

    private static void saveTimeEvent(String eventName) {
        timeEvents.put(eventName, SystemClock.elapsedRealtime());
    }

    public static void setEnabled(boolean value) {
        eventManager.setEnabled(value);
    }

    public static void setTesting() {
        eventManager.setTesting();
    }

    public static void track(Context context, int eventNameId) {
        if (context == null) {
            Log.e(TAG, "can not track for null context");
            return;
        }
        String eventName = context.getString(eventNameId);
        JSONObject params = new JSONObject();
        eventManager.trackEvent(context, generateEventData(eventName, params));
    }

    public static void track(Context context, int eventNameId, JSONObject params) {
        if (context == null) {
            Log.e(TAG, "can not track for null context");
            return;
        }
        String eventName = context.getString(eventNameId);
        eventManager.trackEvent(context, generateEventData(eventName, params));
    }

    @SafeVarargs
    public static void track(Context context, int eventNameId, Pair<Integer, Object>... params) {
        if (context == null) {
            Log.e(TAG, "can not track for null context");
            return;
        }
        JSONObject parameters = new JSONObject();
        // Each key is a string resource id resolved to its text. A failing put skips only that
        // pair.
        for (Pair<Integer, Object> item : params) {
            try {
                parameters.put(context.getString(item.first), item.second);
            } catch (JSONException exception) {
                Log.e(TAG, "Failed append property: ", exception);
            }
        }
        track(context, eventNameId, parameters);
    }

    public static void track(Context context, String eventName) {
        if (context == null) {
            Log.e(TAG, "can not track for null context");
            return;
        }
        JSONObject params = new JSONObject();
        eventManager.trackEvent(context, generateEventData(eventName, params));
    }

    public static void track(Context context, String eventName, Map<String, String> params) {
        if (context == null) {
            Log.e(TAG, "can not track for null context");
            return;
        }
        JSONObject parameters = new JSONObject();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            try {
                // In org.json, putting a null value removes the key instead of storing it.
                parameters.put(entry.getKey(), entry.getValue());
            } catch (JSONException exception) {
                Log.e(TAG, "Failed append property: ", exception);
            }
        }
        eventManager.trackEvent(context, generateEventData(eventName, parameters));
    }

    public static void track(Context context, String eventName, JSONObject params) {
        if (context == null) {
            Log.e(TAG, "can not track for null context");
            return;
        }
        eventManager.trackEvent(context, generateEventData(eventName, params));
    }

    public static void trackTimeEvent(Context context, int eventNameId, boolean isStart) {
        if (context == null) {
            Log.e(TAG, "can not track for null context");
            return;
        }
        final String eventName = context.getString(eventNameId);
        // A start only records the time; nothing is sent until the matching end call.
        if (isStart) {
            saveTimeEvent(eventName);
        } else {
            final JSONObject properties = new JSONObject();
            putDuration(eventName, properties);
            // Goes through the JSONObject overload, which also adds the app properties and the
            // timestamp.
            track(context, eventName, properties);
        }
    }

    public static void trackTimeEvent(Context context, String eventName, Map<String, String> params, boolean isStart) {
        if (context == null) {
            Log.e(TAG, "can not track for null context");
            return;
        }
        if (isStart) {
            saveTimeEvent(eventName);
        } else {
            JSONObject eventProperties = new JSONObject();
            putDuration(eventName, eventProperties);
            try {
                // Duration is added first, so a caller parameter named Duration replaces it. The
                // try surrounds the whole loop, so one failing put skips all the parameters after
                // it.
                for (Map.Entry<String, String> param : params.entrySet()) {
                    eventProperties.put(param.getKey(), param.getValue());
                }
            } catch (JSONException exception) {
                Log.e(TAG, "Failed append property: ", exception);
            }
            track(context, eventName, eventProperties);
        }
    }

    public static void trackTimeEvent(Context context, String eventName, boolean isStart) {
        if (context == null) {
            Log.e(TAG, "can not track for null context");
            return;
        }
        if (isStart) {
            saveTimeEvent(eventName);
        } else {
            JSONObject properties = new JSONObject();
            putDuration(eventName, properties);
            track(context, eventName, properties);
        }
    }

    public static void unregisterSuperProperty(Context context, String key) {
        eventManager.unregisterSuperProperty(context, key);
    }
}
