package com.norletor.commonframework.hardware.settings;

import android.content.Context;

/**
 * Base class for hardware settings that a subclass reads from and writes to storage. The value is cached after the
 * first successful read, and an optional listener is notified when it changes.
 */
public abstract class HardwareSetting<T> {

    public static class OnChangeListener<V> {

        public void onHardwareSettingChange(final HardwareSetting<V> setting, final V newValue) {

        }

    }

    private final Codec<T> mCodec;

    private final T mDefault;

    private boolean mLoaded = false;

    private final String mName;

    /**
     * Not final: withListener replaces it after construction.
     */
    OnChangeListener<T> mListener;

    private T mValue = null;

    protected HardwareSetting(final String name, final Codec<T> codec, final T def) {

        this(name, codec, def, null);
    }

    protected HardwareSetting(final String name, final Codec<T> codec, final T def, final OnChangeListener<T> listener) {

        this.mName = name;
        this.mCodec = codec;
        this.mDefault = def;
        this.mListener = listener;
    }

    protected T getCachedValue() {

        return this.mValue;
    }

    public Codec<T> getCodec() {

        return this.mCodec;
    }

    public T getDefault() {

        return this.mDefault;
    }

    public String getName() {

        return this.mName;
    }

    public T getValue(final Context context) {

        // A successful read that returns null still counts as loaded, so null is cached and
        // returned from then on.
        if (!this.mLoaded) {
            try {
                this.mValue = readFromStorage(context);
                this.mLoaded = true;
            }
            catch (final Exception e) {
                // fall back to the default; the read is retried on the next call
                this.mValue = this.mDefault;
            }
        }

        return this.mValue;
    }

    public void setValue(final Context context, final T value) {

        // Compares only against the cache, which is not loaded first. The first set after
        // construction therefore always writes. A null value is written when the cache is
        // non-null.
        if (this.mValue == null || !this.mValue.equals(value)) {
            // The cache changes before the write. If writeToStorage throws, the new value stays
            // cached and the listener is not told.
            this.mValue = value;
            writeToStorage(context, value);

            // notify listener
            if (this.mListener != null) {
                this.mListener.onHardwareSettingChange(this, value);
            }
        }
    }

    public HardwareSetting<T> withListener(final OnChangeListener<T> listener) {

        this.mListener = listener;

        return this;
    }

    protected abstract T readFromStorage(Context context);

    protected abstract void writeToStorage(Context context, T value);

}
