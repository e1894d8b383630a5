/*
 * Parcelable pair of a non-empty string key and an optional value of any type Parcel.writeValue
 * accepts. writeToParcel writes the key, then a 1 or 0 flag saying whether a value follows.
 * readFromParcel reads the value only when that flag is nonzero, so a null object round-trips as
 * null.
 */
package android.os;

public final class SettingsMessage implements Parcelable {
    public static final Creator<SettingsMessage> CREATOR = new Creator<SettingsMessage>() {
        public SettingsMessage createFromParcel(Parcel in) {
            SettingsMessage item = new SettingsMessage();
            item.readFromParcel(in);
            return item;
        }

        public SettingsMessage[] newArray(int size) {
            return new SettingsMessage[size];
        }
    };
    private String key;
    private Object object;

    /**
     * Used only by CREATOR; readFromParcel then fills the fields without the key check the public
     * constructor makes.
     */
    private SettingsMessage() {
    }

    public SettingsMessage(String key, Object object) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("Key could not be null or empty");
        }
        this.key = key;
        this.object = object;
    }

    private void readFromParcel(Parcel in) {
        this.key = in.readString();
        if (in.readInt() != 0) {
            this.object = in.readValue(SettingsMessage.class.getClassLoader());
        }
    }

    public int describeContents() {
        return 0;
    }

    public String getKey() {
        return this.key;
    }

    public Object getObject() {
        return this.object;
    }

    public void writeToParcel(Parcel out, int flags) {
        // Checked again here because an instance built from a Parcel never went through the
        // constructor's validation.
        if (this.key == null || this.key.isEmpty()) {
            throw new RuntimeException("Key could not be null or empty");
        }
        out.writeString(this.key);
        if (this.object != null) {
            try {
                out.writeInt(1);
                out.writeValue(this.object);
            } catch (ClassCastException e) {
                throw new RuntimeException("Can't marshal non-Parcelable objects across processes.");
            }
        } else {
            out.writeInt(0);
        }
    }
}
