package android.zerosmart.com.zeroblelight.bean;

import android.zerosmart.com.zeroblelight.R;

/**
 * Description: 分段3界面单列类, with the same defaults as the lamps.
 */
public class PageRegion3 extends LampModel {

    private static final PageRegion3 single = new PageRegion3();

    private PageRegion3() {
        light = 0;
        bright = 120;
        speed = 100;
        direction = 0;
        model = 1;
        colorPre = 1;
        gifID = R.mipmap.png_red;
    }

    public static PageRegion3 getSingle() {
        return single;
    }
}
