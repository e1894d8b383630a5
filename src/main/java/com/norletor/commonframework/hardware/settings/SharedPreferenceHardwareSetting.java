/*
 * Persists a typed setting as a string in a named SharedPreferences file, using the setting's name
 * as the key within that file. Every value goes through the Codec: encoded to a string on write
 * and decoded on read, so all types share the string storage form. On read the default is encoded
 * as the fallback for a missing key, so an absent entry decodes the same way a stored one does.
 * Each call fetches the preferences from the Context it is given, so both reads and writes need a
 * Context.
 */
package com.norletor.commonframework.hardware.settings;

import android.content.Context;
import android.content.SharedPreferences;

// stores a hardware setting in a shared preference file
public class SharedPreferenceHardwareSetting<T> extends HardwareSetting<T>
{
    /**
     * Names the preferences file, separate from the setting name, which is the key inside that
     * file; several settings can share one file by passing the same value here.
     */
    private final String mPreference;

    /**
     * Unlike the in-memory class, the constructors are public, so callers can supply their own
     * Codec instead of using a factory.
     */
    public SharedPreferenceHardwareSetting(String preference, String name, Codec<T> codec, T defaultValue) {
        super(name, codec, defaultValue);
        mPreference = preference;
    }

    public SharedPreferenceHardwareSetting(String preference, String name, Codec<T> codec, T defaultValue, OnChangeListener<T> onChangeListener) {
        super(name, codec, defaultValue, onChangeListener);
        mPreference = preference;
    }

    /**
     * Each factory fixes the Codec constant for its type, so the value type and its string form
     * always match.
     */
    public static SharedPreferenceHardwareSetting<Boolean> createBooleanSetting(String preference, String name, boolean defaultValue) {
        return new SharedPreferenceHardwareSetting<>(preference, name, Codec.BOOLEAN, defaultValue);
    }

    public static SharedPreferenceHardwareSetting<Boolean> createBooleanSetting(String preference, String name, boolean defaultValue, OnChangeListener<Boolean> onChangeListener) {
        return new SharedPreferenceHardwareSetting<>(preference, name, Codec.BOOLEAN, defaultValue, onChangeListener);
    }

    public static SharedPreferenceHardwareSetting<Double> createDoubleSetting(String preference, String name, double defaultValue) {
        return new SharedPreferenceHardwareSetting<>(preference, name, Codec.DOUBLE, defaultValue);
    }

    public static SharedPreferenceHardwareSetting<Double> createDoubleSetting(String preference, String name, double defaultValue, OnChangeListener<Double> onChangeListener) {
        return new SharedPreferenceHardwareSetting<>(preference, name, Codec.DOUBLE, defaultValue, onChangeListener);
    }

    public static SharedPreferenceHardwareSetting<Float> createFloatSetting(String preference, String name, float defaultValue) {
        return new SharedPreferenceHardwareSetting<>(preference, name, Codec.FLOAT, defaultValue);
    }

    public static SharedPreferenceHardwareSetting<Float> createFloatSetting(String preference, String name, float defaultValue, OnChangeListener<Float> onChangeListener) {
        return new SharedPreferenceHardwareSetting<>(preference, name, Codec.FLOAT, defaultValue, onChangeListener);
    }

    public static SharedPreferenceHardwareSetting<Integer> createIntegerSetting(String preference, String name, int defaultValue) {
        return new SharedPreferenceHardwareSetting<>(preference, name, Codec.INTEGER, defaultValue);
    }

    public static SharedPreferenceHardwareSetting<Integer> createIntegerSetting(String preference, String name, int defaultValue, OnChangeListener<Integer> onChangeListener) {
        return new SharedPreferenceHardwareSetting<>(preference, name, Codec.INTEGER, defaultValue, onChangeListener);
    }

    public static SharedPreferenceHardwareSetting<Long> createLongSetting(String preference, String name, long defaultValue) {
        return new SharedPreferenceHardwareSetting<>(preference, name, Codec.LONG, defaultValue);
    }

    public static SharedPreferenceHardwareSetting<Long> createLongSetting(String preference, String name, long defaultValue, OnChangeListener<Long> onChangeListener) {
        return new SharedPreferenceHardwareSetting<>(preference, name, Codec.LONG, defaultValue, onChangeListener);
    }

    public static SharedPreferenceHardwareSetting<String> createStringSetting(String preference, String name, String defaultValue) {
        return new SharedPreferenceHardwareSetting<>(preference, name, Codec.STRING, defaultValue);
    }

    public static SharedPreferenceHardwareSetting<String> createStringSetting(String preference, String name, String defaultValue, OnChangeListener<String> onChangeListener) {
        return new SharedPreferenceHardwareSetting<>(preference, name, Codec.STRING, defaultValue, onChangeListener);
    }

    private SharedPreferences getSharedPreferences(Context context) {
        // MODE_PRIVATE opens the file for this app only.
        return context.getSharedPreferences(mPreference, Context.MODE_PRIVATE);
    }

    @Override
    protected T readFromStorage(final Context context) {
        final Codec<T> codec = getCodec();
        // Encoding the default gives getString a fallback of the same form as stored values, so a
        // missing key yields the default after one round trip through the codec.
        final String defaultValue = codec.encode(getDefault());
        // getString throws ClassCastException if a non-string value was stored under this key in
        // the same file.
        return codec.decode(getSharedPreferences(context).getString(getName(), defaultValue));
    }

    @Override
    protected void writeToStorage(final Context context, final T newValue) {
        // commit blocks until the value is written to the file, unlike apply, so the write is
        // finished when this method returns.
        getSharedPreferences(context).edit().putString(getName(), getCodec().encode(newValue)).commit();
    }
}
