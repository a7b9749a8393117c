/*
 * Implements the ButterKnife ViewBinder contract for FunctionIntroductionActivity. bind looks up
 * the top bar and the text view by id in the given source and writes them into the activity's
 * package-visible fields, and unbind clears those fields again.
 */
package com.ralmevo.cloudinglighting.ui.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.widget.TopBar;

public class FunctionIntroductionActivity$$ViewBinder<T extends FunctionIntroductionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView is the required lookup, so a layout without this id fails at bind time
    // instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.setting_top_bar, "field 'settingTopBar'");
    target.settingTopBar = finder.castView(view, R.id.setting_top_bar, "field 'settingTopBar'");
    view = finder.findRequiredView(source, R.id.function_text, "field 'functionText'");
    target.functionText = finder.castView(view, R.id.function_text, "field 'functionText'");
  }

  @Override public void unbind(T target) {
    target.settingTopBar = null;
    target.functionText = null;
  }
}
