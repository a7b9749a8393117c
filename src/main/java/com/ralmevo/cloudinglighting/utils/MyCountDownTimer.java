/*
 * Drives a button through a resend countdown. On each tick it disables the button, swaps its
 * background and shows the remaining whole seconds. On finish it enables the button again with its
 * normal background and label. The caller passes the total time and tick interval in milliseconds,
 * and the timer keeps the button and context for its whole life.
 */
package com.ralmevo.cloudinglighting.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.ralmevo.cloudinglighting.R;

public class MyCountDownTimer extends CountDownTimer {
    private Button mButton;
    private Context mContext;
    @SuppressLint("NewApi")
    public MyCountDownTimer(long millisInFuture, long countDownInterval, Button button, Context context) {
        super(millisInFuture,countDownInterval);
        mButton = button;
        mContext = context;
    }

    @SuppressLint("NewApi")
    @Override
    public void onFinish() {
        mButton.setEnabled(true);
        mButton.setBackground(mContext.getResources().getDrawable(R.drawable.button_shape));
        mButton.setTextColor(mContext.getResources().getColor(R.color.white));
        mButton.setText("获取验证码");
    }

    @SuppressLint("NewApi")
    @Override
    public void onTick(long millisUntilFinished){
        mButton.setEnabled(false);
        mButton.setBackground(mContext.getResources().getDrawable(R.mipmap.btn_resend));
        mButton.setTextColor(mContext.getResources().getColor(R.color.white));
        // Integer division rounds down, so 59,500 ms left shows as 59.
        mButton.setText("重新发送(" + millisUntilFinished / 1000 + ")");
    }
}
