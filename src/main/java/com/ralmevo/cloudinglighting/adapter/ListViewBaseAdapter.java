/*
 * Binds each row in one of two ways: a new row gets a fresh BaseHolder from getHolder, and a
 * recycled row reuses the holder stored in its view's tag. The count is read from the list on
 * every call, so changes made to that list show once notifyDataSetChanged is called.
 */
package com.ralmevo.cloudinglighting.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter over the given list (kept, not copied); each row is a BaseHolder from getHolder,
 * reused with its recycled view.
 */
public abstract class ListViewBaseAdapter<T> extends BaseAdapter {
    private List<T> list;

    public ListViewBaseAdapter(List<T> list) {
        this.list = list;
    }

    public abstract BaseHolder<T> getHolder();

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem is never asked for a row of it.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder<T> holder;
        if (convertView == null) {
            holder = getHolder();
        } else {
            // This cast works because BaseHolder's constructor tags its root view with itself.
            // Recycled rows must therefore be views this adapter made.
            holder = (BaseHolder<T>) convertView.getTag();
        }
        holder.setData(getItem(position));
        return holder.getRootView();
    }
}
