/*
 * Placeholder shown in MainFragment's container when no device is stored. Its one button opens the
 * scan dialog that it took from MainFragment when constructed. The system recreates fragments
 * through the no-argument constructor, which leaves mainFragment and scanDialog null.
 */
package com.ralmevo.cloudinglighting.ui.bluetooth.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.ui.bluetooth.dialog.ScanBluetoothDialog;

/***
 *@function: 没有添加设备界面
 ***/

@SuppressLint("ValidFragment")
public class NoDeviceFragment extends Fragment {

    private View view;

    /**
     * 连接新的设备按钮
     */
    private RelativeLayout mConnectDevice;

    private final int BLUETOOTH_ACTIVITY_CODE = 12;

    private ScanBluetoothDialog scanDialog;


    /**
     * Set only by the two-argument constructor.
     */
    public MainFragment mainFragment;

    public  NoDeviceFragment(){

    }

    public  NoDeviceFragment(MainFragment mainFragment){
        this.mainFragment = mainFragment;

        // The dialog is captured once, at construction. MainFragment creates it in
        // onServiceConnected before calling initData, so on that path it is already set.
        scanDialog = mainFragment.getScanDialog();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("NoDeviceFragment","onCreateView");
        // Inflates a new view on each call, unlike MainFragment, which caches its view.
        view =  inflater.inflate(R.layout.fragment_no_device, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The button is looked up in onViewCreated, where the inflated view is passed in, and its
        // click handler is attached there.
        mConnectDevice = (RelativeLayout) view.findViewById(R.id.connectDeviceButton);

        mConnectDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//当没有添加设备才有权添加设备

                // scanDialog is set only by the MainFragment constructor. A fragment the system
                // recreated has none, and the tap does nothing until MainFragment replaces it.
                if (scanDialog != null)
                    scanDialog.show();

            }
        });
        if(mainFragment != null){

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("NoDeviceFragment","onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("NoDeviceFragment","onDestroy");
    }
}
