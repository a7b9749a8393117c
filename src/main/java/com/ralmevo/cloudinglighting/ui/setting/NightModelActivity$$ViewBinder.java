/*
 * Implements the ButterKnife ViewBinder contract for NightModelActivity. bind looks up the top
 * bar, the switch image and the two time labels by id and assigns them to the activity's
 * package-visible fields; unbind sets the same four fields to null. Each lookup is required, so a
 * missing id fails during binding.
 */
package com.ralmevo.cloudinglighting.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.widget.TopBar;

public class NightModelActivity$$ViewBinder<T extends NightModelActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.top_bar, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.SwitchButton_on, "field 'SwitchButtonOn'");
    target.SwitchButtonOn = finder.castView(view, R.id.SwitchButton_on, "field 'SwitchButtonOn'");
    view = finder.findRequiredView(source, R.id.start_time_text, "field 'startTimeText'");
    target.startTimeText = finder.castView(view, R.id.start_time_text, "field 'startTimeText'");
    view = finder.findRequiredView(source, R.id.end_time_text, "field 'endTimeText'");
    target.endTimeText = finder.castView(view, R.id.end_time_text, "field 'endTimeText'");
  }

  /**
   * Clearing every field bound above keeps the activity from holding views after unbinding.
   */
  @Override public void unbind(T target) {
    target.topBar = null;
    target.SwitchButtonOn = null;
    target.startTimeText = null;
    target.endTimeText = null;
  }
}
