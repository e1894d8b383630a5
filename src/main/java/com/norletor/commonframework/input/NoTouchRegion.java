/*
 * Pairs a screen Region with an int of flags and sends both through a Parcel. Both writeToParcel
 * and the Parcel constructor handle the region first and the flags second. The public constructor
 * does not take flags; they are set afterwards through setFlags.
 */
package com.norletor.commonframework.input;

import android.graphics.Region;
import android.os.Parcel;
import android.os.Parcelable;

public final class NoTouchRegion implements Parcelable {
    public static final int FLAG_DRAG_OVERHEAD = 0x00000001;

    public static final NoTouchRegion EMPTY = new NoTouchRegion((Region) null);

    public static final Parcelable.Creator<NoTouchRegion> CREATOR =
            new Parcelable.Creator<NoTouchRegion>() {
                @Override
                public NoTouchRegion createFromParcel(Parcel in) {
                    return new NoTouchRegion(in);
                }

                @Override
                public NoTouchRegion[] newArray(int size) {
                    return new NoTouchRegion[size];
                }
            };

    private final Region region;
    private int flags;

    public NoTouchRegion(Region region) {
        this.region = region;
    }

    protected NoTouchRegion(Parcel in) {
        region = in.readParcelable(Region.class.getClassLoader());
        flags = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NoTouchRegion that = (NoTouchRegion) o;
        // Equality combines the region and the flags, so two instances with the same region but
        // different flags are not equal.
        return this.region.equals(that.region)
                && flags == that.flags;
    }

    public int getFlags() {
        return flags;
    }

    public Region getRegion() {
        return region;
    }

    @Override
    public int hashCode() {
        // Adds the flags to the region's hash. Equal objects share both parts, so their sums
        // match.
        int result = this.region.hashCode();
        result += flags;
        return result;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    @Override
    public String toString() {
        return "NoTouchRegion{"
                + "region=" + region
                + " flags=" + flags + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The region is written with the caller's parcel flags. this.flags is the object's own
        // field and is written after it as a plain int.
        dest.writeParcelable(region, flags);
        dest.writeInt(this.flags);
    }
}
