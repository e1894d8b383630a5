/*
 * Keeps a cached, decoded copy of one setting that a content provider holds at a fixed URI. It
 * reads the setting with a query projecting name and value columns, and writes it with an update
 * keyed by the URI's last path segment. register stores the context's resolver, subscribes to
 * change notifications only when a listener is set, and loads the first value; unregister drops
 * the resolver and context. Reads go through reload, which stamps mAge on success; writes go
 * through update, which caches the value, stamps it and notifies the listener. withMaxAge makes
 * getValue re-query once the cached value is older than the limit.
 */
package com.norletor.commonframework.hardware.settings;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Observes a hardware setting exposed by a {@link android.content.ContentProvider} at a content URI. The decoded value
 * is cached; when the provider yields no value, the existing value or else a default value is used. Queries run
 * synchronously on the calling thread.
 */
public class HardwareSettingObserver<T> extends ContentObserver {

    /**
     * Callback whose default body is empty; subclasses override onHardwareSettingChange to receive
     * the observer and its current value after reloads and writes.
     */
    public static class OnChangeListener<V> {

        public void onHardwareSettingChange(final HardwareSettingObserver<V> setting, final V value) {

        }

    }

    /**
     * Time in milliseconds of the last successful decode or write; Long.MIN_VALUE marks that no
     * valid value is loaded, which makes isReloadNecessary return true and getAge return -1.
     */
    private long mAge = Long.MIN_VALUE;

    private final Codec<T> mCodec;

    /**
     * Context passed to register; register compares against it to ignore a repeated call with the
     * same context and to refuse a different one until unregister clears it.
     */
    private Context mContext = null;

    /**
     * Used by reload only when the provider yields no string and nothing is cached yet; set
     * through withDefault by every create factory.
     */
    private T mDefault = null;

    /**
     * Must be set before register for the content observer to be subscribed; it is also called
     * after onChange and after each write.
     */
    private OnChangeListener<T> mListener;

    /**
     * Used for every diagnostic message in this class; withLogPrefix, withLogTag and
     * withMinLogLevel configure it.
     */
    public final LogWrapper Log = new LogWrapper();

    /**
     * Maximum age in milliseconds before getValue re-queries; zero or a negative value, such as
     * the -1 default, means a successfully loaded value never expires.
     */
    private long mMaxAge = -1L;

    /**
     * True only while this observer is subscribed with the resolver, which register does only when
     * a listener is set; unregister checks it before unsubscribing.
     */
    private boolean mRegistered = false;

    /**
     * Resolver taken from the registered context; reload and setValue use it for queries and
     * updates, and isRegistered tests it for null.
     */
    private ContentResolver mResolver = null;

    /**
     * Its last path segment serves as the field name and as the ContentValues key in update.
     */
    private final Uri mUri;

    private T mValue = null;

    /**
     * Creates an observer for the given content URI, with the provided {@link Codec}.
     *
     * @param uri   the content URI of the setting
     * @param codec the codec used to decode and encode the value
     */
    public HardwareSettingObserver(final Uri uri, final Codec<T> codec) {

        this(uri, codec, null);
    }

    public HardwareSettingObserver(final Uri uri, final Codec<T> codec, final OnChangeListener<T> listener) {

        // Change callbacks are posted through a Handler on the main looper, so onChange triggered
        // by the provider runs on the main thread.
        super(new Handler(Looper.getMainLooper()));
        this.mUri = uri;
        this.mCodec = codec;
        this.mListener = listener;
    }

    /**
     * Creates an observer for the { content://authority/path} content URI, with the provided {@link Codec}.
     *
     * @param authority the provider authority
     * @param path      the encoded path of the setting
     * @param codec     the codec used to decode and encode the value
     */
    public HardwareSettingObserver(final String authority, final String path, final Codec<T> codec) {

        this(new Uri.Builder().scheme("content").authority(authority).appendEncodedPath(path).build(), codec, null);
    }

    public HardwareSettingObserver(final String authority, final String path, final Codec<T> codec,
                                   final OnChangeListener<T> listener) {

        this(new Uri.Builder().scheme("content").authority(authority).appendEncodedPath(path).build(), codec, listener);
    }

    public static HardwareSettingObserver<Boolean> createBooleanSettingObserver(final String authority,
                                                                                final String path, final boolean value) {

        // The boolean default is used only when the provider returns no value and nothing is
        // cached; register is still needed before getValue can query.
        return new HardwareSettingObserver<Boolean>(authority, path, Codec.BOOLEAN).withDefault(value);
    }

    public static HardwareSettingObserver<Boolean> createBooleanSettingObserver(final String authority,
                                                                                final String path, final boolean value,
                                                                                final OnChangeListener<Boolean> listener) {

        return new HardwareSettingObserver<Boolean>(authority, path, Codec.BOOLEAN, listener).withDefault(value);
    }

