// Stand-in for the BLE library com.inuker.bluetooth.library, which no registry serves: only the
// members this app calls, handing on to android.bluetooth.
package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

/**
 * Connect result: code 0 once the device is connected and its services are known.
 */
public interface BleConnectResponse {
    void onResponse(int code, BleGattProfile data);
}
