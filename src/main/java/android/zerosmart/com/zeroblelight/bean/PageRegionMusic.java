/*
 * Eagerly created singleton holding one int switch value that starts at 0. It does not extend
 * LampModel, so it carries no other lamp settings.
 */
package android.zerosmart.com.zeroblelight.bean;

/**
 * Description: 联动界面和音乐界面共用的开关状态
 */
public class PageRegionMusic {

    private int light;

    private static final PageRegionMusic single = new PageRegionMusic();

    private PageRegionMusic() {

    }

    public static PageRegionMusic getSingle() {
        return single;
    }

    public int getLight() {
        return light;
    }

    public void setLight(int light) {
        this.light = light;
    }
}
