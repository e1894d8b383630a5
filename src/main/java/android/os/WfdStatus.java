/*
 * Parcelable snapshot of a session: its state ordinal, its session id and the connected device, if
 * there is one. CREATOR reads the fields in the order writeToParcel writes them.
 */
package android.os;

public class WfdStatus implements Parcelable {
    public static final Creator<WfdStatus> CREATOR = new Creator<WfdStatus>() {
        public WfdStatus createFromParcel(Parcel in) {
            WfdStatus item = new WfdStatus();
            item.state = in.readInt();
            item.sessionId = in.readInt();
            // readValue restores either the device or null. The class loader lets it find
            // MiracastDeviceInfo's CREATOR.
            item.connectedDevice = (MiracastDeviceInfo) in.readValue(MiracastDeviceInfo.class.getClassLoader());
            return item;
        }

        public WfdStatus[] newArray(int size) {
            return new WfdStatus[size];
        }
    };
    public MiracastDeviceInfo connectedDevice = null;
    public int sessionId = -1;
    /**
     * Holds an ordinal, so reordering SessionState's constants changes what stored values mean.
     */
    public int state = WfdEnums.SessionState.INVALID.ordinal();

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.state);
        dest.writeInt(this.sessionId);
        dest.writeValue(this.connectedDevice);
    }
}
