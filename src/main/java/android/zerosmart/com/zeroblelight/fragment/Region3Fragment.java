/*
 * Lets the user control lighting region 3 of a Bluetooth light. Seek bars, a mode wheel, on/off
 * and direction icons, six preset color circles and a color picker each write into the shared
 * PageRegion3 singleton and then call setRegion. setRegion builds a frame from all ten fields,
 * passes it through CmdUtil.crcCheck and appends it to MyApp.cmdQueue for the queue thread. The
 * preview view shows a still image or GIF picked from the current mode and preset. On each resume,
 * the toggle icons are set straight away and a delayed handler message restores the sliders and
 * wheel and sends the whole state again.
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
import android.zerosmart.com.zeroblelight.bean.PageRegion3;
import android.zerosmart.com.zeroblelight.bluetooth.BleFrame;
import android.zerosmart.com.zeroblelight.bluetooth.QueueThread;
import android.zerosmart.com.zeroblelight.util.CmdUtil;
import android.zerosmart.com.zeroblelight.wheel.ArrayWheelAdapter;
import android.zerosmart.com.zeroblelight.wheel.OnItemSelectedListener;
import android.zerosmart.com.zeroblelight.wheel.WheelView;
import android.zerosmart.com.zeroblelight.widget.BitmapColorPicker;
import android.zerosmart.com.zeroblelight.widget.ConcentricView;
import android.zerosmart.com.zeroblelight.widget.VerticalSeekBarLeft;
import android.zerosmart.com.zeroblelight.widget.VerticalSeekBarRight;

import java.io.IOException;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Handles its own clicks, so the two toggle icons and the six preset circles share one onClick
 * that branches on the view id.
 */
public class Region3Fragment extends Fragment implements View.OnClickListener {

    private LinearLayout llSwitch, llModel, llDrag, llRgb;
    private View lineModel, lineRgb;

    private GifImageView gifImageView;
    private GifDrawable gifDrawable;
    private VerticalSeekBarLeft seekBarLeft;
    private VerticalSeekBarRight seekBarRight;
    /**
     * Every animation opened by showGifDrawable gets this value through GifDrawable.setLoopCount.
     */
    private static final int LOOP_COUNT = 65533;
    private WheelView wheelModel;
    /**
     * Filled with twelve labels in onViewCreated; wheel position i stands for mode i + 1.
     */
    private ArrayList<String> region3WheelItem = new ArrayList<>();
    /**
     * True means the next wheel selection came from the user and should send a command.
     * MSG_RECOVER_UI sets it false before calling setCurrentItem, and the wheel listener sets it
     * back to true.
     */
    private boolean dragWheel = true;
    /**
     * This is a singleton, so the settings outlive this fragment instance and recoverUI can read
     * them back.
     */
    private PageRegion3 region3 = PageRegion3.getSingle();
    /**
     * Indexed by mode minus one. The wheel listener reads only entries 3 to 11 directly, for modes
     * 4 to 12. Modes 1 to 3 get their colored variants from updateGifModel1 to updateGifModel3
     * instead.
     */
    private int[] gifId = new int[]{R.mipmap.png_red, R.raw.breath_red, R.raw.shine_red, R.raw.rgb_switch, R.raw.rgb_breath, R.raw.rgb_shine,
            R.raw.snake, R.raw.flow_with_river, R.raw.rgb_wheel, R.raw.rgb_jump, R.raw.fly_in_sky, R.raw.audio_model};
    private ImageView ivSwitch, ivDirection;
    private BitmapColorPicker colorPicker;
    /**
     * circleId, circles and preColors are parallel arrays of six. Index i is preset i + 1 in
     * onClick, so red is 1 and purple is 6.
     */
    private int[] circleId = new int[]{R.id.cir_red, R.id.cir_green, R.id.cir_blue, R.id.cir_yellow, R.id.cir_cyan, R.id.cir_purple};
    private ConcentricView[] circles = new ConcentricView[6];
    private int[] preColors = new int[]{R.color.linkage_common_color_red, R.color.linkage_common_color_green, R.color.linkage_common_color_blue
            , R.color.linkage_common_color_yellow, R.color.linkage_common_color_cyan, R.color.linkage_common_color_purple};
    private static final int MSG_RECOVER_UI = 1;
    private static final int MSG_RECOVER_CMD = 2;
    private static final int MSG_ACTIVITY_BACK = 3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_region_3, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // getView() returns the view inflated in onCreateView, which here is the same view as the
        // parameter.
        llSwitch = getView().findViewById(R.id.region_switch);
        llModel = getView().findViewById(R.id.region_model);
        llDrag = getView().findViewById(R.id.region_drag);
        llRgb = getView().findViewById(R.id.region_rgb);
        lineModel = getView().findViewById(R.id.line_mode_head);
        lineRgb = getView().findViewById(R.id.line_rgb_head);
        // The theme number picks the panel background and divider color; any value other than 0 to
        // 3 leaves the layout's own backgrounds.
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
        seekBarLeft = getView().findViewById(R.id.region3_seek_left);
        seekBarLeft.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        seekBarLeft.setOnProgressChanged(new VerticalSeekBarLeft.OnProgressChanged() {
            @Override
            public void getProgress(int progress) {
                // Every progress callback queues a command. The speed is twice the progress, so
                // progress 40 stores speed 80.
                region3.setSpeed(progress * 2);
                setRegion();
            }
        });

