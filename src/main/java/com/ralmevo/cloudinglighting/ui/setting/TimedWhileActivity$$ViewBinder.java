/*
 * Fills the activity's week grid field from the inflated layout when bound, and sets it back to
 * null on unbind so the activity stops holding the view afterwards.
 */
package com.ralmevo.cloudinglighting.ui.setting;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.ralmevo.cloudinglighting.R;

public class TimedWhileActivity$$ViewBinder<T extends com.ralmevo.cloudinglighting.ui.setting.TimedWhileActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails instead of returning null when the layout lacks this id.
    view = finder.findRequiredView(source, R.id.week_grid_view, "field 'mWeekGridView'");
    target.mWeekGridView = finder.castView(view, R.id.week_grid_view, "field 'mWeekGridView'");
  }

  @Override
  public void unbind(T target) {
    target.mWeekGridView = null;
  }
}
