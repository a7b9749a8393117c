/*
 * Binds MainActivity's pager and bottom-tab views to its fields and sends clicks on the three tab
 * containers to its onClick. bind looks up each view by id through the Finder, casts it into the
 * target field and, for the containers, attaches a click listener. findRequiredView fails with the
 * given description if a view is absent. unbind only clears the same ten fields.
 */
package com.ralmevo.cloudinglighting.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.ui.customview.MyViewPager;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found and then cast. The quoted text names the field, and the method where one
   * applies, so that a missing or wrongly typed view can be traced to its declaration.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mainhome_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.mainhome_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.bottom_homepage_iv, "field 'ivBluetooth'");
    target.ivBluetooth = finder.castView(view, R.id.bottom_homepage_iv, "field 'ivBluetooth'");
    view = finder.findRequiredView(source, R.id.bottom_homepage_txt, "field 'tvBluetooth'");
    target.tvBluetooth = finder.castView(view, R.id.bottom_homepage_txt, "field 'tvBluetooth'");
    // One lookup serves both the field and the click listener, so the description names both.
    view = finder.findRequiredView(source, R.id.bottom_homepage_main, "field 'bottomHomepageMain' and method 'onClick'");
    target.bottomHomepageMain = finder.castView(view, R.id.bottom_homepage_main, "field 'bottomHomepageMain'");
    // The debouncing listener drops a repeat click that arrives before the pending one is handled,
    // so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_mall_iv, "field 'ivValuable'");
    target.ivValuable = finder.castView(view, R.id.bottom_mall_iv, "field 'ivValuable'");
    view = finder.findRequiredView(source, R.id.bottom_mall_txt, "field 'tvValuable'");
    target.tvValuable = finder.castView(view, R.id.bottom_mall_txt, "field 'tvValuable'");
    view = finder.findRequiredView(source, R.id.bottom_rl_mall, "field 'bottomRlMall' and method 'onClick'");
    target.bottomRlMall = finder.castView(view, R.id.bottom_rl_mall, "field 'bottomRlMall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_me_iv, "field 'ivPersonage'");
    target.ivPersonage = finder.castView(view, R.id.bottom_me_iv, "field 'ivPersonage'");
    view = finder.findRequiredView(source, R.id.bottom_me_txt, "field 'tvPersonage'");
    target.tvPersonage = finder.castView(view, R.id.bottom_me_txt, "field 'tvPersonage'");
    view = finder.findRequiredView(source, R.id.bottom_me_rl, "field 'bottomMeRl' and method 'onClick'");
    target.bottomMeRl = finder.castView(view, R.id.bottom_me_rl, "field 'bottomMeRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views. MainActivity calls this
   * from onDestroy.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.ivBluetooth = null;
    target.tvBluetooth = null;
    target.bottomHomepageMain = null;
    target.ivValuable = null;
    target.tvValuable = null;
    target.bottomRlMall = null;
    target.ivPersonage = null;
    target.tvPersonage = null;
    target.bottomMeRl = null;
  }
}