    public static HardwareSettingObserver<Double> createDoubleSettingObserver(final String authority,
                                                                              final String path, final double value) {

        return new HardwareSettingObserver<Double>(authority, path, Codec.DOUBLE).withDefault(value);
    }

    public static HardwareSettingObserver<Double> createDoubleSettingObserver(final String authority,
                                                                              final String path, final double value,
                                                                              final OnChangeListener<Double> listener) {

        return new HardwareSettingObserver<Double>(authority, path, Codec.DOUBLE, listener).withDefault(value);
    }

    public static HardwareSettingObserver<Float> createFloatSettingObserver(final String authority, final String path,
                                                                            final float value) {

        return new HardwareSettingObserver<Float>(authority, path, Codec.FLOAT).withDefault(value);
    }

    public static HardwareSettingObserver<Float> createFloatSettingObserver(final String authority, final String path,
                                                                            final float value,
                                                                            final OnChangeListener<Float> listener) {

        return new HardwareSettingObserver<Float>(authority, path, Codec.FLOAT, listener).withDefault(value);
    }

    public static HardwareSettingObserver<Integer> createIntegerSettingObserver(final String authority,
                                                                                final String path, final int value) {

        return new HardwareSettingObserver<Integer>(authority, path, Codec.INTEGER).withDefault(value);
    }

    public static HardwareSettingObserver<Integer> createIntegerSettingObserver(final String authority,
                                                                                final String path, final int value,
                                                                                final OnChangeListener<Integer> listener) {

        return new HardwareSettingObserver<Integer>(authority, path, Codec.INTEGER, listener).withDefault(value);
    }

    public static HardwareSettingObserver<Long> createLongSettingObserver(final String authority, final String path,
                                                                          final long value) {

        return new HardwareSettingObserver<Long>(authority, path, Codec.LONG).withDefault(value);
    }

    public static HardwareSettingObserver<Long> createLongSettingObserver(final String authority, final String path,
                                                                          final long value,
                                                                          final OnChangeListener<Long> listener) {

        return new HardwareSettingObserver<Long>(authority, path, Codec.LONG, listener).withDefault(value);
    }

    public static HardwareSettingObserver<String> createStringSettingObserver(final String authority,
                                                                              final String path, final String value) {

        return new HardwareSettingObserver<String>(authority, path, Codec.STRING).withDefault(value);
    }

    public static HardwareSettingObserver<String> createStringSettingObserver(final String authority,
                                                                              final String path, final String value,
                                                                              final OnChangeListener<String> listener) {

        return new HardwareSettingObserver<String>(authority, path, Codec.STRING, listener).withDefault(value);
    }

    /**
     * Returning false tells the framework that this observer is not interested in notifications it
     * caused itself.
     */
    @Override
    public boolean deliverSelfNotifications() {

        return false;
    }

    /**
     * Re-queries the provider, then passes the fresh, cached or default value to the listener if
     * one is set; register also calls it to load the first value.
     */
    @Override
    public void onChange(final boolean selfChange) {

        reload();

        if (this.mListener != null) {
            this.Log.d("onChange: notify listener value: [%s]", this.mValue);
            this.mListener.onHardwareSettingChange(this, this.mValue);
        }
    }

    public long getAge() {

        return getAge(System.currentTimeMillis());
    }

    /**
     * Returns -1 while no valid value is loaded, otherwise the elapsed time; for example, mAge
     * 1000 and currentTimeMs 1600 give 600.
     */
    public long getAge(final long currentTimeMs) {

        return this.mAge < 0L ? -1L : currentTimeMs - this.mAge;
    }

    public String getAuthority() {

        return this.mUri.getAuthority();
    }

    public T getDefault() {

        return this.mDefault;
    }

    /**
     * update uses this segment as the ContentValues key, and HardwareSettingProvider.update reads
     * the value back under the same segment.
     */
    public String getField() {

        return this.mUri.getLastPathSegment();
    }

    /**
     * Queries through the given context's resolver rather than the registered one, so it works
     * without register; its fallback steps match reload, and a codec exception propagates after
     * mAge has already been reset.
     */
    public T getInstantValue(final Context context) {

        String str = null;
        final ContentResolver resolver = context.getContentResolver();
        if (resolver != null) {
            str = reload(resolver);
        }
        else {
            this.Log.w("getInstantValue: no content resolver from context");
        }

        // Reset before decoding so that a missing or undecodable value leaves the cache marked
        // stale.
        this.mAge = Long.MIN_VALUE;

        if (str != null) {
            this.mValue = this.mCodec.decode(str);
            this.mAge = System.currentTimeMillis();
            this.Log.d("reload: string [%s] decoded to value: [%s]", str, this.mValue);
        }
        else if (this.mValue == null) {
            this.Log.d("reload: no data to decode, using default: [%s]", this.mDefault);
            this.mValue = this.mDefault;
        }
        else {
            this.Log.d("reload: no data to decode, using existing value: [%s]", this.mValue);
        }

        return this.mValue;
    }

