/*
 * Keeps the app-wide Bluetooth state in static fields that the activities read and write directly.
 * onCreate builds one BluetoothClient, resets the device lists, starts the shared QueueThread and
 * asks the system to turn Bluetooth on when it is off. searchDevice scans and keeps only lights
 * named BLE_NAME_LIGHT. connDev starts a connection whose result is learned by polling
 * getConnStatus, so curDev must be set before either of them is used.
 */
package android.zerosmart.com.zeroblelight;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.widget.Toast;
import android.zerosmart.com.zeroblelight.R;
import android.zerosmart.com.zeroblelight.bean.BleDev;
import android.zerosmart.com.zeroblelight.bluetooth.QueueThread;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MyApp extends Application {

    /**
     * Set in onCreate, so getAppContext returns null before the Application has been created.
     */
    private static Context context;

    public static BleDev curDev;
    public static List<BleDev> connList;//连接记录设备

    public static List<BleDev> allList;//发现的所有设备
    public static List<BleDev> nonList;//发现的未连接记录设备

    public static Map<String, BluetoothDevice> devMap;
    public static BluetoothClient bleClient;
    /**
     * MainActivity appends each finished frame at the tail, then signals queueThread to send.
     */
    public static LinkedList<byte[]> cmdQueue = new LinkedList<>();//待发送指令
    public static boolean linkError;
    public static QueueThread queueThread;
    /**
     * MainActivity resets this to -1 each time it queues a heartbeat.
     */
    public static int cmdReturn = -1;
    public static final String BLE_NAME_LIGHT = "EUKLED";

    /**
     * 当前页面
     * 1：联动界面
     * 2：音乐界面
     * 3：我的界面
     */
    public static int page;
    public static boolean onFront = true;
    public static boolean scanFinish;//是否扫描结束
    public static boolean dotModel;

    public static final String EVER_DEV = "ever_dev";
    /**
     * Selected theme, 0 to 3. Activities map it to a style in onCreate, and any other value leaves
     * setTheme uncalled.
     */
    public static int themeNum;
    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        init();
        if (!bleClient.isBluetoothOpened()) {
            bleClient.openBluetooth();
        }
    }

    private void init() {
        if (bleClient == null) {
            bleClient = new BluetoothClient(getApplicationContext());
        }
        curDev = null;
        devMap = new HashMap<>();
        connList = new ArrayList<>();
        nonList = new ArrayList<>();
        allList = new ArrayList<>();
        scanFinish = false;
        themeNum = 0;
        queueThread = QueueThread.getSingle();
        // init runs only from onCreate, once per process, so the thread is started once.
        queueThread.start();
    }

    /**
     * 扫描
     */
    public static void searchDevice(Context con) {
        // Every list and the map are emptied first, so results of an earlier scan never mix with
        // this one.
        scanFinish = false;
        devMap.clear();
        connList.clear();
        nonList.clear();
        allList.clear();
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(5000, 1).build();
        bleClient.search(request, new SearchResponse() {
            @Override
            public void onSearchStarted() {

            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                BluetoothDevice bt = device.device;
                String name = bt.getName();
                String mac = bt.getAddress();
                // Keying the map by MAC drops repeat reports of the same device, and unnamed
                // devices are skipped; only devMap and allList are filled here.
                if (!devMap.containsKey(mac) && name != null) {
                    switch (name) {
                        case BLE_NAME_LIGHT:
                            devMap.put(mac, bt);
                            allList.add(new BleDev(R.mipmap.ble_light, bt.getName(), bt.getAddress()));
                            break;
                    }
                }
            }

            @Override
            public void onSearchStopped() {
                scanFinish = true;
                // When no matching light was found by the time the scan ends, the failure toast is
                // shown with the caller's context.
                if (devMap.size() == 0)
                    Toast.makeText(con, R.string.toast_find_device_fail_text, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSearchCanceled() {

            }
        });
    }

    public static void connDev(BleDev dev) {
        if (dev == null) return;
        // The reply is ignored; ConnectingActivity learns the outcome by polling getConnStatus.
        bleClient.connect(dev.getMac(), new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {

            }
        });
    }

    public static boolean getConnStatus() {
        // True only when the client reports status 2 for curDev's MAC; curDev must not be null
        // here.
        return bleClient.getConnectStatus(curDev.getMac()) == 2;
    }
    public static Context getAppContext() {
        return MyApp.context;
    }
}
