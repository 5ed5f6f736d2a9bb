/*
 * Drives a screen that controls thirty lamps over Bluetooth. One lamp is selected at a time, and
 * switches, two vertical seek bars, three mode buttons, six preset colour circles and a bitmap
 * colour picker edit that lamp. All state lives in the LampModel objects of the lamps array,
 * indexed by curLamp, and the views are only repainted from them in recoverUI, clickLamp and the
 * delayed MSG_RECOVER_UI handler. Each control handler writes the selected lamp first and then
 * calls setLamp, which builds a frame for lamp curLamp+1 and appends it to the shared
 * MyApp.cmdQueue for MyApp.queueThread to send. Every helper reads the view fields, so
 * onViewCreated must bind them before init, onResume or any click runs.
 */
package android.zerosmart.com.zeroblelight.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.zerosmart.com.zeroblelight.MyApp;
import android.zerosmart.com.zeroblelight.R;
import android.zerosmart.com.zeroblelight.bean.Lamp1;
import android.zerosmart.com.zeroblelight.bean.Lamp10;
import android.zerosmart.com.zeroblelight.bean.Lamp11;
import android.zerosmart.com.zeroblelight.bean.Lamp12;
import android.zerosmart.com.zeroblelight.bean.Lamp13;
import android.zerosmart.com.zeroblelight.bean.Lamp14;
import android.zerosmart.com.zeroblelight.bean.Lamp15;
import android.zerosmart.com.zeroblelight.bean.Lamp16;
import android.zerosmart.com.zeroblelight.bean.Lamp17;
import android.zerosmart.com.zeroblelight.bean.Lamp18;
import android.zerosmart.com.zeroblelight.bean.Lamp19;
import android.zerosmart.com.zeroblelight.bean.Lamp2;
import android.zerosmart.com.zeroblelight.bean.Lamp20;
import android.zerosmart.com.zeroblelight.bean.Lamp21;
import android.zerosmart.com.zeroblelight.bean.Lamp22;
import android.zerosmart.com.zeroblelight.bean.Lamp23;
import android.zerosmart.com.zeroblelight.bean.Lamp24;
import android.zerosmart.com.zeroblelight.bean.Lamp25;
import android.zerosmart.com.zeroblelight.bean.Lamp26;
import android.zerosmart.com.zeroblelight.bean.Lamp27;
import android.zerosmart.com.zeroblelight.bean.Lamp28;
import android.zerosmart.com.zeroblelight.bean.Lamp29;
import android.zerosmart.com.zeroblelight.bean.Lamp3;
import android.zerosmart.com.zeroblelight.bean.Lamp30;
import android.zerosmart.com.zeroblelight.bean.Lamp4;
import android.zerosmart.com.zeroblelight.bean.Lamp5;
import android.zerosmart.com.zeroblelight.bean.Lamp6;
import android.zerosmart.com.zeroblelight.bean.Lamp7;
import android.zerosmart.com.zeroblelight.bean.Lamp8;
import android.zerosmart.com.zeroblelight.bean.Lamp9;
import android.zerosmart.com.zeroblelight.bean.LampModel;
import android.zerosmart.com.zeroblelight.bluetooth.BleFrame;
import android.zerosmart.com.zeroblelight.bluetooth.QueueThread;
import android.zerosmart.com.zeroblelight.util.CmdUtil;
import android.zerosmart.com.zeroblelight.widget.BitmapColorPicker;
import android.zerosmart.com.zeroblelight.widget.ConcentricView;
import android.zerosmart.com.zeroblelight.widget.VerticalSeekBarLeft;
import android.zerosmart.com.zeroblelight.widget.VerticalSeekBarRight;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * One onClick serves every tappable view: the power and direction switches, the three mode
 * buttons, the thirty lamp icons and the six colour circles.
 */