    /**
     * Joins every path segment except the last, each re-encoded, after a leading slash; for
     * example, path /a/b/c gives /a/b, and a single-segment path gives /.
     */
    public String getNamespace() {

        final List<String> lp = this.mUri.getPathSegments();

        final StringBuilder buf = new StringBuilder();
        buf.append('/');

        // n is -1 for an empty path, so the loop body never runs and the result is just the slash.
        final int n = lp.size() - 1;
        for (int i = 0; i < n; ++i) {
            if (i > 0) {
                buf.append('/');
            }
            buf.append(Uri.encode(lp.get(i)));
        }

        return buf.toString();
    }

    public String getPath() {

        return this.mUri.getPath();
    }

    public Uri getUri() {

        return this.mUri;
    }

    public T getValue() {

        reloadIfNecessary();

        return this.mValue;
    }

    public T getValueWithoutReload() {

        return this.mValue;
    }

    /**
     * Tests the resolver rather than mRegistered, so it returns true after register even when no
     * content observer was subscribed because no listener was set.
     */
    public boolean isRegistered() {

        return this.mResolver != null;
    }

    public boolean isReloadNecessary() {

        return isReloadNecessary(System.currentTimeMillis());
    }

    /**
     * With mMaxAge 500 and mAge 1000, the age at 1499 is 499, so no reload is due; at 1500 the age
     * reaches 500 and a reload is due. Without a positive max age, only an invalid mAge triggers a
     * reload.
     */
    public boolean isReloadNecessary(final long currentTimeMs) {

        return this.mAge < 0L ||
            this.mMaxAge > 0L && !(currentTimeMs - this.mAge < this.mMaxAge);
    }

    /**
     * Null is rejected, the same context twice is a no-op, and a different context requires
     * unregister first.
     */
    public HardwareSettingObserver<T> register(final Context context) {

        if (context == null) {
            throw new IllegalArgumentException("Null context provided");
        }

        if (this.mContext == context) {
            this.Log.d("register: already registered to same context");
            return this;
        }

        if (this.mContext != null) {
            throw new IllegalStateException("register: already registered with another context, unregister from it first");
        }

        this.Log.d("register: will register with new context");
        this.mContext = context;

        // The resolver is stored before the initial onChange, so that the first reload can query
        // the provider.
        final ContentResolver resolver = this.mResolver = context.getContentResolver();

        // change notifications are only observed when a listener is set
        if (this.mListener != null) {
            resolver.registerContentObserver(this.mUri, false, this);
            this.mRegistered = true;
            this.Log.d("register: registered content observer");
        }
        else {
            this.Log.d("register: not registering content observer for change notifications because no listener set");
        }

        // call on change to get the initial (first) value
        onChange(false);

        return this;
    }

    /**
     * Without a resolver the query is skipped, so the cached or default value is kept and mAge
     * stays invalid, which makes every later getValue try again.
     */
    public HardwareSettingObserver<T> reload() {

        String str = null;

        if (this.mResolver != null) {
            str = reload(this.mResolver);
        }
        else {
            this.Log.w("reload: not registered: %s", this.mUri);
        }

        // Cleared first so that any failure below, including a NumberFormatException from
        // Codec.INTEGER decoding a non-numeric string, leaves the value marked stale.
        this.mAge = Long.MIN_VALUE;
        if (str != null) {
            this.mValue = this.mCodec.decode(str);
            this.mAge = System.currentTimeMillis();
            this.Log.d("reload: string [%s] decoded to value: [%s]", str, this.mValue);
        }
        else if (this.mValue == null) {
            this.Log.d("reload: no data to decode, using default: [%s]", this.mDefault);
            this.mValue = this.mDefault;
        }
        else {
            this.Log.d("reload: no data to decode, using existing value: [%s]", this.mValue);
        }

        return this;
    }

    public HardwareSettingObserver<T> reloadIfNecessary() {

        if (isReloadNecessary()) {
            reload();
        }

        return this;
    }

    /**
     * Writes through the given context's resolver without the equality check in setValue; update
     * then repeats the caching, encodes and writes the value, and notifies the listener.
     */
    public void setInstantValue(final Context context, final T value) {

        this.Log.d("setInstantValue: new value: [%s]", value);
        this.mValue = value;
        this.mAge = System.currentTimeMillis();
        update(context.getContentResolver(), value);
    }

