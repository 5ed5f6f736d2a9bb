// Stand-in for the BLE library com.inuker.bluetooth.library, which no registry serves: only the
// members this app calls, handing on to android.bluetooth.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * BLE scan, GATT connection, writes and notifications by MAC. Responses come on the main thread.
 * A device counts as connected (status 2) once its services are discovered.
 */
public class BluetoothClient {
    private static final int STATUS_CONNECTED = BluetoothProfile.STATE_CONNECTED;
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, BluetoothGatt> gatts = new ConcurrentHashMap<>();
    private final Set<String> connected = ConcurrentHashMap.newKeySet();
    private final Map<String, BleWriteResponse> writes = new ConcurrentHashMap<>();
    private final Map<String, BleNotifyResponse> notifies = new ConcurrentHashMap<>();

    public BluetoothClient(Context context) {
        this.context = context;
    }

    public boolean isBluetoothOpened() {
        return adapter != null && adapter.isEnabled();
    }

    public boolean openBluetooth() {
        return adapter != null && adapter.enable();
    }

    public void search(SearchRequest request, SearchResponse response) {
        response.onSearchStarted();
        scan(request.times, request.duration, response);
    }

    private void scan(int times, int duration, SearchResponse response) {
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (times <= 0 || scanner == null) {
            response.onSearchStopped();
            return;
        }
        ScanCallback callback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                SearchResult found = new SearchResult(result.getDevice());
                handler.post(() -> response.onDeviceFounded(found));
            }
        };
        scanner.startScan(callback);
        handler.postDelayed(() -> {
            scanner.stopScan(callback);
            scan(times - 1, duration, response);
        }, duration);
    }

    /**
     * Connects anew unless already connected; an earlier attempt for the MAC is closed.
     */
    public void connect(String mac, BleConnectResponse response) {
        BluetoothGatt old = gatts.remove(mac);
        if (old != null && connected.contains(mac)) {
            gatts.put(mac, old);
            handler.post(() -> response.onResponse(0, new BleGattProfile(old.getServices())));
            return;
        }
        if (old != null) {
            old.close();
        }
        gatts.put(mac, adapter.getRemoteDevice(mac).connectGatt(context, false, new GattCallback(mac, response)));
    }

    public int getConnectStatus(String mac) {
        return connected.contains(mac) ? STATUS_CONNECTED : 0;
    }

    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        BluetoothGattCharacteristic c = characteristic(mac, service, character);
        if (c != null) {
            // This stub keeps one pending write per MAC and answers -1 when Android refuses the
            // write, for example while another GATT operation is still pending. The library
            // instead queues requests for each device and runs them in turn.
            writes.put(mac, response);
            c.setValue(value);
            if (gatts.get(mac).writeCharacteristic(c)) {
                return;
            }
            writes.remove(mac);
        }
        handler.post(() -> response.onResponse(-1));
    }

    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        BluetoothGattCharacteristic c = characteristic(mac, service, character);
        BluetoothGatt gatt = gatts.get(mac);
        if (c == null || !gatt.setCharacteristicNotification(c, true)) {
            handler.post(() -> response.onResponse(-1));
            return;
        }
        notifies.put(mac + character, response);
        BluetoothGattDescriptor config = c.getDescriptor(CLIENT_CONFIG);
        if (config != null) {
            config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(config);
        }
        // Code 0 is posted as soon as the descriptor write has been started; this stub neither
        // waits for onDescriptorWrite nor checks whether writeDescriptor succeeded. The library
        // reports the subscription only after the descriptor write completes.
        handler.post(() -> response.onResponse(0));
    }

    private BluetoothGattCharacteristic characteristic(String mac, UUID service, UUID character) {
        BluetoothGatt gatt = gatts.get(mac);
        BluetoothGattService s = gatt == null || !connected.contains(mac) ? null : gatt.getService(service);
        return s == null ? null : s.getCharacteristic(character);
    }

    private class GattCallback extends BluetoothGattCallback {
        private final String mac;
        private final BleConnectResponse response;

        GattCallback(String mac, BleConnectResponse response) {
            this.mac = mac;
            this.response = response;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (gatts.get(mac) != gatt) {
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (!connected.remove(mac)) {
                handler.post(() -> response.onResponse(-1, null));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            boolean ok = status == BluetoothGatt.GATT_SUCCESS;
            if (ok) {
                connected.add(mac);
            }
            handler.post(() -> response.onResponse(ok ? 0 : -1, new BleGattProfile(gatt.getServices())));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            BleWriteResponse write = writes.remove(mac);
            if (write != null) {
                handler.post(() -> write.onResponse(status == BluetoothGatt.GATT_SUCCESS ? 0 : -1));
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
            BleNotifyResponse notify = notifies.get(mac + c.getUuid());
            byte[] value = c.getValue().clone();
            if (notify != null) {
                handler.post(() -> notify.onNotify(c.getService().getUuid(), c.getUuid(), value));
            }
        }
    }
}