public class RegionDotFragment extends Fragment implements View.OnClickListener {
    private LinearLayout llSwitch, llModel, llDrag, llRgb;
    private View lineModel, lineRgb;
    private VerticalSeekBarLeft seekBarLeft;
    private VerticalSeekBarRight seekBarRight;
    private ImageView ivSwitch;
    private ImageView ivDirection;
    private ImageView ivModelBright, ivBreath, ivShine;
    private GifImageView gifImageView;
    private GifDrawable gifDrawable;
    /**
     * The only message mHandler handles; it copies the selected lamp's speed and brightness into
     * the seek bars.
     */
    private static final int MSG_RECOVER_UI = 1;
    /**
     * Passed to setLoopCount on every GifDrawable that showGifDrawable builds.
     */
    private static final int LOOP_COUNT = 65533;
    private BitmapColorPicker colorPicker;
    /**
     * Index i here pairs with preColors[i] in init and with colorPre value i+1 in onClick.
     */
    private int[] circleId = new int[]{
            R.id.cir_red, R.id.cir_green, R.id.cir_blue, R.id.cir_yellow, R.id.cir_cyan,
            R.id.cir_purple
    };
    private int[] preColors = new int[]{
            R.color.linkage_common_color_red, R.color.linkage_common_color_green,
            R.color.linkage_common_color_blue, R.color.linkage_common_color_yellow,
            R.color.linkage_common_color_cyan, R.color.linkage_common_color_purple
    };
    /**
     * Null until onViewCreated fills it from circleId, so its length must match circleId.
     */
    private ConcentricView[] circles = new ConcentricView[6];
    /**
     * Index 0..29 into lamps and ivLamps; it is sent on the wire as curLamp+1. A new fragment
     * starts on the first lamp.
     */
    private int curLamp = 0;
    /**
     * Holds the object returned by each LampN.getSingle() in order, so index i stands for lamp
     * i+1. Edits go to these objects, never only to the views, which is why recoverUI can repaint
     * everything from them.
     */
    private LampModel[] lamps = new LampModel[]{
            Lamp1.getSingle(), Lamp2.getSingle(), Lamp3.getSingle(), Lamp4.getSingle(),
            Lamp5.getSingle(), Lamp6.getSingle(), Lamp7.getSingle(), Lamp8.getSingle(),
            Lamp9.getSingle(), Lamp10.getSingle(), Lamp11.getSingle(), Lamp12.getSingle(),
            Lamp13.getSingle(), Lamp14.getSingle(), Lamp15.getSingle(), Lamp16.getSingle(),
            Lamp17.getSingle(), Lamp18.getSingle(), Lamp19.getSingle(), Lamp20.getSingle(),
            Lamp21.getSingle(), Lamp22.getSingle(), Lamp23.getSingle(), Lamp24.getSingle(),
            Lamp25.getSingle(), Lamp26.getSingle(), Lamp27.getSingle(), Lamp28.getSingle(),
            Lamp29.getSingle(), Lamp30.getSingle()
    };
    /**
     * Index i pairs with lamps[i] and ivLamps[i]; all three arrays must keep length 30 and the
     * same order.
     */
    private int[] lampId = new int[]{
            R.id.light_1, R.id.light_2, R.id.light_3, R.id.light_4, R.id.light_5,
            R.id.light_6, R.id.light_7, R.id.light_8, R.id.light_9, R.id.light_10,
            R.id.light_11, R.id.light_12, R.id.light_13, R.id.light_14, R.id.light_15,
            R.id.light_16, R.id.light_17, R.id.light_18, R.id.light_19, R.id.light_20,
            R.id.light_21, R.id.light_22, R.id.light_23, R.id.light_24, R.id.light_25,
            R.id.light_26, R.id.light_27, R.id.light_28, R.id.light_29, R.id.light_30
    };
    private ImageView[] ivLamps = new ImageView[30];
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_region_dot, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // getView() returns the view just built in onCreateView, the same object as the view
        // parameter.
        llSwitch = getView().findViewById(R.id.region_switch);
        llModel = getView().findViewById(R.id.region_model);
        llDrag = getView().findViewById(R.id.region_drag);
        llRgb = getView().findViewById(R.id.region_rgb);
        lineModel = getView().findViewById(R.id.line_mode_head);
        lineRgb = getView().findViewById(R.id.line_rgb_head);
        // Only theme numbers 0 to 3 restyle the panels; any other value keeps the layout's own
        // backgrounds.
        switch (MyApp.themeNum) {
            case 0:
                setBg(R.drawable.style_default_shape, R.color.lineBgDefault);
                break;
            case 1:
                setBg(R.drawable.style_green_shape, R.color.lineBgGreen);
                break;
            case 2:
                setBg(R.drawable.style_pink_shape, R.color.lineBgPink);
                break;
            case 3:
                setBg(R.drawable.style_blue_shape, R.color.lineBgBlue);
                break;
        }
        // Set while this screen is started: here, again in onStart, and cleared in onStop.
        MyApp.dotModel = true;

