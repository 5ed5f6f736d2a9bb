// Stand-in for the BLE library com.inuker.bluetooth.library, which no registry serves: only the
// members this app calls, handing on to android.bluetooth.
package com.inuker.bluetooth.library.model;

import android.bluetooth.BluetoothGattService;

import java.util.List;

/**
 * The services a connected device offers.
 */
public class BleGattProfile {
    private final List<BluetoothGattService> services;

    public BleGattProfile(List<BluetoothGattService> services) {
        this.services = services;
    }
}
