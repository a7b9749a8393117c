/*
 * Tests the shopping cart screen against the shop server, starting from three rows saved straight
 * through ShoppingCartDao under the signed-in user 1. setUp waits until row (0, 0) shows the
 * server's price. The tests then check selection totals, deletion, checkout and payment, rows kept
 * per user, and spec text. Rows are found by the "group,child" tag on a view inside each row,
 * after a forced layout so the rows exist.
 */
package com.ralmevo.cloudinglighting.ui.shopping.shoppingcarts;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.ui.shopping.ShopTestSupport;
import com.ralmevo.cloudinglighting.application.MyApp;
import com.ralmevo.cloudinglighting.bean.User;
import com.ralmevo.cloudinglighting.bean.mall.OrderBuildInfo;
import com.ralmevo.cloudinglighting.bean.mall.ShoppingCartBean;
import com.ralmevo.cloudinglighting.bean.mall.ShoppingCartGoodsInfo;
import com.ralmevo.cloudinglighting.constans.Account;
import com.ralmevo.cloudinglighting.model.data.ShoppingCartDao;
import com.tencent.mm.sdk.openapi.LocalWXAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

import static com.ralmevo.cloudinglighting.ui.shopping.ShopTestSupport.order;
import static com.ralmevo.cloudinglighting.ui.shopping.ShopTestSupport.resetStatics;
import static com.ralmevo.cloudinglighting.ui.shopping.ShopTestSupport.signIn;
import static com.ralmevo.cloudinglighting.ui.shopping.ShopTestSupport.startServer;
import static com.ralmevo.cloudinglighting.ui.shopping.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartActivityTest {
    private ShopServer server;
    private ActivityController<ShoppingCartActivity> controller;
    private ShoppingCartActivity activity;
    private ExpandableListView list;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        resetStatics();
        signIn();
        // As DetailsActivity adds them: a stale price and more than the stock, an off-shelf product,
        // and a second shop.
        add("199.00", "云光护眼台灯", "101", "4", 5, "101-2", "1##颜色##11##白色&&2##款式##22##充电款");
        add("59.00", "老款床头灯", "104", "4", 1, "104-1", "5##颜色##51##木纹");
        add("89.00", "彩色氛围灯带", "103", "5", 1, "103-1", "4##长度##41##2米");
        controller = ShopTestSupport.build(ShoppingCartActivity.class, null);
        activity = controller.get();
        list = (ExpandableListView) activity.findViewById(R.id.expandableListView);
        // laidOut always returns true, so in this condition it only forces a layout before each
        // text check.
        waitFor(() -> laidOut() && "¥239.00".equals(text(0, 0, R.id.tvPriceNew)));
    }

    @After
    public void tearDown() {
        ShopTestSupport.closeActivities();
        server.stop();
    }

    private static void add(String price, String name, String productId, String shopId, int num, String sku, String spec) {
        OrderBuildInfo.Goods goods = new OrderBuildInfo.Goods(price, name, "", "shop" + shopId, productId, shopId, num, sku, "9");
        goods.setSpec(spec);
        List<OrderBuildInfo.Goods> goodsList = new ArrayList<>();
        goodsList.add(goods);
        ShoppingCartDao.getInstance().saveShoppingInfo(new OrderBuildInfo(goodsList));
    }

    private boolean laidOut() {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return true;
    }

    private View row(int group, int child) {
        laidOut();
        // The tag sits on a view inside the row, so its parent is the row holding the other
        // fields; a missing tag makes getParent throw a NullPointerException here.
        return (View) list.findViewWithTag(group + "," + child).getParent();
    }

    private String text(int group, int child, int id) {
        return ((TextView) row(group, child).findViewById(id)).getText().toString();
    }

    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String total() {
        return ((TextView) activity.findViewById(R.id.totle_Money)).getText().toString();
    }

    private List<ShoppingCartBean.Goods> dbRows() {
        List<ShoppingCartBean.Goods> rows = new ArrayList<>();
        // Flattens the stored cart shop by shop in the dao's order, so index 2 is the shop 5 row.
        for (ShoppingCartBean shop : ShoppingCartDao.getInstance().getShoppingCartList()) rows.addAll(shop.getGoods());
        return rows;
    }

    @Test
    public void rowsAreSyncedAndCappedAndTheTotalsFollowTheChoice() throws Exception {
        // Each four-part spec segment shows as its second and fourth parts joined by a colon and
        // followed by three spaces.
        assertEquals("颜色:白色   款式:充电款   ", text(0, 0, R.id.tvGoodsParam));
        assertEquals(activity.getString(R.string.off_the_shelf), text(0, 1, R.id.tv_state));
        assertEquals(View.GONE, row(1, 0).findViewById(R.id.tv_state).getVisibility());
        // The stored number was cut from 5 to 3, and the field between the buttons shows the same
        // 3.
        assertEquals("3", dbRows().get(0).getNumber());
        // The number between "-" and "+" is drawn dark, readable on the white row.
        ViewGroup quantity = (ViewGroup) ((ViewGroup) row(0, 0).findViewById(R.id.fl_content)).getChildAt(0);
        TextView number = (TextView) quantity.getChildAt(1);
        assertEquals("3", number.getText().toString());
        // A luminance below 0.5 means a dark color.
        assertTrue(Color.luminance(number.getCurrentTextColor()) < 0.5f);
        // Nothing is chosen at first, so the total starts at zero_yuan.
        assertEquals(activity.getString(R.string.zero_yuan), total());

        click(activity.findViewById(R.id.select_all));
        // Select all counts every row, the off-shelf one too: 3 × 239 + 59 + 89 = 865. Leaving out
        // the 59 row gives 806, and a second tap on select all clears everything back to zero.
        assertEquals("¥865.00", total());
        click(row(0, 1).findViewById(R.id.ivCheckGood));
        assertEquals("¥806.00", total());
        click(activity.findViewById(R.id.select_all));
        assertEquals("¥865.00", total());
        click(activity.findViewById(R.id.select_all));
        assertEquals(activity.getString(R.string.zero_yuan), total());
    }

    @Test
    public void selectedRowsAreDeletedFromEveryShop() throws Exception {
        // Choosing only the shop 5 row gives 89.00; the right title-bar button then deletes it
        // from the database and from the list.
        click(row(1, 0).findViewById(R.id.ivCheckGood));
        assertEquals("¥89.00", total());
        click(activity.findViewById(R.id.vtb_layout_right));
        assertEquals(2, dbRows().size());
        laidOut();
        assertNull(list.findViewWithTag("1,0"));
        assertEquals(activity.getString(R.string.zero_yuan), total());
        // The bottom bar stays while rows remain.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlBottomBar).getVisibility());

        // A checkout after it orders only what is left.
        click(row(0, 0).findViewById(R.id.ivCheckGood));
        // Checking out the first row alone opens payment for 3 × 239 = 717.
        click(activity.findViewById(R.id.btn_count_money));
        assertEquals("¥717.00", ((TextView) activity.findViewById(R.id.pay_total)).getText().toString());

        click(activity.findViewById(R.id.select_all));
        click(activity.findViewById(R.id.vtb_layout_right));
        assertEquals(0, dbRows().size());
        // With every row deleted, the empty-cart view appears.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlShoppingCartEmpty).getVisibility());
    }

    @Test
    public void eachUserKeepsTheirOwnRowsAndAFreshDaoSyncsPrices() throws Exception {
        // Another user on this device adds the SKU that user 1 already has.
        Account.setUser(new Gson().fromJson("{\"userId\":\"2\"}", User.class));
        add("239.00", "云光护眼台灯", "101", "4", 1, "101-2", "1##颜色##11##白色&&2##款式##22##充电款");
        assertEquals(1, dbRows().size());
        assertEquals("1", dbRows().get(0).getNumber());
        signIn();
        // Signing back in as user 1 shows the earlier row, still at 3.
        assertEquals("3", dbRows().get(0).getNumber());

        List<ShoppingCartGoodsInfo.GoodsUpdataInfo> sync = new Gson().fromJson(
                "[{\"productId\":\"103\",\"skuNo\":\"103-1\",\"stock\":\"8\",\"price\":\"79.00\",\"isShelves\":\"1\"}]",
                new TypeToken<List<ShoppingCartGoodsInfo.GoodsUpdataInfo>>() {}.getType());
        // A dao built here with new, rather than the getInstance one, still writes the new 79.00
        // price to the stored 103-1 row.
        new ShoppingCartDao().updataStockAndPrice(sync);
        assertEquals("79.00", dbRows().get(2).getPrice());
    }

    @Test
    public void aSpecSegmentWithoutFourPartsIsLeftOutOfTheRow() throws Exception {
        // The first segment as in the adapter's sample, and a product without specs.
        add("49.90", "智能LED灯泡", "102", "4", 1, "102-2", "Color Black##颜色##Model V10&&3##功率##32##9W");
        add("89.00", "彩色氛围灯带", "103", "5", 1, "103-2", "");
        // Pausing and resuming reloads the cart; the wait ends once the second shop's second row,
        // tag "1,1", exists.
        controller.pause().resume();
        waitFor(() -> laidOut() && list.findViewWithTag("1,1") != null);
        assertEquals("功率:9W   ", text(0, 2, R.id.tvGoodsParam));
        assertEquals("", text(1, 1, R.id.tvGoodsParam));
    }

    @Test
    public void checkoutChecksTheChoiceAndPaysTheOrder() throws Exception {
        View settle = activity.findViewById(R.id.btn_count_money);
        click(settle);
        // Checkout with nothing chosen shows choice_goods; with every row chosen, the off-shelf
        // one included, it shows no_more_goods.
        assertEquals(activity.getString(R.string.choice_goods), ShadowToast.getTextOfLatestToast());
        click(activity.findViewById(R.id.select_all));
        click(settle);
        assertEquals(activity.getString(R.string.no_more_goods), ShadowToast.getTextOfLatestToast());

        click(row(0, 1).findViewById(R.id.ivCheckGood));
        click(settle);
        assertEquals("¥806.00", ((TextView) activity.findViewById(R.id.pay_total)).getText().toString());
        ((LocalWXAPI) MyApp.getAppContext().getWxApi()).answerNextPayPaid();
        click(activity.findViewById(R.id.pay_button));
        waitFor(() -> activity.getString(R.string.pay_success).equals(ShadowToast.getTextOfLatestToast()));
        // The server's order 3 holds 806.00 and 4 items, 3 of 101 plus 1 of 103. The paid rows
        // leave the cart, so only the unchosen 104 row stays.
        assertEquals("806.00", order(server, "3").get("price").getAsString());
        assertEquals("4", order(server, "3").get("number").getAsString());
        List<ShoppingCartBean.Goods> rows = dbRows();
        assertEquals(1, rows.size());
        assertEquals("104", rows.get(0).getGoodsID());
        // The pay view is closed after success.
        assertTrue(activity.findViewById(R.id.pay_button) == null);
    }
}
