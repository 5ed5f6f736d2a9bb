/*
 * Drives the main screen's linkage page with real clicks, drags and touches, and reads each
 * resulting type-3 frame from the lamp through nextFrame. nextFrame returns only after that frame
 * has arrived and the queue is empty, so each assertion sees a single control's effect. The test
 * then leaves for the mine tab and comes back. It checks that no frame goes out during the first
 * 600 ms after the return, and that the frame sent later still carries the model chosen earlier.
 */
package android.zerosmart.com.zeroblelight;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.zerosmart.com.zeroblelight.widget.BitmapColorPicker;
import android.zerosmart.com.zeroblelight.widget.VerticalSeekBarLeft;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lamp.Lamp;

import static android.zerosmart.com.zeroblelight.TestSupport.*;
import static org.junit.Assert.assertEquals;

/**
 * Each linkage control sends the whole state as a type-3 frame; a drag on the mode wheel
 * sends its model, and the wheel restored on return sends no frame of its own. The speed and
 * brightness bars read their whole track; the colour picker reads the pixel under the finger when
 * it is larger than its bitmap.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkageTest {

    @Test
    public void controlsSendWholeStateWheelRestoresSilently() {
        Lamp lamp = connectedLamp();
        Activity main = mainScreen(lamp);
        // The frame the page sends on opening carries model 1 at index 8.
        assertEquals(1, frames(lamp, 3).get(0)[8]);

        // Clicking the switch turns index 4 to 255. The cast is needed because frame elements are
        // signed bytes.
        assertEquals((byte) 255, nextFrame(lamp, 3, () -> main.findViewById(R.id.iv_switch).performClick())[4]);
        // An upward drag of 64 pixels on the wheel moves the model from 1 to 3.
        assertEquals(3, nextFrame(lamp, 3, () -> drag(main.findViewById(R.id.wheel_model), -64))[8]);
        byte[] preset = nextFrame(lamp, 3, () -> main.findViewById(R.id.cir_blue).performClick());
        assertEquals(3, preset[9]);
        assertEquals((byte) 255, preset[4]);
        // The bitwise OR of the three bytes is zero only when all three are zero.
        assertEquals(0, preset[10] | preset[11] | preset[12]);

        VerticalSeekBarLeft speed = main.findViewById(R.id.seek_bar_left);
        // This is the top of the bar's track in view coordinates: half the height, minus half of
        // recHeight, plus cirR.
        float top = speed.getHeight() / 2 - speed.recHeight / 2 + VerticalSeekBarLeft.cirR;
        // drag puts its ACTION_MOVE halfway along dy. Doubling the offset therefore places that
        // move one pixel inside the track top, and the ACTION_UP lands beyond it. The speed then
        // reads 200 at index 6.
        assertEquals((byte) 200, nextFrame(lamp, 3, () -> drag(speed, 2 * (top + 1 - speed.getHeight() / 2f)))[6]);
        View bright = main.findViewById(R.id.seek_bar_right);
        // The same drag on the brightness bar gives 255 at index 5.
        assertEquals((byte) 255, nextFrame(lamp, 3, () -> drag(bright, 2 * (top + 1 - bright.getHeight() / 2f)))[5]);

        BitmapColorPicker picker = main.findViewById(R.id.color_picker);
        // At 300 by 300 the picker is larger than its bitmap. The touch at (205, 150) is expected
        // to read bitmap pixel (155, 100), which is 50 pixels further left and up.
        picker.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 300, 300);
        int pixel = BitmapFactory.decodeResource(main.getResources(), R.mipmap.rgb_picker).getPixel(155, 100);
        byte[] picked = nextFrame(lamp, 3, () -> {
            picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 205, 150, 0));
            picker.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 205, 150, 0));
        });
        // Color components run from 0 to 255, so they are cast to match the signed frame bytes at
        // index 10 (red) and index 11 (green).
        assertEquals((byte) Color.red(pixel), picked[10]);
        assertEquals((byte) Color.green(pixel), picked[11]);

        int sent = frames(lamp, 3).size();
        main.findViewById(R.id.rb_mine).performClick();
        run(100);
        main.findViewById(R.id.rb_linkage).performClick();
        // 600 ms pass on both clocks with no new type-3 frame, which is the silent return being
        // checked.
        run(600);
        assertEquals(sent, frames(lamp, 3).size());
        // After that quiet period, waits up to 10 s for the page to send its frame.
        waitFor(() -> frames(lamp, 3).size() > sent && MyApp.cmdQueue.isEmpty());
        // The frame sent after the return still carries model 3 from the earlier drag.
        assertEquals(3, last(frames(lamp, 3))[8]);
        // A downward drag of 32 pixels now gives model 2, so the wheel resumed from its restored
        // position.
        assertEquals(2, nextFrame(lamp, 3, () -> drag(main.findViewById(R.id.wheel_model), 32))[8]);
    }
}
