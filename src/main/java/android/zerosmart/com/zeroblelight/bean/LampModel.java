/*
 * Plain state holder whose fields are protected so the page singletons in this package can extend
 * it, each keeping its own lamp settings. Because the constructor is protected, code outside this
 * package can only get instances through subclasses. Every field is read and written through a
 * plain getter and setter with no range checks.
 */
package android.zerosmart.com.zeroblelight.bean;

import android.zerosmart.com.zeroblelight.R;

/**
 * Description: 灯的状态（亮灭、亮度、速度、方向、模式、预设颜色、自选RGB、预览图）
 */
public class LampModel {
    protected int light;
    protected int bright;
    protected int speed;
    /**
     * Starts at Java's default of 0, because the constructor leaves it unset.
     */
    protected int direction;
    protected int model;
    /**
     * Index of a preset colour; it is separate from the custom rgbR, rgbG and rgbB values, which
     * start at 0.
     */
    protected int colorPre;
    protected int rgbR;
    protected int rgbG;
    protected int rgbB;
    /**
     * Drawable resource shown as the mode preview; it starts on the red picture to match colorPre
     * 1.
     */
    protected int gifID;

    /**
     * 默认：灭灯，亮度120，速度100，模式1，预设颜色1（红）
     */
    protected LampModel() {
        bright = 120;
        speed = 100;
        model = 1;
        colorPre = 1;
        gifID = R.mipmap.png_red;
    }

    public int getLight() {
        return light;
    }

    public void setLight(int light) {
        this.light = light;
    }

    public int getBright() {
        return bright;
    }

    public void setBright(int bright) {
        this.bright = bright;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public int getColorPre() {
        return colorPre;
    }

    public void setColorPre(int colorPre) {
        this.colorPre = colorPre;
    }

    public int getRgbR() {
        return rgbR;
    }

    public void setRgbR(int rgbR) {
        this.rgbR = rgbR;
    }

    public int getRgbG() {
        return rgbG;
    }

    public void setRgbG(int rgbG) {
        this.rgbG = rgbG;
    }

    public int getRgbB() {
        return rgbB;
    }

    public void setRgbB(int rgbB) {
        this.rgbB = rgbB;
    }

    public int getGifID() {
        return gifID;
    }

    public void setGifID(int gifID) {
        this.gifID = gifID;
    }
}
