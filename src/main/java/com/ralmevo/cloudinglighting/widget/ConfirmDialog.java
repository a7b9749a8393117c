/*
 * Shows a two-button confirmation dialog built from a fixed layout. The one-argument constructor
 * applies a preset style, inflates the view and wires both buttons to dismiss the dialog. Callers
 * then fill in the title, message and button labels, may hide the cancel button for a
 * single-choice prompt, and may replace either button's click handler. showOnWind shows the dialog
 * as a system alert window rather than through a plain show().
 */
package com.ralmevo.cloudinglighting.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ralmevo.cloudinglighting.R;

public class ConfirmDialog extends Dialog {
	private TextView dialog_title_tv, dialog_content_tv;
	private Button btn_cancle, btn_yes;
	private Context context;
	private String tag;

	/**
	 * Only this constructor runs initDialog, so the view fields that every setter uses are set
	 * only when the dialog is built this way.
	 */
	public ConfirmDialog(Context context) {
		super(context, R.style.comm_load_dialog);
		this.context = context;
		initDialog();
	}

	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
	}

	protected ConfirmDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	private void initDialog() {
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.alert_confirm_layout, null);
		dialog_title_tv = (TextView) view.findViewById(R.id.dialog_title_tv);
		dialog_content_tv = (TextView) view.findViewById(R.id.dialog_content_tv);

		btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfirmDialog.this.dismiss();
			}
		});

		btn_yes = (Button) view.findViewById(R.id.btn_yes);
		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfirmDialog.this.dismiss();
			}
		});
		setContentView(view);
		setCancelable(true);
	}

	/**
	 * A null or empty title does not keep the old text; it puts back a fixed default label.
	 */
	public void setTitle(String title) {
		if (title != null && title.length() > 0) {
			this.dialog_title_tv.setText(title);
		} else {
			this.dialog_title_tv.setText("提示");
		}
	}

	/**
	 * Unlike setTitle, a null or empty message is ignored and the current text stays.
	 */
	public void setMessage(String msg) {
		if (msg != null && msg.length() > 0) {
			this.dialog_content_tv.setText(msg);
		}
	}

	public void setCancleText(String text) {
		if (!TextUtils.isEmpty(text)) {
			btn_cancle.setText(text);
		}
	}

	public void setConfirmText(String text) {
		if (!TextUtils.isEmpty(text)) {
			btn_yes.setText(text);
		}
	}

	public void showOnWind() {
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		show();
	}

	public void setSingleSelection(boolean flag) {
		if (flag) {
			btn_cancle.setVisibility(View.GONE);
			btn_yes.setVisibility(View.VISIBLE);
		} else {
			btn_cancle.setVisibility(View.VISIBLE);
			btn_yes.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The given listener replaces the default one that dismissed the dialog, so it must dismiss
	 * the dialog itself if that is wanted; null keeps the default.
	 */
	public void yesClickListener(View.OnClickListener l) {
		if (l != null) {
			btn_yes.setOnClickListener(l);
		}
	}

	public void cancleClickListener(View.OnClickListener l) {
		if (l != null) {
			btn_cancle.setOnClickListener(l);
		}
	}
}
