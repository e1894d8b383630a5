/*
 * Names the two tag readers, each with a fixed integer code that is written to a Parcel as a
 * single int. Reading matches that code against the constants, and any unknown value becomes
 * TouchScreen.
 */
package com.norletor.commonframework.nfc.api;

import android.os.Parcel;
import android.os.Parcelable;

public enum NfcTagReaderId implements Parcelable {
    TouchScreen(0),
    PenTray(1);

    /**
     * This is the code that is parceled, so existing values must stay stable across writer and
     * reader.
     */
    private final int mValue;

    NfcTagReaderId(int id) {
        mValue = id;
    }

    int asInteger() {
        return mValue;
    }

    public static final Creator<NfcTagReaderId> CREATOR = new Creator<NfcTagReaderId>() {
        @Override
        public NfcTagReaderId createFromParcel(Parcel in) {
            int state = in.readInt();
            // The scan checks each constant's code; an unmatched value such as 5 falls through to
            // the TouchScreen default below.
            for (NfcTagReaderId i : NfcTagReaderId.values()) {
                if (i.asInteger() == state) {
                    return i;
                }
            }
            return TouchScreen;
        }

        @Override
        public NfcTagReaderId[] newArray(int size) {
            return new NfcTagReaderId[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mValue);
    }
}
