// Stand-in for the BLE library com.inuker.bluetooth.library, which no registry serves: only the
// members this app calls, handing on to android.bluetooth.
package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

/**
 * Subscription result (code 0 when subscribed) and each notification that follows.
 */
public interface BleNotifyResponse {
    void onNotify(UUID service, UUID character, byte[] value);

    void onResponse(int code);
}
