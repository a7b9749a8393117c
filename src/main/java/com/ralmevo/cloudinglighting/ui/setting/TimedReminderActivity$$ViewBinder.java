/*
 * Binds the list view and the add button of TimedReminderActivity to their layout views for
 * ButterKnife, and nulls both fields on unbind.
 */
package com.ralmevo.cloudinglighting.ui.setting;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ralmevo.cloudinglighting.R;

/**
 * 对处于android.view.View对象的字段绑定
 *
 */
public class TimedReminderActivity$$ViewBinder<T extends TimedReminderActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * 绑定
     *
     * @param finder
     *            找
     * @param target
     *            目标
     * @param source
     *            资源
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view = finder
                .findRequiredView(source, R.id.timercall_listview, "field 'mTimercallListview'");
        // The found view is cast to the field's type (ListView here, RelativeLayout for the add
        // button); the id and field name appear only in error messages.
        target.mTimercallListview = finder.castView(view, R.id.timercall_listview, "field 'mTimercallListview'");
        View view1 = finder
                .findRequiredView(source, R.id.timercall_add, "field 'mTimercallAdd'");
        target.mTimercallAdd = finder.castView(view1, R.id.timercall_add, "field 'mTimercallAdd'");

    }

    /**
     * 分离
     *
     * @param target
     *            目标
     */
    @Override
    public void unbind(T target) {
        target.mTimercallListview = null;
        // Both references are cleared, so no view is held after unbind.
        target.mTimercallAdd = null;
    }

}
