/*
 * Robolectric test that hosts the DIY fragment in a bare AppCompatActivity against a connected
 * test lamp. After each action, nextFrame captures the next lamp frame of the given type. In
 * type-4 frames, byte 4 is checked against the zone and byte 9 against the mode.
 */
package android.zerosmart.com.zeroblelight;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.zerosmart.com.zeroblelight.fragment.DiyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import lamp.Lamp;
import pl.droidsonroids.gif.GifDrawable;

import static android.zerosmart.com.zeroblelight.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The DIY page's zone chooser, type-4 frames with the zone number and the mode preview;
 * zone 1's mode 13 opens the dot page, which sends a type-5 frame for the lamp tapped and for its
 * direction switch, and hands back to zone 1 in mode 1 after the host was stopped and started;
 * zones open again after removeAllFragment.
 */
@RunWith(RobolectricTestRunner.class)
public class DiyTest {

    @Test
    public void zonesPreviewsAndDotLamps() {
        Lamp lamp = connectedLamp();
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity host = controller.get();
        DiyFragment diy = new DiyFragment();
        // commitNow attaches the fragment synchronously, so the frame it sends falls inside the
        // captured action.
        byte[] zone1 = nextFrame(lamp, 4, () -> host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, diy).commitNow());
        assertEquals(1, zone1[4]);
        TextView chooser = host.findViewById(R.id.tv_region_choose);
        assertEquals("Zone 1", chooser.getText().toString());
        assertTrue(((ImageView) host.findViewById(R.id.gif)).getDrawable() != null);

        assertEquals(2, nextFrame(lamp, 4, () -> chooseZone(chooser, R.id.tv_region_2))[4]);
        assertEquals("Zone 2", chooser.getText().toString());
        // The drags match 32 px rows: -96 px is three rows, taking mode 1 to 4, and -384 px below
        // is twelve rows, taking mode 1 to 13.
        byte[] mode4 = nextFrame(lamp, 4, () -> drag(host.findViewById(R.id.region2_wheel_model), -96));
        assertEquals(2, mode4[4]);
        assertEquals(4, mode4[9]);
        // Mode 4's preview must be a GifDrawable; the first check only required some drawable to
        // be present.
        assertTrue(((ImageView) host.findViewById(R.id.gif)).getDrawable() instanceof GifDrawable);

        assertEquals(1, nextFrame(lamp, 4, () -> chooseZone(chooser, R.id.tv_region_1))[4]);
        assertEquals(13, nextFrame(lamp, 4, () -> drag(host.findViewById(R.id.region1_wheel_model), -384))[9]);
        assertEquals("Single lamps", chooser.getText().toString());
        assertTrue(MyApp.dotModel);
        byte[] dot = nextFrame(lamp, 5, () -> host.findViewById(R.id.light_5).performClick());
        assertEquals(5, dot[4]);
        // The tapped lamp's frame has 255 in byte 5; the direction tap's frame has 255 in byte 8.
        assertEquals((byte) 255, dot[5]);
        assertEquals((byte) 255, nextFrame(lamp, 5, () -> host.findViewById(R.id.iv_direction).performClick())[8]);

        // After the host is stopped and restarted, choosing zone 1 must leave dot mode: the frame
        // carries mode 1, and the chooser reads Zone 1 after 100 ms.
        controller.pause().stop().restart().resume();
        assertEquals(1, nextFrame(lamp, 4, () -> chooseZone(chooser, R.id.tv_region_1))[9]);
        run(100);
        assertEquals("Zone 1", chooser.getText().toString());

        diy.removeAllFragment();
        // After removeAllFragment the chooser still opens zone 2 and sends its frame.
        assertEquals(2, nextFrame(lamp, 4, () -> chooseZone(chooser, R.id.tv_region_2))[4]);
    }

    private static void chooseZone(View chooser, int zone) {
        chooser.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(zone).performClick();
    }
}
