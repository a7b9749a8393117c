/*
 * Lists timer entries, each row showing a name, a time, repeat text and a switch icon. Tapping the
 * icon flips that entry's switch flag and swaps the icon. It then sends a 0D package with the
 * entry's serial number and new state to the device through the Bluetooth service. The toggletag
 * field is shared by all rows and rewritten on every getView and tap, so it only carries a value
 * between steps within one call.
 */
package com.ralmevo.cloudinglighting.ui.setting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.bean.TimeBean;
import com.ralmevo.cloudinglighting.ui.bluetooth.BluetoothLeService;
import com.ralmevo.cloudinglighting.ui.setting.TimedReminderActivity;
import com.ralmevo.cloudinglighting.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时提醒每行的适配器
 */
public class TimerAddAdapter extends BaseAdapter {
    List<TimeBean> mList;
    Context mContext;
    boolean toggletag = true;
    private BluetoothLeService mBluetoothLeService;
    private TimedReminderActivity  timeActivity;

    /**
     * Swaps the list reference only; rows change after notifyDataSetChanged.
     */
    public void setList(List<TimeBean> list) {
        this.mList = list;
    }

    /**
     * Creates an empty list on first use so callers can add to it without a null check.
     */
    public List<TimeBean> getmList() {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        return mList;
    }

    public void setmBluetoothLeService(BluetoothLeService mBluetoothLeService) {
        this.mBluetoothLeService = mBluetoothLeService;
    }

    public TimerAddAdapter(List<TimeBean> mList, Context mContext, BluetoothLeService mBluetoothLeService) {
        this.mList = mList;
        this.mContext = mContext;
        this.mBluetoothLeService = mBluetoothLeService;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_timerreminder, null);
            holder = new ViewHolder();
            //通过ConvertView给ViewHold赋值
            holder.icon = (ImageView) convertView.findViewById(R.id.timeactivity_item_toggle);
            holder.name = (TextView) convertView.findViewById(R.id.alert_name);
            holder.time = (TextView) convertView.findViewById(R.id.item_time);
            holder.week_name = (TextView) convertView.findViewById(R.id.week_name);
            //利用holer来保存View对象
            convertView.setTag(holder);
        } else {
            //通过ConvertView来获取View对象
            holder = (ViewHolder) convertView.getTag();
        }
        final TimeBean timeBean = mList.get(position);
        holder.name.setText(timeBean.getName());
        holder.time.setText(timeBean.getTime());
        holder.week_name.setText(timeBean.getWeekString());
        // After this branch toggletag holds the opposite of the entry's flag; only the icon choice
        // matters for display.
        toggletag = timeBean.isSwitchFlag();
        if (toggletag) {
            toggletag = false;
            holder.icon.setImageResource(R.mipmap.s_switch_on);
        } else {
            toggletag = true;
            holder.icon.setImageResource(R.mipmap.s_switch_off);
        }
        // holder is assigned in two branches, so a final copy is needed for the click listener to
        // capture.
        final ViewHolder finalHolder = holder;
        // A new listener is set on every bind, so a recycled icon acts on the row it now shows.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isToggletag(finalHolder,position);
            }
        });
        return convertView;
    }
    /**
     * The new state comes from the stored flag rather than from the icon.
     */
    public void isToggletag(ViewHolder holder,int position){
        toggletag = !mList.get(position).isSwitchFlag();
        if (toggletag) {
            mList.get(position).setSwitchFlag(toggletag);
            toggletag = false;
            holder.icon.setImageResource(R.mipmap.s_switch_on);
        } else {
            mList.get(position).setSwitchFlag(toggletag);
            toggletag = true;
            holder.icon.setImageResource(R.mipmap.s_switch_off);
        }
        // toggletag is the inverse of the new flag here, so the second value is 1 when switched on
        // and 0 when off. For example, an entry that was off becomes on and sends {serial, 1}. The
        // service must have been supplied before any tap.
        mBluetoothLeService.writeDataToDevice(DataUtils.buildPackage("0D", new int[]{mList.get(position).getSerialNumber(), toggletag ? 0 : 1},null));
    }

    /**
     * Cached row views, stored as the row's tag.
     */
    static class ViewHolder {
        ImageView icon;
        TextView name;
        TextView time;
        TextView week_name;
    }
}
