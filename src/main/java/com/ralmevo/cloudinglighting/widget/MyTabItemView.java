/*
 * Holds one tab: a title text and an underline view whose visibility is the tab's selected state.
 * The underline starts hidden, setTableSelectedState shows or hides it, and isSelected reads it
 * back.
 */
package com.ralmevo.cloudinglighting.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmevo.cloudinglighting.R;

public class MyTabItemView extends RelativeLayout {
	private TextView tvTitle;
	private View viewLine;
	private String sTitle;

	public TextView getTvTitle() {
		return tvTitle;
	}

	private Context context;

	public MyTabItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public MyTabItemView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.my_view_table_item, this);
		tvTitle = (TextView) findViewById(R.id.vti_tv_table_title);
		viewLine = findViewById(R.id.vti_view_line);
		viewLine.setVisibility(View.GONE);
	}

	public void setTableTitle(String title) {
		sTitle = title;
		tvTitle.setText(sTitle);
	}

	/**
	 * Always builds from the stored title, so repeated calls replace the count rather than
	 * stacking it; setTableTitle must run first.
	 */
	public void setTableSum(String titleSum) {
		String titleCount = sTitle + titleSum;
		tvTitle.setText(titleCount);
	}

	public void setTableSelectedState(boolean isSelected) {
		if (isSelected) {
			viewLine.setVisibility(View.VISIBLE);
		} else {
			viewLine.setVisibility(View.GONE);
		}
	}

	/**
	 * Reports the underline's visibility, not View's own selected flag, which this class never
	 * sets.
	 */
	@Override
	public boolean isSelected() {
		if (viewLine.getVisibility() == View.VISIBLE) {
			return true;
		} else {
			return false;
		}
	}
}
