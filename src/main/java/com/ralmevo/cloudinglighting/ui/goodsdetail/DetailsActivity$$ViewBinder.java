/*
 * Connects DetailsActivity's fields and click handling to the views of its layout. bind looks up
 * each view by id in source, casts it to the field's declared type and stores it on the target.
 * Views that also take clicks get a debouncing listener that forwards to target.onClick, which
 * then branches on the view id. unbind clears the same fields again, but the click listeners stay
 * set on the views. bind must run after the layout is set, since every view it looks up is
 * required.
 */
package com.ralmevo.cloudinglighting.ui.goodsdetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.ui.customview.SlideDetailsLayout;

/**
 * The type parameter lets one binder serve DetailsActivity or a subclass, because it only touches
 * fields and the onClick method declared there.
 */
public class DetailsActivity$$ViewBinder<T extends com.ralmevo.cloudinglighting.ui.goodsdetail.DetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each field is assigned right after its own
    // findRequiredView. Any reordering must keep each find, cast and listener group together, or a
    // listener would land on the wrong view.
    View view;
    // findRequiredView fails with the quoted description when the id is missing from source.
    // castView fails with it when the view's class does not match the field. A layout change
    // therefore shows up here at bind time rather than as a null later.
    view = finder.findRequiredView(source, R.id.details_top_img, "field 'detailsTopImg' and method 'onClick'");
    target.detailsTopImg = finder.castView(view, R.id.details_top_img, "field 'detailsTopImg'");
    // The debouncing listener drops a repeat tap that arrives before the previous one has been
    // delivered, so a double tap on this or any other bound button reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.details_back, "field 'detailsBack' and method 'onClick'");
    target.detailsBack = finder.castView(view, R.id.details_back, "field 'detailsBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.details_more, "field 'detailsMore' and method 'onClick'");
    target.detailsMore = finder.castView(view, R.id.details_more, "field 'detailsMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.details_pattern, "field 'detailsPattern' and method 'onClick'");
    target.detailsPattern = finder.castView(view, R.id.details_pattern, "field 'detailsPattern'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // arrow_icon is looked up for its field only and gets no listener, as is every lookup whose
    // description names no method.
    view = finder.findRequiredView(source, R.id.arrow_icon, "field 'arrowIcon'");
    target.arrowIcon = finder.castView(view, R.id.arrow_icon, "field 'arrowIcon'");
    // Taps on details_drag reach the shared onClick, which opens the slide layout.
    view = finder.findRequiredView(source, R.id.details_drag, "field 'detailsDrag' and method 'onClick'");
    target.detailsDrag = finder.castView(view, R.id.details_drag, "field 'detailsDrag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_pay, "field 'buttonPay' and method 'onClick'");
    target.buttonPay = finder.castView(view, R.id.button_pay, "field 'buttonPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
    target.bottomView = finder.castView(view, R.id.bottom_view, "field 'bottomView'");
    view = finder.findRequiredView(source, R.id.add_shopping_cart, "field 'addShoppingCart' and method 'onClick'");
    target.addShoppingCart = finder.castView(view, R.id.add_shopping_cart, "field 'addShoppingCart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.details_title, "field 'detailsTitle' and method 'onClick'");
    target.detailsTitle = finder.castView(view, R.id.details_title, "field 'detailsTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.details_price, "field 'detailsPrice'");
    target.detailsPrice = finder.castView(view, R.id.details_price, "field 'detailsPrice'");
    view = finder.findRequiredView(source, R.id.details_pictrue, "field 'detailsPictrue'");
    target.detailsPictrue = finder.castView(view, R.id.details_pictrue, "field 'detailsPictrue'");
    view = finder.findRequiredView(source, R.id.shopping_cart_empty, "field 'shoppingCartEmpty'");
    target.shoppingCartEmpty = finder.castView(view, R.id.shopping_cart_empty, "field 'shoppingCartEmpty'");
    // The web view sits under the slidedetails_behind id, so here the field name and the id
    // differ.
    view = finder.findRequiredView(source, R.id.slidedetails_behind, "field 'webView'");
    target.webView = finder.castView(view, R.id.slidedetails_behind, "field 'webView'");
    view = finder.findRequiredView(source, R.id.slideDetailsLayout, "field 'slideDetailsLayout'");
    target.slideDetailsLayout = finder.castView(view, R.id.slideDetailsLayout, "field 'slideDetailsLayout'");
    view = finder.findRequiredView(source, R.id.goods_details, "field 'goodsDetails'");
    target.goodsDetails = finder.castView(view, R.id.goods_details, "field 'goodsDetails'");
    view = finder.findRequiredView(source, R.id.goods_pic, "field 'goodsPic'");
    target.goodsPic = finder.castView(view, R.id.goods_pic, "field 'goodsPic'");
    view = finder.findRequiredView(source, R.id.group_tab, "field 'groupTab'");
    target.groupTab = finder.castView(view, R.id.group_tab, "field 'groupTab'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.rlTop = finder.castView(view, R.id.rl_top, "field 'rlTop'");
    view = finder.findRequiredView(source, R.id.goods_state, "field 'goodsState'");
    target.goodsState = finder.castView(view, R.id.goods_state, "field 'goodsState'");
    view = finder.findRequiredView(source, R.id.details, "field 'details'");
    target.details = finder.castView(view, R.id.details, "field 'details'");
    view = finder.findRequiredView(source, R.id.id_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.id_recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.top_bar, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.shopping_sum, "field 'shoppingSum'");
    target.shoppingSum = finder.castView(view, R.id.shopping_sum, "field 'shoppingSum'");
    // shopping_cart is only wired to onClick and stored in no field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.shopping_cart, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * unbind nulls the fields bind set, in the same order, so the activity stops holding its views.
   * Listeners already installed on the views are left in place.
   */
  @Override
  public void unbind(T target) {
    target.detailsTopImg = null;
    target.detailsBack = null;
    target.detailsMore = null;
    target.detailsPattern = null;
    target.arrowIcon = null;
    target.detailsDrag = null;
    target.buttonPay = null;
    target.bottomView = null;
    target.addShoppingCart = null;
    target.detailsTitle = null;
    target.detailsPrice = null;
    target.detailsPictrue = null;
    target.shoppingCartEmpty = null;
    target.webView = null;
    target.slideDetailsLayout = null;
    target.goodsDetails = null;
    target.goodsPic = null;
    target.groupTab = null;
    target.rlTop = null;
    target.goodsState = null;
    target.details = null;
    target.mRecyclerView = null;
    target.topBar = null;
    target.shoppingSum = null;
  }
}
