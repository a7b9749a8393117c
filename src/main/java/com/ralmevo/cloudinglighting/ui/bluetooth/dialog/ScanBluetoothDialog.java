/*
 * Scanning runs on the adapter taken from MainFragment's BluetoothLeService, and scanAdapter is
 * non-null only while a scan started by show is active. Results arrive off the main thread, are
 * posted to it, and are added only while scanning and only once per device. A pick and any other
 * dismissal both end in stopScan.
 */
package com.ralmevo.cloudinglighting.ui.bluetooth.dialog;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.ui.bluetooth.fragment.MainFragment;

/**
 * Scans for Bluetooth LE devices while shown and lists them by name and address. Picking one
 * stops the scan, closes the dialog and hands the lamp to MainFragment.refresh_connection.
 */
public class ScanBluetoothDialog extends Dialog implements BluetoothAdapter.LeScanCallback {

    private final MainFragment mainFragment;
    private final ArrayAdapter<BluetoothDevice> deviceAdapter;
    /**
     * Uses the main looper because ArrayAdapter changes must run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothAdapter scanAdapter;

    public ScanBluetoothDialog(final MainFragment mainFragment) {
        super(mainFragment.getActivity());
        this.mainFragment = mainFragment;
        // Must come before setContentView; the window rejects feature requests once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_scan_bluetooth);
        // With simple_list_item_2, ArrayAdapter fills text1 from toString; getView then overwrites
        // both lines.
        deviceAdapter = new ArrayAdapter<BluetoothDevice>(getContext(), android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                BluetoothDevice device = getItem(position);
                // getName can return null for a device whose name is not known, hence the fallback
                // string.
                String name = device.getName();
                ((TextView) view.findViewById(android.R.id.text1)).setText(name != null ? name : getContext().getString(R.string.unknown_device));
                ((TextView) view.findViewById(android.R.id.text2)).setText(device.getAddress());
                return view;
            }
        };
        ListView listView = (ListView) findViewById(R.id.scan_list);
        listView.setEmptyView(findViewById(R.id.scan_empty));
        listView.setAdapter(deviceAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BluetoothDevice device = deviceAdapter.getItem(position);
                // Stopping before dismiss turns the dismiss listener's stopScan into a no-op; the
                // name handed on may be null.
                stopScan();
                dismiss();
                mainFragment.refresh_connection(device.getName(), device.getAddress());
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stopScan();
            }
        });
    }

    @Override
    public void show() {
        // Clearing on each show drops devices left from an earlier scan.
        deviceAdapter.clear();
        super.show();
        BluetoothAdapter adapter = mainFragment.getmBluetoothLeService().getmBluetoothAdapter();
        // scanAdapter is set only if the scan really started, so after a failed start stopScan has
        // nothing to stop and onLeScan results are ignored.
        if (adapter != null && adapter.startLeScan(this)) {
            scanAdapter = adapter;
        }
    }

    private void stopScan() {
        if (scanAdapter != null) {
            scanAdapter.stopLeScan(this);
            scanAdapter = null;
        }
    }

    /**
     * Called on a Bluetooth thread; the list is changed on the main thread.
     */
    @Override
    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Posted results can run after stopScan, and the null check drops them;
                // getPosition keeps one row per device, although a device is reported again and
                // again.
                if (scanAdapter != null && deviceAdapter.getPosition(device) < 0) {
                    deviceAdapter.add(device);
                }
            }
        });
    }
}
