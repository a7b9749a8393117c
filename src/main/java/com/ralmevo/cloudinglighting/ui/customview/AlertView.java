/*
 * The dialog never dismisses itself: both buttons only forward to the listener. That listener is
 * read at click time, so setClicklistener may be called after construction, and clicks before that
 * do nothing.
 */
package com.ralmevo.cloudinglighting.ui.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralmevo.cloudinglighting.R;

/**
 * Dialog with a title, a message and two buttons; the buttons call the listener's doLeft and
 * doRight, which decide whether to dismiss.
 */
public class AlertView extends Dialog {
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void doLeft();

        void doRight();
    }

    public AlertView(Context context, String title, String message, String leftText, String rightText) {
        super(context, R.style.comm_load_dialog);
        // Inflated without a parent; the view is attached only by setContentView at the end of the
        // constructor.
        View view = LayoutInflater.from(context).inflate(R.layout.alert_confirm_layout, null);
        ((TextView) view.findViewById(R.id.dialog_title_tv)).setText(title);
        ((TextView) view.findViewById(R.id.dialog_content_tv)).setText(message);
        Button left = (Button) view.findViewById(R.id.btn_cancle);
        Button right = (Button) view.findViewById(R.id.btn_yes);
        left.setText(leftText);
        right.setText(rightText);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface == null) {
                    return;
                }
                // Only btn_cancle maps to doLeft; any other click, which means btn_yes, goes to
                // doRight.
                if (v.getId() == R.id.btn_cancle) {
                    clickListenerInterface.doLeft();
                } else {
                    clickListenerInterface.doRight();
                }
            }
        };
        left.setOnClickListener(listener);
        right.setOnClickListener(listener);
        setContentView(view);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
