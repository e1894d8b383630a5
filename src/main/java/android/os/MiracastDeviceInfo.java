/*
 * Parcelable holder for a Miracast device: identity, addresses, RTSP port, availability, preferred
 * connectivity, access-point address and a capabilities Bundle. A Parcel carries no field names,
 * so writeToParcel and readFromParcel must handle the same nine fields in the same order. CREATOR
 * rebuilds instances through the Parcel constructor.
 */
package android.os;

public class MiracastDeviceInfo implements Parcelable {
    public static final Creator<MiracastDeviceInfo> CREATOR = new Creator<MiracastDeviceInfo>() {
        public MiracastDeviceInfo createFromParcel(Parcel in) {
            return new MiracastDeviceInfo(in);
        }

        public MiracastDeviceInfo[] newArray(int size) {
            return new MiracastDeviceInfo[size];
        }
    };
    private String addressOfAP;
    private Bundle capabilities;
    private String ip;
    private boolean isAvailable;
    private String mac;
    private String name;
    private int preferredConnectivity;
    private int rtspPort;
    private int type;

    /**
     * Sets type and rtspPort to -1 and capabilities to an empty Bundle. The string fields stay
     * null and preferredConnectivity stays 0 until a setter is called.
     */
    public MiracastDeviceInfo() {
        this.type = -1;
        this.rtspPort = -1;
        this.capabilities = new Bundle();
    }

    /**
     * Every field comes from the Parcel here, so the -1 defaults of the no-argument constructor
     * are not applied.
     */
    public MiracastDeviceInfo(Parcel in) {
        readFromParcel(in);
    }

    private void readFromParcel(Parcel in) {
        this.type = in.readInt();
        this.mac = in.readString();
        this.name = in.readString();
        this.ip = in.readString();
        this.rtspPort = in.readInt();
        // The boolean travels as a byte, and any nonzero byte reads back as true.
        this.isAvailable = in.readByte() != 0;
        this.preferredConnectivity = in.readInt();
        this.addressOfAP = in.readString();
        this.capabilities = in.readBundle();
    }

    public int describeContents() {
        return 0;
    }

    public String getAddressOfAP() {
        return this.addressOfAP;
    }

    /**
     * Returns the stored Bundle itself, so changes the caller makes to it show up in this object.
     */
    public Bundle getCapabilities() {
        return this.capabilities;
    }

    public String getIp() {
        return this.ip;
    }

    public String getMac() {
        return this.mac;
    }

    public String getName() {
        return this.name;
    }

    public int getPreferredConnectivity() {
        return this.preferredConnectivity;
    }

    public int getRtspPort() {
        return this.rtspPort;
    }

    public int getType() {
        return this.type;
    }

    public boolean isAvailable() {
        return this.isAvailable;
    }

    public void setAddressOfAP(String addresOfAP) {
        this.addressOfAP = addresOfAP;
    }

    public void setAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public void setCapabilities(Bundle capabilities) {
        this.capabilities = capabilities;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreferredConnectivity(int preferredConnectivity) {
        this.preferredConnectivity = preferredConnectivity;
    }

    public void setRtspPort(int rtspPort) {
        this.rtspPort = rtspPort;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The order here must match readFromParcel exactly: type, mac, name, ip, rtspPort,
     * availability byte, preferredConnectivity, addressOfAP, capabilities. A new field must be
     * added at the same position in both methods.
     */
    public void writeToParcel(Parcel out, int parcelableFlags) {
        out.writeInt(this.type);
        out.writeString(this.mac);
        out.writeString(this.name);
        out.writeString(this.ip);
        out.writeInt(this.rtspPort);
        out.writeByte((byte) (this.isAvailable ? 1 : 0));
        out.writeInt(this.preferredConnectivity);
        out.writeString(this.addressOfAP);
        out.writeBundle(this.capabilities);
    }
}
