/*
 * Hosts the three tab screens in one container and keeps a heartbeat going to the light. onCreate
 * applies the chosen theme, records curDev in shared preferences, shows the linkage tab and starts
 * a handler loop that every 5 s builds a frame for MyApp.page and queues it for queueThread. Tabs
 * are switched by detaching the visible fragment and attaching or adding the next, so each
 * fragment is created at most once. onResume rebuilds the activity when themeNum has changed, and
 * onDestroy removes the fragments and stops the loop.
 */
package android.zerosmart.com.zeroblelight.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.RadioGroup;
import android.zerosmart.com.zeroblelight.MyApp;
import android.zerosmart.com.zeroblelight.R;
import android.zerosmart.com.zeroblelight.bluetooth.BleFrame;
import android.zerosmart.com.zeroblelight.bluetooth.QueueThread;
import android.zerosmart.com.zeroblelight.fragment.LinkageFragment;
import android.zerosmart.com.zeroblelight.fragment.MineFragment;
import android.zerosmart.com.zeroblelight.fragment.MusicFragment;
import android.zerosmart.com.zeroblelight.util.CmdUtil;

public class MainActivity extends AppCompatActivity {
    private static final int MSG_HEART_BEAT = 0x01;
    private int curIndex;
    /**
     * Theme in force when this instance was built; onResume compares it with themeNum.
     */
    private int curTheme;
    private Fragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        curTheme = MyApp.themeNum;
        switch (MyApp.themeNum) {
            case 0:
                setTheme(R.style.defaultTheme);
                break;
            case 1:
                setTheme(R.style.greenTheme);
                break;
            case 2:
                setTheme(R.style.pinkTheme);
                break;
            case 3:
                setTheme(R.style.blueTheme);
                break;
        }
        setContentView(R.layout.activity_main);
        // MyApp.curDev must be set before this activity opens, since its MAC and name are read
        // here.
        saveBleDev();
        init();
        RadioGroup rgTabs = findViewById(R.id.rg_tabs);
        rgTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_linkage:
                        MyApp.page = 1;
                        // Dropping the pending beat and sending one at once reports the new page
                        // straight away while keeping a single chain of messages, so beats never
                        // double up.
                        mHandler.removeMessages(MSG_HEART_BEAT);
                        mHandler.sendEmptyMessage(MSG_HEART_BEAT);
                        showFragment(0);
                        break;
                    case R.id.rb_music:
                        MyApp.page = 2;
                        mHandler.removeMessages(MSG_HEART_BEAT);
                        mHandler.sendEmptyMessage(MSG_HEART_BEAT);
                        showFragment(1);
                        break;
                    case R.id.rb_mine:
                        MyApp.page = 3;
                        mHandler.removeMessages(MSG_HEART_BEAT);
                        mHandler.sendEmptyMessage(MSG_HEART_BEAT);
                        showFragment(2);
                        break;
                }
            }
        });
        showFragment(0);//默认显示联动界面
        MyApp.page = 1;
        // Starts the loop; each handled message schedules the next one 5000 ms later.
        mHandler.sendEmptyMessage(MSG_HEART_BEAT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApp.onFront = true;
        if (curTheme != MyApp.themeNum) {
            // recreate rebuilds the activity so onCreate applies the new style; the transaction
            // that follows detaches the Mine fragment.
            recreate();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.detach(fragments[2]);
            transaction.commit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApp.onFront = false;
    }

    @Override
    protected void onDestroy() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] != null) {
                transaction.remove(fragments[i]);
            }
        }
        // A plain commit after the state has been saved would throw, which this call avoids during
        // teardown.
        transaction.commitAllowingStateLoss();  // 允许状态丢失
        mHandler.removeMessages(MSG_HEART_BEAT);
        super.onDestroy();
    }


    /**
     * 初始化
     */
    private void init() {
        curIndex = -1;//尚未显示任何界面
        fragments = new Fragment[3];
    }

    private void showFragment(int index) {
        if (curIndex != index) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // Skipped on the first call, when nothing is shown yet.
            if (curIndex != -1)
                transaction.detach(fragments[curIndex]);
            // Example: at start, index 0 is created and added; tapping music detaches 0 and adds a
            // new MusicFragment; tapping linkage again detaches 1 and re-attaches the kept 0.
            // Asking for the index already shown does nothing.
            if (fragments[index] == null) {
                switch (index) {
                    case 0:
                        fragments[0] = new LinkageFragment();
                        break;
                    case 1:
                        fragments[1] = new MusicFragment();
                        break;
                    case 2:
                        fragments[2] = new MineFragment();
                        break;
                }
                transaction.add(R.id.layout_main_content, fragments[index]);
            } else {
                transaction.attach(fragments[index]);
            }
            transaction.commit();
            curIndex = index;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HEART_BEAT:
                    addHeartBeat();
                    mHandler.sendEmptyMessageDelayed(MSG_HEART_BEAT, 5000);
                    break;
            }
        }
    };

    /**
     * 心跳包
     */
    private void addHeartBeat() {
        byte[] send = BleFrame.getHeartBeatCmd(MyApp.page);
        send = CmdUtil.crcCheck(send);
        Log.e("yee", "<------------------heart beat-------------------->" + MyApp.page);
        // cmdReturn is reset to -1 before the frame joins the queue, and queueThread is asked to
        // process the queue 200 ms later.
        MyApp.cmdReturn = -1;
        MyApp.cmdQueue.addLast(send);
        MyApp.queueThread.threadHandler.sendEmptyMessageDelayed(QueueThread.MSG_QUEUE_EXECUTE, 200);
    }

    private void saveBleDev(){
        SharedPreferences.Editor editor = getSharedPreferences(MyApp.EVER_DEV, MODE_PRIVATE).edit();
        // Keyed by MAC, so reconnecting the same light overwrites its entry instead of adding
        // another.
        editor.putString(MyApp.curDev.getMac(),MyApp.curDev.getName());
        editor.apply();
    }
}
