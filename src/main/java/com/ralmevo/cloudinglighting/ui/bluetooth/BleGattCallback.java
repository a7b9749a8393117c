package com.ralmevo.cloudinglighting.ui.bluetooth;

/**
 * What BluetoothLeService reports to the screen that registered last. Replies are hex text, read
 * with DataUtils.resolvePackage.
 */
public interface BleGattCallback {

    /**
     * true once the lamp can take writes, false when the connection is gone or could not be made.
     */
    void onConnectStateChange(boolean isConnect);

    void readResults(String str);

    /**
     * A reply of the lamp to a command.
     */
    void writeResults(String str);
}
