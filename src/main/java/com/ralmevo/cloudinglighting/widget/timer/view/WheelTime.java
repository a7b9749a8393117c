package com.ralmevo.cloudinglighting.widget.timer.view;

import android.view.View;
import android.widget.NumberPicker;

import com.ralmevo.cloudinglighting.R;

import java.util.Locale;

/**
 * Hour and minute wheels inside the given view (R.id.hour and R.id.min). The time is read and
 * set as "HH:MM".
 */
public class WheelTime {

    public enum Type {
        HOURS_MINS
    }

    private final NumberPicker wvHours;
    private final NumberPicker wvMins;

    public WheelTime(View view, Type type) {
        wvHours = (NumberPicker) view.findViewById(R.id.hour);
        wvMins = (NumberPicker) view.findViewById(R.id.min);
        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        };
        wvHours.setMinValue(0);
        wvHours.setMaxValue(23);
        wvHours.setFormatter(twoDigits);
        wvMins.setMinValue(0);
        wvMins.setMaxValue(59);
        wvMins.setFormatter(twoDigits);
        setCyclic(false);
    }

    /**
     * Only the hour and minute are shown.
     */
    public void setPicker(int year, int month, int day, int h, int m) {
        wvHours.setValue(h);
        wvMins.setValue(m);
    }

    public void setCyclic(boolean cyclic) {
        wvHours.setWrapSelectorWheel(cyclic);
        wvMins.setWrapSelectorWheel(cyclic);
    }

    /**
     * Moves the wheels to "H:M" ("07:05" too); other text leaves them where they are.
     */
    public void setTime(String time) {
        String[] parts = time == null ? new String[0] : time.split(":");
        if (parts.length == 2 && parts[0].trim().matches("\\d+") && parts[1].trim().matches("\\d+")) {
            setPicker(0, 0, 0, Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
        }
    }

    public String getTime() {
        return String.format(Locale.US, "%02d:%02d", wvHours.getValue(), wvMins.getValue());
    }
}
