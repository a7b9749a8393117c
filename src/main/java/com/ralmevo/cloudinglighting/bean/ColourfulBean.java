/*
 * Holds colourful-mode settings. It has the same shape as BreathBean, but speed can also be
 * changed after construction.
 */
package com.ralmevo.cloudinglighting.bean;

/**
 * 炫彩灯: brightness 0..100 and speed.
 */
public class ColourfulBean {
    private int brightness;
    private int speed;

    /**
     * Brightness and speed stay 0 until set.
     */
    public ColourfulBean() {
    }

    public ColourfulBean(int brightness, int speed) {
        this.brightness = brightness;
        this.speed = speed;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
