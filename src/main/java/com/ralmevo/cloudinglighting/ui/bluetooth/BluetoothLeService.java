/*
 * connect needs a successful initialize first. A connection counts as usable only after three
 * asynchronous steps: the GATT link comes up, services are discovered, and the notification
 * descriptor write completes. Only then does ready store the characteristic and report true. Each
 * GATT callback first checks that its gatt is still mBluetoothGatt, so events from a connection
 * that connect or close has already released are ignored. Writes share mWriteQueue and the
 * mWriting flag: one write is in flight at a time, and onCharacteristicWrite sends the next.
 * connectionLost reports a drop, while close clears the same state without reporting it.
 */
package com.ralmevo.cloudinglighting.ui.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.ralmevo.cloudinglighting.utils.DataUtils;

import java.util.LinkedList;
import java.util.UUID;

/**
 * Holds the one GATT connection to the lamp. Commands go out on one characteristic and the lamp
 * answers by notification on the same one; each answer goes, as hex text, to the BleGattCallback
 * registered last.
 */
public class BluetoothLeService extends Service {
    private static final String TAG = "BluetoothLeService";

    /** The lamp's service and its command characteristic (write and notify). */
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /**
     * Standard client characteristic configuration descriptor; writing ENABLE_NOTIFICATION_VALUE
     * to it asks the lamp to send notifications.
     */
    public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * isConnectDevice is true only in STATE_CONNECTED, which ready sets; it is not set when the
     * GATT link alone comes up.
     */
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;

    private final IBinder mBinder = new LocalBinder();
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private String mBluetoothDeviceAddress;
    /**
     * These are written by GATT callbacks, which arrive on a thread other than the callers', and
     * read without a lock, hence volatile.
     */
    private volatile BluetoothGatt mBluetoothGatt;
    private volatile BluetoothGattCharacteristic mCharacteristic;
    private volatile int mConnectionState = STATE_DISCONNECTED;
    private volatile BleGattCallback mBleGattCallback;