        seekBarRight = getView().findViewById(R.id.region3_seek_right);
        seekBarRight.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        seekBarRight.setOnProgressChanged(new VerticalSeekBarRight.OnProgressChanged() {
            @Override
            public void getProgress(int progress) {
                // The cast truncates the result. Progress 50 gives 127.5, stored as 127, and
                // progress 100 gives 255.
                region3.setBright((int) (progress * 2.55f));
                setRegion();
            }
        });
        gifImageView = getView().findViewById(R.id.gif);

        for (int i = 0; i < circles.length; i++) {
            circles[i] = getView().findViewById(circleId[i]);
            circles[i].setOnClickListener(this);
        }
        ivSwitch = getView().findViewById(R.id.iv_switch);
        ivSwitch.setOnClickListener(this);
        ivDirection = getView().findViewById(R.id.iv_direction);
        ivDirection.setOnClickListener(this);

        colorPicker = getView().findViewById(R.id.region3_color_picker);
        colorPicker.setOnColorPicker(new BitmapColorPicker.OnColorPicker() {
            @Override
            public void pickerColor(int r, int g, int b) {
                Log.e("yee", "r=" + r + ", g=" + g + ", b=" + b);
                region3.setRgbR(r);
                region3.setRgbG(g);
                region3.setRgbB(b);
                // In mode 1 a picked color sets colorPre to 0. In other modes a colorPre of 0 is
                // raised to 1 and any preset already chosen is kept, so the RGB values go out with
                // a nonzero preset.
                if (region3.getModel() == 1) {
                    region3.setColorPre(0x00);
                } else {
                    if (region3.getColorPre() == 0x00) {
                        region3.setColorPre(0x01);
                    }
                }
                setRegion();
            }
        });

