/*
 * Stand-in for zhy base-rvadapter's single-layout adapter (com.zhy.adapter.recyclerview.CommonAdapter),
 * which is not served: a small working replacement written from this app's calls, on the support
 * library's RecyclerView. Every row uses one layout; subclasses fill it in convert.
 */
package com.zhy.adapter.recyclerview;

import android.content.Context;

import java.util.List;

public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return mLayoutId;
    }
}
