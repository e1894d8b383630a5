/*
 * Wraps one string that identifies a no-touch region and sends it through a Parcel as that single
 * string. Equality and hashCode depend only on the string, so two handles built from the same
 * text, or one rebuilt from a Parcel, compare equal.
 */
package com.norletor.commonframework.input;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The handle to identify no-touch region
 */
public final class NoTouchRegionHandle implements Parcelable {
    public static final Parcelable.Creator<NoTouchRegionHandle> CREATOR
            = new Parcelable.Creator<NoTouchRegionHandle>() {
        @Override
        public NoTouchRegionHandle createFromParcel(Parcel in) {
            return new NoTouchRegionHandle(in);
        }

        @Override
        public NoTouchRegionHandle[] newArray(int size) {
            return new NoTouchRegionHandle[size];
        }
    };

    private final String handle;

    protected NoTouchRegionHandle(Parcel in) {
        handle = in.readString();
    }

    public NoTouchRegionHandle(String handle) {
        this.handle = handle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NoTouchRegionHandle that = (NoTouchRegionHandle) o;
        // Compares the string contents, not identity, matching hashCode below.
        return this.handle.equals(that.handle);
    }

    public String getHandle() {
        return handle;
    }

    @Override
    public int hashCode() {
        return this.handle.hashCode();
    }

    @Override
    public String toString() {
        return "NoTouchRegionHandle{"
                + "handle=" + handle + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(handle);
    }
}
