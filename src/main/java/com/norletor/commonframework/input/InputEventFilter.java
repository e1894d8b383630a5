/*
 * Describes which key codes and masked motion actions a receiver may get, and carries that
 * description across a Parcel. A Builder collects the two sets: a null set means that event type
 * is not filtered, while an empty set blocks it. writeToParcel and the Parcel constructor handle
 * each set in turn through writeIntSet and readIntSet, so both must keep the
 * key-code-then-motion-action order.
 */
package com.norletor.commonframework.input;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.ArraySet;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Class defines allowed input events that can be received as per
 * {@link SMARTInputReceiver}.
 */
public final class InputEventFilter implements Parcelable {
    public static final Creator<InputEventFilter> CREATOR = new Creator<InputEventFilter>() {
        @Override
        public InputEventFilter createFromParcel(Parcel in) {
            return new InputEventFilter(in);
        }

        @Override
        public InputEventFilter[] newArray(int size) {
            return new InputEventFilter[size];
        }
    };

    /**
     * null value means - do not filter events
     */
    private final ArraySet<Integer> mKeyCodes;
    /**
     * null value means - do not filter events
     */
    private final ArraySet<Integer> mMotionActions;

    protected InputEventFilter(Parcel in) {
        mKeyCodes = readIntSet(in);
        mMotionActions = readIntSet(in);
    }

    private InputEventFilter(Builder builder) {
        mKeyCodes = builder.mKeyCodes;
        mMotionActions = builder.mMotionActions;
    }

    /**
     * Reads the form that writeIntSet writes: a count, then that many ints. Any negative count
     * yields null, so -1 restores an unfiltered set and 0 restores an empty set that blocks
     * everything.
     */
    private static ArraySet<Integer> readIntSet(Parcel in) {
        final int size = in.readInt();
        if (size >= 0) {
            final ArraySet<Integer> set = new ArraySet<>(size);
            for (int i = 0; i < size; ++i) {
                set.add(in.readInt());
            }
            return set;
        } else {
            // null
            return null;
        }
    }

    private static void writeIntSet(Parcel into, ArraySet<Integer> set) {
        if (set == null) {
            into.writeInt(-1);
        } else {
            into.writeInt(set.size());
            for (int i = 0; i < set.size(); ++i) {
                into.writeInt(set.valueAt(i));
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @return true if allowed any input event
     */
    public boolean isAllowedEverything() {
        return mKeyCodes == null && mMotionActions == null;
    }

    /**
     * @return true if allowed this key event
     */
    public boolean isAllowedKeyEvent(KeyEvent event, int policyFlags) {
        // A null set passes every key; otherwise the key code must be one that was added through
        // the Builder.
        return mKeyCodes == null || mKeyCodes.contains(event.getKeyCode());
    }

    /**
     * @return true if allowed this motion event
     */
    public boolean isAllowedMotionEvent(MotionEvent event, int policyFlags) {
        // getActionMasked strips the pointer index bits, so a multi-touch pointer-down event
        // matches the plain pointer-down action that was added.
        return mMotionActions == null || mMotionActions.contains(event.getActionMasked());
    }

    /**
     * @return true if allowed nothing
     */
    public boolean isAllowedNothing() {
        // Both sets must be present and empty. A filter with one null set still allows that whole
        // event type, so it does not count as allowing nothing.
        return mKeyCodes != null && mMotionActions != null
                && mKeyCodes.isEmpty() && mMotionActions.isEmpty();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeIntSet(dest, mKeyCodes);
        writeIntSet(dest, mMotionActions);
    }

    public final static class Builder {
        /**
         * Both sets start empty, so calling build() with no other calls gives a filter that allows
         * nothing.
         */
        private ArraySet<Integer> mKeyCodes = new ArraySet<>();
        private ArraySet<Integer> mMotionActions = new ArraySet<>();

        public Builder addKeyCode(int keyCode) {
            // After allowAllKeyCodes the set is null, and adding a code creates a fresh set. So
            // allowAllKeyCodes().addKeyCode(k) ends up allowing only k.
            if (mKeyCodes == null) {
                mKeyCodes = new ArraySet<>();
            }
            mKeyCodes.add(keyCode);
            return this;
        }

        public Builder addMotionAction(int motionAction) {
            if (mMotionActions == null) {
                mMotionActions = new ArraySet<>();
            }
            mMotionActions.add(motionAction);
            return this;
        }

        public Builder allowAllKeyCodes() {
            mKeyCodes = null;
            return this;
        }

        public Builder allowAllMotionActions() {
            mMotionActions = null;
            return this;
        }

        public InputEventFilter build() {
            return new InputEventFilter(this);
        }
    }
}
