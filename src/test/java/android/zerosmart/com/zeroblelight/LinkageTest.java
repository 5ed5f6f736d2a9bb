package android.zerosmart.com.zeroblelight;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lamp.Lamp;

import static android.zerosmart.com.zeroblelight.TestSupport.*;
import static org.junit.Assert.assertEquals;

/**
 * Job 7: each linkage control sends the whole state as a type-3 frame; a drag on the mode wheel
 * sends its model, and the wheel restored on return sends no frame of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkageTest {

    @Test
    public void controlsSendWholeStateWheelRestoresSilently() {
        Lamp lamp = connectedLamp();
        Activity main = mainScreen(lamp);
        assertEquals(1, frames(lamp, 3).get(0)[8]);

        assertEquals((byte) 255, nextFrame(lamp, 3, () -> main.findViewById(R.id.iv_switch).performClick())[4]);
        assertEquals(3, nextFrame(lamp, 3, () -> drag(main.findViewById(R.id.wheel_model), -64))[8]);
        byte[] preset = nextFrame(lamp, 3, () -> main.findViewById(R.id.cir_blue).performClick());
        assertEquals(3, preset[9]);
        assertEquals((byte) 255, preset[4]);
        assertEquals(0, preset[10] | preset[11] | preset[12]);

        int sent = frames(lamp, 3).size();
        main.findViewById(R.id.rb_mine).performClick();
        run(100);
        main.findViewById(R.id.rb_linkage).performClick();
        run(600);
        assertEquals(sent, frames(lamp, 3).size());
        waitFor(() -> frames(lamp, 3).size() > sent && MyApp.cmdQueue.isEmpty());
        assertEquals(3, last(frames(lamp, 3))[8]);
        assertEquals(2, nextFrame(lamp, 3, () -> drag(main.findViewById(R.id.wheel_model), 32))[8]);
    }
}
