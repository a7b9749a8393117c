/*
 * Lists the reminders to edit and handles their delete buttons. A delete takes the row's bean out
 * of the list the adapter was given, adds it to a separate removed list and then refreshes the
 * rows. The given list is used as is, not copied, so deletes change the caller's list too.
 */
package com.ralmevo.cloudinglighting.ui.setting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.bean.TimeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the reminder edit list, each with a delete button. Deleting takes the bean out of the
 * given list (getList) and keeps it in getRemoList, so the screen can tell the lamp.
 */
public class EdtAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<TimeBean> mList;
    private final List<TimeBean> mRemoList = new ArrayList<>();

    public EdtAdapter(Context context, List<TimeBean> list) {
        this.mContext = context;
        // A null list is replaced by an empty one, so getCount never meets null; in that case
        // getList is a new list unrelated to the caller's.
        this.mList = list != null ? list : new ArrayList<TimeBean>();
    }

    public List<TimeBean> getList() {
        return mList;
    }

    public List<TimeBean> getRemoList() {
        return mRemoList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so the ids of later rows shift after a delete.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled row views are reused; every text and the click listener are set again below, so
        // nothing from the previous row carries over.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_edt_reminder, null);
        }
        final TimeBean timeBean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.alert_name)).setText(timeBean.getName());
        ((TextView) convertView.findViewById(R.id.item_time)).setText(timeBean.getTime());
        ((TextView) convertView.findViewById(R.id.week_name)).setText(timeBean.getWeekString());
        convertView.findViewById(R.id.item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by object rather than by the captured position, since the position may
                // no longer match after other deletes; List.remove takes out the first equal bean.
                mList.remove(timeBean);
                mRemoList.add(timeBean);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
