/*
 * One device entry: the icon resource id and the MAC are fixed at construction, while setName can
 * rename the entry later.
 */
package android.zerosmart.com.zeroblelight.bean;

/**
 * Description: 蓝牙设备（图标、名称、MAC）
 */
public class BleDev {
    private int icon;
    private String name;
    private String mac;

    public BleDev(int icon, String name, String mac) {
        this.icon = icon;
        this.name = name;
        this.mac = mac;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }
}
