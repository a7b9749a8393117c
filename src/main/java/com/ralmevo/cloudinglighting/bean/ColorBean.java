/*
 * Plain holder for one colour setting, with a getter and a setter for each channel. Nothing here
 * checks the stated ranges, so callers must keep values inside them.
 */
package com.ralmevo.cloudinglighting.bean;

/**
 * A lamp colour: red, green and blue 0..255 and brightness 0..100.
 */
public class ColorBean {
    private int red;
    private int green;
    private int blue;
    private int bright;

    /**
     * All four values start at 0.
     */
    public ColorBean() {
    }

    /**
     * Values are stored as given, in the order red, green, blue, brightness. For example, (255, 0,
     * 0, 100) is full red at full brightness.
     */
    public ColorBean(int red, int green, int blue, int bright) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.bright = bright;
    }

    public int getRed() {
        return red;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public int getGreen() {
        return green;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public int getBlue() {
        return blue;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

    public int getBright() {
        return bright;
    }

    public void setBright(int bright) {
        this.bright = bright;
    }
}
