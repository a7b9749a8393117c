/*
 * Binds PageLoadingLayout's progress bar and empty-data image fields by id from the target's view
 * tree, and clears them again on unbind.
 */
package com.ralmevo.cloudinglighting.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.ralmevo.cloudinglighting.R;

public class PageLoadingLayout$$ViewBinder<T extends PageLoadingLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field when the id is not found, rather than
    // leaving the field null.
    view = finder.findRequiredView(source, R.id.page_loading, "field 'pageLoading'");
    target.pageLoading = finder.castView(view, R.id.page_loading, "field 'pageLoading'");
    view = finder.findRequiredView(source, R.id.empty_data_pic, "field 'emptyDataPic'");
    target.emptyDataPic = finder.castView(view, R.id.empty_data_pic, "field 'emptyDataPic'");
  }

  @Override public void unbind(T target) {
    target.pageLoading = null;
    target.emptyDataPic = null;
  }
}
