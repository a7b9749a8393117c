/*
 * Binds the views of the about-me layout into the fragment's twelve fields and routes clicks on
 * twelve views to its single buttonOnClick handler. bind must run after the layout is inflated,
 * with source as its root. unbind only clears the fields and leaves the views' listeners in place.
 * The fragment binds a kept root again later, and each setOnClickListener then replaces the
 * previous listener.
 */
package com.ralmevo.cloudinglighting.ui.aboutme;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.ui.customview.CircleImageView;
import com.ralmevo.cloudinglighting.widget.TopBar;

/**
 * ButterKnife finds this class by the target's class name plus the $$ViewBinder suffix when
 * ButterKnife.bind is called on the fragment.
 */
public class AboutMeFragment$$ViewBinder<T extends AboutMeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local view is reused: each lookup overwrites it, and the listener set right after a
    // lookup applies to that lookup's view.
    View view;
    // findRequiredView throws if the id is absent from source; the description string names the
    // field or method in that error message.
    view = finder.findRequiredView(source, R.id.personal_top_bar, "field 'mTopBar'");
    // castView casts the view to the field's declared type, here TopBar.
    target.mTopBar = finder.castView(view, R.id.personal_top_bar, "field 'mTopBar'");
    // The description names both a field and a method because this view is stored and also gets a
    // click listener.
    view = finder.findRequiredView(source, R.id.me_head_img, "field 'mCircleImageView' and method 'buttonOnClick'");
    target.mCircleImageView = finder.castView(view, R.id.me_head_img, "field 'mCircleImageView'");
    // Debouncing drops a further click that arrives before the main thread re-enables clicks after
    // the first one, so a quick double tap opens only one screen.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // Every listener forwards to buttonOnClick, which dispatches on the view's id.
          target.buttonOnClick(p0);
        }
      });
    // The name text is only stored; it gets no listener.
    view = finder.findRequiredView(source, R.id.name_tv, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.name_tv, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.my_order, "field 'mMyOrder' and method 'buttonOnClick'");
    target.mMyOrder = finder.castView(view, R.id.my_order, "field 'mMyOrder'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.buttonOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.all_order, "field 'mAllOrder' and method 'buttonOnClick'");
    target.mAllOrder = finder.castView(view, R.id.all_order, "field 'mAllOrder'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.buttonOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.waiting_for_pay, "field 'mWaitingForPay' and method 'buttonOnClick'");
    target.mWaitingForPay = finder.castView(view, R.id.waiting_for_pay, "field 'mWaitingForPay'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.buttonOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.waiting_for_receipt_of_goods, "field 'mWartingForReceiptOfGoods' and method 'buttonOnClick'");
    target.mWartingForReceiptOfGoods = finder.castView(view, R.id.waiting_for_receipt_of_goods, "field 'mWartingForReceiptOfGoods'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.buttonOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.received_goods, "field 'mReceivedGoods' and method 'buttonOnClick'");
    target.mReceivedGoods = finder.castView(view, R.id.received_goods, "field 'mReceivedGoods'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.buttonOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.coupon_rl, "field 'mCoupon' and method 'buttonOnClick'");
    target.mCoupon = finder.castView(view, R.id.coupon_rl, "field 'mCoupon'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.buttonOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.my_address_rl, "field 'mMyAddress' and method 'buttonOnClick'");
    target.mMyAddress = finder.castView(view, R.id.my_address_rl, "field 'mMyAddress'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.buttonOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.message_center_rl, "field 'mMessageCenter' and method 'buttonOnClick'");
    target.mMessageCenter = finder.castView(view, R.id.message_center_rl, "field 'mMessageCenter'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.buttonOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_about, "field 'mAboutUs' and method 'buttonOnClick'");
    target.mAboutUs = finder.castView(view, R.id.rl_about, "field 'mAboutUs'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.buttonOnClick(p0);
        }
      });
    // arrow_img and head_rl have no field; only a listener is attached to them.
    view = finder.findRequiredView(source, R.id.arrow_img, "method 'buttonOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.buttonOnClick(p0);
        }
      });
    // The handlers for head_rl and arrow_img both lead to onHeadImageClick in the fragment.
    view = finder.findRequiredView(source, R.id.head_rl, "method 'buttonOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.buttonOnClick(p0);
        }
      });
  }

  /**
   * Clears exactly the twelve fields set in bind; the listeners on the views are not removed.
   */
  @Override
  public void unbind(T target) {
    // Runs from ButterKnife.unbind in the fragment's onDestroyView, so the fields stay null until
    // the next bind.
    target.mTopBar = null;
    target.mCircleImageView = null;
    target.mNameTv = null;
    target.mMyOrder = null;
    target.mAllOrder = null;
    target.mWaitingForPay = null;
    target.mWartingForReceiptOfGoods = null;
    target.mReceivedGoods = null;
    target.mCoupon = null;
    target.mMyAddress = null;
    target.mMessageCenter = null;
    target.mAboutUs = null;
  }
}
