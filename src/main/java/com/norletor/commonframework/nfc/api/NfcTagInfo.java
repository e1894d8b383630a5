/*
 * Holds the data read from an NFC tag in one Parcelable value: its state, flags, version, counter,
 * user id, key id and key bytes. Instances come from the static create factories, which check the
 * version and key length before calling the private constructor. Parceling writes the fields in a
 * fixed order, and CREATOR reads them back in that same order. equals and hashCode cover every
 * field, comparing the key by content, and toString hides the key.
 */
package com.norletor.commonframework.nfc.api;

import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

public final class NfcTagInfo implements Parcelable {

    private final NfcTagInfoState mState;
    private final NfcTagInfoFlags mFlags;
    private final int mVersion;
    /**
     * The counter and key id are held as ParcelUuid so they can go through writeParcelable;
     * getCounter and getKeyId unwrap them back to UUID.
     */
    private final ParcelUuid mCounter;
    private final NfcUserId mUserId;
    private final ParcelUuid mKeyId;
    /**
     * Compared by content in equals and hashCode through Arrays, so two tags with equal key bytes
     * in separate arrays are equal.
     */
    private final byte[] mKey;

    /**
     * CREATOR calls this constructor directly, so values read from a Parcel do not pass through
     * the range checks in create.
     */
    private NfcTagInfo(NfcTagInfoState state, NfcTagInfoFlags flags, int version, UUID counter, NfcUserId userId, UUID keyId, byte[] key) {
        mState = state;
        mFlags = flags;
        mVersion = version;
        mCounter = new ParcelUuid(counter);
        mUserId = userId;
        mKeyId = new ParcelUuid(keyId);
        mKey = key;
    }

    /**
     * Same as the full factory with the state fixed to Valid.
     */
    public static NfcTagInfo create(NfcTagInfoFlags flags, int version, UUID counter, NfcUserId userId, UUID keyId, byte[] key) {
        return create(NfcTagInfoState.Valid, flags, version, counter, userId, keyId, key);
    }

    /**
     * Builds a tag that carries only a state: flags 0/0, version 0, zero-valued counter and key
     * id, an empty user id and an empty key, all of which pass the checks below.
     */
    public static NfcTagInfo create(NfcTagInfoState state) {
        return create(state, NfcTagInfoFlags.create(0, 0), 0, new UUID(0,0), NfcUserId.create(new byte[0]), new UUID(0,0), new byte[0]);
    }

    public static NfcTagInfo create(NfcTagInfoState state, NfcTagInfoFlags flags, int version, UUID counter, NfcUserId userId, UUID keyId, byte[] key) {
        // The version must fit one unsigned byte, so 0 and 255 pass and 256 or -1 throw.
        if (version < 0 || version > 255) {
            throw new IllegalArgumentException("version should be in range [0-255] but it is: " + version);
        }

        // The key may hold 0 to 512 bytes, so a 513-byte key throws; a null key fails earlier with
        // NullPointerException on key.length.
        if (key.length < 0 || key.length > 512) {
            throw new IllegalArgumentException("key length should be in range [0-512] but it is: " + key.length);
        }

        return new NfcTagInfo(state, flags, version, counter, userId, keyId, key);
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so a null argument returns false before the identity check
        // runs.
        if (!(obj instanceof NfcTagInfo)) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        NfcTagInfo other = (NfcTagInfo) obj;
        // The UUID fields are compared through ParcelUuid equality and the key through
        // Arrays.equals, so separate arrays with the same bytes match.
        return Objects.equals(mState, other.mState)
                && Objects.equals(mFlags, other.mFlags)
                && mVersion == other.mVersion
                && Objects.equals(mCounter, other.mCounter)
                && Objects.equals(mUserId, other.mUserId)
                && Objects.equals(mKeyId, other.mKeyId)
                && Arrays.equals(mKey, other.mKey);
    }

    public UUID getCounter() {
        return mCounter.getUuid();
    }

    public NfcTagInfoFlags getFlags() {
        return mFlags;
    }

    public byte[] getKey() {
        return mKey;
    }

    public UUID getKeyId() {
        return mKeyId.getUuid();
    }

    public NfcTagInfoState getState() {
        return mState;
    }

    public NfcUserId getUserId() {
        return mUserId;
    }

    public int getVersion() {
        return mVersion;
    }

    @Override
    public int hashCode() {
        // Mixes the same seven fields as equals, with the key hashed by content, so equal tags
        // always get equal hash codes.
        int ret = 17;
        ret = ret * 31 + Objects.hashCode(mState);
        ret = ret * 31 + Objects.hashCode(mFlags);
        ret = ret * 31 + Integer.hashCode(mVersion);
        ret = ret * 31 + Objects.hashCode(mCounter);
        ret = ret * 31 + Objects.hashCode(mUserId);
        ret = ret * 31 + Objects.hashCode(mKeyId);
        ret = ret * 31 + Arrays.hashCode(mKey);
        return ret;
    }

    @Override
    public String toString() {
        // Prints the user id as ASCII text and the key as *** so that key bytes never reach logs.
        return "NfcTagInfo{"
            + "TagState=" + mState
            + ",Version=" + mVersion
            + ",Flags=" + mFlags.toString()
            + ",Counter=" + mCounter.toString()
            + ",UserId=" + mUserId.getString()
            + ",KeyId=" + mKeyId.toString()
            + ",PrivateKey=***"
            + '}';
    }

    /**
     * The read order must match writeToParcel exactly: state, flags, version, counter, user id,
     * key id, then the key array.
     */
    public static final Creator<NfcTagInfo> CREATOR = new Creator<NfcTagInfo>() {
        @Override
        public NfcTagInfo createFromParcel(Parcel in) {
            NfcTagInfoState state = in.readParcelable(NfcTagInfoState.class.getClassLoader());
            NfcTagInfoFlags flags = in.readParcelable(NfcTagInfoFlags.class.getClassLoader());
            int version = in.readInt();
            ParcelUuid counter = in.readParcelable(ParcelUuid.class.getClassLoader());
            NfcUserId userId = in.readParcelable(NfcUserId.class.getClassLoader());
            ParcelUuid keyId = in.readParcelable(ParcelUuid.class.getClassLoader());
            byte[] key = in.createByteArray();
            // Unwraps both ParcelUuid values back to UUID because the constructor takes UUID and
            // wraps them again.
            return new NfcTagInfo(state, flags, version, counter.getUuid(), userId, keyId.getUuid(), key);
        }

        @Override
        public NfcTagInfo[] newArray(int size) {
            return new NfcTagInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the read order in CREATOR; a change to one must be made in the other.
        dest.writeParcelable(mState, flags);
        dest.writeParcelable(mFlags, flags);
        dest.writeInt(mVersion);
        dest.writeParcelable(mCounter, flags);
        dest.writeParcelable(mUserId, flags);
        dest.writeParcelable(mKeyId, flags);
        dest.writeByteArray(mKey);
    }
}
