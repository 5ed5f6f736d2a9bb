/*
 * Drives the controls for lighting region 2. Every toggle, seek bar, color pick, preset circle and
 * mode wheel change writes into the shared PageRegion2 singleton and then calls setRegion.
 * setRegion turns the whole singleton state into one CRC-checked frame for region 2, appends it to
 * the app-wide command queue and wakes the queue thread. A GifImageView previews the chosen mode:
 * a static image for mode 1 and an animated GIF for the other modes, picked from the mode and the
 * color preset. On resume the widgets are rebuilt from the singleton, partly through a delayed
 * handler message, and one command carrying the restored state is queued.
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
import android.zerosmart.com.zeroblelight.bean.PageRegion2;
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
 * Click listener for the two toggles and the six preset circles; every other widget uses its own
 * callback registered in onViewCreated.
 */
public class Region2Fragment extends Fragment implements View.OnClickListener{
    private static final int MSG_RECOVER_UI = 1;
    private static final int MSG_RECOVER_CMD = 2;
    private static final int MSG_ACTIVITY_BACK = 3;

    /**
     * Wheel labels, filled with 12 entries in onViewCreated; wheel position i stands for mode i +
     * 1.
     */
    private ArrayList<String> region2WheelItem = new ArrayList<>();
    private LinearLayout llSwitch;
    private LinearLayout llModel;
    private LinearLayout llDrag;
    private LinearLayout llRgb;
    private View lineModel;
    private View lineRgb;
    private BitmapColorPicker colorPicker;
    /**
     * When false, the next wheel selection callback still updates the preview but skips sending,
     * and sets this flag back to true.
     */
    private boolean dragWheel = true;
    private VerticalSeekBarLeft seekBarLeft;
    private VerticalSeekBarRight seekBarRight;

    private GifImageView gifImageView;
    private GifDrawable gifDrawable;

    private ImageView ivSwitch;
    private ImageView ivDirection;
    private WheelView wheelModel;

    /**
     * A singleton, so light, mode, color and speed values outlive this fragment and are read back
     * by recoverUI.
     */
    private PageRegion2 region2 = PageRegion2.getSingle();
    // 循环最大次数
    private static final int LOOP_COUNT = 65533;
    /**
     * Indexed by mode minus one, so mode 4 uses gifId[3]; only entries 3 to 11 are read through
     * this array, since modes 1 to 3 pick their resource by color preset instead.
     */
    private int[] gifId = {R.mipmap.png_red, R.raw.breath_red, R.raw.shine_red,
            R.raw.rgb_switch, R.raw.rgb_breath, R.raw.rgb_shine,
            R.raw.snake, R.raw.flow_with_river, R.raw.rgb_wheel,
            R.raw.rgb_jump, R.raw.fly_in_sky, R.raw.audio_model};

    /**
     * circleId, preColors and the preset numbers in onClick share one order: circle i shows
     * preColors[i] and selects preset i + 1, so red is preset 1 and purple is preset 6.
     */
    private int[] circleId = {R.id.cir_red, R.id.cir_green, R.id.cir_blue,
            R.id.cir_yellow, R.id.cir_cyan, R.id.cir_purple};
    private int[] preColors = {R.color.linkage_common_color_red,
            R.color.linkage_common_color_green, R.color.linkage_common_color_blue,
            R.color.linkage_common_color_yellow, R.color.linkage_common_color_cyan,
            R.color.linkage_common_color_purple};

