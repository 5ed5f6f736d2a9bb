package android.zerosmart.com.zeroblelight;

import android.app.Activity;
import android.zerosmart.com.zeroblelight.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lamp.Lamp;

import static android.zerosmart.com.zeroblelight.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The main screen saves the device and sends a heartbeat with the page number at once, on
 * each tab change and every 5 s; each is acknowledged and leaves the queue.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void heartbeatCarriesThePage() {
        Lamp lamp = connectedLamp();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(MyApp.BLE_NAME_LIGHT, main.getSharedPreferences(MyApp.EVER_DEV, 0).getString(LAMP_MAC, null));

        waitFor(() -> frames(lamp, 1).size() == 1 && MyApp.cmdQueue.isEmpty());
        assertArrayEquals(new byte[]{-1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x5c, -2},
                frames(lamp, 1).get(0));

        assertEquals(2, nextFrame(lamp, 1, () -> main.findViewById(R.id.rb_music).performClick())[4]);
        int beats = frames(lamp, 1).size();
        run(3500);
        assertEquals(beats, frames(lamp, 1).size());
        waitFor(() -> frames(lamp, 1).size() > beats);
        assertEquals(2, last(frames(lamp, 1))[4]);
    }
}
