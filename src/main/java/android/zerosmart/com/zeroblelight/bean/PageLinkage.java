package android.zerosmart.com.zeroblelight.bean;

import android.zerosmart.com.zeroblelight.R;

/**
 * Description: 联动界面单列类, with the same defaults as the lamps.
 */
public class PageLinkage extends LampModel {

    private static final PageLinkage single = new PageLinkage();

    private PageLinkage() {
        light = 0;
        bright = 120;
        speed = 100;
        direction = 0;
        model = 1;
        colorPre = 1;
        gifID = R.mipmap.png_red;
    }

    public static PageLinkage getSingle() {
        return single;
    }
}
