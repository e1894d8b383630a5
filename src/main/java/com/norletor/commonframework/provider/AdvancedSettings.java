package com.norletor.commonframework.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

/**
 * Reads advanced settings from the device settings provider. As for the support id, the first row
 * of a key's query holds the key in column 0 and the value in column 1.
 */
public final class AdvancedSettings {

    private static final String TAG = "AdvancedSettings";

    private static final Uri AUTHORITY_URI = Uri.parse("content://com.android.providers.smartsettings");

    private static final String SHARE_DATA_USAGE = "share_data_usage";

    private AdvancedSettings() {
    }

    /**
     * Whether the user agreed to share data usage: a value of "1" or "true". The given default is
     * returned when the provider does not answer or holds no such key.
     */
    public static boolean isShareDataUsageEnabled(Context context, boolean defaultValue) {
        final Uri uri = Uri.withAppendedPath(AUTHORITY_URI, SHARE_DATA_USAGE);
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && SHARE_DATA_USAGE.equals(cursor.getString(0))) {
                final String value = cursor.getString(1);
                return "1".equals(value) || Boolean.parseBoolean(value);
            }
        } catch (IllegalArgumentException ex) {
            Log.e(TAG, "Couldn't query uri: " + uri);
        }
        return defaultValue;
    }
}
