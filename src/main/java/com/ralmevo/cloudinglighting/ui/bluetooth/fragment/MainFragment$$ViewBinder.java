/*
 * Sets MainFragment's two view fields when ButterKnife.bind(this, view) runs. It looks up the tabs
 * and main_top_bar views by id in the inflated layout and casts them into mTabs and mTopBar.
 * unbind sets both back to null when ButterKnife.unbind is called.
 */
package com.ralmevo.cloudinglighting.ui.bluetooth.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.widget.TopBar;

public class MainFragment$$ViewBinder<T extends MainFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is not in the layout, and the field name is included
        // in the error message.
        view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
        target.mTabs = finder.castView(view, R.id.tabs, "field 'mTabs'");
        view = finder.findRequiredView(source, R.id.main_top_bar, "field 'mTopBar'");
        target.mTopBar = finder.castView(view, R.id.main_top_bar, "field 'mTopBar'");
    }

    @Override
    public void unbind(T target) {
        target.mTabs = null;
        target.mTopBar = null;
    }
}
