/*
 * Lamp9 is a single shared LampModel whose fields start at light 0, bright 120, speed 100, model
 * 1, colorPre 1, RGB zero and the png_red image.
 */
package android.zerosmart.com.zeroblelight.bean;

import android.zerosmart.com.zeroblelight.R;

/**
 * Description: 自定义灯
 */
public class Lamp9 extends LampModel {

    private static final Lamp9 single = new Lamp9();

    private Lamp9(){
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

    public static Lamp9 getSingle(){
        return single;
    }
}
