// Stand-in for the lamp, a BLE device that can't be had here: played on the test side through
// Robolectric's Bluetooth shadows.
package lamp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Advertises under its name while a scan runs, accepts GATT connections and offers service fee0
 * with characteristic fee1. Each frame written there is checked (20 bytes, 0xFF head, 0xFE tail,
 * CRC-8 of bytes 1..17 in byte 18); a good one is kept and answered with one notification on fee1,
 * after the write's response. A bad frame gets no answer.
 */
public class Lamp {
    public static final UUID SERVICE_UUID = UUID.fromString("0000fee0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTER_UUID = UUID.fromString("0000fee1-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String mac;
    private final String name;
    /** The good frames the lamp received, in order. */
    public final List<byte[]> frames = Collections.synchronizedList(new ArrayList<byte[]>());
    /** When false the lamp keeps good frames but answers none. */
    public volatile boolean answering = true;
    /** GATT connections the lamp accepted. */
    public int connections;
    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;

    public Lamp(String mac, String name) {
        this.mac = mac;
        this.name = name;
    }

    /** Puts the lamp in range: scans see it and it accepts connections. */
    public Lamp putInRange() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(name);
        shadow.setGattConnectionInterceptor(this::accept);
        shadowOf(adapter.getBluetoothLeScanner())
                .addScanResult(new ScanResult(device, null, -50, SystemClock.elapsedRealtimeNanos()));
        return this;
    }

    /** The link drops, as when the lamp is switched off and on again. */
    public void dropLink() {
        shadowOf(gatt).notifyDisconnection(mac);
    }

    private void accept(BluetoothGatt gatt) {
        this.gatt = gatt;
        connections++;
        BluetoothGattService service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic fee1 = new BluetoothGattCharacteristic(CHARACTER_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        fee1.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(fee1);
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(fee1);
        BluetoothGattCallback phone = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                phone.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                phone.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                phone.onCharacteristicWrite(g, c, status);
                byte[] frame = c.getValue().clone();
                if (isGood(frame)) {
                    frames.add(frame);
                    if (answering) {
                        main.post(() -> {
                            c.setValue(frame);
                            phone.onCharacteristicChanged(g, c);
                        });
                    }
                }
            }
        });
        main.post(() -> shadow.notifyConnection(mac));
    }

    private static boolean isGood(byte[] frame) {
        if (frame.length != 20 || frame[0] != (byte) 0xFF || frame[19] != (byte) 0xFE) {
            return false;
        }
        int crc = 0;
        for (int i = 1; i < 18; i++) {
            crc ^= frame[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80) != 0 ? (crc << 1) ^ 0x07 : crc << 1;
            }
        }
        return frame[18] == (byte) crc;
    }
}
