/*
 * Shows a modal loading dialog with an optional message, and can make the dialog ignore outside
 * touches and the back key. The message is applied in onCreate. The cancelAble flag set at
 * construction decides whether touch and back-key events reach the base Dialog handling.
 */
package com.ralmevo.cloudinglighting.ui.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralmevo.cloudinglighting.R;

/**
 * Description: 加载对话框
 */
public class LoadDialog extends Dialog {

    private String msg = "";
    private TextView tvMessage;
    /**
     * Must not be null, because the touch and key handlers below unbox it.
     */
    private Boolean cancelAble = true;

    public LoadDialog(Context context) {
        super(context, R.style.comm_load_dialog);
        this.msg = "请稍等...";
        this.cancelAble = true;
    }

    public LoadDialog(Context context, String msg, Boolean cancelAble) {
        super(context, R.style.comm_load_dialog);
        this.msg = msg;
        this.cancelAble = cancelAble;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comm_load_dialog);
        tvMessage = (TextView) findViewById(R.id.tv_loaddialog_message);
        // A null or empty message hides the text view, leaving only the rest of the layout.
        if (TextUtils.isEmpty(msg)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(msg);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without calling super keeps the touch from reaching the base handling,
        // which is what can cancel the dialog on an outside touch.
        if (!cancelAble)
            return false;
        return super.onTouchEvent(event);
    }

    /**
     * 监听返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is swallowed, and only while cancelAble is false; every other key
        // always goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && !cancelAble)
            return false;
        return super.onKeyDown(keyCode, event);
    }
}
