/*
 * Saves one MAC in ever_dev under the name "Desk", puts that lamp and LAMP_MAC in range, starts a
 * scan through MyApp.searchDevice and builds the pair screen. Advancing the main looper past the 5
 * s scan fills both lists. The rescan button is then pressed twice. The first press empties the
 * lists and hides the header. The second press, made while that new scan is still running, starts
 * no extra scan: exactly one scan is active.
 */
package android.zerosmart.com.zeroblelight;

import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.zerosmart.com.zeroblelight.activity.PairActivity;
import android.zerosmart.com.zeroblelight.bean.BleDev;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import lamp.Lamp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Known devices (MAC in ever_dev, shown with the saved name) and new ones in two lists, each
 * header shown only when its list has devices; rescan only when the last scan has finished.
 */
@RunWith(RobolectricTestRunner.class)
public class PairListTest {
    /**
     * This MAC is saved as known; LAMP_MAC is never saved, so it lands in the new list.
     */
    private static final String KNOWN = "C4:7F:51:0A:00:04";

    @Test
    public void splitsKnownAndNewAndRescansOnlyWhenDone() {
        RuntimeEnvironment.getApplication().getSharedPreferences(MyApp.EVER_DEV, 0).edit()
                .putString(KNOWN, "Desk").commit();
        new Lamp(KNOWN, MyApp.BLE_NAME_LIGHT).putInRange();
        new Lamp(TestSupport.LAMP_MAC, MyApp.BLE_NAME_LIGHT).putInRange();
        MyApp.searchDevice(RuntimeEnvironment.getApplication());
        PairActivity pair = Robolectric.buildActivity(PairActivity.class).setup().get();
        View tvConn = pair.findViewById(R.id.tv_conn);
        ListView conn = pair.findViewById(R.id.dev_list_conn);
        ListView non = pair.findViewById(R.id.dev_list_non);
        // While the scan is still running, the known header stays hidden.
        assertEquals(View.GONE, tvConn.getVisibility());

        // 5200 ms covers the 5 s scan plus a small margin.
        ShadowLooper.idleMainLooper(5200, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, tvConn.getVisibility());
        assertEquals(View.VISIBLE, pair.findViewById(R.id.line_non).getVisibility());
        assertEquals(1, conn.getCount());
        // The saved name "Desk" replaces the name the lamp advertises.
        assertEquals("Desk", ((BleDev) conn.getItemAtPosition(0)).getName());
        assertEquals(1, non.getCount());
        assertEquals(TestSupport.LAMP_MAC, ((BleDev) non.getItemAtPosition(0)).getMac());
        // populateItems makes the ListView create its child rows, so getChildAt(0) returns a real
        // row.
        shadowOf(conn).populateItems();
        assertEquals("Desk", ((TextView) conn.getChildAt(0).findViewById(R.id.tv_dev_name)).getText().toString());
        assertEquals(KNOWN, ((TextView) conn.getChildAt(0).findViewById(R.id.tv_dev_mac)).getText().toString());

        pair.findViewById(R.id.pair_rescan_tv).performClick();
        assertEquals(View.GONE, tvConn.getVisibility());
        assertEquals(0, conn.getCount() + non.getCount());
        pair.findViewById(R.id.pair_rescan_tv).performClick();
        // Only the scan started by the first press is active.
        assertEquals(1, shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans().size());
        // Once the new scan ends, the same one-and-one split returns.
        ShadowLooper.idleMainLooper(5200, TimeUnit.MILLISECONDS);
        assertEquals(1, conn.getCount());
        assertEquals(1, non.getCount());
    }
}