        region3WheelItem.add(getString(R.string.mode1_text));
        region3WheelItem.add(getString(R.string.mode2_text));
        region3WheelItem.add(getString(R.string.mode3_text));
        region3WheelItem.add(getString(R.string.mode4_text));
        region3WheelItem.add(getString(R.string.mode5_text));
        region3WheelItem.add(getString(R.string.mode6_text));
        region3WheelItem.add(getString(R.string.mode7_text));
        region3WheelItem.add(getString(R.string.mode8_text));
        region3WheelItem.add(getString(R.string.mode9_text));
        region3WheelItem.add(getString(R.string.mode10_text));
        region3WheelItem.add(getString(R.string.mode11_text));
        region3WheelItem.add(getString(R.string.mode12_text));
        wheelModel = getView().findViewById(R.id.region3_wheel_model);
        wheelModel.setTextSize(16);
        wheelModel.setAdapter(new ArrayWheelAdapter<String>(region3WheelItem, region3WheelItem.size()));
        wheelModel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The wheel index is 0-based and the mode is 1-based, so index 2 selects mode 3.
                region3.setModel(index + 1);
                switch (region3.getModel()) {
                    case 1:
                        updateGif(region3.getColorPre());
                        break;
                    case 2:
                    case 3:
                        // Modes 2 and 3 never keep colorPre 0. It becomes 1, the same preset as
                        // the red circle, before the preview is chosen.
                        if (region3.getColorPre() == 0x00) {
                            region3.setColorPre(0x01);
                        }
                        updateGif(region3.getColorPre());
                        break;
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                        // Mode 4 reads gifId[3], which is rgb_switch, and mode 12 reads gifId[11],
                        // which is audio_model.
                        region3.setGifID(gifId[region3.getModel() - 1]);
                        showGifDrawable();
                        break;
                }
                // A selection set programmatically while restoring the UI sends no command
                if (dragWheel) {
                    setRegion();
                } else {
                    dragWheel = true;
                }
            }
        });
        // Runs after all listeners are attached, so the first preview uses whatever gifID the
        // singleton already holds.
        init();
    }

    /**
     * Paints each preset circle with its color and shows the stored animation.
     */
    private void init() {

        showGifDrawable();
        for (int i = 0; i < circles.length; i++) {
            circles[i].setColor(preColors[i]);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sends the full region state again, through the delayed MSG_RECOVER_UI
        // message.
        recoverUI();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Posts MSG_ACTIVITY_BACK 10 ms later; the handler then clears the wheel labels only when
        // MyApp.onFront is true.
        mHandler.sendEmptyMessageDelayed(MSG_ACTIVITY_BACK, 10);
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates this
     * fragment, so messages run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_RECOVER_UI:
                    // The stored speed and brightness are passed unchanged to setCurProgress.
                    seekBarLeft.setCurProgress(region3.getSpeed());
                    seekBarRight.setCurProgress(region3.getBright());
                    dragWheel = false;
                    // Converts the 1-based mode back to the wheel's 0-based position.
                    wheelModel.setCurrentItem(region3.getModel() - 1);
                    // Sends the restored state once, whether or not setCurrentItem above triggered
                    // the wheel listener.
                    setRegion();
                    break;
                case MSG_ACTIVITY_BACK:
                    if (MyApp.onFront) {
                        region3WheelItem.clear();
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_switch:
                // Switches between 0x00 and 0xFF and swaps the icon. Any other stored value
                // matches neither branch, so nothing changes and no command is sent.
                if (region3.getLight() == 0x00) {
                    region3.setLight(0xff);
                    ivSwitch.setImageResource(R.mipmap.switch_on);
                    setRegion();
                } else if (region3.getLight() == 0xFF) {
                    region3.setLight(0x00);
                    ivSwitch.setImageResource(R.mipmap.switch_off);
                    setRegion();
                }
                break;

            case R.id.iv_direction:
                // Direction uses the same 0x00/0xFF switching rule as the light switch above.
                if (region3.getDirection() == 0x00) {
                    region3.setDirection(0xff);
                    ivDirection.setImageResource(R.mipmap.switch_on);
                    setRegion();
                } else if (region3.getDirection() == 0xFF) {
                    region3.setDirection(0x00);
                    ivDirection.setImageResource(R.mipmap.switch_off);
                    setRegion();
                }
                break;

            // Each circle picks preset number 1 to 6 in the order of circleId.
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

    /**
     * Region number 0x03 comes first, then light, brightness, speed, direction, mode, preset and
     * the three RGB values. MyApp.cmdReturn is reset to -1 before the frame is queued. Each call
     * also posts another delayed execute message, so quick slider moves queue several frames and
     * several execute requests.
     */
    private void setRegion() {
        Log.e("yee", "=====cmd region3=====");
        byte[] cmd = CmdUtil.crcCheck(BleFrame.getSetRegionCmd(0x03, region3.getLight(), region3.getBright(), region3.getSpeed(), region3.getDirection(),
                region3.getModel(), region3.getColorPre(), region3.getRgbR(), region3.getRgbG(), region3.getRgbB()));
        MyApp.cmdReturn = -1;
        MyApp.cmdQueue.addLast(cmd);
        // The queue thread is asked to process the queue 200 ms after the frame is appended.
        MyApp.queueThread.threadHandler.sendEmptyMessageDelayed(QueueThread.MSG_QUEUE_EXECUTE, 200);
    }

    /**
     * Zeroes the RGB fields so only the preset number describes the color, sends the frame, then
     * refreshes the preview. In modes 4 to 12 the preview stays the same because updateGif ignores
     * those modes.
     */
    private void useColorPre(int colorPre) {
        region3.setRgbR(0x00);
        region3.setRgbG(0x00);
        region3.setRgbB(0x00);
        region3.setColorPre(colorPre);
        setRegion();
        updateGif(colorPre);
    }

    /**
     * Icons are set at once; the sliders and wheel are restored 10 ms later through
     * MSG_RECOVER_UI, which also sends a command.
     */
    private void recoverUI() {
        if (region3.getLight() == 0x00) {
            ivSwitch.setImageResource(R.mipmap.switch_off);
        } else if (region3.getLight() == 0xFF) {
            ivSwitch.setImageResource(R.mipmap.switch_on);
        }
        if (region3.getDirection() == 0x00) {
            ivDirection.setImageResource(R.mipmap.switch_off);
        } else if (region3.getDirection() == 0xFF) {
            ivDirection.setImageResource(R.mipmap.switch_on);
        }
        mHandler.sendEmptyMessageDelayed(MSG_RECOVER_UI, 10);

    }

    /**
     * Only modes 1 to 3 have per-preset previews; any other mode leaves the current image in
     * place.
     */
    private void updateGif(int colorPre) {
        switch (region3.getModel()) {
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
     * Mode 1 shows still images through setImageResource rather than a GifDrawable. Preset 1, and
     * any value outside 2 to 6 including 0, falls to the red image.
     */
    private void updateGifModel1(int colorPre) {
        switch (colorPre) {
            case 2:
                region3.setGifID(R.mipmap.png_green);
                gifImageView.setImageResource(region3.getGifID());
                break;
            case 3:
                region3.setGifID(R.mipmap.png_blue);
                gifImageView.setImageResource(region3.getGifID());
                break;
            case 4:
                region3.setGifID(R.mipmap.png_yellow);
                gifImageView.setImageResource(region3.getGifID());
                break;
            case 5:
                region3.setGifID(R.mipmap.png_cyan);
                gifImageView.setImageResource(region3.getGifID());
                break;
            case 6:
                region3.setGifID(R.mipmap.png_purple);
                gifImageView.setImageResource(region3.getGifID());
                break;
            default:
                region3.setGifID(R.mipmap.png_red);
                gifImageView.setImageResource(region3.getGifID());
                break;
        }
    }

    /**
     * Breathing animations, using the same preset mapping as mode 1; preset 1 and unmatched values
     * give red.
     */
    private void updateGifModel2(int colorPre) {
        switch (colorPre) {
            case 2:
                region3.setGifID(R.raw.breath_green);
                showGifDrawable();
                break;
            case 3:
                region3.setGifID(R.raw.breath_blue);
                showGifDrawable();
                break;
            case 4:
                region3.setGifID(R.raw.breath_yellow);
                showGifDrawable();
                break;
            case 5:
                region3.setGifID(R.raw.breath_cyan);
                showGifDrawable();
                break;
            case 6:
                region3.setGifID(R.raw.breath_purple);
                showGifDrawable();
                break;
            default:
                region3.setGifID(R.raw.breath_red);
                showGifDrawable();
                break;
        }
    }

    /**
     * Flashing animations, using the same preset mapping; preset 1 and unmatched values give red.
     */
    private void updateGifModel3(int colorPre) {
        switch (colorPre) {
            case 2:
                region3.setGifID(R.raw.shine_green);
                showGifDrawable();
                break;
            case 3:
                region3.setGifID(R.raw.shine_blue);
                showGifDrawable();
                break;
            case 4:
                region3.setGifID(R.raw.shine_yellow);
                showGifDrawable();
                break;
            case 5:
                region3.setGifID(R.raw.shine_cyan);
                showGifDrawable();
                break;
            case 6:
                region3.setGifID(R.raw.shine_purple);
                showGifDrawable();
                break;
            default:
                region3.setGifID(R.raw.shine_red);
                showGifDrawable();
                break;
        }
    }

    /**
     * Builds a new GifDrawable from the resource id stored in region3 on every call. If an
     * IOException occurs, the stack trace is printed and the view keeps its previous image.
     */
    private void showGifDrawable() {
        try {
            gifDrawable = new GifDrawable(getResources(), region3.getGifID());
            gifDrawable.setLoopCount(LOOP_COUNT);
            gifImageView.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the panel background to all four sections and the divider color to both header
     * lines.
     */
    private void setBg(int bg, int color) {
        llSwitch.setBackgroundResource(bg);
        llModel.setBackgroundResource(bg);
        llDrag.setBackgroundResource(bg);
        llRgb.setBackgroundResource(bg);
        lineModel.setBackgroundResource(color);
        lineRgb.setBackgroundResource(color);
    }
}
