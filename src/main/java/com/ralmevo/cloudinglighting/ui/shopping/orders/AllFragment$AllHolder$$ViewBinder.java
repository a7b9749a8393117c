/*
 * Wires the order row holder's widgets to its fields. bind looks up nine views by id in the row
 * view, casts each one to its field's type and stores it, and attaches click forwarding to the two
 * action buttons. unbind clears the same nine fields. The holder's initView calls bind through
 * ButterKnife after inflating the row layout, so the fields are set before refreshView reads them.
 */
package com.ralmevo.cloudinglighting.ui.shopping.orders;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralmevo.cloudinglighting.R;

public class AllFragment$AllHolder$$ViewBinder<T extends AllFragment.AllHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the quoted field name goes into that
    // error, so a layout missing any of these ids stops binding instead of leaving a field null.
    view = finder.findRequiredView(source, R.id.order_no, "field 'orderNo'");
    target.orderNo = finder.castView(view, R.id.order_no, "field 'orderNo'");
    view = finder.findRequiredView(source, R.id.order_state, "field 'orderState'");
    target.orderState = finder.castView(view, R.id.order_state, "field 'orderState'");
    view = finder.findRequiredView(source, R.id.image1, "field 'image1'");
    target.image1 = finder.castView(view, R.id.image1, "field 'image1'");
    view = finder.findRequiredView(source, R.id.image2, "field 'image2'");
    target.image2 = finder.castView(view, R.id.image2, "field 'image2'");
    view = finder.findRequiredView(source, R.id.image3, "field 'image3'");
    target.image3 = finder.castView(view, R.id.image3, "field 'image3'");
    view = finder.findRequiredView(source, R.id.totalMoney, "field 'totalMoney'");
    target.totalMoney = finder.castView(view, R.id.totalMoney, "field 'totalMoney'");
    view = finder.findRequiredView(source, R.id.btn_goods_left, "field 'btnGoodsLeft' and method 'onClick'");
    target.btnGoodsLeft = finder.castView(view, R.id.btn_goods_left, "field 'btnGoodsLeft'");
    // Both buttons forward to the same holder method, which tells them apart by view id; the
    // debouncing listener ignores further clicks until the main thread has run its next posted
    // task, so a quick double tap is delivered once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_goods_right, "field 'btnGoodsRight' and method 'onClick'");
    target.btnGoodsRight = finder.castView(view, R.id.btn_goods_right, "field 'btnGoodsRight'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.goods_counts, "field 'goodsCounts'");
    target.goodsCounts = finder.castView(view, R.id.goods_counts, "field 'goodsCounts'");
  }

  /**
   * Only the field references are dropped here; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.orderNo = null;
    target.orderState = null;
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
    target.totalMoney = null;
    target.btnGoodsLeft = null;
    target.btnGoodsRight = null;
    target.goodsCounts = null;
  }
}
