package com.norletor.commonframework.hardware.settings;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * A {@link ContentProvider} exposing the added {@link HardwareSetting}s by path. A query returns a row with "name"
 * and "value" columns for the setting at the URI path; an update decodes and stores the value keyed by the URI's last
 * path segment.
 */
public class HardwareSettingProvider extends ContentProvider {

    private final String mAuthority;

    /**
     * Keys always begin with "/". addSetting and getSetting normalize names the same way.
     */
    private final Map<String, HardwareSetting> mSettings;

    public HardwareSettingProvider(final String authority) {

        this.mAuthority = authority;
        this.mSettings = new HashMap<String, HardwareSetting>();
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {

        // settings are never deleted at runtime
        return 0;
    }

    @Override
    public String getType(final Uri uri) {

        // no MIME type is reported
        return null;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {

        // settings are never inserted at runtime
        return null;
    }

    @Override
    public boolean onCreate() {

        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Cursor query(
        final Uri uri,
        final String[] projection,
        final String selection,
        final String[] selectionArgs,
        final String sortOrder) {

        // We will not use any of the input parameters.
        final String key = uri.getPath();

        // An unknown path gives an empty cursor, which the observer treats as no results.
        final MatrixCursor cursor = new MatrixCursor(new String[] { "name", "value" });
        final HardwareSetting setting = getSetting(key);
        if (setting != null) {
            final Context context = getContext();
            final Codec codec = setting.getCodec();
            final String name = setting.getName();

            // The row holds the raw value, and MatrixCursor.getString returns its toString().
            // Boolean true reads back as "true", which Codec.BOOLEAN decodes to true.
            final Object value = setting.getValue(context);
            codec.encode(value);

            cursor.newRow().add("name", name).add("value", value);
        }

        return cursor;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int update(final Uri uri, final ContentValues values, final String s, final String[] strings) {

        if (values != null) {
            final String key = uri.getPath();

            // The do/while(false) lets each break skip straight to returning 0.
            do {
                // The setting is looked up by the full path, but the value below by the last
                // segment only.
                final HardwareSetting setting = getSetting(key);
                if (setting == null) {
                    break;
                }

                // The value is keyed by the last path segment of the uri
                Object newValue = values.get(uri.getLastPathSegment());
                if (newValue == null) {
                    break;
                }

                try {
                    // Strings are decoded by the codec. Other types go through the unchecked
                    // coerce.
                    if (!(newValue instanceof String) && !(newValue instanceof CharSequence)) {
                        try {
                            newValue = setting.getCodec().coerce(newValue);
                        }
                        catch (final ClassCastException e) {
                            // fall back to decoding the value's string form
                            newValue = setting.getCodec().decode(newValue.toString());
                        }
                    }
                    else {
                        newValue = setting.getCodec().decode(newValue.toString());
                    }
                }
                catch (final Exception e) {
                    // values that cannot be converted are not stored
                    newValue = null;
                }

                if (newValue != null) {

                    // HardwareSetting.setValue skips the write and its listener for an equal
                    // value. The change notification and the return of 1 still happen.
                    setting.setValue(getContext(), newValue);
                    // A null observer argument means every registered observer of this URI is
                    // notified.
                    getContext().getContentResolver().notifyChange(uri, null);

                    return 1;
                }
            }
            while (false);
        }

        return 0;
    }

    public HardwareSettingProvider addSetting(final HardwareSetting setting) {

        String key = setting.getName();
        // "x" and "/x" map to the same key, and a later add with that key replaces the earlier
        // setting.
        if (!key.startsWith("/")) {
            key = "/" + key;
        }

        this.mSettings.put(key, setting);

        return this;
    }

    public HardwareSettingProvider addSettings(final HardwareSetting... settings) {

        for (final HardwareSetting setting : settings) {
            addSetting(setting);
        }

        return this;
    }

    public HardwareSetting getSetting(final String name) {

        String key = name;
        if (!key.startsWith("/")) {
            key = "/" + key;
        }

        return this.mSettings.get(key);
    }

}
