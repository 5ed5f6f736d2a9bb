/*
 * Drives the control panel for lighting region 1 and keeps a preview image and the settings object
 * `region1` in step with it. Each control handler writes its new value into `region1` and then
 * calls `setRegion()`. `setRegion()` packs all the fields into one frame and queues it for the
 * Bluetooth queue thread. The mode wheel and the six colour circles also pick the preview: a still
 * PNG for mode 1, or a looping GIF for the other modes. On resume, `recoverUI()` redraws the two
 * toggles at once and posts a delayed message that restores the seek bars and the wheel. Choosing
 * mode 13 hands control to the registered `OnDotModelListener`.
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
import android.zerosmart.com.zeroblelight.bean.PageRegion1;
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

public class Region1Fragment extends Fragment implements View.OnClickListener {

    /**
     * Message codes for `mHandler`: 1 restores the sliders and wheel, 3 calls the dot-mode
     * listener, and 4 clears the wheel labels; the switch has no case for 2.
     */
    private static final int MSG_RECOVER_UI = 1;
    private static final int MSG_RECOVER_CMD = 2;
    private static final int MSG_DOT_MODEL = 3;
    private static final int MSG_ACTIVITY_BACK = 4;

    private VerticalSeekBarLeft seekBarLeft;
    private VerticalSeekBarRight seekBarRight;
    private WheelView region1Wheel;
    private ImageView ivSwitch, ivDirection;
    private BitmapColorPicker colorPicker;
    private GifImageView gifImageView;
    private GifDrawable gifDrawable;
    private LinearLayout llSwitch, llModel, llDrag, llRgb;
    private View lineModel, lineRgb;

    private ArrayList<String> region1WheelItem = new ArrayList<>();
    /**
     * When false, the next `onItemSelected` skips its own `setRegion()` call and sets the flag
     * back to true; it is set false only while the UI is being restored.
     */
    private boolean dragWheel = true;

    private OnDotModelListener dotModelListener;

    /**
     * Settings object read by every handler and by `setRegion()`; this fragment reads and changes
     * it but never creates it.
     */
    private PageRegion1 region1 = PageRegion1.getSingle();

    //gif id, 0~12
    private int gifId[] = {
            R.mipmap.png_red,
            R.raw.breath_red,
            R.raw.shine_red,
            R.raw.rgb_switch,
            R.raw.rgb_breath,
            R.raw.rgb_shine,
            R.raw.snake,
            R.raw.flow_with_river,
            R.raw.rgb_wheel,
            R.raw.rgb_jump,
            R.raw.fly_in_sky,
            R.raw.audio_model,
            R.raw.audio_model,
    };

    /**
     * Index i here pairs with `preColors[i]` in `init()`, and `onClick` maps the same order to
     * presets 1 to 6 (red is 1, purple is 6).
     */
    private int circleId[] = {
            R.id.cir_red,
            R.id.cir_green,
            R.id.cir_blue,
            R.id.cir_yellow,
            R.id.cir_cyan,
            R.id.cir_purple,
    };

    private int preColors[] = {
            R.color.linkage_common_color_red,
            R.color.linkage_common_color_green,
            R.color.linkage_common_color_blue,
            R.color.linkage_common_color_yellow,
            R.color.linkage_common_color_cyan,
            R.color.linkage_common_color_purple,
    };

    /**
     * Filled in `onViewCreated`, so it must not be used before the view exists.
     */
    private ConcentricView circles[] = new ConcentricView[6];

    //repeat count for gif
    private final static int LOOP_COUNT = 65533;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Passing `false` leaves attaching the view to the fragment manager.
        return inflater.inflate(R.layout.fragment_region_1, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        llSwitch = getView().findViewById(R.id.region_switch);
        llModel = getView().findViewById(R.id.region_model);
        llDrag = getView().findViewById(R.id.region_drag);
        llRgb = getView().findViewById(R.id.region_rgb);
        lineModel = getView().findViewById(R.id.line_mode_head);
        lineRgb = getView().findViewById(R.id.line_rgb_head);

        // Theme numbers 0 to 3 each restyle the four panels and two header lines; any other value
        // keeps the layout's own backgrounds.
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

        //左边滑动条：速度
        seekBarLeft = getView().findViewById(R.id.region1_seek_left);
        seekBarLeft.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        seekBarLeft.setOnProgressChanged(new VerticalSeekBarLeft.OnProgressChanged() {
            @Override
            public void getProgress(int cur) {
                // The stored speed is twice the bar value, so a bar value of 30 stores 60.
                region1.setSpeed(cur*2);
                setRegion();
            }
        });
        //右边滑动条：亮度
        seekBarRight = getView().findViewById(R.id.region1_seek_right);
        seekBarRight.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        seekBarRight.setOnProgressChanged(new VerticalSeekBarRight.OnProgressChanged() {
            @Override
            public void getProgress(int cur) {
                // Scales the bar value by 2.55 and truncates, so 50 gives 127 (127.5 cut down) and
                // 40 gives 102.
                region1.setBright((int) (cur*2.55f));
                setRegion();
            }
        });

        //模式：动态图片
        gifImageView = getView().findViewById(R.id.gif);

        //模式：固定颜色。6个颜色圆环
        for (int i=0; i<circles.length; i++){
            // Each circle's click goes to `onClick`, which maps its id to a colour preset.
            circles[i] = getView().findViewById(circleId[i]);
            circles[i].setOnClickListener(this);
        }

        //开关
        ivSwitch = getView().findViewById(R.id.iv_switch);
        ivSwitch.setOnClickListener(this);

        //运动方向
        ivDirection = getView().findViewById(R.id.iv_direction);
        ivDirection.setOnClickListener(this);

        //RGB 颜色盘
        colorPicker = getView().findViewById(R.id.region1_color_picker);
        colorPicker.setOnColorPicker(new BitmapColorPicker.OnColorPicker() {
            @Override
            public void pickerColor(int r, int g, int b) {
                Log.e("yee", "r="+r+", g="+g+", b="+b);
                region1.setRgbR(r);
                region1.setRgbG(g);
                region1.setRgbB(b);
                // Mode 1 uses preset 0 to mean the picked RGB colour. Modes 2 and 3 only have
                // previews for presets 1 to 6, so preset 0 is raised to 1 there while the RGB
                // values are kept.
                if (region1.getModel() == 1) {
                    region1.setColorPre(0);
                } else {
                    //非模式1时，颜色预设不能为0
                    if (region1.getColorPre() == 0) region1.setColorPre(1);
                }
                setRegion();
            }
        });

        //模式选择
        region1WheelItem.add(getString(R.string.mode1_text));
        region1WheelItem.add(getString(R.string.mode2_text));
        region1WheelItem.add(getString(R.string.mode3_text));
        region1WheelItem.add(getString(R.string.mode4_text));
        region1WheelItem.add(getString(R.string.mode5_text));
        region1WheelItem.add(getString(R.string.mode6_text));
        region1WheelItem.add(getString(R.string.mode7_text));
        region1WheelItem.add(getString(R.string.mode8_text));
        region1WheelItem.add(getString(R.string.mode9_text));
        region1WheelItem.add(getString(R.string.mode10_text));
        region1WheelItem.add(getString(R.string.mode11_text));
        region1WheelItem.add(getString(R.string.mode12_text));
        region1WheelItem.add(getString(R.string.mode13_text));
        region1Wheel = getView().findViewById(R.id.region1_wheel_model);
        region1Wheel.setTextSize(16);
        // The labels were added in mode order, so wheel index i stands for model i+1. The adapter
        // gets the label list and its size of 13.
        region1Wheel.setAdapter(new ArrayWheelAdapter<String>(
            region1WheelItem, region1WheelItem.size()));
        region1Wheel.setOnItemSelectedListener(onWheelItemSelectedListener);

        // Runs after every view is bound, because `init()` needs both `gifImageView` and
        // `circles`.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each return to the fragment, so the controls show what is stored in `region1`
        // and not just their layout defaults.
        recoverUI();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The 10 ms delay lets the clear in `MSG_ACTIVITY_BACK` run after the pause completes. The
        // list is a field and `onViewCreated` appends 13 labels each time, so without the clear a
        // new view would get 26 labels.
        mHandler.sendEmptyMessageDelayed(MSG_ACTIVITY_BACK, 10);
    }

    /**
     * Created with no explicit Looper, so it is bound to the thread that builds the fragment. Its
     * messages therefore run on that thread and can touch views.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_RECOVER_UI:
                    seekBarLeft.setCurProgress(region1.getSpeed());
                    seekBarRight.setCurProgress(region1.getBright());
                    // Stops the item callback that `setCurrentItem` may raise from sending a
                    // frame. The `setRegion()` below then sends the restored state exactly once.
                    dragWheel = false;
                    region1Wheel.setCurrentItem(region1.getModel()-1);
                    setRegion();
                    break;

                case MSG_DOT_MODEL:
                    // `setDotModelListener` must be called before mode 13 can be chosen, because
                    // the listener is called here without a null check.
                    dotModelListener.dotModelSelect();
                    break;

                case MSG_ACTIVITY_BACK:
                    //App 在前台时清空 wheel 条目
                    if (MyApp.onFront) region1WheelItem.clear();
                    break;

                default:
                    break;
            }
        }
    };

    private OnItemSelectedListener onWheelItemSelectedListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            // Converts the 0-based wheel index to the 1-based model number, so index 0 becomes
            // model 1.
            region1.setModel(index+1);
            switch (region1.getModel()){
                case 1:
                    updateGif(region1.getColorPre());
                    break;

                case 2:
                case 3:
                    //颜色预设为0时改为1
                    if (region1.getColorPre() == 0) region1.setColorPre(1);
                    updateGif(region1.getColorPre());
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
                    // Modes 4 to 12 each have a fixed animation regardless of preset. For example,
                    // model 4 reads `gifId[3]`, which is `rgb_switch`.
                    region1.setGifID(gifId[region1.getModel()-1]);
                    showGifDrawable();
                    break;

                case 13:
                    //条目清空
                    region1WheelItem.clear();
                    //点阵选择模式
                    mHandler.sendEmptyMessage(MSG_DOT_MODEL);
                    break;

                default:
                    break;
            }
            // A true flag means the user turned the wheel, so the new mode is sent. A false flag
            // means a restore, which sends on its own; the flag is reset so that later turns are
            // sent again.
            if (dragWheel){
                setRegion();
            } else {
                dragWheel = true;
            }
        }
    };

    /**
     * Shows whatever preview id `region1` already holds and tints the six circles in the same
     * order as `circleId`.
     */
    private void init(){
        showGifDrawable();
        for (int i=0; i<circles.length; i++){
            circles[i].setColor(preColors[i]);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_switch:
                // Light and direction flip only between 0 and 255; any other stored value leaves
                // both the state and the icon unchanged.
                if (region1.getLight() == 0){
                    region1.setLight(255);
                    ivSwitch.setImageResource(R.mipmap.switch_on);
                    setRegion();
                } else if (region1.getLight() == 255){
                    region1.setLight(0);
                    ivSwitch.setImageResource(R.mipmap.switch_off);
                    setRegion();
                }
                break;

            case R.id.iv_direction:
                if (region1.getDirection() == 0){
                    region1.setDirection(255);
                    ivDirection.setImageResource(R.mipmap.switch_on);
                    setRegion();
                } else if (region1.getDirection() == 255){
                    region1.setDirection(0);
                    ivDirection.setImageResource(R.mipmap.switch_off);
                    setRegion();
                }
                break;

            // Each circle maps to a fixed preset from 1 to 6, in the same order as `circleId`.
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

    //set region parameters
    private void setRegion(){
        Log.e("yee", "=====cmd region1=====");
        // The frame carries region number 1, then the nine settings in this fixed order.
        // `CmdUtil.crcCheck` is applied to the finished frame before it is queued.
        byte []cmd = CmdUtil.crcCheck(BleFrame.getSetRegionCmd(1,
                region1.getLight(),
                region1.getBright(),
                region1.getSpeed(),
                region1.getDirection(),
                region1.getModel(),
                region1.getColorPre(),
                region1.getRgbR(),
                region1.getRgbG(),
                region1.getRgbB()
        ));

        // The frame is appended to the tail of the shared queue, so frames go out in the order the
        // controls changed. The queue thread is prompted with MSG_QUEUE_EXECUTE after 200 ms.
        MyApp.cmdReturn = -1;
        MyApp.cmdQueue.addLast(cmd);
        MyApp.queueThread.threadHandler.sendEmptyMessageDelayed(QueueThread.MSG_QUEUE_EXECUTE, 200);
    }

    /**
     * Zeroes the RGB values before setting the preset, so a preset and a custom colour are never
     * stored together. The frame is sent first, and only then is the preview swapped.
     */
    private void useColorPre(int pre){
        region1.setRgbR(0);
        region1.setRgbG(0);
        region1.setRgbB(0);
        region1.setColorPre(pre);
        setRegion();
        updateGif(pre);
    }

    private void recoverUI(){
        // The toggle icons are set at once. The sliders and wheel wait 10 ms for `MSG_RECOVER_UI`,
        // which also sends the restored state.
        if (region1.getLight() == 0){
            ivSwitch.setImageResource(R.mipmap.switch_off);
        } else if (region1.getLight() == 255){
            ivSwitch.setImageResource(R.mipmap.switch_on);
        }

        if (region1.getDirection() == 0){
            ivDirection.setImageResource(R.mipmap.switch_off);
        } else if (region1.getDirection() == 255){
            ivDirection.setImageResource(R.mipmap.switch_on);
        }

        mHandler.sendEmptyMessageDelayed(MSG_RECOVER_UI, 10);
    }

    /**
     * Only modes 1 to 3 have per-colour previews. In other modes the preset still changes and is
     * sent, but the preview is left as it is.
     */
    private void updateGif(int pre){
        switch (region1.getModel()){
            case 1:
                updateGifModel1(pre);
                break;

            case 2:
                updateGifModel2(pre);
                break;

            case 3:
                updateGifModel3(pre);
                break;

            default:
                break;
        }
    }

    /**
     * Mode 1 shows still PNGs through `setImageResource` instead of `GifDrawable`. Preset 0, 1 or
     * any unknown value falls through to red.
     */
    private void updateGifModel1(int pre){
        switch (pre){
            case 2:
                region1.setGifID(R.mipmap.png_green);
                gifImageView.setImageResource(region1.getGifID());
                break;

            case 3:
                region1.setGifID(R.mipmap.png_blue);
                gifImageView.setImageResource(region1.getGifID());
                break;

            case 4:
                region1.setGifID(R.mipmap.png_yellow);
                gifImageView.setImageResource(region1.getGifID());
                break;

            case 5:
                region1.setGifID(R.mipmap.png_cyan);
                gifImageView.setImageResource(region1.getGifID());
                break;

            case 6:
                region1.setGifID(R.mipmap.png_purple);
                gifImageView.setImageResource(region1.getGifID());
                break;

            default:
                region1.setGifID(R.mipmap.png_red);
                gifImageView.setImageResource(region1.getGifID());
                break;
        }
    }

    /**
     * Breathing animations in mode 2: presets 2 to 6 select their colour, and any other preset
     * falls back to red.
     */
    private void updateGifModel2(int pre){
        switch (pre){
            case 2:
                region1.setGifID(R.raw.breath_green);
                showGifDrawable();
                break;

            case 3:
                region1.setGifID(R.raw.breath_blue);
                showGifDrawable();
                break;

            case 4:
                region1.setGifID(R.raw.breath_yellow);
                showGifDrawable();
                break;

            case 5:
                region1.setGifID(R.raw.breath_cyan);
                showGifDrawable();
                break;

            case 6:
                region1.setGifID(R.raw.breath_purple);
                showGifDrawable();
                break;

            default:
                region1.setGifID(R.raw.breath_red);
                showGifDrawable();
                break;
        }
    }

    /**
     * Same mapping as `updateGifModel2`, but with the shine animations used in mode 3.
     */
    private void updateGifModel3(int pre){
        switch (pre){
            case 2:
                region1.setGifID(R.raw.shine_green);
                showGifDrawable();
                break;

            case 3:
                region1.setGifID(R.raw.shine_blue);
                showGifDrawable();
                break;

            case 4:
                region1.setGifID(R.raw.shine_yellow);
                showGifDrawable();
                break;

            case 5:
                region1.setGifID(R.raw.shine_cyan);
                showGifDrawable();
                break;

            case 6:
                region1.setGifID(R.raw.shine_purple);
                showGifDrawable();
                break;

            default:
                region1.setGifID(R.raw.shine_red);
                showGifDrawable();
                break;
        }
    }

    /**
     * Builds a new `GifDrawable` from the raw resource id stored in `region1`. It repeats the
     * animation `LOOP_COUNT` times instead of looping forever. If decoding throws `IOException`,
     * the stack trace is printed and the view keeps its previous image.
     */
    private void showGifDrawable(){
        try {
            gifDrawable = new GifDrawable( getResources(), region1.getGifID());
            gifDrawable.setLoopCount(LOOP_COUNT);
            gifImageView.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the four control panels one shared background and the two header lines one shared
     * colour, so a theme change touches all six views together.
     */
    private void setBg(int bgId, int bgLine){
        llSwitch.setBackgroundResource(bgId);
        llModel.setBackgroundResource(bgId);
        llDrag.setBackgroundResource(bgId);
        llRgb.setBackgroundResource(bgId);

        lineModel.setBackgroundResource(bgLine);
        lineRgb.setBackgroundResource(bgLine);
    }

    /**
     * Stores the callback used when mode 13 is selected; a later call replaces the earlier
     * listener.
     */
    public void setDotModelListener(OnDotModelListener listener) {
        dotModelListener = listener;
    }

    /**
     * Called on the handler's thread after the wheel labels have been cleared, so that the host
     * can switch to dot-matrix mode selection.
     */
    public interface OnDotModelListener {
        void dotModelSelect();
    }
}