    private ConcentricView[] circles = new ConcentricView[6];


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_region_2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        llSwitch = getView().findViewById(R.id.region_switch);
        llModel = getView().findViewById(R.id.region_model);
        llDrag = getView().findViewById(R.id.region_drag);
        llRgb = getView().findViewById(R.id.region_rgb);
        lineModel = getView().findViewById(R.id.line_mode_head);
        lineRgb = getView().findViewById(R.id.line_rgb_head);
        // Theme numbers 0 to 3 restyle the panels and header lines; any other value keeps the
        // layout's own backgrounds.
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
            default:
                break;
        }
        seekBarLeft = getView().findViewById(R.id.region2_seek_left);
        // Draws this seek bar in a software layer rather than a hardware-accelerated one.
        seekBarLeft.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        seekBarLeft.setOnProgressChanged(new VerticalSeekBarLeft.OnProgressChanged() {
            @Override
            public void getProgress(int progress) {
                // The stored speed is twice the bar progress; for example, progress 30 gives speed
                // 60.
                region2.setSpeed(progress * 2);
                setRegion();
            }
        });
        seekBarRight = getView().findViewById(R.id.region2_seek_right);
        seekBarRight.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        seekBarRight.setOnProgressChanged(new VerticalSeekBarRight.OnProgressChanged() {
            @Override
            public void getProgress(int progress) {
                // Scales progress by 2.55 and truncates; for example, progress 50 gives 127.5,
                // which is stored as brightness 127.
                region2.setBright((int) (progress * 2.55f));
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
        colorPicker = getView().findViewById(R.id.region2_color_picker);
        colorPicker.setOnColorPicker(new BitmapColorPicker.OnColorPicker() {
            @Override
            public void pickerColor(int r, int g, int b) {
                Log.e("yee", "r=" + r + ", g=" + g + ", b=" + b);
                // The picked color always replaces the stored RGB; only the preset handling below
                // depends on the mode.
                region2.setRgbR(r);
                region2.setRgbG(g);
                region2.setRgbB(b);
                if (region2.getModel() == 1) { // 模式一，取消颜色预设
                    region2.setColorPre(0);
                } else if (region2.getModel() != 1 && region2.getColorPre() == 0) { // 模式1以外其他模式没有颜色预设，变成默认红色
                    region2.setColorPre(1);
                }
                setRegion();
            }
        });
        region2WheelItem.add(getString(R.string.mode1_text));
        region2WheelItem.add(getString(R.string.mode2_text));
        region2WheelItem.add(getString(R.string.mode3_text));
        region2WheelItem.add(getString(R.string.mode4_text));
        region2WheelItem.add(getString(R.string.mode5_text));
        region2WheelItem.add(getString(R.string.mode6_text));
        region2WheelItem.add(getString(R.string.mode7_text));
        region2WheelItem.add(getString(R.string.mode8_text));
        region2WheelItem.add(getString(R.string.mode9_text));
        region2WheelItem.add(getString(R.string.mode10_text));
        region2WheelItem.add(getString(R.string.mode11_text));
        region2WheelItem.add(getString(R.string.mode12_text));
        wheelModel = getView().findViewById(R.id.region2_wheel_model);
        wheelModel.setTextSize(16);
        wheelModel.setAdapter(new ArrayWheelAdapter<String >(region2WheelItem, region2WheelItem.size()));
        wheelModel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The wheel index is zero-based and the mode is one-based, so index 0 becomes mode
                // 1.
                region2.setModel(index + 1);
                switch (region2.getModel()) {
                    case 1:
                        updateGif(region2.getColorPre());
                        break;
                    case 2:
                    case 3:
                        // This follows the same rule as the color picker: modes 2 and 3 need a
                        // preset, so a stored 0 becomes 1 before the animation is chosen and
                        // before the frame is built.
                        if (region2.getColorPre() == 0) {
                            region2.setColorPre(1);
                        }
                        updateGif(region2.getColorPre());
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
                        // Modes 4 to 12 ignore the color preset and show a fixed animation taken
                        // from gifId.
                        region2.setGifID(gifId[region2.getModel() - 1]);
                        showGifDrawable();
                        break;
                    default:
                        break;
                }
                // Only a selection made while the flag is true queues a command; a selection that
                // arrives during recovery is absorbed here.
                if (dragWheel) {
                    setRegion();
                } else {
                    dragWheel = true;
                }
            }
        });
        // Runs after all views are bound, because showGifDrawable and setColor need gifImageView
        // and the circles.
        init();
    }

    /**
     * Shows the animation for the stored resource id and paints each circle with its matching
     * preset color.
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
        // Restores the widgets from the singleton each time the fragment comes back to the
        // foreground.
        recoverUI();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The label clear is posted 10 ms later and only takes effect if MyApp.onFront is true
        // when the message runs.
        mHandler.sendEmptyMessageDelayed(MSG_ACTIVITY_BACK, 10);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_switch:
                // Light toggles between 0 and 255; any other stored value matches neither branch,
                // so the click changes nothing and queues nothing.
                if (region2.getLight() == 0) {
                    region2.setLight(255);
                    ivSwitch.setImageResource(R.mipmap.switch_on);
                    setRegion();
                } else if (region2.getLight() == 255) {
                    region2.setLight(0);
                    ivSwitch.setImageResource(R.mipmap.switch_off);
                    setRegion();
                }
                break;
            case R.id.iv_direction:
                // Direction uses the same 0/255 toggle and reuses the switch_on and switch_off
                // images.
                if (region2.getDirection() == 0) {
                    region2.setDirection(255);
                    ivDirection.setImageResource(R.mipmap.switch_on);
                    setRegion();
                } else if (region2.getDirection() == 255) {
                    region2.setDirection(0);
                    ivDirection.setImageResource(R.mipmap.switch_off);
                    setRegion();
                }
                break;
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
            default:
                break;
        }
    }

    private void setRegion() {
        Log.e("yee", "=====cmd region2=====");
        // Each call queues the full state of all nine fields, not only the one that changed, with
        // region number 2 as the first argument.
        byte[] cmd = CmdUtil.crcCheck(BleFrame.getSetRegionCmd(2,
                region2.getLight(), region2.getBright(), region2.getSpeed(),
                region2.getDirection(), region2.getModel(), region2.getColorPre(),
                region2.getRgbR(), region2.getRgbG(), region2.getRgbB()));
        // Resets the shared reply marker to -1 before the new frame is queued.
        MyApp.cmdReturn = -1;
        MyApp.cmdQueue.addLast(cmd); // 下命令到队列中
        // The queue thread is told 200 ms later rather than at once; MSG_QUEUE_EXECUTE is what
        // the queue thread's handler is sent to start sending.
        MyApp.queueThread.threadHandler.sendEmptyMessageDelayed(QueueThread.MSG_QUEUE_EXECUTE, 200); // 延迟200ms通知队列线程
    }

    private void useColorPre(int colorPre) {
        // RGB is zeroed so that the frame carries the preset rather than an earlier picked color.
        region2.setRgbR(0);
        region2.setRgbG(0);
        region2.setRgbB(0);
        region2.setColorPre(colorPre);
        // The command is queued before the preview changes; for modes 4 to 12 updateGif does
        // nothing, so the preview stays as it is.
        setRegion();
        updateGif(colorPre);
    }

    /**
     * Toggle images are set at once, while the seek bars, the wheel and the command wait for
     * MSG_RECOVER_UI.
     */
    private void recoverUI() {
        if (region2.getLight() == 0) {
            ivSwitch.setImageResource(R.mipmap.switch_off);
        } else if (region2.getLight() == 255) {
            ivSwitch.setImageResource(R.mipmap.switch_on);
        }
        if (region2.getDirection() == 0) {
            ivDirection.setImageResource(R.mipmap.switch_off);
        } else if (region2.getDirection() == 255) {
            ivDirection.setImageResource(R.mipmap.switch_on);
        }
        // The 10 ms delay runs the rest of the restore on a later pass of the main loop instead of
        // inside onResume.
        mHandler.sendEmptyMessageDelayed(MSG_RECOVER_UI, 10);
    }

    /**
     * Created without a Looper argument, so it handles messages on the thread that builds the
     * fragment, and its cases touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECOVER_UI:
                    // The seek bars receive the stored speed and brightness values themselves, not
                    // the progress values that produced them.
                    seekBarLeft.setCurProgress(region2.getSpeed());
                    seekBarRight.setCurProgress(region2.getBright());
                    // If setCurrentItem reports a selection, that callback skips its own send
                    // because dragWheel is false, and the single setRegion call below queues the
                    // restored state.
                    dragWheel = false;
                    wheelModel.setCurrentItem(region2.getModel() - 1);
                    setRegion();
                    break;
                case MSG_ACTIVITY_BACK:
                    // The labels are added again each time onViewCreated runs, so clearing them
                    // here keeps a rebuilt wheel from listing them twice.
                    if (MyApp.onFront) {
                        region2WheelItem.clear();
                    }
                    break;
                default :
                    break;
            }
        }
    };

    /**
     * Only modes 1 to 3 have per-color previews; for any other mode this leaves the current
     * preview unchanged.
     */
    private void updateGif(int colorPre) {
        switch (region2.getModel()) {
            case 1:
                updateGifModel1(colorPre);
                break;
            case 2:
                updateGifModel2(colorPre);
                break;
            case 3:
                updateGifModel3(colorPre);
                break;
            default:
                break;
        }
    }

    /**
     * Mode 1 shows a static image through setImageResource rather than a GifDrawable; preset 0, or
     * any value outside 1 to 6, falls back to red.
     */
    private void updateGifModel1(int colorPre) {
        switch (colorPre) {
            case 1:
                region2.setGifID(R.mipmap.png_red);
                gifImageView.setImageResource(region2.getGifID());
                break;
            case 2:
                region2.setGifID(R.mipmap.png_green);
                gifImageView.setImageResource(region2.getGifID());
                break;
            case 3:
                region2.setGifID(R.mipmap.png_blue);
                gifImageView.setImageResource(region2.getGifID());
                break;
            case 4:
                region2.setGifID(R.mipmap.png_yellow);
                gifImageView.setImageResource(region2.getGifID());
                break;
            case 5:
                region2.setGifID(R.mipmap.png_cyan);
                gifImageView.setImageResource(region2.getGifID());
                break;
            case 6:
                region2.setGifID(R.mipmap.png_purple);
                gifImageView.setImageResource(region2.getGifID());
                break;
            default :
                region2.setGifID(R.mipmap.png_red);
                gifImageView.setImageResource(region2.getGifID());
                break;
        }
    }

    /**
     * Picks the breathing animation for each preset; an unknown preset falls back to the red one.
     */
    private void updateGifModel2(int colorPre) {
        switch (colorPre) {
            case 1:
                region2.setGifID(R.raw.breath_red);
                showGifDrawable();
                break;
            case 2:
                region2.setGifID(R.raw.breath_green);
                showGifDrawable();
                break;
            case 3:
                region2.setGifID(R.raw.breath_blue);
                showGifDrawable();
                break;
            case 4:
                region2.setGifID(R.raw.breath_yellow);
                showGifDrawable();
                break;
            case 5:
                region2.setGifID(R.raw.breath_cyan);
                showGifDrawable();
                break;
            case 6:
                region2.setGifID(R.raw.breath_purple);
                showGifDrawable();
                break;
            default :
                region2.setGifID(R.raw.breath_red);
                showGifDrawable();
                break;
        }
    }

    /**
     * Uses the same preset mapping as mode 2, but with the shine animations.
     */
    private void updateGifModel3(int colorPre) {
        switch (colorPre) {
            case 1:
                region2.setGifID(R.raw.shine_red);
                showGifDrawable();
                break;
            case 2:
                region2.setGifID(R.raw.shine_green);
                showGifDrawable();
                break;
            case 3:
                region2.setGifID(R.raw.shine_blue);
                showGifDrawable();
                break;
            case 4:
                region2.setGifID(R.raw.shine_yellow);
                showGifDrawable();
                break;
            case 5:
                region2.setGifID(R.raw.shine_cyan);
                showGifDrawable();
                break;
            case 6:
                region2.setGifID(R.raw.shine_purple);
                showGifDrawable();
                break;
            default :
                region2.setGifID(R.raw.shine_red);
                showGifDrawable();
                break;
        }
    }

    /**
     * Builds a new GifDrawable from whatever resource id the singleton holds, so setGifID must be
     * called first; on an IOException the stack trace is printed and the previous image stays on
     * screen.
     */
    private void showGifDrawable() {
        try {
            gifDrawable = new GifDrawable(getResources(), region2.getGifID()); // 定义使用的动画图片来源
            gifDrawable.setLoopCount(LOOP_COUNT); // 定义动画最大播放次数
            gifImageView.setImageDrawable(gifDrawable); // 显示动画
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies one panel background to all four sections and one color to both header lines.
     */
    private void setBg(int bgId, int lineId) {
        llSwitch.setBackgroundResource(bgId);
        llModel.setBackgroundResource(bgId);
        llDrag.setBackgroundResource(bgId);
        llRgb.setBackgroundResource(bgId);
        lineModel.setBackgroundResource(lineId);
        lineRgb.setBackgroundResource(lineId);
    }
}
