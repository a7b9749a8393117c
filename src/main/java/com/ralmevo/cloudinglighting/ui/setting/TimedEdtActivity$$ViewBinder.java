/*
 * Ties the ListView field of TimedEdtActivity to its layout view for ButterKnife, and clears the
 * field again on unbind.
 */
package com.ralmevo.cloudinglighting.ui.setting;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ralmevo.cloudinglighting.R;

/**
 * 对处于android.view.View对象的字段绑定
 *
 */
public class TimedEdtActivity$$ViewBinder<T extends TimedEdtActivity> implements ButterKnife.ViewBinder<T> {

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

        // ButterKnife looks up the required view by id; the quoted field name is only used in its
        // error message when the view is absent from the layout.
        View view = finder.findRequiredView(source,
                R.id.activity_edt_listview, "field 'mActivityEdtListview'");
        target.mActivityEdtListview = finder.castView(view,
                R.id.activity_edt_listview, "field 'mActivityEdtListview'");
    }

    /**
     * 分离
     *
     * @param target
     *            目标
     */
    @Override
    public void unbind(T target) {
        // Dropping the reference lets the list view be released after the activity unbinds.
        target.mActivityEdtListview = null;
    }

}
