package com.ralmevo.cloudinglighting.bean;

import java.io.Serializable;

/**
 * A stored lamp: its Bluetooth name and address. Passed to ContentFragment in a Bundle.
 */
public class MyBluetoothDevice implements Serializable {
    private String name;
    private String address;

    public MyBluetoothDevice() {
    }

    public MyBluetoothDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