        seekBarLeft = getView().findViewById(R.id.seek_bar_left);
        seekBarLeft.setOnProgressChanged(new VerticalSeekBarLeft.OnProgressChanged() {
            @Override
            public void getProgress(int progress) {
                // Speed is twice the bar progress, e.g. progress 40 stores 80, and the new value
                // is sent at once.
                lamps[curLamp].setSpeed(progress*2);
                setLamp();
            }
        });
        seekBarRight = getView().findViewById(R.id.seek_bar_right);
        seekBarRight.setOnProgressChanged(new VerticalSeekBarRight.OnProgressChanged() {
            @Override
            public void getProgress(int progress) {
                // Brightness is scaled by 2.55 and truncated, e.g. progress 50 stores 127.
                lamps[curLamp].setBright((int)(progress*2.55f));
                setLamp();
            }
        });

        gifImageView = getView().findViewById(R.id.gif);
        ivSwitch = getView().findViewById(R.id.iv_switch);
        ivSwitch.setOnClickListener(this);
        ivDirection = getView().findViewById(R.id.iv_direction);
        ivDirection.setOnClickListener(this);
        ivModelBright = getView().findViewById(R.id.iv_dot_model_bright);
        ivModelBright.setOnClickListener(this);
        ivBreath = getView().findViewById(R.id.iv_dot_model_breath);
        ivBreath.setOnClickListener(this);
        ivShine = getView().findViewById(R.id.iv_dot_model_shine);
        ivShine.setOnClickListener(this);

        colorPicker = getView().findViewById(R.id.dot_color_picker);
        colorPicker.setOnColorPicker(new BitmapColorPicker.OnColorPicker() {
            @Override
            public void pickerColor(int r, int g, int b) {
                Log.e("yee", "r="+r+", g="+g+", b="+b);
                lamps[curLamp].setRgbR(r);
                lamps[curLamp].setRgbG(g);
                lamps[curLamp].setRgbB(b);
                if (lamps[curLamp].getModel() == 1) {
                    lamps[curLamp].setColorPre(0);
                } else {
                    if (lamps[curLamp].getColorPre() == 0) {
                        lamps[curLamp].setColorPre(1);
                    }
                }
                setLamp();
            }
        });

        // Binds each colour circle and routes its taps to onClick.
        for (int i = 0; i < circles.length; i++) {
            circles[i] = getView().findViewById(circleId[i]);
            circles[i].setOnClickListener(this);
        }
        // Binds each lamp icon; ivLamps[i] shows the power state of lamps[i].
        for (int i = 0; i < ivLamps.length; i++) {
            ivLamps[i] = getView().findViewById(lampId[i]);
            ivLamps[i].setOnClickListener(this);
        }