    /**
     * Returns early when the cached value already equals the new one. When unregistered, it only
     * updates the cache and age and notifies the listener, without calling the provider.
     */
    public void setValue(final T value) {

        if (this.mValue != null && this.mValue.equals(value)) {
            this.Log.d("setValue: value is already: [%s]", value);
            return;
        }

        this.Log.d("setValue: new value: [%s]", value);

        if (this.mResolver != null) {
            update(this.mResolver, value);
        }
        else {
            this.Log.w("setValue: not registered for %s", this.mUri);
            this.mValue = value;
            this.mAge = System.currentTimeMillis();
            if (this.mListener != null) {
                this.Log.d("setValue: notify listener value: [%s]", value);
                this.mListener.onHardwareSettingChange(this, value);
            }
        }
    }

    /**
     * Unregisters the setting from change notifications (if it was registered) and clears the context and resolver
     * references.
     *
     * @return The invoked setting instance for chaining.
     */
    public HardwareSettingObserver<T> unregister() {

        // Clearing mContext and mResolver below lets register accept a new context afterwards.
        if (this.mContext != null) {
            this.Log.d("unregister: will unregister from context");
            if (this.mRegistered && this.mResolver != null) {
                this.mResolver.unregisterContentObserver(this);
                this.mRegistered = false;
                this.Log.d("unregister: unregistered content observer from change notifications");
            }
            else {
                this.Log.d("unregister: did not previous register for change notifications");
            }

            this.mResolver = null;
            this.mContext = null;
        }
        else {
            this.Log.d("unregister: not registered");
        }

        return this;
    }

    public HardwareSettingObserver<T> withChangeListener(final OnChangeListener<T> listener) {

        this.mListener = listener;

        return this;
    }

    public HardwareSettingObserver<T> withDefault(final T value) {

        this.mDefault = value;

        return this;
    }

    public HardwareSettingObserver<T> withLogPrefix(final String prefix) {

        this.Log.withPrefix(prefix);

        return this;
    }

    public HardwareSettingObserver<T> withLogTag(final String tag) {

        this.Log.withTag(tag);

        return this;
    }

    /**
     * The value is in milliseconds; zero or below disables expiry, so a re-query then happens only
     * after reload leaves the value invalid.
     */
    public HardwareSettingObserver<T> withMaxAge(final long maxAge) {

        this.mMaxAge = maxAge;

        return this;
    }

    public HardwareSettingObserver<T> withMinLogLevel(final int level) {

        this.Log.withMinLogLevel(level);

        return this;
    }

    /**
     * Returns the value column of the first row as a string, or null when there is no cursor, no
     * row, no value column or a null cell; any returned cursor is closed in the finally block.
     */
    private String reload(final ContentResolver resolver) {

        String str = null;
        this.Log.d("reload: querying: " + this.mUri);
        // The projection matches the two columns that HardwareSettingProvider.query builds;
        // selection, its arguments and the sort order are passed as null.
        final Cursor cursor = resolver.query(this.mUri, new String[] { "name", "value" },
            null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    final int column = cursor.getColumnIndex("value");
                    if (column < 0) {
                        this.Log.e("reload: no column [value] defined for %s", this.mUri);
                    }
                    else {
                        str = cursor.getString(column);
                        if (str == null) {
                            this.Log.w("reload: column [value] at index [%d] returned null", column);
                        }
                        else {
                            this.Log.d("reload: column [value] at index [%d] returned [%s]", column, str);
                        }
                    }
                }
                else {
                    this.Log.w("reload: cursor returned no results for %s", this.mUri);
                }
            }
            finally {
                cursor.close();
            }
        }
        else {
            this.Log.w("reload: no cursor returned for %s", this.mUri);
        }

        return str;
    }

    /**
     * Caches and stamps the value before calling the provider, so the cache holds the written
     * value whatever the provider does with it.
     */
    private void update(final ContentResolver resolver, final T value) {

        this.mValue = value;
        this.mAge = System.currentTimeMillis();

        final String field = getField();
        final String str = this.mCodec.encode(value);
        this.Log.d("setValue: name: [%s], encoded: [%s]", field, str);

        final ContentValues values = new ContentValues();
        values.put(field, str);

        // HardwareSettingProvider.update finds the setting by the URI path, decodes the string,
        // stores it and calls notifyChange on the URI, which reaches any subscribed observers.
        resolver.update(this.mUri, values, null, null);

        // The listener receives the written value directly, apart from any change notification the
        // provider sends.
        if (this.mListener != null) {
            this.Log.d("setValue: notify listener value: [%s]", value);
            this.mListener.onHardwareSettingChange(this, value);
        }
    }

}
