package android.zerosmart.com.zeroblelight.bean;

import android.zerosmart.com.zeroblelight.R;

/**
 * Description: 分段1界面单列类, with the same defaults as the lamps.
 */
public class PageRegion1 extends LampModel {

    private static final PageRegion1 single = new PageRegion1();

    private PageRegion1() {
        light = 0;
        bright = 120;
        speed = 100;
        direction = 0;
        model = 1;
        colorPre = 1;
        gifID = R.mipmap.png_red;
    }

    public static PageRegion1 getSingle() {
        return single;
    }
}
