/*
 * Runs two scans. The first sees a lamp with another name and a lamp with no name. It keeps
 * neither, ends between 4.9 and 5.1 s, and shows the failure toast. The second sees a lamp named
 * BLE_NAME_LIGHT, whose device is also added as an extra scan result. That lamp is listed once,
 * and no toast appears.
 */
package android.zerosmart.com.zeroblelight;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
 * One 5 s scan keeps only lamps named EUKLED, one per MAC, and toasts when none was found.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Test
    public void keepsEachLampOnceAndToastsWhenNone() {
        new Lamp("C4:7F:51:0A:00:02", "OTHER").putInRange();
        new Lamp("C4:7F:51:0A:00:03", null).putInRange();
        MyApp.searchDevice(RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        // At 4.9 s the scan is still running.
        assertFalse(MyApp.scanFinish);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // 200 ms later, at 5.1 s, it has finished.
        assertTrue(MyApp.scanFinish);
        assertTrue(MyApp.allList.isEmpty());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_find_device_fail_text),
                ShadowToast.getTextOfLatestToast());

        // Clearing the toasts means getLatestToast below can only see a toast from the second
        // scan.
        ShadowToast.reset();
        Lamp lamp = new Lamp(TestSupport.LAMP_MAC, MyApp.BLE_NAME_LIGHT).putInRange();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(lamp.mac);
        // Reports the same device a second time, so the single entry in allList shows duplicates
        // are dropped.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -70, 1));
        MyApp.searchDevice(RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, MyApp.allList.size());
        assertEquals(lamp.mac, MyApp.allList.get(0).getMac());
        assertEquals(MyApp.BLE_NAME_LIGHT, MyApp.allList.get(0).getName());
        assertNull(ShadowToast.getLatestToast());
    }
}
