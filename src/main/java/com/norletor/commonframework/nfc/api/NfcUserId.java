/*
 * Wraps a byte array that identifies a user, building it either from a String or from raw bytes.
 * The create factories reject input over the length limit. equals and hashCode compare the bytes
 * by content. getString decodes the bytes as ASCII text, while toString shows them as hex.
 * Parceling writes the array, and CREATOR rebuilds it without the length check.
 */
package com.norletor.commonframework.nfc.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletor.commonframework.util.HexUtils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/*
    Identification of a user, kept as ASCII bytes.

    This class supports length up to 36 bytes.
 */
public final class NfcUserId implements Parcelable {

    private static final int USER_MAX_LEN = 36;

    private final byte[] mData;

    private NfcUserId(byte[] data) {
        mData = data;
    }

    public static NfcUserId create(String data) {
        // US-ASCII gives one byte per character, so the limit is 36 characters; a character
        // outside ASCII is encoded as the replacement byte '?'.
        return create(data.getBytes(StandardCharsets.US_ASCII));
    }

    public static NfcUserId create(byte[] data) {
        // Exactly 36 bytes passes and 37 throws; an empty array is allowed, as
        // NfcTagInfo.create(state) relies on.
        if (data.length > USER_MAX_LEN) {
            throw new IllegalArgumentException("Len of the user id should not be bigger than " + USER_MAX_LEN);
        }

        return new NfcUserId(data);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof NfcUserId) {
            NfcUserId other = (NfcUserId) obj;
            return Arrays.equals(mData, other.mData);
        }
        return false;
    }

    public byte[] getBytes() {
        // Returns the stored array itself rather than a copy.
        return mData;
    }

    public String getString() {
        // Decodes with the same charset used by create(String), so an ASCII id round-trips to the
        // same text.
        return new String(mData, StandardCharsets.US_ASCII);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(mData);
    }

    @Override
    public String toString() {
        return "NfcUserId{" + HexUtils.byteArrayToHexString(mData, false) + "}";
    }

    public static final Creator<NfcUserId> CREATOR = new Creator<NfcUserId>() {
        @Override
        public NfcUserId createFromParcel(Parcel in) {
            // createByteArray reads the length and bytes written by writeByteArray; the result
            // skips the 36-byte check in create.
            byte[] data = in.createByteArray();
            return new NfcUserId(data);
        }

        @Override
        public NfcUserId[] newArray(int size) {
            return new NfcUserId[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(mData);
    }
}
