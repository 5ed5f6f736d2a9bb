package android.zerosmart.com.zeroblelight;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lamp.Lamp;

import static android.zerosmart.com.zeroblelight.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The head frame leaves the queue only when the lamp acknowledged it; after 11 unanswered
 * passes the queue is dropped; a send while the link is down reconnects instead.
 */
@RunWith(RobolectricTestRunner.class)
public class QueueTest {

    @Test
    public void acknowledgedDroppedAndReconnected() {
        Lamp lamp = connectedLamp();
        Activity main = mainScreen(lamp);

        lamp.answering = false;
        main.findViewById(R.id.iv_switch).performClick();
        waitFor(() -> frames(lamp, 3).size() == 2);
        run(1000);
        assertEquals(1, MyApp.cmdQueue.size());
        long start = System.currentTimeMillis();
        waitFor(MyApp.cmdQueue::isEmpty);
        assertTrue(System.currentTimeMillis() - start > 800);
        assertEquals(2, frames(lamp, 3).size());

        lamp.answering = true;
        assertEquals(0, nextFrame(lamp, 3, () -> main.findViewById(R.id.iv_switch).performClick())[4]);

        lamp.dropLink();
        assertEquals((byte) 255, nextFrame(lamp, 3, () -> main.findViewById(R.id.iv_switch).performClick())[4]);
        assertEquals(2, lamp.connections);
    }
}
