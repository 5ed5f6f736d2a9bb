/*
 * Drives the linkage light page. The switch, direction toggle, speed and brightness bars, six
 * preset colour circles, a colour picker and an eleven-mode wheel each write into the PageLinkage
 * singleton. Each then calls setWhole, which sends the full state as one frame with a CRC through
 * the shared command queue. The light on/off value is kept in step with PageRegionMusic. On
 * resume, recoverUI sets the icons and posts MSG_RECOVER_UI, which restores the bars and wheel.
 * That message then posts MSG_RECOVER_CMD 800 ms later to resend the restored state. dragWheel
 * stops the restoring wheel move from sending its own frame.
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
import android.zerosmart.com.zeroblelight.bean.PageLinkage;
import android.zerosmart.com.zeroblelight.bean.PageRegionMusic;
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

import java.util.ArrayList;

public class LinkageFragment extends Fragment implements View.OnClickListener {
    private LinearLayout llSwitch,llModel,llDrag,llRgb;
    private View lineModel,lineRgb;
    private WheelView linkageWheel;
    private ArrayList<String> linkageWheelItem = new ArrayList<>();
    /**
     * True means the next wheel selection came from the user and must be sent. It is cleared just
     * before the wheel is moved from code, and the next onItemSelected call sets it back to true
     * without sending.
     */
    private boolean dragWheel = true;
    /**
     * Set in onCreate and cleared in the first onPause. While it is true, MSG_RECOVER_UI leaves
     * the seek bars as they are, so the bars are restored only after the fragment has been paused
     * once.
     */
    private boolean firstCreate = false;
    private VerticalSeekBarLeft seekBarLeft;
    private VerticalSeekBarRight seekBarRight;
    private ConcentricView[] circles = new ConcentricView[6];
    //记录界面属性
    private PageLinkage linkage = PageLinkage.getSingle();
    private PageRegionMusic regionMusic = PageRegionMusic.getSingle();
    //开关
    private ImageView ivSwitch;
    //风向
    private ImageView ivDirection;
    //RGB颜色块个数
    private int[] circleId = new int[]{R.id.cir_red, R.id.cir_green, R.id.cir_blue,
            R.id.cir_yellow,R.id.cir_cyan, R.id.cir_purple};
    /**
     * Listed in the same order as circleId, so init gives circle i the colour at index i, and
     * clicking circle i sends preset i + 1.
     */
    private int[] preColors = new int[]{R.color.linkage_common_color_red, R.color.linkage_common_color_green, R.color.linkage_common_color_blue,
            R.color.linkage_common_color_yellow,R.color.linkage_common_color_cyan,R.color.linkage_common_color_purple};
    //RGB自选颜色
    private BitmapColorPicker colorPicker;
    /**
     * Handler codes: restore the widgets, resend the restored state, and react to the page going
     * to the background.
     */
    private static final int MSG_RECOVER_UI = 1;
    private static final int MSG_RECOVER_CMD = 2;
    private static final int MSG_ACTIVITY_BACK = 3;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstCreate = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_linkage, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        //////////////////////////////////顶层/////////////////////////////
        llSwitch = getView().findViewById(R.id.region_switch);
        llModel = getView().findViewById(R.id.region_model);
        llDrag = getView().findViewById(R.id.region_drag);
        llRgb = getView().findViewById(R.id.region_rgb);
        lineModel = getView().findViewById(R.id.line_mode_head);
        lineRgb = getView().findViewById(R.id.line_rgb_head);
        //设置背景
        switch (MyApp.themeNum){
            case 0:
                setBg(R.drawable.style_default_shape,R.color.lineBgDefault);
                break;
            case 1:
                setBg(R.drawable.style_green_shape,R.color.lineBgGreen);
                break;
            case 2:
                setBg(R.drawable.style_pink_shape,R.color.lineBgPink);
                break;
            case 3:
                setBg(R.drawable.style_blue_shape,R.color.lineBgBlue);
                break;
            default:
        }
        //速度
        seekBarLeft = getView().findViewById(R.id.seek_bar_left);
        seekBarLeft.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        seekBarLeft.setOnProgressChanged(new VerticalSeekBarLeft.OnProgressChanged() {
            @Override
            public void getProgress(int progress) {
                Log.e("0430", "speed----->" + progress);
                // The stored speed is twice the bar progress; for example, progress 50 is stored
                // as 100.
                linkage.setSpeed(progress*2);
                setWhole();
            }
        });
        //亮度
        seekBarRight = getView().findViewById(R.id.seek_bar_right);
        seekBarRight.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        seekBarRight.setOnProgressChanged(new VerticalSeekBarRight.OnProgressChanged() {
            @Override
            public void getProgress(int progress) {
                // Progress is scaled by 2.55 and truncated; for example, progress 40 gives 102.
                int bright = (int)(progress*2.55f);
                Log.e("0430", "bright----->" + bright);
                linkage.setBright(bright);
                setWhole();
            }
        });
        //初始化圆圈
        for (int i = 0; i < circles.length; i++) {
            circles[i] = getView().findViewById(circleId[i]);
            circles[i].setOnClickListener(this);
        }
        //开关
        ivSwitch = getView().findViewById(R.id.iv_switch);
        ivSwitch.setOnClickListener(this);
        //风向
        ivDirection = getView().findViewById(R.id.iv_direction);
        ivDirection.setOnClickListener(this);
        //RGBW颜色选择器
        colorPicker = getView().findViewById(R.id.color_picker);
        colorPicker.setOnColorPicker(new BitmapColorPicker.OnColorPicker() {
            @Override
            public void pickerColor(int r, int g, int b) {
                Log.e("yee", "r=" + r + ", g=" + g + ", b=" + b);
                linkage.setRgbR(r);
                linkage.setRgbG(g);
                linkage.setRgbB(b);
                // In model 1 a picked colour sets colorPre to 0. In other models a colorPre of 0
                // becomes 1, and any other preset is kept along with the new R, G and B.
                if (linkage.getModel()==1) {
                    linkage.setColorPre(0);
                }else {
                    if (linkage.getColorPre()==0){
                        linkage.setColorPre(1);
                    }
                }
                setWhole();
            }
        });
        //////////////////////////聚星转盘//////////////////////////////
        linkageWheelItem.add(getString(R.string.mode1_text));
        linkageWheelItem.add(getString(R.string.mode2_text));
        linkageWheelItem.add(getString(R.string.mode3_text));
        linkageWheelItem.add(getString(R.string.mode4_text));
        linkageWheelItem.add(getString(R.string.mode5_text));
        linkageWheelItem.add(getString(R.string.mode6_text));
        linkageWheelItem.add(getString(R.string.mode7_text));
        linkageWheelItem.add(getString(R.string.mode8_text));
        linkageWheelItem.add(getString(R.string.mode9_text));
        linkageWheelItem.add(getString(R.string.mode10_text));
        linkageWheelItem.add(getString(R.string.mode11_text));
        linkageWheel = getView().findViewById(R.id.wheel_model);
        linkageWheel.setTextSize(16);
        linkageWheel.setAdapter(new ArrayWheelAdapter<>(linkageWheelItem, linkageWheelItem.size()));
        linkageWheel.setOnItemSelectedListener(onWheelItemSelectedListener);
        init();
    }

    /**
     * Paints each circle with its preset colour, pairing circles and preColors by index.
     */
    private void init(){
        for (int i = 0; i < circles.length; i++) {
            circles[i].setColor(preColors[i]);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        recoverUI();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The background check runs 10 ms after the pause. Clearing firstCreate here lets later
        // resumes restore the seek bars.
        mHandler.sendEmptyMessageDelayed(MSG_ACTIVITY_BACK, 10);
        firstCreate = false;
    }

    /**
     * Created with no Looper argument, so messages run on the thread that built the fragment.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_RECOVER_UI:
                    //恢复界面显示
                    if (!firstCreate){
                        seekBarLeft.setCurProgress(linkage.getSpeed());

                        seekBarRight.setCurProgress(linkage.getBright());
                        Log.e("0430", "ui bright----->" + linkage.getBright());
                    }
                    dragWheel = false;
                    // The model runs from 1 to 11 and the wheel index from 0 to 10, so 1 is
                    // subtracted. dragWheel was cleared above so that the selection caused here
                    // does not send.
                    linkageWheel.setCurrentItem(linkage.getModel() - 1);
                    // 800 ms after the widgets are restored, one frame resends the whole restored
                    // state.
                    mHandler.sendEmptyMessageDelayed(MSG_RECOVER_CMD,800);
                    break;
                case MSG_RECOVER_CMD:
                    setWhole();
                    break;
                case MSG_ACTIVITY_BACK:
                    // When MyApp.onFront is set, the wheel label list is emptied; onViewCreated
                    // fills it with eleven labels again when the view is rebuilt.
                    if (MyApp.onFront){
                        linkageWheelItem.clear();
                    }
                    break;
                default:
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_switch:
                //如果亮灭是关
                if (linkage.getLight()==0){
                    linkage.setLight(255);
                    regionMusic.setLight(255);
                    ivSwitch.setImageResource(R.mipmap.switch_on);
                    setWhole();
                }else if (linkage.getLight()==255){
                    linkage.setLight(0);
                    regionMusic.setLight(0);
                    ivSwitch.setImageResource(R.mipmap.switch_off);
                    setWhole();
                }
                break;
            case R.id.iv_direction:
                //风向
                if (linkage.getDirection()==0){
                    linkage.setDirection(255);
                    ivDirection.setImageResource(R.mipmap.switch_on);
                    setWhole();
                }else if (linkage.getDirection()==255){
                    linkage.setDirection(0);
                    ivDirection.setImageResource(R.mipmap.switch_off);
                    setWhole();
                }
                break;
            // The six circles map to presets 1 to 6 in the same order as circleId.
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
        }
    }

    /**
     * The CRC is added after the frame is built. cmdReturn is reset to -1 before queueing, and the
     * queue thread is woken with MSG_QUEUE_EXECUTE after 200 ms.
     */
    private void setWhole(){
        byte[] sendData = BleFrame.getSetWholeCmd(linkage.getLight(),linkage.getBright(),
                linkage.getSpeed(),linkage.getDirection(),linkage.getModel(),linkage.getColorPre(),
                linkage.getRgbR(),linkage.getRgbG(),linkage.getRgbB());
        sendData = CmdUtil.crcCheck(sendData);
        MyApp.cmdReturn = -1;
        MyApp.cmdQueue.addLast(sendData);
        // Each call queues one more frame and posts one more delayed wake-up, so rapid changes
        // such as a bar drag queue several frames.
        MyApp.queueThread.threadHandler.sendEmptyMessageDelayed(QueueThread.MSG_QUEUE_EXECUTE, 200);
    }

    /**
     * Choosing a preset zeroes the custom R, G and B, so the frame carries only the preset index.
     */
    private void useColorPre(int colorPre){
        linkage.setRgbR(0);
        linkage.setRgbG(0);
        linkage.setRgbB(0);
        linkage.setColorPre(colorPre);
        setWhole();
    }

    private OnItemSelectedListener onWheelItemSelectedListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            linkage.setModel(index + 1);
            // Models 2 and 3 are never sent with colorPre 0; in that case it becomes preset 1.
            switch (linkage.getModel()){
                case 2:
                case 3:
                    if (linkage.getColorPre()==0){
                        linkage.setColorPre(1);
                    }
                    break;
                default:
                    break;
            }
            //启动
            if (dragWheel) {
                setWhole();
            }else {
                dragWheel=true;
            }
        }
    };

    /**
     * The switch follows PageRegionMusic, so any non-zero light there is stored here as 255. A
     * direction other than 0 or 255 leaves the icon unchanged. The 1 ms delay runs the widget
     * restore after onResume has returned.
     */
    private void recoverUI(){
        if (regionMusic.getLight()==0){
            ivSwitch.setImageResource(R.mipmap.switch_off);
            linkage.setLight(0);
        }else {
            ivSwitch.setImageResource(R.mipmap.switch_on);
            linkage.setLight(255);
        }
        if (linkage.getDirection()==0){
            ivDirection.setImageResource(R.mipmap.switch_off);
        }else if (linkage.getDirection()==255){
            ivDirection.setImageResource(R.mipmap.switch_on);
        }
        mHandler.sendEmptyMessageDelayed(MSG_RECOVER_UI,1);
    }

    /**
     * bg is the block background drawable and line is the colour of the two header lines.
     */
    private void setBg(int bg,int line){
        llSwitch.setBackgroundResource(bg);
        llModel.setBackgroundResource(bg);
        llDrag.setBackgroundResource(bg);
        llRgb.setBackgroundResource(bg);
        lineModel.setBackgroundResource(line);
        lineRgb.setBackgroundResource(line);
    }
}