        // init runs only after every view field above is bound, because it writes to the circles,
        // the lamp icons and the animation view.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and repaints the icons, switch, mode buttons, animation and seek
        // bars from the stored lamp state, which overwrites the all-off icons that init set.
        recoverUI();
    }

    @Override
    public void onStart() {
        super.onStart();
        MyApp.dotModel = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        MyApp.dotModel = false;
    }

    /**
     * Gives the views their first look. Every lamp icon starts as off until recoverUI repaints it
     * from the stored light values.
     */
    private void init() {
        // Uses lamp curLamp's stored gifID, which is lamp 0 on a fresh fragment.
        showGifDrawable();
        for (int i = 0; i < circles.length; i++) {
            // Passes the colour resource id, not a resolved colour, to each circle.
            circles[i].setColor(preColors[i]);
        }
        for (int i = 0; i < ivLamps.length; i++) {
            ivLamps[i].setImageResource(R.mipmap.light_big_off);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_switch:
                // clickSwitch flips the stored light value before setLamp sends it. A light value
                // other than 0 or 255 is left as it is but is still resent.
                clickSwitch();
                setLamp();
                break;
            // Direction toggles between 0 and 255 and is sent at once.
            case R.id.iv_direction:
                // A direction outside 0 and 255 matches neither branch, so it stays unchanged
                // while setLamp still resends it.
                if (lamps[curLamp].getDirection() == 0) {
                    lamps[curLamp].setDirection(255);
                    ivDirection.setImageResource(R.mipmap.switch_on);
                } else if (lamps[curLamp].getDirection() == 255) {
                    lamps[curLamp].setDirection(0);
                    ivDirection.setImageResource(R.mipmap.switch_off);
                }
                setLamp();
                break;
            case R.id.iv_dot_model_bright:
                // Tapping the active mode again does nothing and sends nothing. Mode 1 keeps
                // colorPre as it is, including the 0 set by the colour picker, which
                // updateGifModel1 shows as red through its default branch.
                if (lamps[curLamp].getModel() != 1) {
                    lamps[curLamp].setModel(1);
                    ivModelBright.setImageResource(R.mipmap.switch_on);
                    ivBreath.setImageResource(R.mipmap.switch_off);
                    ivShine.setImageResource(R.mipmap.switch_off);
                    updateGifModel1(lamps[curLamp].getColorPre());
                    setLamp();
                }
                break;
            case R.id.iv_dot_model_breath:
                if (lamps[curLamp].getModel() != 2) {
                    lamps[curLamp].setModel(2);
                    ivBreath.setImageResource(R.mipmap.switch_on);
                    ivModelBright.setImageResource(R.mipmap.switch_off);
                    ivShine.setImageResource(R.mipmap.switch_off);
                    // Breath mode needs a preset colour, so a colorPre of 0 becomes 1 (red) before
                    // the animation is chosen and the frame is sent.
                    if (lamps[curLamp].getColorPre() == 0) {
                        lamps[curLamp].setColorPre(1);
                    }
                    updateGifModel2(lamps[curLamp].getColorPre());
                    setLamp();
                }
                break;
            case R.id.iv_dot_model_shine:
                if (lamps[curLamp].getModel() != 3) {
                    lamps[curLamp].setModel(3);
                    ivShine.setImageResource(R.mipmap.switch_on);
                    ivModelBright.setImageResource(R.mipmap.switch_off);
                    ivBreath.setImageResource(R.mipmap.switch_off);
                    // Shine mode applies the same rule, raising a colorPre of 0 to 1 before the
                    // animation and the frame.
                    if (lamps[curLamp].getColorPre() == 0) {
                        lamps[curLamp].setColorPre(1);
                    }
                    updateGifModel3(lamps[curLamp].getColorPre());
                    setLamp();
                }
                break;
            // Each light_N case selects index N-1. clickLamp then toggles that lamp's power, so
            // one tap both selects a lamp and switches it on or off, and setLamp sends the new
            // state.
            case R.id.light_1:
                curLamp = 0;
                clickLamp();
                setLamp();
                break;
            case R.id.light_2:
                curLamp = 1;
                clickLamp();
                setLamp();
                break;
            case R.id.light_3:
                curLamp = 2;
                clickLamp();
                setLamp();
                break;
            case R.id.light_4:
                curLamp = 3;
                clickLamp();
                setLamp();
                break;
            case R.id.light_5:
                curLamp = 4;
                clickLamp();
                setLamp();
                break;
            case R.id.light_6:
                curLamp = 5;
                clickLamp();
                setLamp();
                break;
            case R.id.light_7:
                curLamp = 6;
                clickLamp();
                setLamp();
                break;
            case R.id.light_8:
                curLamp = 7;
                clickLamp();
                setLamp();
                break;
            case R.id.light_9:
                curLamp = 8;
                clickLamp();
                setLamp();
                break;
            case R.id.light_10:
                curLamp = 9;
                clickLamp();
                setLamp();
                break;
            case R.id.light_11:
                curLamp = 10;
                clickLamp();
                setLamp();
                break;
            case R.id.light_12:
                curLamp = 11;
                clickLamp();
                setLamp();
                break;
            case R.id.light_13:
                curLamp = 12;
                clickLamp();
                setLamp();
                break;
            case R.id.light_14:
                curLamp = 13;
                clickLamp();
                setLamp();
                break;
            case R.id.light_15:
                curLamp = 14;
                clickLamp();
                setLamp();
                break;
            case R.id.light_16:
                curLamp = 15;
                clickLamp();
                setLamp();
                break;
            case R.id.light_17:
                curLamp = 16;
                clickLamp();
                setLamp();
                break;
            case R.id.light_18:
                curLamp = 17;
                clickLamp();
                setLamp();
                break;
            case R.id.light_19:
                curLamp = 18;
                clickLamp();
                setLamp();
                break;
            case R.id.light_20:
                curLamp = 19;
                clickLamp();
                setLamp();
                break;
            case R.id.light_21:
                curLamp = 20;
                clickLamp();
                setLamp();
                break;
            case R.id.light_22:
                curLamp = 21;
                clickLamp();
                setLamp();
                break;
            case R.id.light_23:
                curLamp = 22;
                clickLamp();
                setLamp();
                break;
            case R.id.light_24:
                curLamp = 23;
                clickLamp();
                setLamp();
                break;
            case R.id.light_25:
                curLamp = 24;
                clickLamp();
                setLamp();
                break;
            case R.id.light_26:
                curLamp = 25;
                clickLamp();
                setLamp();
                break;
            case R.id.light_27:
                curLamp = 26;
                clickLamp();
                setLamp();
                break;
            case R.id.light_28:
                curLamp = 27;
                clickLamp();
                setLamp();
                break;
            case R.id.light_29:
                curLamp = 28;
                clickLamp();
                setLamp();
                break;
            case R.id.light_30:
                curLamp = 29;
                clickLamp();
                setLamp();
                break;
            // The six circles map to colorPre 1 to 6 in circleId order.
            case R.id.cir_red:
                useColorPre(1);
                break;
            case R.id.cir_green:
                useColorPre(2);
                break;
            case R.id.cir_blue:
                useColorPre(3);
                break;
            case R.id.cir_yellow:
                useColorPre(4);
                break;
            case R.id.cir_cyan:
                useColorPre(5);
                break;
            case R.id.cir_purple:
                useColorPre(6);
                break;
        }
    }

    private void setLamp() {
        // Packs all nine fields of the selected lamp with a 1-based lamp number, so curLamp 0 goes
        // out as 1 and curLamp 29 as 30. The frame then passes through CmdUtil.crcCheck before it
        // is queued.
        byte[] cmd = CmdUtil.crcCheck(BleFrame.getSetLampCmd(curLamp+1,
                lamps[curLamp].getLight(), lamps[curLamp].getBright(),
                lamps[curLamp].getSpeed(), lamps[curLamp].getDirection(),
                lamps[curLamp].getModel(), lamps[curLamp].getColorPre(),
                lamps[curLamp].getRgbR(), lamps[curLamp].getRgbG(),
                lamps[curLamp].getRgbB()));
        // The shared reply value is set back to -1 each time a new frame is queued.
        MyApp.cmdReturn = -1;
        MyApp.cmdQueue.addLast(cmd);
        // The frame is only appended here. MSG_QUEUE_EXECUTE is posted to the queue thread's
        // handler 200 ms later.
        MyApp.queueThread.threadHandler.sendEmptyMessageDelayed(QueueThread.MSG_QUEUE_EXECUTE, 200);
    }

    /**
     * Repaints every view from lamps[curLamp]; lamp icons are repainted for all thirty lamps, not
     * only the selected one.
     */
    private void recoverUI() {
        recoverLamp();
        recoverSwitch();
        recoverModel();
        updateGif(lamps[curLamp].getColorPre());
        // restore the seek bars after a short delay
        mHandler.sendEmptyMessageDelayed(MSG_RECOVER_UI, 10);
    }

    /**
     * Clears the custom RGB so the preset alone decides the colour. colorPre is 1–6 in the order
     * red, green, blue, yellow, cyan, purple, the same order as circleId and preColors.
     */
    private void useColorPre(int colorPre) {
        lamps[curLamp].setRgbR(0);
        lamps[curLamp].setRgbG(0);
        lamps[curLamp].setRgbB(0);
        lamps[curLamp].setColorPre(colorPre);
        setLamp();
        // Runs after the send, and updateGif chooses the asset from the current mode: a static
        // image for mode 1, a breath or shine animation for modes 2 and 3.
        updateGif(colorPre);
    }

    /**
     * Flips power between 0 and 255 and updates the switch and the selected lamp's icon together.
     * Any other light value matches neither branch and nothing changes.
     */
    private void clickSwitch() {
        if (lamps[curLamp].getLight() == 0) {
            lamps[curLamp].setLight(255);
            ivSwitch.setImageResource(R.mipmap.switch_on);
            ivLamps[curLamp].setImageResource(R.mipmap.light_big_on);
        } else if (lamps[curLamp].getLight() == 255) {
            lamps[curLamp].setLight(0);
            ivSwitch.setImageResource(R.mipmap.switch_off);
            ivLamps[curLamp].setImageResource(R.mipmap.light_big_off);
        }
    }

    /**
     * Repaints only the switch. A light value other than 0 or 255 leaves the image as it was.
     */
    private void recoverSwitch() {
        if (lamps[curLamp].getLight() == 0) {
            ivSwitch.setImageResource(R.mipmap.switch_off);
        } else if (lamps[curLamp].getLight() == 255) {
            ivSwitch.setImageResource(R.mipmap.switch_on);
        }
    }

    /**
     * Sets exactly one of the three mode images on. A model outside 1 to 3 leaves all three images
     * as they were.
     */
    private void recoverModel() {
        switch (lamps[curLamp].getModel()) {
            case 1:
                ivModelBright.setImageResource(R.mipmap.switch_on);
                ivBreath.setImageResource(R.mipmap.switch_off);
                ivShine.setImageResource(R.mipmap.switch_off);
                break;
            case 2:
                ivBreath.setImageResource(R.mipmap.switch_on);
                ivModelBright.setImageResource(R.mipmap.switch_off);
                ivShine.setImageResource(R.mipmap.switch_off);
                break;
            case 3:
                ivShine.setImageResource(R.mipmap.switch_on);
                ivModelBright.setImageResource(R.mipmap.switch_off);
                ivBreath.setImageResource(R.mipmap.switch_off);
                break;
        }
    }

    private void clickLamp() {
        // Called right after curLamp changes, so every step here reads the newly selected lamp.
        // The seek bars are refreshed 30 ms later through mHandler.
        clickSwitch();
        recoverModel();
        updateGif(lamps[curLamp].getColorPre());
        mHandler.sendEmptyMessageDelayed(MSG_RECOVER_UI, 30);
    }

    /**
     * Walks all thirty lamps. Any light value other than 0 or 255 leaves that icon unchanged.
     */
    private void recoverLamp() {
        for (int i = 0; i < lamps.length; i++) {
            if (lamps[i].getLight() == 0) {
                ivLamps[i].setImageResource(R.mipmap.light_big_off);
            } else if (lamps[i].getLight() == 255) {
                ivLamps[i].setImageResource(R.mipmap.light_big_on);
            }
        }
    }

    /**
     * Dispatches on the selected lamp's mode; a mode outside 1 to 3 leaves the current image or
     * animation in place.
     */
    private void updateGif(int colorPre) {
        switch (lamps[curLamp].getModel()) {
            case 1:
                updateGifModel1(colorPre);
                break;
            case 2:
                updateGifModel2(colorPre);
                break;
            case 3:
                updateGifModel3(colorPre);
                break;
        }
    }

    /**
     * Mode 1 shows a still image through setImageResource, not a GifDrawable. colorPre 0, or any
     * value outside 1 to 6, falls to the default and shows red. The chosen id is also stored in
     * the lamp, so later redraws read it back.
     */
    private void updateGifModel1(int colorPre) {
        switch (colorPre) {
            case 1:
                lamps[curLamp].setGifID(R.mipmap.png_red);
                gifImageView.setImageResource(lamps[curLamp].getGifID());
                break;
            case 2:
                lamps[curLamp].setGifID(R.mipmap.png_green);
                gifImageView.setImageResource(lamps[curLamp].getGifID());
                break;
            case 3:
                lamps[curLamp].setGifID(R.mipmap.png_blue);
                gifImageView.setImageResource(lamps[curLamp].getGifID());
                break;
            case 4:
                lamps[curLamp].setGifID(R.mipmap.png_yellow);
                gifImageView.setImageResource(lamps[curLamp].getGifID());
                break;
            case 5:
                lamps[curLamp].setGifID(R.mipmap.png_cyan);
                gifImageView.setImageResource(lamps[curLamp].getGifID());
                break;
            case 6:
                lamps[curLamp].setGifID(R.mipmap.png_purple);
                gifImageView.setImageResource(lamps[curLamp].getGifID());
                break;
            default:
                lamps[curLamp].setGifID(R.mipmap.png_red);
                gifImageView.setImageResource(lamps[curLamp].getGifID());
                break;
        }
    }

    /**
     * Stores the breath animation id in the lamp first, because showGifDrawable reads the id back
     * from lamps[curLamp]. colorPre outside 1 to 6 falls back to red.
     */
    private void updateGifModel2(int colorPre) {
        switch (colorPre) {
            case 1:
                lamps[curLamp].setGifID(R.raw.breath_red);
                showGifDrawable();
                break;
            case 2:
                lamps[curLamp].setGifID(R.raw.breath_green);
                showGifDrawable();
                break;
            case 3:
                lamps[curLamp].setGifID(R.raw.breath_blue);
                showGifDrawable();
                break;
            case 4:
                lamps[curLamp].setGifID(R.raw.breath_yellow);
                showGifDrawable();
                break;
            case 5:
                lamps[curLamp].setGifID(R.raw.breath_cyan);
                showGifDrawable();
                break;
            case 6:
                lamps[curLamp].setGifID(R.raw.breath_purple);
                showGifDrawable();
                break;
            default:
                lamps[curLamp].setGifID(R.raw.breath_red);
                showGifDrawable();
                break;
        }
    }

    /**
     * Works like updateGifModel2 with the shine animations: store the id in the lamp, then build
     * the drawable from it. Values outside 1 to 6 fall back to red.
     */
    private void updateGifModel3(int colorPre) {
        switch (colorPre) {
            case 1:
                lamps[curLamp].setGifID(R.raw.shine_red);
                showGifDrawable();
                break;
            case 2:
                lamps[curLamp].setGifID(R.raw.shine_green);
                showGifDrawable();
                break;
            case 3:
                lamps[curLamp].setGifID(R.raw.shine_blue);
                showGifDrawable();
                break;
            case 4:
                lamps[curLamp].setGifID(R.raw.shine_yellow);
                showGifDrawable();
                break;
            case 5:
                lamps[curLamp].setGifID(R.raw.shine_cyan);
                showGifDrawable();
                break;
            case 6:
                lamps[curLamp].setGifID(R.raw.shine_purple);
                showGifDrawable();
                break;
            default:
                lamps[curLamp].setGifID(R.raw.shine_red);
                showGifDrawable();
                break;
        }
    }

    private void showGifDrawable() {
        try {
            // A new drawable is built on every call from the id stored in the selected lamp.
            gifDrawable = new GifDrawable(getResources(), lamps[curLamp].getGifID());
            gifDrawable.setLoopCount(LOOP_COUNT);
            gifImageView.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            // A failure to open or decode the resource is only printed, so the view keeps whatever
            // it showed before.
            e.printStackTrace();
        }
    }

    /**
     * res styles the four panel layouts and resLine the two header lines.
     */
    private void setBg(int res, int resLine) {
        llSwitch.setBackgroundResource(res);
        llModel.setBackgroundResource(res);
        llDrag.setBackgroundResource(res);
        llRgb.setBackgroundResource(res);
        lineModel.setBackgroundResource(resLine);
        lineRgb.setBackgroundResource(resLine);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so the
     * seek-bar updates run there after the 10 ms or 30 ms delay.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECOVER_UI:
                    // Passes the stored speed and brightness values straight to setCurProgress,
                    // with the values of whichever lamp is selected when the message arrives.
                    seekBarLeft.setCurProgress(lamps[curLamp].getSpeed());
                    seekBarRight.setCurProgress(lamps[curLamp].getBright());
                    break;
            }
        }
    };
}
