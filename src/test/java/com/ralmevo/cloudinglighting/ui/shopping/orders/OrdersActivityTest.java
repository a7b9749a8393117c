/*
 * Exercises the orders screen against the shop server: listing, cancelling, confirming receipt,
 * opening a product, paying an unpaid order, showing logistics and switching tabs. Each test
 * starts the server, resets statics and signs in as user 1. tearDown closes every started screen
 * before it stops the server. open passes the tab position as the "position" extra. list waits for
 * the list and its adapter, then lays the list out so that its rows exist as child views.
 */
package com.ralmevo.cloudinglighting.ui.shopping.orders;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.ui.shopping.ShopTestSupport;
import com.ralmevo.cloudinglighting.ui.customview.LoadingPage;
import com.ralmevo.cloudinglighting.ui.goodsdetail.DetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

import static com.ralmevo.cloudinglighting.ui.shopping.ShopTestSupport.order;
import static com.ralmevo.cloudinglighting.ui.shopping.ShopTestSupport.resetStatics;
import static com.ralmevo.cloudinglighting.ui.shopping.ShopTestSupport.signIn;
import static com.ralmevo.cloudinglighting.ui.shopping.ShopTestSupport.startServer;
import static com.ralmevo.cloudinglighting.ui.shopping.ShopTestSupport.tapText;
import static com.ralmevo.cloudinglighting.ui.shopping.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrdersActivityTest {
    private ShopServer server;
    private ActivityController<OrdersActivity> controller;
    private OrdersActivity activity;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        resetStatics();
        signIn();
    }

    @After
    public void tearDown() {
        ShopTestSupport.closeActivities();
        server.stop();
    }

    private void open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrdersActivity.class).putExtra("position", position);
        controller = ShopTestSupport.build(OrdersActivity.class, intent);
        activity = controller.get();
    }

    private ListView list() throws Exception {
        // waitFor treats null and false as not ready, so this polls until the list view exists and
        // then until it has an adapter.
        ListView list = waitFor(() -> (ListView) activity.findViewById(R.id.list_order));
        waitFor(() -> list.getAdapter() != null);
        // A ListView makes its row views only during layout; without this, getChildAt and tapText
        // would find no rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    @Test
    public void ordersAreListedCancelledConfirmedAndOpened() throws Exception {
        open(0);
        ListView list = list();
        // Tab 0 lists two orders, and the first row belongs to order "2", since the cancel below
        // changes that order.
        assertEquals(2, list.getCount());
        TextView state = (TextView) list.getChildAt(0).findViewById(R.id.order_state);
        assertEquals(activity.getString(R.string.waiting_for_pay), state.getText().toString());
        assertEquals("¥288.00", ((TextView) list.getChildAt(0).findViewById(R.id.totalMoney)).getText().toString());
        assertEquals("共2件商品", ((TextView) list.getChildAt(0).findViewById(R.id.goods_counts)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.image2).getVisibility());

        // Cancelling moves order 2 to state "6" on the server, and the state view captured above
        // then reads cancelled.
        tapText(list, "取消订单");
        waitFor(() -> "6".equals(order(server, "2").get("state").getAsString()));
        assertEquals(activity.getString(R.string.cancelled), state.getText().toString());

        tapText(list, "确认收货");
        // Confirming receipt needs the dialog's yes button; order 1 then reaches state "5" on the
        // server.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        waitFor(() -> "5".equals(order(server, "1").get("state").getAsString()));

        // A row click at position 1 opens DetailsActivity for that order's product, 102.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("productId"));
    }

    @Test
    public void unpaidOrderIsPaidAgainAndLogisticsShown() throws Exception {
        open(0);
        // The logistics dialog shows the carrier and the tracking number on one line.
        tapText(list(), "查看物流");
        assertEquals("顺丰速运 SF1000000001",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_tv)).getText().toString());
        tapText(list(), "继续支付");
        // tapText idles only once; this second idle lets the payment view opened by the continue
        // button show its total.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("¥288.00", ((TextView) activity.findViewById(R.id.pay_total)).getText().toString());
        activity.findViewById(R.id.pay_button).performClick();
        // The pay view is gone once the payment completes, and the server then holds order 2 in
        // state "1".
        waitFor(() -> activity.findViewById(R.id.pay_button) == null);
        assertEquals("1", order(server, "2").get("state").getAsString());
    }

    @Test
    public void tabsShowTheirOrdersAnEmptyPageAndAnErrorPage() throws Exception {
        open(3);
        // Tab 3 has no orders, so the LoadingPage shows its empty view; findPage is null until
        // that page is added.
        waitFor(() -> findPage() != null && findPage().mEmptyView.getVisibility() == View.VISIBLE);

        tapText(activity.findViewById(R.id.orders_tab), "待收货");
        assertEquals(1, list().getCount());

        // With the server stopped, loading another tab must end on the error view.
        server.stop();
        tapText(activity.findViewById(R.id.orders_tab), "待付款");
        waitFor(() -> findPage() != null && findPage().mErrorView.getVisibility() == View.VISIBLE);
    }

    private LoadingPage findPage() {
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.orders_content);
        // Only the first child of orders_content is taken as the page.
        return content.getChildCount() == 0 ? null : (LoadingPage) content.getChildAt(0);
    }
}
