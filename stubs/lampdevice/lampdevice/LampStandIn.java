/*
 * Stand-in for the lamps, Bluetooth LE devices that can't be had here. Under Robolectric's
 * Bluetooth shadows each lamp added here advertises to the adapter's LE scans, takes GATT
 * connections (the service and characteristic BluetoothLeService looks for) and answers every
 * command from the state the app last wrote to it. Test scope only: it runs on Robolectric.
 */
package lampdevice;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ralmevo.cloudinglighting.ui.bluetooth.BluetoothLeService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class LampStandIn {
    /** How often a lamp advertises. */
    public static final long ADVERTISE_INTERVAL_MS = 1000;
    /** How long a connection to a lamp that is off or out of reach takes to fail. */
    public static final long CONNECT_TIMEOUT_MS = 5000;
    /** Android's status for a connection attempt that found nobody. */
    private static final int GATT_ERROR = 133;

    private final List<Lamp> lamps = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    public LampStandIn() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                advertise();
                handler.postDelayed(this, ADVERTISE_INTERVAL_MS);
            }
        }, ADVERTISE_INTERVAL_MS);
    }

    /**
     * Robolectric starts no service for bindService: this creates the app's BluetoothLeService and
     * hands its binder to every bindService call for it. As on Android, unbinding calls no
     * onServiceDisconnected.
     */
    public static BluetoothLeService serveBluetoothLeService(Application app) {
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                service.onBind(new Intent(app, BluetoothLeService.class)));
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        return service;
    }

    /**
     * A new lamp, switched on and in reach.
     */
    public Lamp addLamp(String name, String address) {
        final Lamp lamp = new Lamp(this, name, address);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(new org.robolectric.shadows.ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt gatt) {
                accept(lamp, gatt);
            }
        });
        lamps.add(lamp);
        return lamp;
    }

    private void advertise() {
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            for (Lamp lamp : lamps) {
                if (lamp.isReachable()) {
                    callback.onLeScan(adapter.getRemoteDevice(lamp.getAddress()), -60, new byte[0]);
                }
            }
        }
    }

    /**
     * A phone's connection attempt: a reachable lamp shows its service and connects; otherwise
     * the attempt fails after CONNECT_TIMEOUT_MS, as Android reports it.
     */
    private void accept(final Lamp lamp, final BluetoothGatt gatt) {
        final ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        final BluetoothGattCallback app = shadowGatt.getGattCallback();
        if (!lamp.isReachable()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!shadowGatt.isClosed()) {
                        app.onConnectionStateChange(gatt, GATT_ERROR, BluetoothProfile.STATE_DISCONNECTED);
                    }
                }
            }, CONNECT_TIMEOUT_MS);
            return;
        }
        BluetoothGattService service = new BluetoothGattService(BluetoothLeService.SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(BluetoothLeService.CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(BluetoothLeService.CLIENT_CONFIG_UUID,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(characteristic);
        shadowGatt.setGattCallback(new Link(lamp, app));
        lamp.links.add(gatt);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!shadowGatt.isClosed() && lamp.isReachable()) {
                    shadowGatt.notifyConnection(lamp.getAddress());
                }
            }
        });
    }

    /**
     * Sits between the shadow GATT and the app's callback: each command the app writes is read by
     * the lamp, whose answer comes back as a notification before the write is confirmed.
     */
    private static class Link extends BluetoothGattCallback {
        private final Lamp lamp;
        private final BluetoothGattCallback app;

        Link(Lamp lamp, BluetoothGattCallback app) {
            this.lamp = lamp;
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] command = characteristic.getValue();
            byte[] reply = lamp.isReachable() ? lamp.answer(command) : null;
            if (reply != null) {
                characteristic.setValue(reply);
                app.onCharacteristicChanged(gatt, characteristic);
                characteristic.setValue(command);
            }
            app.onCharacteristicWrite(gatt, characteristic, status);
        }
    }

    /**
     * Drops the lamp's live connections, as when it is switched off or carried away.
     */
    void lost(Lamp lamp) {
        for (BluetoothGatt gatt : lamp.links) {
            shadowOf(gatt).notifyDisconnection(lamp.getAddress());
        }
        lamp.links.clear();
    }
}
