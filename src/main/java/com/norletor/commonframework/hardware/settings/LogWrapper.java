/*
 * Wraps android.util.Log with a configurable tag, prefix and minimum level, and builds each
 * message as the prefix followed by the text. Formatting with Locale.ROOT happens only when
 * arguments are passed, so a message containing a stray % with no arguments is logged verbatim
 * instead of failing in String.format. The with* methods change this instance and return it for
 * chaining. One debug overload suppresses repeats per integer key until clearChatty resets that
 * key or all keys.
 */
package com.norletor.commonframework.hardware.settings;

import android.util.Log;

import java.util.HashMap;
import java.util.Locale;

public class LogWrapper
{
    /**
     * Maps a chatty key to whether its message has already been logged; an absent key or false
     * lets the next call log.
     */
    private HashMap<Integer, Boolean> mChatty = new HashMap<>();

    private String TAG = "HardwareSetting";
    private String PREFIX = "";
    /**
     * With the default INFO, a level check such as INFO <= DEBUG is false, so both d overloads and
     * v write nothing until withMinLogLevel lowers the level.
     */
    private int mMinLogLevel = Log.INFO;

    public void clearChatty() {
        mChatty.clear();
    }

    public void clearChatty(int chattyKey) {
        mChatty.remove(chattyKey);
    }

    // logs only once per chatty key until that key is cleared
    public void d(final int chattyKey, final String message, final Object... args) {
        if (mMinLogLevel <= Log.DEBUG) {
            final Boolean chatty = mChatty.get(chattyKey);
            if (chatty == null || !chatty) {
                Log.d(TAG, PREFIX + ((args.length > 0) ? String.format(Locale.ROOT, message, args) : message));
                // The key is marked only after a message is actually written, so a call blocked by
                // the level check leaves it unmarked and the first call after lowering the level
                // still logs.
                mChatty.put(chattyKey, true);
            }
        }
    }

    public void d(final String message, final Object... args) {
        if (mMinLogLevel <= Log.DEBUG) {
            Log.d(TAG, PREFIX + ((args.length > 0) ? String.format(Locale.ROOT, message, args) : message));
        }
    }

    public void e(final String message, final Object... args) {
        if (mMinLogLevel <= Log.ERROR) {
            Log.e(TAG, PREFIX + ((args.length > 0) ? String.format(Locale.ROOT, message, args) : message));
        }
    }

    public void e(final Throwable e, final String message, final Object... args) {
        if (mMinLogLevel <= Log.ERROR) {
            // The Throwable goes as the third argument, so Log appends its stack trace to the
            // message.
            Log.e(TAG, PREFIX + ((args.length > 0) ? String.format(Locale.ROOT, message, args) : message), e);
        }
    }

    public int getMinLogLevel() {
        return mMinLogLevel;
    }

    public String getPrefix() {
        return PREFIX;
    }

    public String getTag() {
        return TAG;
    }

    public void i(final String message, final Object... args) {
        if (mMinLogLevel <= Log.INFO) {
            Log.i(TAG, PREFIX + ((args.length > 0) ? String.format(Locale.ROOT, message, args) : message));
        }
    }

    public void v(final String message, final Object... args) {
        if (mMinLogLevel <= Log.VERBOSE) {
            Log.v(TAG, PREFIX + ((args.length > 0) ? String.format(Locale.ROOT, message, args) : message));
        }
    }

    public void w(final String message, final Object... args) {
        if (mMinLogLevel <= Log.WARN) {
            Log.w(TAG, PREFIX + ((args.length > 0) ? String.format(Locale.ROOT, message, args) : message));
        }
    }

    /**
     * The level is set on this shared instance, so every later call through it is filtered by the
     * new value.
     */
    public LogWrapper withMinLogLevel(final int minLogLevel) {
        mMinLogLevel = minLogLevel;
        return this;
    }

    public LogWrapper withPrefix(final String prefix) {
        PREFIX = prefix;
        return this;
    }

    public LogWrapper withTag(final String tag) {
        TAG = tag;
        return this;
    }
}
