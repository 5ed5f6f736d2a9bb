/*
 * Builds one frame of each of six types with BleFrame, appends the CRC with CmdUtil.crcCheck, and
 * pushes each frame through MyApp.cmdQueue by hand, waking the queue thread with a delayed execute
 * message. The test waits for the queue to drain before pushing the next frame. That keeps the
 * lamp's received frames in send order, so expected[i] can be matched against sent[i].
 */
package android.zerosmart.com.zeroblelight;

import android.zerosmart.com.zeroblelight.bluetooth.BleFrame;
import android.zerosmart.com.zeroblelight.bluetooth.QueueThread;
import android.zerosmart.com.zeroblelight.util.CmdUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lamp.Lamp;

import static android.zerosmart.com.zeroblelight.TestSupport.connectedLamp;
import static android.zerosmart.com.zeroblelight.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The frames of types 1 to 6, with their CRC byte, as they reach the lamp through the queue.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameTest {

    @Test
    public void eachTypeReachesTheLampIntact() {
        // connectedLamp returns only once MyApp reports a connection, so the frames pushed below
        // can be written to the lamp at once.
        Lamp lamp = connectedLamp();
        byte[][] sent = {
                BleFrame.getHeartBeatCmd(3),
                BleFrame.getModelCmd(5, 9),
                BleFrame.getSetWholeCmd(255, 120, 100, 0, 3, 2, 10, 20, 30),
                BleFrame.getSetRegionCmd(2, 255, 120, 100, 0, 4, 1, 0, 0, 0),
                BleFrame.getSetLampCmd(7, 255, 120, 100, 255, 2, 3, 0, 0, 0),
                BleFrame.getMusicCmd(12, 200, 1, 255, 50, 3)};
        for (byte[] frame : sent) {
            // Resets the shared cmdReturn value before each push, so every frame starts from the
            // same value rather than from whatever the previous exchange left behind.
            MyApp.cmdReturn = -1;
            MyApp.cmdQueue.addLast(CmdUtil.crcCheck(frame));
            // The queue thread runs in real time, so the 200 ms delay actually passes during the
            // sleeping steps of waitFor.
            MyApp.queueThread.threadHandler.sendEmptyMessageDelayed(QueueThread.MSG_QUEUE_EXECUTE, 200);
            // Fails after 10 s if the queue never empties, which is the case when the head frame
            // is never acknowledged.
            waitFor(MyApp.cmdQueue::isEmpty);
        }
        // These are Java bytes, so any argument above 127 shows as a negative value: 255 becomes
        // -1 and 200 becomes -56. Each frame is 20 bytes long.
        byte[][] expected = {
                {-1, 1, 1, 1, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -111, -2},
                {-1, 1, 2, 2, 5, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 55, -2},
                {-1, 1, 3, 9, -1, 120, 100, 0, 3, 2, 10, 20, 30, 0, 0, 0, 0, 0, 74, -2},
                {-1, 1, 4, 10, 2, -1, 120, 100, 0, 4, 1, 0, 0, 0, 0, 0, 0, 0, -18, -2},
                {-1, 1, 5, 10, 7, -1, 120, 100, -1, 2, 3, 0, 0, 0, 0, 0, 0, 0, -114, -2},
                {-1, 1, 6, 6, 12, -56, 1, -1, 50, 3, 0, 0, 0, 0, 0, 0, 0, 0, -41, -2}};
        // The count is checked first, so a missing or extra frame fails with both sizes shown
        // rather than with an index error in the loop.
        assertEquals(expected.length, lamp.frames.size());
        for (int i = 0; i < expected.length; i++) {
            assertArrayEquals(expected[i], lamp.frames.get(i));
        }
    }
}
