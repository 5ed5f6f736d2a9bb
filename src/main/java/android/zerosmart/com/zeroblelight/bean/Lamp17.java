/*
 * Keeps one eagerly created lamp settings object; the private constructor sets its starting values
 * and getSingle returns that same shared instance to every caller.
 */
package android.zerosmart.com.zeroblelight.bean;

import android.zerosmart.com.zeroblelight.R;

public class Lamp17 extends LampModel {

    private Lamp17() {
        light = 0;
        bright = 120;
        speed = 100;
        direction = 0;
        model = 1;
        colorPre = 1;
        rgbR = 0;
        rgbG = 0;
        rgbB = 0;
        gifID = R.mipmap.png_red;
    }

    private static final Lamp17 single = new Lamp17();

    public static Lamp17 getSingle() {
        return single;
    }
}
