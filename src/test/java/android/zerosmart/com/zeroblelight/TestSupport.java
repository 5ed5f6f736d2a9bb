package android.zerosmart.com.zeroblelight;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.zerosmart.com.zeroblelight.activity.MainActivity;
import android.zerosmart.com.zeroblelight.bean.BleDev;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import lamp.Lamp;

/**
 * The phone's clock for the tests: the main looper runs on Robolectric's clock, the queue thread
 * in real time, so time is let pass in small steps of both.
 */
public class TestSupport {
    public static final String LAMP_MAC = "C4:7F:51:0A:00:01";

    /** Lets about ms pass, for the main looper and the queue thread alike. */
    public static void run(long ms) {
        for (long t = 0; t < ms; t += 10) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets time pass until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        for (int t = 0; !condition.getAsBoolean(); t += 10) {
            if (t > 10000) {
                throw new AssertionError("timed out");
            }
            run(10);
        }
    }

    /** The lamp in range, connected as the current device. */
    public static Lamp connectedLamp() {
        Lamp lamp = new Lamp(LAMP_MAC, MyApp.BLE_NAME_LIGHT).putInRange();
        MyApp.curDev = new BleDev(R.mipmap.ble_light, MyApp.BLE_NAME_LIGHT, LAMP_MAC);
        MyApp.connDev(MyApp.curDev);
        waitFor(MyApp::getConnStatus);
        return lamp;
    }

    /** The main screen, once its linkage page has sent its first frame and the queue is empty. */
    public static Activity mainScreen(Lamp lamp) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> frames(lamp, 3).size() == 1 && MyApp.cmdQueue.isEmpty());
        return main;
    }

    /** The frames of one type the lamp received, in order. */
    public static List<byte[]> frames(Lamp lamp, int type) {
        List<byte[]> found = new ArrayList<>();
        synchronized (lamp.frames) {
            for (byte[] frame : lamp.frames) {
                if (frame[2] == type) {
                    found.add(frame);
                }
            }
        }
        return found;
    }

    /** Runs the action and returns the next frame of that type the lamp receives, once the queue is empty. */
    public static byte[] nextFrame(Lamp lamp, int type, Runnable action) {
        int before = frames(lamp, type).size();
        action.run();
        waitFor(() -> frames(lamp, type).size() > before && MyApp.cmdQueue.isEmpty());
        return frames(lamp, type).get(before);
    }

    /** A vertical drag on a view, from its middle by dy pixels. */
    public static void drag(View view, float dy) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    public static byte[] last(List<byte[]> frames) {
        return frames.get(frames.size() - 1);
    }
}