    /** Writes wait here while one is on its way, so bursts from several threads are all sent. */
    private final LinkedList<byte[]> mWriteQueue = new LinkedList<>();
    /**
     * Guarded by mWriteQueue. It is true while a write has been handed to the stack and its
     * onCharacteristicWrite is awaited, so new commands only join the queue.
     */
    private boolean mWriting;

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Drops events of a gatt that connect or close has already replaced or released.
            if (gatt != mBluetoothGatt) {
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.i(TAG, "Connected to GATT server.");
                // The link is up but not yet usable: discovery comes first, and the state stays
                // STATE_CONNECTING.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.i(TAG, "Disconnected from GATT server, status " + status);
                connectionLost();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (gatt != mBluetoothGatt) {
                return;
            }
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(CHARACTERISTIC_UUID);
            // Any failure, whether a missing service or characteristic or notifications refused
            // locally, ends in disconnect; the STATE_DISCONNECTED event that follows reports false
            // through connectionLost.
            if (status != BluetoothGatt.GATT_SUCCESS || characteristic == null
                    || !gatt.setCharacteristicNotification(characteristic, true)) {
                Log.w(TAG, "No lamp service on " + mBluetoothDeviceAddress);
                gatt.disconnect();
                return;
            }
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG_UUID);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                // The lamp must also have notifications enabled on its side, so ready waits for
                // onDescriptorWrite; without the descriptor, the characteristic is taken as ready
                // at once.
                gatt.writeDescriptor(descriptor);
            } else {
                ready(characteristic);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (gatt == mBluetoothGatt && CLIENT_CONFIG_UUID.equals(descriptor.getUuid())) {
                // Reports ready whatever the descriptor write's status was.
                ready(descriptor.getCharacteristic());
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (gatt == mBluetoothGatt) {
                // Each completed write, whatever its status, releases the next queued command.
                writeNext();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Read once into a local, so a callback cleared on another thread between the check
            // and the call is never used as null.
            BleGattCallback callback = mBleGattCallback;
            if (gatt == mBluetoothGatt && callback != null) {
                callback.writeResults(DataUtils.toHex(characteristic.getValue()));
            }
        }
    };

    /**
     * This is the only route into STATE_CONNECTED; it stores the characteristic that writes use
     * before telling the registered screen.
     */
    private void ready(BluetoothGattCharacteristic characteristic) {
        mCharacteristic = characteristic;
        mConnectionState = STATE_CONNECTED;
        BleGattCallback callback = mBleGattCallback;
        if (callback != null) {
            callback.onConnectStateChange(true);
        }
    }

    /**
     * Reached only from a STATE_DISCONNECTED event of the current gatt. Queued commands are
     * discarded, not kept for a reconnect, and the next writeDataToDevice is dropped until ready
     * runs again.
     */
    private void connectionLost() {
        mConnectionState = STATE_DISCONNECTED;
        mCharacteristic = null;
        synchronized (mWriteQueue) {
            mWriteQueue.clear();
            mWriting = false;
        }
        BleGattCallback callback = mBleGattCallback;
        if (callback != null) {
            callback.onConnectStateChange(false);
        }
    }

    /**
     * @return false when the phone has no Bluetooth adapter.
     */
    public boolean initialize() {
        // The manager is looked up once and kept; the adapter is fetched again on every call.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                return false;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        return mBluetoothAdapter != null;
    }

    /**
     * Opens a new connection to the lamp at address, dropping any earlier one. The result comes
     * later through onConnectStateChange.
     */
    public boolean connect(String address) {
        if (mBluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        // Closing first nulls mBluetoothGatt, so late callbacks of the old connection fail the
        // identity checks.
        close();
        mBluetoothDeviceAddress = address;
        mConnectionState = STATE_CONNECTING;
        // autoConnect is false, so this is a direct attempt; its outcome arrives in mGattCallback.
        mBluetoothGatt = mBluetoothAdapter.getRemoteDevice(address).connectGatt(this, false, mGattCallback);
        return true;
    }

    public void disconnect() {
        // Only asks the stack to drop the link; the state is cleared and false is reported when
        // the STATE_DISCONNECTED event reaches connectionLost.
        BluetoothGatt gatt = mBluetoothGatt;
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    /**
     * Releases the connection without reporting it.
     */
    public void close() {
        // mBluetoothGatt is cleared before gatt.close, so callbacks still pending for it are
        // ignored; no onConnectStateChange is sent.
        BluetoothGatt gatt = mBluetoothGatt;
        mBluetoothGatt = null;
        mCharacteristic = null;
        mConnectionState = STATE_DISCONNECTED;
        synchronized (mWriteQueue) {
            mWriteQueue.clear();
            mWriting = false;
        }
        if (gatt != null) {
            gatt.close();
        }
    }

    public boolean isConnectDevice() {
        return mConnectionState == STATE_CONNECTED;
    }

    public boolean isConnect() {
        return isConnectDevice();
    }

    public String getDeviceMac() {
        return mBluetoothDeviceAddress;
    }

    public BluetoothAdapter getmBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    public void discoverServices() {
        BluetoothGatt gatt = mBluetoothGatt;
        if (gatt != null) {
            gatt.discoverServices();
        }
    }

    /**
     * One slot: the screen that registers last gets the replies and connection changes.
     */
    public void setBleGattCallback(BleGattCallback callback) {
        mBleGattCallback = callback;
    }

    public void writeDataToDevice(byte[] data) {
        // Commands sent before ready, or after a drop, are logged and discarded. For example,
        // three calls made while a write is pending only enqueue; only the call that flips
        // mWriting from false to true starts writeNext, and it does so outside the lock.
        synchronized (mWriteQueue) {
            if (mCharacteristic == null) {
                Log.w(TAG, "Not connected, command dropped: " + DataUtils.toHex(data));
                return;
            }
            mWriteQueue.add(data);
            if (mWriting) {
                return;
            }
            mWriting = true;
        }
        writeNext();
    }

    /**
     * Sends data and makes callback the receiver of the reply.
     */
    public void writeDataToDevice(byte[] data, BleGattCallback callback) {
        // The callback stays registered after this write, so it also receives later replies and
        // connection changes until another one replaces it.
        setBleGattCallback(callback);
        writeDataToDevice(data);
    }

    /**
     * Mode settings and state queries; they take the same queue as every other command.
     */
    public void writeModelDataToDevice(byte[] data) {
        writeDataToDevice(data);
    }

    /**
     * Sends the head of the queue; onCharacteristicWrite calls it again for the next one.
     */
    private void writeNext() {
        // Loops only when the stack refuses a write: that command is logged and dropped, and the
        // next one is tried at once, since no onCharacteristicWrite will come for it. For example,
        // with queue [A, B], if A is refused and B accepted, the method returns after B and waits.
        while (true) {
            byte[] data;
            BluetoothGatt gatt = mBluetoothGatt;
            BluetoothGattCharacteristic characteristic = mCharacteristic;
            synchronized (mWriteQueue) {
                data = mWriteQueue.poll();
                // An empty queue or a lost connection ends the chain; mWriting goes false, so the
                // next writeDataToDevice starts it again.
                if (data == null || gatt == null || characteristic == null) {
                    mWriteQueue.clear();
                    mWriting = false;
                    return;
                }
            }
            characteristic.setValue(data);
            if (gatt.writeCharacteristic(characteristic)) {
                return;
            }
            Log.w(TAG, "Write refused: " + DataUtils.toHex(data));
        }
    }
}
