/*
 * Keeps one eagerly created lamp settings object; the private constructor sets its starting values
 * and getSingle returns that same shared instance to every caller.
 */
package android.zerosmart.com.zeroblelight.bean;

import android.zerosmart.com.zeroblelight.R;

public class Lamp1 extends LampModel {

    private Lamp1() {
        light = 0;
        bright = 125;
        speed = 100;
        direction = 0;
        model = 1;
        colorPre = 1;
        rgbR = 0;
        rgbG = 0;
        rgbB = 0;
        gifID = R.mipmap.png_red;
    }

    private static final Lamp1 single = new Lamp1();

    public static Lamp1 getSingle() {
        return single;
    }
}
