/*
 * Exercises the goods detail screen against the local ShopServer: each test starts the server,
 * resets static state, opens DetailsActivity with a productId extra and usually waits until the
 * load dialog hides and the title fills. The open, text, popup and loaded helpers keep the current
 * activity and its controller in fields, so tests can reach views, the private popupWindow and
 * lifecycle calls. Cases cover the hot list, the picture carousel, detail and stock failures,
 * off-shelf products, the slide-up web details, the sign-in prompt, adding a SKU to the cart,
 * buy-now orders and sharing through the LocalWXAPI stub.
 */
package com.ralmevo.cloudinglighting.ui.goodsdetail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.ui.shopping.ShopTestSupport;
import com.ralmevo.cloudinglighting.application.MyApp;
import com.ralmevo.cloudinglighting.bean.mall.ShoppingCartBean;
import com.ralmevo.cloudinglighting.model.data.ShoppingCartDao;
import com.ralmevo.cloudinglighting.ui.customview.LoadDialog;
import com.ralmevo.cloudinglighting.ui.customview.SlideDetailsLayout;
import com.ralmevo.cloudinglighting.ui.customview.ViewPagerHolder;
import com.ralmevo.cloudinglighting.ui.login.LoginActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.LocalWXAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import shopserver.ShopServer;

