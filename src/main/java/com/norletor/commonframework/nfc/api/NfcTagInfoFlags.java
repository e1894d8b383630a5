/*
 * Packs two 8-bit flag sets into one int, with user flags in bits 0–7 and hardware flags in bits
 * 8–15. create checks both parts and combines them, and the getters mask and shift each part back
 * out. The packed int is the only state, so equality, hashing and parceling all work on that
 * single value.
 */
package com.norletor.commonframework.nfc.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public final class NfcTagInfoFlags implements Parcelable {

    /**
     * The low byte holds the user flags, with no shift.
     */
    private static final int USER_FLAGS_MASK = 0x00FF;
    private static final int USER_FLAGS_SHIFT = 0;

    /**
     * The second byte holds the hardware flags, shifted up by 8.
     */
    private static final int HW_FLAGS_MASK = 0xFF00;
    private static final int HW_FLAGS_SHIFT = 8;

    private static final int ALL_FLAGS_MASK = 0xFFFF;

    private final int mFlags;

    private NfcTagInfoFlags(int flags) {
        mFlags = flags;
    }

    public static NfcTagInfoFlags create(int userFlags, int hardwareFlags) {
        // Only an upper bound is checked, so 0xFF passes and 0x100 throws.
        if (userFlags > USER_FLAGS_MASK) {
            throw new IllegalArgumentException("userFlags is bigger than allowed: " + userFlags);
        }

        // 0xFF00 >> 8 is 0xFF, so hardware flags are capped at 255 as well.
        if (hardwareFlags > (HW_FLAGS_MASK >> HW_FLAGS_SHIFT)) {
            throw new IllegalArgumentException("hwFlags is bigger than allowed: " + hardwareFlags);
        }

        // For example, user 0x12 and hardware 0x34 give 0x12 | 0x3400 = 0x3412.
        int flags = (userFlags << USER_FLAGS_SHIFT) | (hardwareFlags << HW_FLAGS_SHIFT);
        // Logs every creation at debug level, including the zero flags built by
        // NfcTagInfo.create(state).
        Log.d("NfcTagInfoFlags", "flags=" + flags + " userFlags=" + userFlags + " hwFlags=" + hardwareFlags);
        return new NfcTagInfoFlags(flags);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof NfcTagInfoFlags) {
            NfcTagInfoFlags other = (NfcTagInfoFlags) obj;
            return mFlags == other.mFlags;
        }
        return false;
    }

    public int getHardwareFlags() {
        // For 0x3412: 0x3412 & 0xFF00 is 0x3400, and shifting right by 8 gives 0x34.
        return (mFlags & HW_FLAGS_MASK) >> HW_FLAGS_SHIFT;
    }

    public int getUserFlags() {
        return (mFlags & USER_FLAGS_MASK) >> USER_FLAGS_SHIFT;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(mFlags);
    }

    @Override
    public String toString() {
        // Hex output is not zero-padded, so user flags 5 print as 0x5.
        return "NfcTagInfoFlags{user=0x" + Integer.toHexString(this.getUserFlags()) + ",hardware=0x" + Integer.toHexString(this.getHardwareFlags()) + "}";
    }

    public static final Creator<NfcTagInfoFlags> CREATOR = new Creator<NfcTagInfoFlags>() {
        @Override
        public NfcTagInfoFlags createFromParcel(Parcel in) {
            // The raw int is taken as is, with none of the range checks in create.
            int flags = in.readInt();
            return new NfcTagInfoFlags(flags);
        }

        @Override
        public NfcTagInfoFlags[] newArray(int size) {
            return new NfcTagInfoFlags[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mFlags);
    }
}
