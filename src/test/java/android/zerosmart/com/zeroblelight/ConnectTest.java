/*
 * One Robolectric scenario in stages that share MyApp's static state. It covers a scanned device
 * that never answers, a test lamp that does, a dropped link reconnected through the connecting and
 * connected screens, and screens destroyed while an attempt is pending. Time is advanced only by
 * idling the main looper, so the waits below bracket the delays the app is expected to use.
 */
package android.zerosmart.com.zeroblelight;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.widget.ListView;
import android.zerosmart.com.zeroblelight.activity.ConnectedActivity;
import android.zerosmart.com.zeroblelight.activity.ConnectingActivity;
import android.zerosmart.com.zeroblelight.activity.MainActivity;
import android.zerosmart.com.zeroblelight.activity.PairActivity;
import android.zerosmart.com.zeroblelight.bean.BleDev;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import lamp.Lamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tap connects and opens the main screen; a lamp that never answers gives linkError after
 * about 10 s, with a toast and a rescan on the pair screen; the same through the connecting and
 * connected screens. A second tap starts no second wait, and a screen left while connecting stops
 * waiting.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    /**
     * Address of a device that is scanned but never answers, so connecting to it must time out.
     */
    private static final String SILENT = "C4:7F:51:0A:00:09";

    @Test
    public void connectsTimesOutAndConnectsThroughConnectingScreen() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice silent = adapter.getRemoteDevice(SILENT);
        shadowOf(silent).setName(MyApp.BLE_NAME_LIGHT);
        // Makes the silent device visible to the LE scanner under the lamp name, so the pair list
        // shows it.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(silent, null, -60, 1));
        MyApp.searchDevice(RuntimeEnvironment.getApplication());
        PairActivity pair = Robolectric.buildActivity(PairActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5200, TimeUnit.MILLISECONDS);
        tap(pair, SILENT);
        ShadowLooper.idleMainLooper(10000, TimeUnit.MILLISECONDS);
        // 10 s after the tap the screen is still waiting, and 400 ms later it has given up, which
        // brackets the timeout just above 10 s.
        assertFalse(pair.isFinishing());
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertTrue(pair.isFinishing());
        assertTrue(MyApp.linkError);
        // Four GATT objects on the silent device show the connection was attempted four times
        // before giving up.
        assertEquals(4, shadowOf(silent).getBluetoothGatts().size());

        Lamp lamp = new Lamp(TestSupport.LAMP_MAC, MyApp.BLE_NAME_LIGHT).putInRange();
        pair = Robolectric.buildActivity(PairActivity.class).setup().get();
        // Opening the pair screen again consumes the error: the flag is cleared, the failure toast
        // is shown and a new scan starts.
        assertFalse(MyApp.linkError);
        assertEquals(pair.getString(R.string.toast_connect_fail_text), ShadowToast.getTextOfLatestToast());
        assertFalse(MyApp.scanFinish);
        ShadowLooper.idleMainLooper(5200, TimeUnit.MILLISECONDS);
        tap(pair, lamp.mac);
        // The second tap must start nothing more, and exactly one MainActivity intent is expected
        // below.
        tap(pair, lamp.mac);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertTrue(pair.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(pair).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(pair).getNextStartedActivity());

        lamp.dropLink();
        assertFalse(MyApp.getConnStatus());
        // The count is taken before the connecting screen opens, so the assertion below sees
        // exactly one new connection.
        int connections = lamp.connections;
        Activity connecting = Robolectric.buildActivity(ConnectingActivity.class).setup().get();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(connections + 1, lamp.connections);
        Intent connected = shadowOf(connecting).getNextStartedActivity();
        assertEquals(ConnectedActivity.class.getName(), connected.getComponent().getClassName());
        Activity done = Robolectric.buildActivity(ConnectedActivity.class, connected).setup().get();
        done.findViewById(R.id.connected_sure_bt).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());

        ActivityController<PairActivity> left = Robolectric.buildActivity(PairActivity.class).setup();
        ShadowLooper.idleMainLooper(5200, TimeUnit.MILLISECONDS);
        tap(left.get(), SILENT);
        // Destroyed while its connection to the silent device is pending; 11 s of idling must not
        // set linkError, so the wait was cancelled.
        left.pause().stop().destroy();
        ShadowLooper.idleMainLooper(11000, TimeUnit.MILLISECONDS);
        assertFalse(MyApp.linkError);
        // curDev names the silent device so the connecting screen tries it, and that screen is
        // then destroyed at once.
        MyApp.curDev = new BleDev(R.mipmap.ble_light, MyApp.BLE_NAME_LIGHT, SILENT);
        Robolectric.buildActivity(ConnectingActivity.class).setup().pause().stop().destroy();
        ShadowLooper.idleMainLooper(11000, TimeUnit.MILLISECONDS);
        assertFalse(MyApp.linkError);
    }

    /**
     * Looks the row up by MAC so the test does not depend on list order, and fails if the device
     * is not listed.
     */
    private static void tap(PairActivity pair, String mac) {
        ListView list = pair.findViewById(R.id.dev_list_non);
        for (int i = 0; i < list.getCount(); i++) {
            if (((BleDev) list.getItemAtPosition(i)).getMac().equals(mac)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(mac + " not listed");
    }
}
