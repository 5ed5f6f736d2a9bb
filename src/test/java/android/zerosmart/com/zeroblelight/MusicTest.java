/*
 * Opens the main screen, switches to the music tab and reads the type-3 frame that each action
 * produces. Model 12 is audio mode 1 plus 11. An upward drag of 64 pixels gives 14. Switching back
 * to linkage sends model 1 with the switch still on, so the on state set on the music page carries
 * over.
 */
package android.zerosmart.com.zeroblelight;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lamp.Lamp;

import static android.zerosmart.com.zeroblelight.TestSupport.*;
import static org.junit.Assert.assertEquals;

/**
 * The music page sends type-3 frames with its audio mode as model + 11; its switch state is
 * shared with the linkage page.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    @Test
    public void audioModesAndSharedSwitch() {
        Lamp lamp = connectedLamp();
        Activity main = mainScreen(lamp);

        byte[] restored = nextFrame(lamp, 3, () -> main.findViewById(R.id.rb_music).performClick());
        assertEquals(12, restored[8]);
        assertEquals(0, restored[4]);
        byte[] on = nextFrame(lamp, 3, () -> main.findViewById(R.id.iv_switch).performClick());
        assertEquals((byte) 255, on[4]);
        assertEquals(12, on[8]);
        assertEquals(14, nextFrame(lamp, 3, () -> drag(main.findViewById(R.id.wheel_model), -64))[8]);

        byte[] linkage = nextFrame(lamp, 3, () -> main.findViewById(R.id.rb_linkage).performClick());
        assertEquals(1, linkage[8]);
        assertEquals((byte) 255, linkage[4]);
    }
}
