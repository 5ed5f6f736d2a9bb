/*
 * Lets the user set the music-linked lighting state and sends it to the device as one full-state
 * command after every change. Each widget writes into the shared PageLinkageMusic singleton, and
 * the on/off switch also writes into PageRegionMusic. setWhole then builds a frame from all the
 * current linkage values, adds it to the app-wide command queue in MyApp, and asks the queue
 * thread to run it. On resume the widgets are restored from the singletons through delayed Handler
 * messages. During that restore the wheel's own listener is kept from sending, and a single
 * command is sent 500 ms later.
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
import android.zerosmart.com.zeroblelight.bean.PageLinkageMusic;
import android.zerosmart.com.zeroblelight.bean.PageRegionMusic;
import android.zerosmart.com.zeroblelight.bluetooth.BleFrame;
import android.zerosmart.com.zeroblelight.bluetooth.QueueThread;
import android.zerosmart.com.zeroblelight.util.CmdUtil;
import android.zerosmart.com.zeroblelight.wheel.ArrayWheelAdapter;
import android.zerosmart.com.zeroblelight.wheel.OnItemSelectedListener;
import android.zerosmart.com.zeroblelight.wheel.WheelView;
import android.zerosmart.com.zeroblelight.widget.BitmapColorPicker;
import android.zerosmart.com.zeroblelight.widget.ConcentricView;
import android.zerosmart.com.zeroblelight.widget.VerticalSeekBarRight;

import java.util.ArrayList;

public class MusicFragment extends Fragment implements View.OnClickListener {

    private LinearLayout llSwitch;              // 切换
    private LinearLayout llModel;               // 模式
    private LinearLayout llDrag;                // 拖动
    private LinearLayout llRgb;                 // rgb
    private View lineModel;
    private View lineRgb;

    // 切换
    private ImageView ivSwitch;                 // 开关灯
    private ImageView ivDirection;              // 声音方向

    // 模式
    private WheelView linkageWheel;             // 联动效果轮子
    /**
     * The list is a field, so it outlives the view, while onViewCreated appends 27 titles each
     * time it runs; it is emptied only by MSG_ACTIVITY_BACK.
     */
    private ArrayList<String> linkageWheelItem = new ArrayList<>();             // 轮子条目
    /**
     * When false, the next wheel selection is applied to linkage but sends no command, and the
     * flag is then set back to true.
     */
    private boolean dragWheel = true;           // 滚轮选中时是否发送命令

    // 拖动
    private VerticalSeekBarRight seekBarRight;

    private PageLinkageMusic linkage = PageLinkageMusic.getSingle();
    private PageRegionMusic regionMusic = PageRegionMusic.getSingle();

    // 色环
    private BitmapColorPicker colorPicker;

    // 预设颜色
    private int[] circleId = {R.id.cir_red, R.id.cir_green, R.id.cir_blue, R.id.cir_yellow,
            R.id.cir_cyan, R.id.cir_purple};
    /**
     * Parallel to circleId and circles by position; these are color resource ids passed to
     * ConcentricView.setColor in init.
     */
    private int[] preColors = {R.color.linkage_common_color_red, R.color.linkage_common_color_green,
        R.color.linkage_common_color_blue, R.color.linkage_common_color_yellow,
        R.color.linkage_common_color_cyan, R.color.linkage_common_color_purple};
    private ConcentricView[] circles = new ConcentricView[6];

    /**
     * Wheel positions are zero-based and models are one-based: item 0 is stored as model 1, which
     * setWhole sends as 12.
     */
    private OnItemSelectedListener onWheelItemSelectedListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            linkage.setModel(index + 1);
            Log.e("0428", "model----->" + (linkage.getModel() + 11));
            if (dragWheel) {
                setWhole();
            } else {
                dragWheel = true;
            }
        }
    };
    private static final int MSG_RECOVER_UI = 1;
    private static final int MSG_RECOVER_CMD = 2;
    private static final int MSG_ACTIVITY_BACK = 3;
    /**
     * Runs the restore in two steps. MSG_RECOVER_UI sets the widgets, and MSG_RECOVER_CMD sends
     * the state 500 ms later. MSG_ACTIVITY_BACK empties the wheel titles if MyApp.onFront is set.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECOVER_UI:
                    seekBarRight.setCurProgress(linkage.getBright());
                    // Set before setCurrentItem, so the selection callback it fires clears the
                    // flag instead of sending a command.
                    dragWheel = false;
                    // The model is one-based, so it is turned back into the zero-based wheel
                    // index.
                    linkageWheel.setCurrentItem(linkage.getModel() - 1);         // 此处setCurrentItem会触发滚轮滑动监听
                    mHandler.sendEmptyMessageDelayed(MSG_RECOVER_CMD , 500);
                    break;
                case MSG_RECOVER_CMD:
                    setWhole();
                    break;
                case MSG_ACTIVITY_BACK:
                    if (MyApp.onFront) {
                        linkageWheelItem.clear();
                    }
                    break;
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // 获取控件
        llSwitch = getView().findViewById(R.id.region_switch);
        llModel = getView().findViewById(R.id.region_model);
        llDrag = getView().findViewById(R.id.region_drag);
        llRgb = getView().findViewById(R.id.region_rgb);
        lineModel = getView().findViewById(R.id.line_mode_head);
        lineRgb = getView().findViewById(R.id.line_rgb_head);
        // 设置主题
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

        // 拖动区域
        seekBarRight = getView().findViewById(R.id.seek_bar_right);
        seekBarRight.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        seekBarRight.setOnProgressChanged(new VerticalSeekBarRight.OnProgressChanged() {
            @Override
            public void getProgress(int progress) {
                // Scales progress to the stored brightness: a progress of 100 gives 255 and a
                // progress of 50 gives 127, since the cast truncates 127.5. Every progress
                // callback sends a full command.
                linkage.setBright((int) (progress * 2.55F));
                setWhole();
            }
        });
        // 颜色预览
        for (int i = 0; i < circles.length; ++i) {
            circles[i] = getView().findViewById(circleId[i]);
            circles[i].setOnClickListener(this);
        }

        // 开关灯
        ivSwitch = getView().findViewById(R.id.iv_switch);
        ivSwitch.setOnClickListener(this);
        // 声音方向
        ivDirection = getView().findViewById(R.id.iv_direction);
        ivDirection.setOnClickListener(this);

        // 色环
        colorPicker = getView().findViewById(R.id.color_picker);
        colorPicker.setOnColorPicker(new BitmapColorPicker.OnColorPicker() {
            @Override
            public void pickerColor(int rgbR, int rgbG, int rgbB) {
                Log.e("yee", "r=" + rgbR + ", g=" + rgbG + ", b=" + rgbB);
                linkage.setRgbR(rgbR);
                linkage.setRgbG(rgbG);
                linkage.setRgbB(rgbB);
                // 此处无预设颜色
                linkage.setColorPre(0);
                setWhole();
            }
        });

        // 模式
        linkageWheelItem.add(getString(R.string.audio_mode1_text));
        linkageWheelItem.add(getString(R.string.audio_mode2_text));
        linkageWheelItem.add(getString(R.string.audio_mode3_text));
        linkageWheelItem.add(getString(R.string.audio_mode4_text));
        linkageWheelItem.add(getString(R.string.audio_mode5_text));
        linkageWheelItem.add(getString(R.string.audio_mode6_text));
        linkageWheelItem.add(getString(R.string.audio_mode7_text));
        linkageWheelItem.add(getString(R.string.audio_mode8_text));
        linkageWheelItem.add(getString(R.string.audio_mode9_text));
        linkageWheelItem.add(getString(R.string.audio_mode10_text));
        linkageWheelItem.add(getString(R.string.audio_mode11_text));
        linkageWheelItem.add(getString(R.string.audio_mode12_text));
        linkageWheelItem.add(getString(R.string.audio_mode13_text));
        linkageWheelItem.add(getString(R.string.audio_mode14_text));
        linkageWheelItem.add(getString(R.string.audio_mode15_text));
        linkageWheelItem.add(getString(R.string.audio_mode16_text));
        linkageWheelItem.add(getString(R.string.audio_mode17_text));
        linkageWheelItem.add(getString(R.string.audio_mode18_text));
        linkageWheelItem.add(getString(R.string.audio_mode19_text));
        linkageWheelItem.add(getString(R.string.audio_mode20_text));
        linkageWheelItem.add(getString(R.string.audio_mode21_text));
        linkageWheelItem.add(getString(R.string.audio_mode22_text));
        linkageWheelItem.add(getString(R.string.audio_mode23_text));
        linkageWheelItem.add(getString(R.string.audio_mode24_text));
        linkageWheelItem.add(getString(R.string.audio_mode25_text));
        linkageWheelItem.add(getString(R.string.audio_mode26_text));
        linkageWheelItem.add(getString(R.string.audio_mode27_text));

        linkageWheel = getView().findViewById(R.id.wheel_model);
        linkageWheel.setTextSize(16);
        // The adapter gets the list after all 27 titles are added; MSG_RECOVER_UI later selects
        // among these positions.
        linkageWheel.setAdapter(new ArrayWheelAdapter<>(linkageWheelItem, linkageWheelItem.size()));
        linkageWheel.setOnItemSelectedListener(onWheelItemSelectedListener);

        // 初始化
        init();
    }

    /**
     * Paints each preview circle with its preset color, using the same index in circles and
     * preColors.
     */
    private void init() {
        for (int i = 0; i < circles.length; ++i) {
            circles[i].setColor(preColors[i]);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the switch icons at once and posts the rest of the restore to the Handler.
        recoverUI();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 10ms后判断是否当前界面在栈顶
        mHandler.sendEmptyMessageDelayed(MSG_ACTIVITY_BACK, 10);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_switch:
                // The light toggles only between 0 and 255; any other stored value changes nothing
                // and sends no command. PageRegionMusic gets the same value, because recoverUI
                // reads it back from there.
                if (linkage.getLight() == 0) {
                    linkage.setLight(255);
                    regionMusic.setLight(255);
                    ivSwitch.setImageResource(R.mipmap.switch_on);
                    setWhole();
                } else if (linkage.getLight() == 255) {
                    linkage.setLight(0);
                    regionMusic.setLight(0);
                    ivSwitch.setImageResource(R.mipmap.switch_off);
                    setWhole();
                }
                break;
            case R.id.iv_direction:
                // Direction toggles between 0 and 255 in the same way, but it is stored only in
                // linkage, so recoverUI reads it from there.
                if (linkage.getDirection() == 0) {
                    linkage.setDirection(255);
                    ivDirection.setImageResource(R.mipmap.switch_on);
                    setWhole();
                } else if (linkage.getDirection() == 255) {
                    linkage.setDirection(0);
                    ivDirection.setImageResource(R.mipmap.switch_off);
                    setWhole();
                }
                break;
            // Preset indices are one-based: red, the first entry in circleId, is preset 1, and
            // purple is preset 6.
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

    // 整体设置
    private void setWhole() {
        // The frame carries every linkage value, not just the one that changed, with the one-based
        // model offset by 11: model 3 is sent as 14. CmdUtil.crcCheck processes the frame before
        // it is queued.
        byte[] cmd = CmdUtil.crcCheck(BleFrame.getSetWholeCmd(linkage.getLight(), linkage.getBright(),
                linkage.getSpeed(), linkage.getDirection(), linkage.getModel() + 11,
                linkage.getColorPre(), linkage.getRgbR(), linkage.getRgbG(), linkage.getRgbB()));
        // Resets MyApp.cmdReturn to -1 before each queued command.
        MyApp.cmdReturn = -1;
        // Each call adds another command to the end of the shared queue. A drag that reports many
        // progress values queues one command per value.
        MyApp.cmdQueue.addLast(cmd);
        // The queue thread is asked to execute 200 ms after the command is queued, not at once.
        MyApp.queueThread.threadHandler.sendEmptyMessageDelayed(QueueThread.MSG_QUEUE_EXECUTE, 200);

        Log.e("0430", "colorPre--->" + linkage.getColorPre());
    }

    // 使用预设颜色
    private void useColorPre(int colorIndex) {
        // RGB is zeroed so that only the preset index describes the color in the frame.
        linkage.setRgbR(0);
        linkage.setRgbG(0);
        linkage.setRgbB(0);
        // colorIndex runs from 1 to 6, as passed by onClick; 0 is the value the color picker uses.
        linkage.setColorPre(colorIndex);
        setWhole();
    }

    // 恢复UI
    private void recoverUI() {
        // 开关灯
        if (regionMusic.getLight() == 0) {
            ivSwitch.setImageResource(R.mipmap.switch_off);
            linkage.setLight(0);
        } else {
            ivSwitch.setImageResource(R.mipmap.switch_on);
            linkage.setLight(255);
        }
        // 声音方向
        if (linkage.getDirection() == 0) {
            ivDirection.setImageResource(R.mipmap.switch_off);
        } else if (linkage.getDirection() == 255) {
            ivDirection.setImageResource(R.mipmap.switch_on);
        }
        // 其他
        mHandler.sendEmptyMessageDelayed(MSG_RECOVER_UI, 1);
    }

    // 设置主题
    private void setBg(int bg, int line) {
        // The same shape drawable is used for all four regions, and the separate line color is
        // used for both header lines.
        llSwitch.setBackgroundResource(bg);
        llModel.setBackgroundResource(bg);
        llDrag.setBackgroundResource(bg);
        llRgb.setBackgroundResource(bg);
        lineModel.setBackgroundResource(line);
        lineRgb.setBackgroundResource(line);
    }
}
