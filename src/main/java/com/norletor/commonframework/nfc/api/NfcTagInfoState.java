/*
 * Lists the tag states, each with a fixed integer code that is written to a Parcel as a single
 * int. Reading scans the constants for a matching code, and falls back to Valid when none matches.
 */
package com.norletor.commonframework.nfc.api;

import android.os.Parcel;
import android.os.Parcelable;

public enum NfcTagInfoState implements Parcelable {
    Valid(0),
    Blank(1),
    Interrupted(2),
    Invalid(3);

    /**
     * This is the code that is parceled, so existing codes must stay unchanged for data written
     * earlier to read back correctly.
     */
    private final int mState;

    NfcTagInfoState(int state) {
        mState = state;
    }

    int asInteger() {
        return mState;
    }

    public static final Creator<NfcTagInfoState> CREATOR = new Creator<NfcTagInfoState>() {
        @Override
        public NfcTagInfoState createFromParcel(Parcel in) {
            int state = in.readInt();
            // A linear scan over values() matches by code; an unknown code such as 7 falls through
            // to Valid.
            for (NfcTagInfoState i : NfcTagInfoState.values()) {
                if (i.asInteger() == state) {
                    return i;
                }
            }
            return Valid;
        }

        @Override
        public NfcTagInfoState[] newArray(int size) {
            return new NfcTagInfoState[size];
        }
    }    ;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mState);
    }
}