import static com.ralmevo.cloudinglighting.ui.shopping.ShopTestSupport.resetStatics;
import static com.ralmevo.cloudinglighting.ui.shopping.ShopTestSupport.order;
import static com.ralmevo.cloudinglighting.ui.shopping.ShopTestSupport.signIn;
import static com.ralmevo.cloudinglighting.ui.shopping.ShopTestSupport.startServer;
import static com.ralmevo.cloudinglighting.ui.shopping.ShopTestSupport.skuStock;
import static com.ralmevo.cloudinglighting.ui.shopping.ShopTestSupport.tapText;
import static com.ralmevo.cloudinglighting.ui.shopping.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {
    private ShopServer server;
    /**
     * Set by open and replaced on each call; tests that open a second product destroy the previous
     * controller first.
     */
    private ActivityController<DetailsActivity> controller;
    private DetailsActivity activity;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        // Static state is reset per test so that sign-in or data kept in statics by an earlier
        // test does not carry over.
        resetStatics();
    }

    @After
    public void tearDown() {
        ShopTestSupport.closeActivities();
        // Stopping the server frees its port for the next test's startServer.
        server.stop();
    }

    private void open(String productId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("productId", productId);
        controller = ShopTestSupport.build(DetailsActivity.class, intent);
        activity = controller.get();
    }

    private TextView text(int id) {
        return (TextView) activity.findViewById(id);
    }

    private View popup(int id) {
        // Reads the popupWindow field on every call, so it always sees the popup made by the
        // latest tap; if none was created the cast yields null and getContentView throws.
        return ((PopupWindow) ReflectionHelpers.getField(activity, "popupWindow")).getContentView().findViewById(id);
    }

    private void loaded() throws Exception {
        // Both conditions are polled; a hidden dialog alone would not prove the detail has been
        // bound to the title.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && text(R.id.details_title).length() > 0);
    }

    @Test
    public void productShownFromTheServerWithItsHotList() throws Exception {
        open("101");
        // Right after the build, the latest dialog is the LoadDialog, before any answer from the
        // server.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadDialog);
        loaded();
        assertEquals("云光护眼台灯", text(R.id.details_title).getText().toString());
        assertEquals("¥199.00", text(R.id.details_price).getText().toString());
        // The top area holds a single child, the banner layout that wraps the pager, which the
        // carousel test reaches by index.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.details_top_img)).getChildCount());
        // goods_state stays hidden for an on-shelf product, unlike product 104 below.
        assertEquals(View.GONE, activity.findViewById(R.id.goods_state).getVisibility());

        RecyclerView hot = (RecyclerView) activity.findViewById(R.id.id_recyclerview);
        // The hot list fills asynchronously, so its adapter is polled until it holds both entries.
        waitFor(() -> hot.getAdapter().getItemCount() == 2);
        // RecyclerView only creates view holders after measure and layout, so it is laid out by
        // hand at 600 by 2000 before position 1 is asked for.
        hot.measure(0, 0);
        hot.layout(0, 0, 600, 2000);
        hot.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        // Tapping the second hot entry reopens this same screen for that entry's id, here 102.
        assertEquals("102", next.getStringExtra("productId"));
    }

    @Test
    public void carouselTakesFewerOrNoPicturesAndStopsWithItsScreen() throws Exception {
        open("101");
        loaded();
        ViewGroup banner = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.details_top_img)).getChildAt(0);
        // The banner keeps its ViewPagerHolder as its tag, and its first child is the pager the
        // holder rolls.
        ViewPagerHolder holder = (ViewPagerHolder) banner.getTag();
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // Ten seconds of idle main-looper time let the auto-roll advance; the test expects the
        // pager at item 2001 by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(2001, pager.getCurrentItem());

        // Fewer pictures than the dot shown, then none, while the roll goes on.
        holder.setData(Collections.singletonList("http://localhost:18080/images/lamp.png"));
        // Setting a one-picture list puts the pager back on item 1000.
        assertEquals(1000, pager.getCurrentItem());
        holder.setData(new ArrayList<>());
        // Twenty idle seconds with an empty list and the roll still going must pass without an
        // exception.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));

        holder.setData(Collections.nCopies(2, "http://localhost:18080/images/lamp.png"));
        controller.pause().stop().destroy();
        int item = pager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Thirty more idle seconds after pause, stop and destroy must leave the current item
        // unchanged, so the roll ends with the screen.
        assertEquals(item, pager.getCurrentItem());
    }

    @Test
    public void moreAndChoiceWithoutTheDetailOrItsStock() throws Exception {
        String detailPath = "/shop-mobile-web/product/1.0/detail";
        // Every detail request now throws on the server, so the page never gets its title.
        server.on(detailPath, (s, data) -> {
            throw new IllegalStateException("detail down");
        });
        signIn();
        open("102");
        // Only the dialog is awaited here because the title stays empty while the detail fails.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.details_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no detail loaded, tapping more must create no popup at all.
        assertNull(ReflectionHelpers.getField(activity, "popupWindow"));

        // The detail comes back with a price but no stock; the tap on add-to-cart asks for it again.
        JsonObject detail = new JsonObject();
        for (String[] kv : new String[][]{{"productId", "102"}, {"productName", "智能LED灯泡"}, {"price", "39.90"},
                {"isShelves", "1"}, {"shopId", "4"}, {"shopName", "云光旗舰店"}}) {
            detail.addProperty(kv[0], kv[1]);
        }
        detail.add("picList", new JsonArray());
        // The handler is swapped so the next detail request succeeds with this object, which
        // carries no stock fields.
        server.on(detailPath, (s, data) -> ShopServer.ok(detail));
        activity.findViewById(R.id.add_shopping_cart).performClick();
        waitFor(() -> text(R.id.details_title).length() > 0);
        // The second tap, made once the title is set, opens the chooser, whose stock field is
        // empty.
        activity.findViewById(R.id.add_shopping_cart).performClick();
        assertEquals("", ((TextView) popup(R.id.goods_stock)).getText().toString());
        tapText(popup(R.id.fl_layout).getRootView(), "+");
        // With no known stock, a tap on "+" is refused with the insufficient-inventory message.
        assertEquals(activity.getString(R.string.insufficient_inventory), ((TextView) popup(R.id.msg_low_stock)).getText().toString());
    }

    @Test
    public void offTheShelfAndUnpricedProducts() throws Exception {
        signIn();
        open("104");
        loaded();
        // Product 104 shows the goods_state marker, and add-to-cart is refused with the
        // off-the-shelf toast instead of opening the chooser.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.goods_state).getVisibility());
        activity.findViewById(R.id.add_shopping_cart).performClick();
        assertEquals(activity.getString(R.string.goods_have_been_off_the_shelf), ShadowToast.getTextOfLatestToast());
        // The first screen is destroyed before the next open so two DetailsActivity instances do
        // not share the static state.
        controller.pause().stop().destroy();

        open("105");
        // Product 105 makes the screen finish by itself, with the goods_off_the_shelf toast.
        waitFor(() -> activity.isFinishing());
        assertEquals(activity.getString(R.string.goods_off_the_shelf), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void slideUpShowsTheDetailsAndSlidingBackRestoresThePage() throws Exception {
        open("101");
        loaded();
        SlideDetailsLayout slide = (SlideDetailsLayout) activity.findViewById(R.id.slideDetailsLayout);
        WebView web = (WebView) activity.findViewById(R.id.slidedetails_behind);
        slide.smoothOpen(true);
        // One idle second lets the slide animation end and the web view load its first page of
        // details.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("四档调光"));
        assertEquals(View.GONE, activity.findViewById(R.id.details_more).getVisibility());
        // While the details are open, the more button is hidden and the bottom bar collapses to
        // zero height.
        assertEquals(0, activity.findViewById(R.id.bottom_view).getLayoutParams().height);
        activity.findViewById(R.id.goods_pic).performClick();
        // goods_pic switches the web view to another block of the details.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("包装清单"));

        slide.smoothClose(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.details_more).getVisibility());
        assertTrue(activity.findViewById(R.id.bottom_view).getLayoutParams().height > 0);
        // Closing restores the more button and bottom bar, with rl_top at zero height.
        assertEquals(0, activity.findViewById(R.id.rl_top).getLayoutParams().height);
    }

    @Test
    public void signedOutChoiceAsksForSignIn() throws Exception {
        open("101");
        loaded();
        activity.findViewById(R.id.button_pay).performClick();
        // Signed out, buying shows a dialog whose yes button starts LoginActivity; the intent is
        // read from the application's shadow, not the activity's.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void chosenSkuIsAddedToTheCartWithinItsStock() throws Exception {
        signIn();
        open("101");
        loaded();
        activity.findViewById(R.id.add_shopping_cart).performClick();
        View content = popup(R.id.fl_layout).getRootView();
        tapText(content, "黑色");
        tapText(content, "标准款");
        // This colour and style pair is a SKU with stock 0, so both the add and buy buttons turn
        // disabled.
        assertEquals("0", ((TextView) popup(R.id.goods_stock)).getText().toString());
        assertFalse(popup(R.id.button_add).isEnabled());
        assertFalse(popup(R.id.button_pay_a).isEnabled());

        tapText(content, "充电款");
        tapText(content, "白色");
        assertEquals("239.00", ((TextView) popup(R.id.goods_price)).getText().toString());
        // The other pair is SKU 101-2, priced 239.00 with stock 3, so add is enabled again.
        assertEquals("3", ((TextView) popup(R.id.goods_stock)).getText().toString());
        assertTrue(popup(R.id.button_add).isEnabled());
        tapText(content, "+");
        // One "+" raises the quantity from 1 to 2: 2 × 239.00 = ¥478.00.
        assertEquals("¥478.00", ((TextView) popup(R.id.total)).getText().toString());
        // "-", the number and "+" all fit the popup's slot, and the spec names are readable on white.
        ViewGroup quantity = (ViewGroup) ((ViewGroup) popup(R.id.fl_layout)).getChildAt(0);
        TextView number = (TextView) quantity.getChildAt(1);
        assertEquals("2", number.getText().toString());
        assertTrue(number.isShown() && number.getWidth() > 0);
        // The "+" child ending within the row's width shows it is not clipped.
        assertTrue(quantity.getChildAt(2).getRight() <= quantity.getWidth());
        for (String label : new String[]{"白色", "充电款"}) {
            TextView box = ShopTestSupport.find(content, label);
            assertTrue(box.isShown() && box.getWidth() > 0);
            // The label is the assertion message, so a failure names the spec that is too light.
            assertTrue(label, Color.luminance(box.getCurrentTextColor()) < 0.5f);
        }
        tapText(content, "+");
        tapText(content, "+");
        // From 2, the first "+" reaches 3, the stock, and the second is refused, so the total
        // stays 3 × 239.00 = ¥717.00.
        assertEquals(activity.getString(R.string.insufficient_inventory), ((TextView) popup(R.id.msg_low_stock)).getText().toString());
        assertEquals("¥717.00", ((TextView) popup(R.id.total)).getText().toString());
        popup(R.id.button_add).performClick();
        assertEquals(activity.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
        // The cart count on the page shows the 3 items just added.
        assertEquals("3", text(R.id.shopping_sum).getText().toString());

        List<ShoppingCartBean> cart = ShoppingCartDao.getInstance().getShoppingCartList();
        ShoppingCartBean.Goods goods = cart.get(0).getGoods().get(0);
        assertEquals("101-2", goods.getSkuId());
        assertEquals("101", goods.getGoodsID());
        assertEquals("3", goods.getNumber());
        // The spec is two entries joined by "&&", each with four "##" parts, listed in group
        // order, not in the order they were tapped.
        assertEquals("1##颜色##11##白色&&2##款式##22##充电款", goods.getSpec());
    }

    @Test
    public void buyNowCreatesAnOrderThatStaysUnpaid() throws Exception {
        signIn();
        open("102");
        loaded();
        activity.findViewById(R.id.button_pay).performClick();
        View content = popup(R.id.fl_layout).getRootView();
        // SKU 9W costs 49.90, and one "+" makes 2, so the order total is 2 × 49.90 = ¥99.80.
        tapText(content, "9W");
        tapText(content, "+");
        popup(R.id.button_pay_a).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The order views are looked up in this same activity, so the looper is idled first to let
        // them be built.
        assertEquals("¥99.80", text(R.id.pay_total).getText().toString());
        // The order line shows the chosen 9W's price, not the product's 39.90.
        assertEquals("智能LED灯泡  ¥49.90 ×2", ((TextView) ((ViewGroup) activity.findViewById(R.id.pay_goods)).getChildAt(0)).getText().toString());

        activity.findViewById(R.id.pay_button).performClick();
        // The pay_cancel toast marks the end of the payment attempt, after which the stub holds
        // the PayReq sent.
        waitFor(() -> activity.getString(R.string.pay_cancel).equals(ShadowToast.getTextOfLatestToast()));
        PayReq req = (PayReq) ((LocalWXAPI) MyApp.getAppContext().getWxApi()).getLastReq();
        // The prepay id is "wx" followed by the order number the server stored for order 3.
        assertEquals("wx" + order(server, "3").get("orderNo").getAsString(), req.prepayId);
        assertEquals("1", order(server, "3").get("state").getAsString());
        assertEquals("99.80", order(server, "3").get("price").getAsString());
        // The order stays in state 1 at 99.80, and SKU 102-2 now reports 18 in stock.
        assertEquals("18", skuStock(server, "102", "102-2"));
        // The pay button is gone from the view tree once the payment attempt ends.
        assertEquals(null, activity.findViewById(R.id.pay_button));
    }

    @Test
    public void shareReachesWeChat() throws Exception {
        open("101");
        loaded();
        // The carousel turns until a page shows the product's picture from the loader's memory
        // cache, the copy the share's thumbnail is made from.
        ViewPager pager = (ViewPager) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.details_top_img)).getChildAt(0)).getChildAt(0);
        // waitFor retries until the lambda returns a non-null value, and each try advances the
        // looper ten seconds so the carousel moves on.
        Bitmap shown = waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(
                    "http://localhost:18080/images/lamp.png", ImageLoader.getInstance().getMemoryCache());
            for (int i = 0; i < pager.getChildCount(); i++) {
                Drawable drawable = ((ImageView) pager.getChildAt(i)).getDrawable();
                if (drawable instanceof BitmapDrawable && cached.contains(((BitmapDrawable) drawable).getBitmap())) {
                    return ((BitmapDrawable) drawable).getBitmap();
                }
            }
            return null;
        });
        activity.findViewById(R.id.details_more).performClick();
        View weixin = waitFor(() -> {
            PopupWindow popup = ReflectionHelpers.getField(activity, "popupWindow");
            return popup == null ? null : popup.getContentView().findViewById(R.id.weixin_tv);
        });
        weixin.performClick();
        LocalWXAPI wx = (LocalWXAPI) MyApp.getAppContext().getWxApi();
        // The share request reaches the stub asynchronously, so the last request is polled until
        // one is there.
        SendMessageToWX.Req req = waitFor(() -> (SendMessageToWX.Req) wx.getLastReq());
        assertEquals("云光护眼台灯", req.message.title);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertNotNull(req.message.thumbData);
        // Building the thumbnail must not recycle the bitmap the carousel still shows.
        assertFalse(shown.isRecycled());

        // A picture that fails to load: the share still goes, without a thumbnail.
        server.db().getAsJsonArray("products").get(0).getAsJsonObject().addProperty("miniPicUrl", "/images/gone.png");
        // The old popup is kept so that the wait below ends only when the new tap has built
        // another one.
        PopupWindow first = ReflectionHelpers.getField(activity, "popupWindow");
        activity.findViewById(R.id.details_more).performClick();
        View again = waitFor(() -> {
            PopupWindow popup = ReflectionHelpers.getField(activity, "popupWindow");
            return popup == first ? null : popup.getContentView().findViewById(R.id.weixin_tv);
        });
        again.performClick();
        // A request is awaited only once it differs from the first one, so the earlier share
        // cannot satisfy this check.
        SendMessageToWX.Req bare = waitFor(() -> wx.getLastReq() == req ? null : (SendMessageToWX.Req) wx.getLastReq());
        assertEquals("云光护眼台灯", bare.message.title);
        assertNull(bare.message.thumbData);
    }
}
