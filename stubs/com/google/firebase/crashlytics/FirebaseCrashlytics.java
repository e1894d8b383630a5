/*
 * Stand-in for Firebase Crashlytics, which no registry here serves: the members the app calls,
 * each logging what it is given under the tag "FirebaseCrashlytics". Nothing is sent anywhere.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        Log.i(TAG, "collection enabled=" + enabled);
    }

    public void setUserId(String identifier) {
        Log.i(TAG, "user id=" + identifier);
    }

    public void setCustomKey(String key, String value) {
        Log.i(TAG, "key " + key + "=" + value);
    }
}
