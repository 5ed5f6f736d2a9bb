// Stand-in for the BLE library com.inuker.bluetooth.library, which no registry serves: only the
// members this app calls, handing on to android.bluetooth.
package com.inuker.bluetooth.library.connect.response;

/**
 * Write result: code 0 when the device took the value.
 */
public interface BleWriteResponse {
    void onResponse(int code);
}
