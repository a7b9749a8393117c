/*
 * Presents every label except the first as a button in a grid, styled on or off from a state array
 * that the caller owns and shares by reference. Taps go to the registered listener with the cell's
 * position, which is one less than the matching label and state index.
 */
package com.ralmevo.cloudinglighting.ui.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.ralmevo.cloudinglighting.R;

import java.util.ArrayList;
import java.util.List;

public class HomeSafeWeekAdapter extends BaseAdapter {
	private List<String> weekList = new ArrayList<String>();
	private Context context = null;
	private int[] weekState;

	public HomeSafeWeekAdapter(Context context, List<String> weekList,
							   int[] weekState) {
		this.context = context;
		this.weekList = weekList;
		this.weekState = weekState;
	}

	@Override
	public int getCount() {
		// Eight labels give seven cells, since entry 0 is never shown.
		return weekList != null ? weekList.size() - 1 : 0;
	}

	@Override
	public Object getItem(int position) {
		return weekList.get(position + 1);//跳过第0项“仅一次”
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_week_check, null);
			// The holder attaches itself as the view's tag, so the return value needs no keeping.
			new ViewHolder(convertView, position);
		}
		ViewHolder holder = (ViewHolder)convertView.getTag();
		// Recycled views get the current position, so their click handler reports the cell now
		// shown.
		holder.position = position;
		holder.weekButton.setText(weekList.get(position + 1));
		// With a null or empty array, the styling from the layout or from a previous cell stays.
		if(weekState != null && weekState.length > 0){
			if (weekState[position + 1] == 0) {
				holder.weekButton.setTextColor(context.getResources().getColor(R.color.text_color_a3a3a6));
				holder.weekButton.setBackgroundResource(R.mipmap.safe_week_off);
			}else{
				holder.weekButton.setTextColor(context.getResources().getColor(R.color.white));
				holder.weekButton.setBackgroundResource(R.mipmap.safe_week_on);
			}
		}
		return convertView;
	}
	class ViewHolder{
		Button weekButton;
		int position;

		public ViewHolder(View root, final int position) {
			this.position = position;
			weekButton = (Button) root.findViewById(R.id.week_bt);
			root.setTag(this);
			weekButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// setOnItemClickListener must have been called before the first tap.
					listener.onItemClick(weekButton,ViewHolder.this.position);
				}
			});
		}
	}
	OnItemClickListener listener;

	/**
	 * item点击事件的回调接口
	 */
	public interface OnItemClickListener {
		void onItemClick(View view, int index);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}
}
