/*
 * Serializable record of a timed entry, made of time and name text, an int array, a week string,
 * an on/off flag, a serial number and a pattern int. equals and hashCode both use all seven
 * fields, so beans with the same values match each other in hash-based collections.
 */
package com.ralmevo.cloudinglighting.bean;

import java.io.Serializable;
import java.util.Arrays;

public class TimeBean implements Serializable {

    private String time;
    private String name;
    private int[] whileCount;
    private String weekString;
    private boolean switchFlag;

    private int serialNumber;
    /**
     * The capitalised field name differs from the setter parameter only in case, so the setter
     * assigns it without this.
     */
    private int Patternint;

    public int getPatternint() {
        return Patternint;
    }

    public void setPatternint(int patternint) {
        Patternint = patternint;
    }

    public boolean isSwitchFlag() {
        return switchFlag;
    }

    public void setSwitchFlag(boolean switchFlag) {
        this.switchFlag = switchFlag;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getWeekString() {
        return weekString;
    }

    public void setWeekString(String weekString) {
        this.weekString = weekString;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int[] getWhileCount() {
        return whileCount;
    }

    /**
     * The array is stored and returned by reference, so changing it later changes this bean's
     * equality and hash.
     */
    public void setWhileCount(int[] whileCount) {
        this.whileCount = whileCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TimeBean timeBean = (TimeBean) o;

        if (switchFlag != timeBean.switchFlag) return false;
        if (serialNumber != timeBean.serialNumber) return false;
        if (Patternint != timeBean.Patternint) return false;
        // Each String comparison is null-safe: two null values count as equal, and null never
        // equals a non-null value.
        if (time != null ? !time.equals(timeBean.time) : timeBean.time != null) return false;
        if (name != null ? !name.equals(timeBean.name) : timeBean.name != null) return false;
        // Arrays.equals compares the arrays element by element, and two null arrays count as
        // equal.
        if (!Arrays.equals(whileCount, timeBean.whileCount)) return false;
        return weekString != null ? weekString.equals(timeBean.weekString) : timeBean.weekString == null;

    }

    @Override
    public int hashCode() {
        // Each field is folded in as 31*result + part. With every field null, false or 0 the hash
        // is 0. With only serialNumber set to 1, it becomes 1 at that step and 31 after the last
        // step.
        int result = time != null ? time.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(whileCount);
        result = 31 * result + (weekString != null ? weekString.hashCode() : 0);
        result = 31 * result + (switchFlag ? 1 : 0);
        result = 31 * result + serialNumber;
        result = 31 * result + Patternint;
        return result;
    }
}
