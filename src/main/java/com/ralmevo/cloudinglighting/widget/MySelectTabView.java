/*
 * Builds a row of equal-width tabs from a list of titles and keeps one of them underlined as
 * selected. setTableTitle creates the tab items and their click handlers. A click on an unselected
 * tab restyles all tabs through setTableSelectedJustStyle and then reports its index to the
 * registered listener. setTableSum appends counts to the titles of tabs already built.
 */
package com.ralmevo.cloudinglighting.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralmevo.cloudinglighting.R;

public class MySelectTabView extends LinearLayout {
	private LinearLayout layoutContent;
	private TableViewClickListener listener;
	private Context context;

	public MySelectTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public MySelectTabView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.my_view_select_table, this);
		layoutContent = (LinearLayout) findViewById(R.id.vst_layout_content);

	}

	/**
	 * Sums map to tabs by position, so call this after setTableTitle and pass no more sums than
	 * there are tabs; for example, sums "(2)" and "(5)" turn titles A and B into A(2) and B(5).
	 */
	public void setTableSum(String... tableSum) {
		for (int i = 0; i < tableSum.length; i++) {
			MyTabItemView tableItem = (MyTabItemView) layoutContent.getChildAt(i);
			tableItem.setTableSum(tableSum[i]);
		}

	}

	public void setTableTitle(String[] tableTitle) {
		// Fewer than three titles builds no tabs at all, and each call adds to any tabs already
		// present.
		if (tableTitle.length >= 3) {
			for (int i = 0; i < tableTitle.length; i++) {
				final int currentIndex = i;
				MyTabItemView tableItem = new MyTabItemView(context);
				tableItem.setTableTitle(tableTitle[i]);
				tableItem.setTableSelectedState(false);
				LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.weight = 1;
				tableItem.setLayoutParams(lp);
				layoutContent.addView(tableItem);
				tableItem.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clicking the tab that is already selected does nothing, so the listener
						// fires only when the selection changes.
						if (!((MyTabItemView) v).isSelected()) {
							setTableSelectedJustStyle(currentIndex);
							if (listener != null)
								listener.onClick(currentIndex);
						}
					}
				});
			}
		}
	}

	/**
	 * Changes only the underline and never calls the listener; an index outside 0 to childCount-1
	 * leaves every tab as it was.
	 */
	public void setTableSelectedJustStyle(int index) {
		if (layoutContent.getChildCount() > 0) {
			if (index >= 0 && index <= layoutContent.getChildCount() - 1) {
				for (int i = 0; i < layoutContent.getChildCount(); i++) {
					MyTabItemView tableItem = (MyTabItemView) layoutContent.getChildAt(i);
					if (index == i) {
						tableItem.setTableSelectedState(true);
					} else {
						tableItem.setTableSelectedState(false);
					}
				}
			}
		}

	}

	public void setTableViewClickListener(TableViewClickListener lis) {
		this.listener = lis;
	}

	public interface TableViewClickListener {
		public void onClick(int index);
	}
}
