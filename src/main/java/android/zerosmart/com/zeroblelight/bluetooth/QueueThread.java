/*
 * QueueThread runs one background looper thread that drains MyApp.cmdQueue into BleFrame.sendCmd,
 * one command at a time. A MSG_QUEUE_EXECUTE message to threadHandler starts a drain. The loop
 * then polls the shared MyApp.cmdReturn flag every 200 ms: 1 drops the head and sends the next,
 * while -1 or 0 resends the head. Eleven polls in a row at 0 discard the whole queue.
 */
package android.zerosmart.com.zeroblelight.bluetooth;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.zerosmart.com.zeroblelight.MyApp;

/**
 * Description: 处理向蓝牙设备发送命令的队列线程类
 */
public class QueueThread extends Thread {

    public static final int MSG_QUEUE_EXECUTE = 1000;

    //定义任务处理时消息的消息处理对象
    public Handler threadHandler;

    //定义一个发送蓝牙命令重复的次数（超过十次就清空命令）
    private int count = 0;

    //定义一个单列类
    private static final QueueThread single = new QueueThread();

    //定义蓝牙帧处理类
    private BleFrame bleFrame;

    private QueueThread() {
        bleFrame = BleFrame.getSingle();
    }

    public static QueueThread getSingle() {
        return single;
    }

    @Override
    public void run() {
        // Looper.prepare must run before the Handler is built, so the handler binds to this
        // thread's looper. threadHandler stays null until start() has reached this point.
        Looper.prepare();
        threadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_QUEUE_EXECUTE:
                        sendCmdFromQueue();
                        break;
                }
            }
        };
        Looper.loop();
    }

    /**
     * 从队列中取出命令发送
     */
    private void sendCmdFromQueue() {
        // The loop blocks this thread until the queue is empty or has been cleared, so messages
        // sent meanwhile wait their turn.
        while (MyApp.cmdQueue != null && MyApp.cmdQueue.size() > 0) {

            // count rises only in case 0, so after 11 stuck polls (about 2.2 s at 200 ms each) the
            // next pass clears the queue.
            if (count > 10) {
                count = 0;
                MyApp.cmdQueue.clear();
                return;
            }

            switch (MyApp.cmdReturn){
                // sendCmd sets -1 when the device is not connected and starts a reconnect. This
                // case therefore retries the head and resets the stall counter.
                case -1:
                    Log.e("yee", "<-------------------command add----------------------->");
                    count = 0;
                    bleFrame.sendCmd(MyApp.cmdQueue.getFirst());
                    break;
                case 0:
                    Log.e("yee" , "<-------------------command fail---------------------->");
                    count++;
                    // While a write is pending and the link is up, sendCmd returns at once on 0,
                    // so this call mostly just waits for the notify to set 1.
                    bleFrame.sendCmd(MyApp.cmdQueue.getFirst());
                    break;
                case 1:
                    Log.e("yee" , "<------------------command success-------------------->");
                    count = 0;
                    // The head is removed only after the notify callback has confirmed it, so an
                    // unconfirmed command is never skipped.
                    MyApp.cmdQueue.removeFirst();
                    if (MyApp.cmdQueue.size() > 0) {
                        bleFrame.sendCmd(MyApp.cmdQueue.getFirst());
                    }
                    break;
            }
            try {
                sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
