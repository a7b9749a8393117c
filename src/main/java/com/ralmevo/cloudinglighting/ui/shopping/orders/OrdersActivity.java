/*
 * Shows the user's orders under a tab strip. Picking a tab, or the starting "position" extra,
 * highlights the tab, stores its index as OrderPresenter's order type and replaces the content
 * with a new AllFragment. Order list requests made after that use the chosen tab. goToPay,
 * goToGoodsListPager and logisticMessage are public entry points for opening payment, a product's
 * detail or the logistics text.
 */
package com.ralmevo.cloudinglighting.ui.shopping.orders;

import android.content.Intent;
import android.os.Bundle;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.base.BaseActivity;
import com.ralmevo.cloudinglighting.ui.customview.AlertView;
import com.ralmevo.cloudinglighting.ui.goodsdetail.DetailsActivity;
import com.ralmevo.cloudinglighting.ui.shopping.pay.PayFragment;
import com.ralmevo.cloudinglighting.widget.MySelectTabView;
import com.ralmevo.cloudinglighting.widget.TopBar;

/**
 * My orders: a tab strip (the int extra "position": 0 all, 1 waiting for payment, 2 waiting for
 * receipt, 3 received) over the list of the chosen tab (AllFragment).
 */
public class OrdersActivity extends BaseActivity {

    private MySelectTabView tabView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        TopBar topBar = (TopBar) findViewById(R.id.orders_top_bar);
        topBar.setMiddleTitle(getString(R.string.my_orders));
        topBar.setLeftImage(R.mipmap.back);
        tabView = (MySelectTabView) findViewById(R.id.orders_tab);
        // The titles come from R.array.order_tabs; their order has to match the type numbers 0 to
        // 3 that the tab index becomes.
        tabView.setTableTitle(getResources().getStringArray(R.array.order_tabs));
        tabView.setTableViewClickListener(new MySelectTabView.TableViewClickListener() {
            @Override
            public void onClick(int index) {
                showTab(index);
            }
        });
        // The default of 0 opens the all-orders tab when the extra is missing.
        showTab(getIntent().getIntExtra("position", 0));
    }

    private void showTab(int position) {
        tabView.setTableSelectedJustStyle(position);
        // The type is set before the fragment is created, so its first request already uses the
        // new tab.
        OrderPresenter.setOrderType(position);
        // A replace without the back stack: switching tabs adds no Back steps, and each switch
        // builds a new list.
        getSupportFragmentManager().beginTransaction().replace(R.id.orders_content, new AllFragment()).commit();
    }

    /**
     * Payment goes on the back stack, so Back returns to the list. Here the existing order takes
     * the second place and the OrderBuildInfo place is null, the reverse of the detail screen.
     */
    public void goToPay(OrderEntrity.OrderBean order) {
        getSupportFragmentManager().beginTransaction()
                .addToBackStack("")
                .replace(R.id.orders_content, new PayFragment(null, order, false))
                .commit();
    }

    /**
     * Opens the product of the order (its first goods when no product is named).
     */
    public void goToGoodsListPager(OrderEntrity.OrderBean order, String productId) {
        // For example, a null productId with goods [A, B] opens A; a null productId with no goods
        // does nothing.
        if (productId == null) {
            if (order.getGoodsList() == null || order.getGoodsList().isEmpty()) {
                return;
            }
            productId = order.getGoodsList().get(0).getProductId();
        }
        Intent intent = new Intent(this, DetailsActivity.class);
        intent.putExtra("productId", productId);
        startActivity(intent);
    }

    public void logisticMessage(OrderEntrity.OrderBean order) {
        // Both buttons only dismiss the dialog, so it just displays the order's logistics text.
        final AlertView dialog = new AlertView(this, getString(R.string.view_logistics), order.getLogistics(),
                getString(R.string.cancel_text), getString(R.string.confirm_text));
        dialog.setClicklistener(new AlertView.ClickListenerInterface() {
            @Override
            public void doLeft() {
                dialog.dismiss();
            }

            @Override
            public void doRight() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
