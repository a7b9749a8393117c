/*
 * Connects a CouponActivity to its layout: bind looks up the list, swipe layout and loading layout
 * by id in the given source and casts each into the matching field of the target, with
 * findRequiredView reporting a missing view as an error. unbind clears those same three fields, so
 * bind has to run before the activity uses any of them.
 */
package com.ralmevo.cloudinglighting.ui.coupons;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.widget.PageLoadingLayout;

public class CouponActivity$$ViewBinder<T extends CouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_recyclerview, "field 'couponList'");
    target.couponList = finder.castView(view, R.id.id_recyclerview, "field 'couponList'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loading_layout, "field 'loadingLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to the views, so any use of them after
    // unbind and before another bind sees null.
    target.couponList = null;
    target.mSwipeRefresh = null;
    target.loadingLayout = null;
  }
}
