/*
 * Tests the coupon screens against a ShopServer on its default port. setUp adds users 5 and 6 to
 * the server's JSON database before starting it. Each test then edits promotion times, coupon
 * stock or claims through the promotion, coupon and claim helpers, signs a user in through
 * Account, and opens CouponActivity, GetCouponActivity or MyCouponActivity. It waits with waitFor
 * for rows to lay out, finds them by coupon_name with row, and checks labels, toasts, started
 * intents and the server's claims. tearDown closes activities before stopping the server.
 */
package com.ralmevo.cloudinglighting.ui.coupons;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.ui.shopping.ShopTestSupport;
import com.ralmevo.cloudinglighting.bean.User;
import com.ralmevo.cloudinglighting.constans.Account;
import com.ralmevo.cloudinglighting.ui.aboutme.coupon.MyCouponActivity;
import com.ralmevo.cloudinglighting.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import shopserver.ShopServer;

import static com.ralmevo.cloudinglighting.ui.shopping.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CouponsTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShopServer();
        // Only users 5 and 6 exist; signIn("404") later uses an id the server does not know.
        for (String id : new String[]{"5", "6"}) {
            JsonObject user = new JsonObject();
            user.addProperty("userId", id);
            server.db().getAsJsonArray("users").add(user);
        }
        server.start(ShopServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        // Activities close first, so none still sends to a stopped server.
        ShopTestSupport.closeActivities();
        server.stop();
    }

    @Test
    public void promotionListCountsDownAndOpensCouponsOfARow() throws Exception {
        long now = System.currentTimeMillis();
        // 3725 s ahead is 1 h 2 min 5 s, so the countdown reads 01 : 02 or, a few seconds later,
        // 01 : 01, which the regex below accepts.
        promotion("1").addProperty("endTime", time(now + 3725_000));
        CouponActivity activity = ShopTestSupport.build(CouponActivity.class, null).get();
        RecyclerView list = activity.findViewById(R.id.id_recyclerview);
        waitFor(() -> row(list, "新年灯饰专享") != null);

        View running = row(list, "新年灯饰专享");
        // A running promotion is labelled 距结束 and one not yet started 距开始.
        assertEquals("距结束", text(running, R.id.start_text));
        String before = text(running, R.id.time_h_text);
        assertTrue(before, before.matches("01 : 0[12] : [0-5]\\d"));
        assertEquals("距开始", text(row(list, "智能台灯预热"), R.id.start_text));
        assertNull("ended promotions are left out", row(list, "双十一满减"));

        // One second of looper time must lower the countdown by exactly one second; seconds turns
        // each label into a total.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(seconds(before) - 1, seconds(text(row(list, "新年灯饰专享"), R.id.time_h_text)));

        row(list, "新年灯饰专享").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GetCouponActivity.class.getName(), next.getComponent().getClassName());
        // A row tap starts GetCouponActivity with that row's promotion id.
        assertEquals("1", next.getStringExtra(GetCouponActivity.PROMOTION_ID));
    }

    @Test
    public void countdownReachingZeroReloadsTheList() throws Exception {
        // A first opening warms the app up, so that the timed one below is answered before the start.
        RecyclerView warm = ShopTestSupport.build(CouponActivity.class, null).get().findViewById(R.id.id_recyclerview);
        waitFor(() -> row(warm, "智能台灯预热") != null);
        // Promotion 2 starts 2000 ms from now, so it first shows 距开始.
        long start = System.currentTimeMillis() + 2000;
        promotion("2").addProperty("startTime", time(start));
        CouponActivity activity = ShopTestSupport.build(CouponActivity.class, null).get();
        RecyclerView list = activity.findViewById(R.id.id_recyclerview);
        waitFor(() -> row(list, "智能台灯预热") != null);
        assertEquals("距开始", text(row(list, "智能台灯预热"), R.id.start_text));

        // Sleeps in real time until 100 ms past the start, then runs 3 s of looper time for the
        // countdown; the row must end up reloaded as 距结束.
        Thread.sleep(Math.max(0, start - System.currentTimeMillis() + 100));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> "距结束".equals(text(row(list, "智能台灯预热"), R.id.start_text)));
    }

    @Test
    public void onlyEndedPromotionsShowTheEmptyView() throws Exception {
        // Promotions 1 and 2 both ended leaves nothing to list, so the empty picture shows inside
        // loading_layout while page_loading is hidden.
        promotion("2").addProperty("startTime", time(System.currentTimeMillis() - 5000));
        promotion("2").addProperty("endTime", time(System.currentTimeMillis() - 1000));
        promotion("1").addProperty("endTime", time(System.currentTimeMillis() - 1000));
        CouponActivity activity = ShopTestSupport.build(CouponActivity.class, null).get();
        waitFor(() -> activity.findViewById(R.id.empty_data_pic).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.page_loading).getVisibility());
    }

    @Test
    public void answersWithoutAListShowTheEmptyView() throws Exception {
        // A promotion list without its list, and a coupon list refused with no data at all.
        server.on("/shop-mobile-web/coupon/1.0/promotionList", (s, data) -> {
            JsonObject out = new JsonObject();
            out.addProperty("systemCurrentTime", time(System.currentTimeMillis()));
            return ShopServer.ok(out);
        });
        server.on("/shop-mobile-web/coupon/1.0/couponList", (s, data) -> {
            // fail builds a reply with a data field; removing it leaves a refusal with no data key
            // at all.
            JsonObject reply = ShopServer.fail(116, "请求参数有误");
            reply.remove("data");
            return reply;
        });
        CouponActivity promotions = ShopTestSupport.build(CouponActivity.class, null).get();
        waitFor(() -> promotions.findViewById(R.id.empty_data_pic).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, promotions.findViewById(R.id.page_loading).getVisibility());
        // The coupon screen must also fall back to the empty view on that refusal.
        GetCouponActivity coupons = couponScreen("1");
        waitFor(() -> coupons.findViewById(R.id.empty_data_pic).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aRowReboundToAnotherStateTakesNoTapForTheCouponItShowedBefore() throws Exception {
        // With stock 5 on coupon 103 all four rows start collectable.
        coupon("103").addProperty("stock", 5);
        signIn("5");
        GetCouponActivity activity = couponScreen("1");
        RecyclerView list = activity.findViewById(R.id.id_recyclerview);
        waitFor(() -> list.getChildCount() == 4);
        // Every row was collectable; after the reload the third is sold out.
        coupon("103").addProperty("stock", 0);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh);
        // The spinner is set before refresh, as a swipe would set it.
        swipe.setRefreshing(true);
        activity.refresh();
        waitFor(() -> "已抢光".equals(text(row(list, "新人专享券"), R.id.get_coupon_text)));
        // The tap on the reloaded row must leave its 已抢光 label as it is.
        row(list, "新人专享券").findViewById(R.id.get_coupon_text).performClick();
        assertEquals("已抢光", text(row(list, "新人专享券"), R.id.get_coupon_text));
    }

    @Test
    public void couponsShowAmountsAndButtonsByState() throws Exception {
        // Seeding a claim of 102 for user 5 makes its row show 已领取.
        claim("5", "102");
        signIn("5");
        RecyclerView list = openCoupons("1");
        assertEquals("¥10", text(row(list, "全场通用券"), R.id.coupon_account));
        assertEquals("满100元可用", text(row(list, "全场通用券"), R.id.coupon_sum));
        assertEquals("立即领取", text(row(list, "全场通用券"), R.id.get_coupon_text));
        assertEquals("8.5折", text(row(list, "灯具折扣券"), R.id.coupon_account));
        assertEquals("已领取", text(row(list, "灯具折扣券"), R.id.get_coupon_text));
        assertEquals("已抢光", text(row(list, "新人专享券"), R.id.get_coupon_text));

        // Promotion 3's coupon shows 已过期.
        assertEquals("已过期", text(row(openCoupons("3"), "满减券"), R.id.get_coupon_text));

        // A coming promotion's coupon says collect but takes no tap.
        RecyclerView coming = openCoupons("2");
        // The tap must create no claim on the server and leave the label unchanged.
        row(coming, "台灯立减券").findViewById(R.id.get_coupon_text).performClick();
        assertEquals("立即领取", text(row(coming, "台灯立减券"), R.id.get_coupon_text));
        assertFalse(claimed("5", "201"));
    }

    @Test
    public void claimAsksToSignInThenSucceedsOnceThen133() throws Exception {
        // No one is signed in yet, so the tap must start LoginActivity and claim nothing.
        GetCouponActivity activity = couponScreen("1");
        RecyclerView list = activity.findViewById(R.id.id_recyclerview);
        waitFor(() -> row(list, "全场通用券") != null);
        View button = row(list, "全场通用券").findViewById(R.id.get_coupon_text);
        button.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(claimed("5", "101"));

        signIn("5");
        button.performClick();
        // The label turns 已领取 at the tap, before the server's success toast.
        assertEquals("已领取", ((TextView) button).getText().toString());
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(claimed("5", "101"));
        // Stock reads 99 after the claim and stays 99 after the refused second claim.
        assertEquals(99, coupon("101").get("stock").getAsInt());

        button.performClick();
        waitFor(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(99, coupon("101").get("stock").getAsInt());
    }

    @Test
    public void claimRefusals() throws Exception {
        // Stock 1: user 6 takes the last one, and user 5 is then refused with the stock at 0.
        coupon("102").addProperty("stock", 1);
        GetCouponActivity activity = couponScreen("1");
        RecyclerView list = activity.findViewById(R.id.id_recyclerview);
        waitFor(() -> row(list, "灯具折扣券") != null);

        // The same button view is reused after each sign-in change.
        View last = row(list, "灯具折扣券").findViewById(R.id.get_coupon_text);
        signIn("6");
        last.performClick();
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        signIn("5");
        last.performClick();
        waitFor(() -> "优惠券库存不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(claimed("5", "102"));
        assertEquals(0, coupon("102").get("stock").getAsInt());

        // User 404 is not on the server, which answers 请求参数有误.
        signIn("404");
        row(list, "全场通用券").findViewById(R.id.get_coupon_text).performClick();
        waitFor(() -> "请求参数有误".equals(ShadowToast.getTextOfLatestToast()));

        signIn("5");
        // Ending promotion 1 makes the claim fail with 优惠券活动已结束, and the screen finishes.
        promotion("1").addProperty("endTime", time(System.currentTimeMillis() - 1000));
        row(list, "全场通用券").findViewById(R.id.get_coupon_text).performClick();
        waitFor(() -> "优惠券活动已结束".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        assertFalse(claimed("5", "101"));
    }

    @Test
    public void myCouponsListTheUsersClaims() throws Exception {
        signIn("5");
        RecyclerView offer = openCoupons("1");
        row(offer, "全场通用券").findViewById(R.id.get_coupon_text).performClick();
        row(offer, "灯具折扣券").findViewById(R.id.get_coupon_text).performClick();
        waitFor(() -> claimed("5", "101") && claimed("5", "102"));
        // Each call to myCoupons opens a fresh MyCouponActivity, so a later call sees the ended
        // promotion as 已过期.
        RecyclerView mine = myCoupons(2);
        assertEquals("¥10", text(row(mine, "全场通用券"), R.id.coupon_account));
        assertEquals("满100元可用", text(row(mine, "全场通用券"), R.id.coupon_sum));
        assertEquals("8.5折", text(row(mine, "灯具折扣券"), R.id.coupon_account));
        assertEquals("已领取", text(row(mine, "灯具折扣券"), R.id.get_coupon_text));
        promotion("1").addProperty("endTime", time(System.currentTimeMillis() - 1000));
        assertEquals("已过期", text(row(myCoupons(2), "全场通用券"), R.id.get_coupon_text));

        signIn("6");
        // User 6 has no claims: the empty picture shows and the adapter holds no items.
        MyCouponActivity none = ShopTestSupport.build(MyCouponActivity.class, null).get();
        waitFor(() -> none.findViewById(R.id.empty_data_pic).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.id_recyclerview)).getAdapter().getItemCount());
    }

    private RecyclerView myCoupons(int rows) throws Exception {
        RecyclerView list = ShopTestSupport.build(MyCouponActivity.class, null).get().findViewById(R.id.id_recyclerview);
        // Waits for the rows to lay out, then checks the adapter holds exactly that many.
        waitFor(() -> list.getChildCount() == rows);
        assertEquals(rows, list.getAdapter().getItemCount());
        return list;
    }

    private RecyclerView openCoupons(String promotionId) throws Exception {
        RecyclerView list = couponScreen(promotionId).findViewById(R.id.id_recyclerview);
        // Waits for more than one item with every item laid out, so row can find each one.
        waitFor(() -> list.getAdapter().getItemCount() > 1 && list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    private GetCouponActivity couponScreen(String promotionId) {
        Intent intent = new Intent().putExtra(GetCouponActivity.PROMOTION_ID, promotionId);
        return ShopTestSupport.build(GetCouponActivity.class, intent).get();
    }

    private void signIn(String userId) {
        // The user is built from JSON holding only userId; setLogin(true) is needed as well as the
        // user.
        Account.setUser(new Gson().fromJson("{\"userId\":\"" + userId + "\"}", User.class));
        Account.setLogin(true);
    }

    private void claim(String userId, String couponId) {
        JsonObject claim = new JsonObject();
        claim.addProperty("userId", userId);
        claim.addProperty("couponId", couponId);
        server.db().getAsJsonArray("claims").add(claim);
    }

    private boolean claimed(String userId, String couponId) {
        for (JsonElement e : server.db().getAsJsonArray("claims")) {
            JsonObject c = e.getAsJsonObject();
            // Both ids are compared as strings.
            if (c.get("userId").getAsString().equals(userId) && c.get("couponId").getAsString().equals(couponId)) return true;
        }
        return false;
    }

    private JsonObject promotion(String id) {
        return find(server.db().getAsJsonArray("promotions"), "promotionId", id);
    }

    private JsonObject coupon(String id) {
        return find(server.db().getAsJsonArray("coupons"), "couponId", id);
    }

    private static JsonObject find(JsonArray array, String key, String id) {
        // Returns null when no element has that id, so a caller's addProperty or get then throws
        // NullPointerException.
        for (JsonElement e : array) if (e.getAsJsonObject().get(key).getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static String time(long millis) {
        // Formats in the default time zone, to the second.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static int seconds(String countdown) {
        // Splits the label on " : "; 01 : 02 : 03 gives 3600 + 120 + 3 = 3723.
        String[] p = countdown.split(" : ");
        return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + Integer.parseInt(p[2]);
    }

    /** The list row whose coupon_name shows name, or null. */
    private static View row(RecyclerView list, String name) {
        // Only laid-out children are searched, so a row scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.coupon_name);
            if (t != null && name.equals(t.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    private static String text(View row, int id) {
        // A null row gives null, so waitFor conditions can call equals on a literal without
        // throwing before the row exists.
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }
}
