/*
 * Backs a typed setting with a property whose key is given separately from the setting name, read
 * and written as strings through SysProperties and converted by the Codec. Both storage methods
 * ignore the Context. On each read the default is encoded and passed as the fallback, and whatever
 * string comes back is decoded. The factories take boxed parameters, so a null default compiles
 * here, unlike the primitive parameters of the other storage classes.
 */
package com.norletor.commonframework.hardware.settings;

import android.content.Context;
import android.os.SysProperties;

// stores a hardware setting in a system property
public class SystemPropertyHardwareSetting<T> extends HardwareSetting<T>
{
    /**
     * Key used for every get and set; the setting name passed to the base class does not affect
     * where the value is stored.
     */
    private final String mProp;

    public SystemPropertyHardwareSetting(String prop, String name, Codec<T> codec, T defaultValue) {
        super(name, codec, defaultValue);
        mProp = prop;
    }

    public SystemPropertyHardwareSetting(String prop, String name, Codec<T> codec, T defaultValue, OnChangeListener<T> onChangeListener) {
        super(name, codec, defaultValue, onChangeListener);
        mProp = prop;
    }

    /**
     * The default is a boxed Boolean rather than a primitive, and the same holds for the other
     * factories in this class.
     */
    public static SystemPropertyHardwareSetting<Boolean> createBooleanSetting(String prop, String name, Boolean defaultValue) {
        return new SystemPropertyHardwareSetting<>(prop, name, Codec.BOOLEAN, defaultValue);
    }

    public static SystemPropertyHardwareSetting<Boolean> createBooleanSetting(String prop, String name, Boolean defaultValue, OnChangeListener<Boolean> onChangeListener) {
        return new SystemPropertyHardwareSetting<>(prop, name, Codec.BOOLEAN, defaultValue, onChangeListener);
    }

    public static SystemPropertyHardwareSetting<Double> createDoubleSetting(String prop, String name, Double defaultValue) {
        return new SystemPropertyHardwareSetting<>(prop, name, Codec.DOUBLE, defaultValue);
    }

    public static SystemPropertyHardwareSetting<Double> createDoubleSetting(String prop, String name, Double defaultValue, OnChangeListener<Double> onChangeListener) {
        return new SystemPropertyHardwareSetting<>(prop, name, Codec.DOUBLE, defaultValue, onChangeListener);
    }

    public static SystemPropertyHardwareSetting<Float> createFloatSetting(String prop, String name, Float defaultValue) {
        return new SystemPropertyHardwareSetting<>(prop, name, Codec.FLOAT, defaultValue);
    }

    public static SystemPropertyHardwareSetting<Float> createFloatSetting(String prop, String name, Float defaultValue, OnChangeListener<Float> onChangeListener) {
        return new SystemPropertyHardwareSetting<>(prop, name, Codec.FLOAT, defaultValue, onChangeListener);
    }

    public static SystemPropertyHardwareSetting<Integer> createIntegerSetting(String prop, String name, Integer defaultValue) {
        return new SystemPropertyHardwareSetting<>(prop, name, Codec.INTEGER, defaultValue);
    }

    public static SystemPropertyHardwareSetting<Integer> createIntegerSetting(String prop, String name, Integer defaultValue, OnChangeListener<Integer> onChangeListener) {
        return new SystemPropertyHardwareSetting<>(prop, name, Codec.INTEGER, defaultValue, onChangeListener);
    }

    public static SystemPropertyHardwareSetting<Long> createLongSetting(String prop, String name, Long defaultValue) {
        return new SystemPropertyHardwareSetting<>(prop, name, Codec.LONG, defaultValue);
    }

    public static SystemPropertyHardwareSetting<Long> createLongSetting(String prop, String name, Long defaultValue, OnChangeListener<Long> onChangeListener) {
        return new SystemPropertyHardwareSetting<>(prop, name, Codec.LONG, defaultValue, onChangeListener);
    }

    public static SystemPropertyHardwareSetting<String> createStringSetting(String prop, String name, String defaultValue) {
        return new SystemPropertyHardwareSetting<>(prop, name, Codec.STRING, defaultValue);
    }

    public static SystemPropertyHardwareSetting<String> createStringSetting(String prop, String name, String defaultValue, OnChangeListener<String> onChangeListener) {
        return new SystemPropertyHardwareSetting<>(prop, name, Codec.STRING, defaultValue, onChangeListener);
    }

    @Override
    protected T readFromStorage(Context context) {
        final Codec<T> codec = getCodec();
        // The default is encoded anew on each read so it can serve as the fallback when the
        // property yields no value.
        final String defaultValue = codec.encode(getDefault());
        // The returned string is decoded whether it came from the property or from the fallback,
        // so the default also makes a round trip through the codec.
        return codec.decode(SysProperties.getString(mProp, defaultValue));
    }

    @Override
    protected void writeToStorage(Context context, T newValue) {
        // The encoded string is passed as it is, with no check of its length or content before the
        // set.
        SysProperties.setString(mProp, getCodec().encode(newValue));
    }
}
