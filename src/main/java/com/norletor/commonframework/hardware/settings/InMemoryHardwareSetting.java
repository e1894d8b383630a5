/*
 * Keeps a typed setting's value in a field of this object, so it lasts only as long as the
 * instance and is never persisted. It extends HardwareSetting and supplies readFromStorage and
 * writeToStorage, both of which ignore the Context. The static factories pair each supported value
 * type with its matching Codec constant; the codec reaches the base class, but this storage path
 * never encodes or decodes with it.
 */
package com.norletor.commonframework.hardware.settings;

import android.content.Context;

// stores a hardware setting in memory
public class InMemoryHardwareSetting<T> extends HardwareSetting<T>
{
    /**
     * Holds the current value for this instance alone, so two settings created with the same name
     * do not share a value; it starts at the default and is replaced on each writeToStorage.
     */
    private T mInMemoryValue;

    /**
     * The constructors are protected, so code outside the package and its subclasses builds
     * instances through the static factories below.
     */
    protected InMemoryHardwareSetting(String name, Codec<T> codec, T defaultValue) {
        super(name, codec, defaultValue);
        // Seeding with the default means a read before any write returns the default rather than
        // null.
        mInMemoryValue = defaultValue;
    }

    protected InMemoryHardwareSetting(String name, Codec<T> codec, T defaultValue, OnChangeListener<T> onChangeListener) {
        super(name, codec, defaultValue, onChangeListener);
        mInMemoryValue = defaultValue;
    }

    /**
     * The primitive default is autoboxed to Boolean here, and the same holds for the double,
     * float, int and long factories below.
     */
    public static InMemoryHardwareSetting<Boolean> createBooleanSetting(String name, boolean defaultValue) {
        return new InMemoryHardwareSetting<>(name, Codec.BOOLEAN, defaultValue);
    }

    public static InMemoryHardwareSetting<Boolean> createBooleanSetting(String name, boolean defaultValue, OnChangeListener<Boolean> onChangeListener) {
        return new InMemoryHardwareSetting<>(name, Codec.BOOLEAN, defaultValue, onChangeListener);
    }

    public static InMemoryHardwareSetting<Double> createDoubleSetting(String name, double defaultValue) {
        return new InMemoryHardwareSetting<>(name, Codec.DOUBLE, defaultValue);
    }

    public static InMemoryHardwareSetting<Double> createDoubleSetting(String name, double defaultValue, OnChangeListener<Double> onChangeListener) {
        return new InMemoryHardwareSetting<>(name, Codec.DOUBLE, defaultValue, onChangeListener);
    }

    public static InMemoryHardwareSetting<Float> createFloatSetting(String name, float defaultValue) {
        return new InMemoryHardwareSetting<>(name, Codec.FLOAT, defaultValue);
    }

    public static InMemoryHardwareSetting<Float> createFloatSetting(String name, float defaultValue, OnChangeListener<Float> onChangeListener) {
        return new InMemoryHardwareSetting<>(name, Codec.FLOAT, defaultValue, onChangeListener);
    }

    public static InMemoryHardwareSetting<Integer> createIntegerSetting(String name, int defaultValue) {
        return new InMemoryHardwareSetting<>(name, Codec.INTEGER, defaultValue);
    }

    public static InMemoryHardwareSetting<Integer> createIntegerSetting(String name, int defaultValue, OnChangeListener<Integer> onChangeListener) {
        return new InMemoryHardwareSetting<>(name, Codec.INTEGER, defaultValue, onChangeListener);
    }

    public static InMemoryHardwareSetting<Long> createLongSetting(String name, long defaultValue) {
        return new InMemoryHardwareSetting<>(name, Codec.LONG, defaultValue);
    }

    public static InMemoryHardwareSetting<Long> createLongSetting(String name, long defaultValue, OnChangeListener<Long> onChangeListener) {
        return new InMemoryHardwareSetting<>(name, Codec.LONG, defaultValue, onChangeListener);
    }

    public static InMemoryHardwareSetting<String> createStringSetting(String name, String defaultValue) {
        return new InMemoryHardwareSetting<>(name, Codec.STRING, defaultValue);
    }

    public static InMemoryHardwareSetting<String> createStringSetting(String name, String defaultValue, OnChangeListener<String> onChangeListener) {
        return new InMemoryHardwareSetting<>(name, Codec.STRING, defaultValue, onChangeListener);
    }

    @Override
    protected T readFromStorage(Context context) {
        // The Context is not used, since nothing is looked up outside this object.
        return mInMemoryValue;
    }

    @Override
    protected void writeToStorage(Context context, T newValue) {
        // The object is stored as given, without passing through the codec, and a null value is
        // stored as null.
        mInMemoryValue = newValue;
    }
}
