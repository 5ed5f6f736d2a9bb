package android.zerosmart.com.zeroblelight.bean;

import android.zerosmart.com.zeroblelight.R;

/**
 * Description: 音乐界面单列类, with the same defaults as the lamps.
 */
public class PageLinkageMusic extends LampModel {

    private static final PageLinkageMusic single = new PageLinkageMusic();

    private PageLinkageMusic() {
        light = 0;
        bright = 120;
        speed = 100;
        direction = 0;
        model = 1;
        colorPre = 1;
        gifID = R.mipmap.png_red;
    }

    public static PageLinkageMusic getSingle() {
        return single;
    }
}
