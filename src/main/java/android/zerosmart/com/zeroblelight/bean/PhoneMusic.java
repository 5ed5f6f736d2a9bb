/*
 * Carries one song's title, album id and a checked flag; the flag starts false and is changed
 * through setSelected. writeToParcel writes the fields as a string, a long and a byte. The private
 * Parcel constructor reads them back in that same order, and CREATOR uses it when the object is
 * unpacked.
 */
package android.zerosmart.com.zeroblelight.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description: 手机音乐（标题、专辑id、是否选中）; Parcelable, so it travels in an intent extra.
 */
public class PhoneMusic implements Parcelable {
    private String name;
    //专辑id，用于显示专辑图片
    private long icon;
    private boolean selected;

    public PhoneMusic(String name, long icon) {
        this.name = name;
        this.icon = icon;
    }

    private PhoneMusic(Parcel in) {
        name = in.readString();
        icon = in.readLong();
        // Any non-zero byte reads as true, matching the 1 or 0 written in writeToParcel.
        selected = in.readByte() != 0;
    }

    public String getName() {
        return name;
    }

    public long getIcon() {
        return icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeLong(icon);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Creator<PhoneMusic> CREATOR = new Creator<PhoneMusic>() {
        @Override
        public PhoneMusic createFromParcel(Parcel in) {
            return new PhoneMusic(in);
        }

        @Override
        public PhoneMusic[] newArray(int size) {
            return new PhoneMusic[size];
        }
    };
}
