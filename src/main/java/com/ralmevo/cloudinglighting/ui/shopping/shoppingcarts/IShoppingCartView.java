/*
 * View contract for the shopping cart: open payment for a built order and reload the cart list.
 */
package com.ralmevo.cloudinglighting.ui.shopping.shoppingcarts;

import com.ralmevo.cloudinglighting.base.IView;
import com.ralmevo.cloudinglighting.bean.mall.OrderBuildInfo;

public interface IShoppingCartView extends IView{

    void goToPay(OrderBuildInfo order);

    void requestShoppingCartList(boolean isUpdata);
}
