package com.ralmevo.cloudinglighting.ui.customview;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralmevo.cloudinglighting.R;

/**
 * Quantity picker: "-", the number, "+". The buttons move the number within minNum..maxNum and
 * report each change; setNum sets any number (0 included) without reporting it.
 */
public class AddAndSubView extends LinearLayout implements View.OnClickListener {

    public interface OnNumChangeListener {
        void onNumChange(View view, int num);
    }

    private int num;
    private int minNum;
    private int maxNum = Integer.MAX_VALUE;
    private final Button subButton;
    private final Button addButton;
    private final EditText editText;
    private OnNumChangeListener onNumChangeListener;

    public AddAndSubView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        subButton = button(context, "-");
        addButton = button(context, "+");
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setGravity(Gravity.CENTER);
        editText.setFocusable(false);
        editText.setPadding(0, 0, 0, 0);
        // The cart builds this with the application's context, whose default theme draws text
        // white: the number takes the app's dark text colour, readable on the white row.
        editText.setTextColor(getResources().getColor(R.color.text_dark));
        // The buttons are a fixed 36dp, not Android's 88dp minimum, so the number keeps the room
        // between them in the slots the control gets (150dp in the spec popup, 130dp in the cart).
        int buttonWidth = (int) (36 * getResources().getDisplayMetrics().density);
        addView(subButton, new LayoutParams(buttonWidth, LayoutParams.MATCH_PARENT));
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(addButton, new LayoutParams(buttonWidth, LayoutParams.MATCH_PARENT));
        subButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        setNum(0);
    }

    private static Button button(Context context, String text) {
        Button button = new Button(context);
        button.setText(text);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setMinHeight(0);
        button.setMinimumHeight(0);
        button.setPadding(0, 0, 0, 0);
        return button;
    }

    public void setEditTextLayoutHeight(int height) {
        LayoutParams params = (LayoutParams) editText.getLayoutParams();
        params.height = height;
        editText.setLayoutParams(params);
    }

    public void setNum(int num) {
        this.num = num;
        editText.setText(String.valueOf(num));
    }

    public int getNum() {
        return num;
    }

    public void setMinNum(int minNum) {
        this.minNum = minNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener) {
        this.onNumChangeListener = onNumChangeListener;
    }

    @Override
    public void onClick(View v) {
        int next = v == addButton ? num + 1 : num - 1;
        if (next < minNum || next > maxNum) {
            return;
        }
        setNum(next);
        if (onNumChangeListener != null) {
            onNumChangeListener.onNumChange(this, next);
        }
    }
}
