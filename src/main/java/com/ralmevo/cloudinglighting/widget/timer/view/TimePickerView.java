/*
 * Inflates the picker layout against the activity's content view without attaching it; show adds
 * it on top and dismiss takes it off, so one instance can be opened again after closing. The
 * wheels are driven by WheelTime, and this class only wires the backdrop and the two buttons to
 * it. Submit reads the wheels, formats the result through StringUtil and passes it to the listener
 * before removing the view.
 */
package com.ralmevo.cloudinglighting.widget.timer.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.utils.PickerViewAnimateUtil;
import com.ralmevo.cloudinglighting.utils.StringUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * A time picker that slides up from the bottom of the activity. Submit hands the time as
 * "HH:MM" to the OnTimeSelectListener.
 */
public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(String date);
    }

    private final ViewGroup decorView;
    private final View rootView;
    private final View contentContainer;
    private final WheelTime wheelTime;
    private OnTimeSelectListener timeSelectListener;
    private boolean cancelable;

    public TimePickerView(Context context, WheelTime.Type type) {
        // The context must be an Activity, because the cast fails otherwise; the picker covers
        // that activity's content area.
        decorView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        // Passing the parent with attach set to false gives the root layout params from the
        // content view without adding it yet.
        rootView = LayoutInflater.from(context).inflate(R.layout.pickerview_time, decorView, false);
        contentContainer = rootView.findViewById(R.id.content_container);
        wheelTime = new WheelTime(rootView.findViewById(R.id.timepicker), type);
        // The root covers the whole backdrop, so this handles taps outside the panel, and they
        // close it only after setCancelable(true), since the flag starts false.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });
        rootView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootView.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; submit still closes the picker when none is set.
                if (timeSelectListener != null) {
                    timeSelectListener.onTimeSelect(StringUtil.formatTime(wheelTime.getTime()));
                }
                dismiss();
            }
        });
    }

    /**
     * Only the hour and minute of the date move the wheels, so a date at 14:05 sets them to 14 and
     * 05.
     */
    public void setPicker(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        wheelTime.setPicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    public void setTime(String time) {
        // The text is passed on unchanged; WheelTime leaves the wheels as they are unless it holds
        // two numbers split by a colon.
        wheelTime.setTime(time);
    }

    public void setCyclic(boolean cyclic) {
        wheelTime.setCyclic(cyclic);
    }

    /**
     * Whether a tap outside the wheels closes the picker.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.timeSelectListener = listener;
    }

    public void show() {
        // A second call while the picker is shown returns here, because adding a view that already
        // has a parent throws.
        if (rootView.getParent() != null) {
            return;
        }
        decorView.addView(rootView);
        // Only the panel is animated, so the backdrop appears at once while the panel comes in
        // from the bottom.
        contentContainer.startAnimation(AnimationUtils.loadAnimation(rootView.getContext(),
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
    }

    public void dismiss() {
        // Removal is immediate, with no exit animation; if the picker is not shown, removeView
        // finds no such child and changes nothing.
        decorView.removeView(rootView);
    }
}
