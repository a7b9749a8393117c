/*
 * Holds the two coupon counts from the promotion-count response as strings. The fragment compares
 * each one with "0" to decide whether its coupon panel is shown.
 */
package com.ralmevo.cloudinglighting.ui.valuableSelect.bean;

public class FavorableStatisticsEntrity {

    private String notBeginSum;
    private String underwaySum;

    public String getNotBeginSum() {
        return notBeginSum;
    }

    public void setNotBeginSum(String notBeginSum) {
        this.notBeginSum = notBeginSum;
    }

    public String getUnderwaySum() {
        return underwaySum;
    }

    public void setUnderwaySum(String underwaySum) {
        this.underwaySum = underwaySum;
    }

}
