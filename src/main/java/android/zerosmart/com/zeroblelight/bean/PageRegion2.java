package android.zerosmart.com.zeroblelight.bean;

import android.zerosmart.com.zeroblelight.R;

/**
 * Description: 分段2界面单列类, with the same defaults as the lamps.
 */
public class PageRegion2 extends LampModel {

    private static final PageRegion2 single = new PageRegion2();

    private PageRegion2() {
        light = 0;
        bright = 120;
        speed = 100;
        direction = 0;
        model = 1;
        colorPre = 1;
        gifID = R.mipmap.png_red;
    }

    public static PageRegion2 getSingle() {
        return single;
    }
}
