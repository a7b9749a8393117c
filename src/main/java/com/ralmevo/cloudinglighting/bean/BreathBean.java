/*
 * Holds breathing-light settings as two ints. Speed can be given only through the two-argument
 * constructor, since it has a getter but no setter.
 */
package com.ralmevo.cloudinglighting.bean;

/**
 * 呼吸灯: brightness 0..100 and speed.
 */
public class BreathBean {
    private int brightness;
    private int speed;

    /**
     * Both values stay 0 until set.
     */
    public BreathBean() {
    }

    public BreathBean(int brightness, int speed) {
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
}
