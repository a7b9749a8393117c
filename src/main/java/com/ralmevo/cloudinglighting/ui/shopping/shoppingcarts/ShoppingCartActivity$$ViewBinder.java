/*
 * Binds the seven cart screen views to the matching fields of a ShoppingCartActivity and clears
 * them again on unbind. Each field is set in two steps: the view is looked up by its resource id
 * in the given source, then cast to the field's type. The quoted field names appear only in error
 * messages when a lookup or cast fails. Unbind sets the same seven fields to null, so the activity
 * no longer holds those views.
 */
package com.ralmevo.cloudinglighting.ui.shopping.shoppingcarts;

import android.view.View;

import butterknife.ButterKnife;

import com.ralmevo.cloudinglighting.R;

public class ShoppingCartActivity$$ViewBinder<T extends ShoppingCartActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is missing, so every field
    // below is set once bind returns.
    view = finder.findRequiredView(source, R.id.title_add_device, "field 'mTopBar'");
    target.mTopBar = finder.castView(view, R.id.title_add_device, "field 'mTopBar'");
    view = finder.findRequiredView(source, R.id.expandableListView, "field 'expandableListView'");
    target.expandableListView = finder.castView(view, R.id.expandableListView, "field 'expandableListView'");
    view = finder.findRequiredView(source, R.id.rlShoppingCartEmpty, "field 'rlShoppingCartEmpty'");
    target.rlShoppingCartEmpty = finder.castView(view, R.id.rlShoppingCartEmpty, "field 'rlShoppingCartEmpty'");
    view = finder.findRequiredView(source, R.id.rlBottomBar, "field 'rlBottomBar'");
    target.rlBottomBar = finder.castView(view, R.id.rlBottomBar, "field 'rlBottomBar'");
    view = finder.findRequiredView(source, R.id.select_all, "field 'selectAll'");
    target.selectAll = finder.castView(view, R.id.select_all, "field 'selectAll'");
    view = finder.findRequiredView(source, R.id.totle_Money, "field 'totleMoney'");
    target.totleMoney = finder.castView(view, R.id.totle_Money, "field 'totleMoney'");
    view = finder.findRequiredView(source, R.id.btn_count_money, "field 'btnCountMoney'");
    target.btnCountMoney = finder.castView(view, R.id.btn_count_money, "field 'btnCountMoney'");
  }

  @Override
  public void unbind(T target) {
    target.mTopBar = null;
    target.expandableListView = null;
    target.rlShoppingCartEmpty = null;
    target.rlBottomBar = null;
    target.selectAll = null;
    target.totleMoney = null;
    target.btnCountMoney = null;
  }
}
