/*
 * Drives the shop fragment against a local ShopServer under Robolectric. Each test waits in loaded
 * for the grid, then checks what the server's data puts on screen, changes that data or the server
 * itself, and checks the screen again. The grid's position 0 is the header holding the poster
 * pager and the coupon panel, and the products follow it, so four items mean the header plus three
 * products. Started activities are read back from the host's shadow. Timed poster cycling is
 * driven by advancing the main looper's clock.
 */
package com.ralmevo.cloudinglighting.ui.valuableSelect;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.bean.User;
import com.ralmevo.cloudinglighting.constans.Account;
import com.ralmevo.cloudinglighting.ui.shopping.ShopTestSupport;
import com.ralmevo.cloudinglighting.ui.coupons.CouponActivity;
import com.ralmevo.cloudinglighting.ui.goodsdetail.DetailsActivity;
import com.ralmevo.cloudinglighting.ui.valuableSelect.fragment.ValuableSelectFragment;
import com.ralmevo.cloudinglighting.widget.ImageCycleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import shopserver.ShopServer;

import static com.ralmevo.cloudinglighting.ui.shopping.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop tab (page 1 of MainActivity), hosted here by a plain FragmentActivity. */
@RunWith(RobolectricTestRunner.class)
public class ValuableSelectFragmentTest {
    /**
     * A fresh server is started on the fixed default port before each test and stopped after it,
     * so a test may change its db or handlers freely.
     */
    private ShopServer server;
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity host;
    private ValuableSelectFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = new ShopServer().start(ShopServer.DEFAULT_PORT);
        controller = ShopTestSupport.build(FragmentActivity.class, null);
        host = controller.get();
        fragment = new ValuableSelectFragment();
        // commitNow attaches the fragment at once, so its views and its first loads exist before a
        // test looks them up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    @After
    public void tearDown() {
        ShopTestSupport.closeActivities();
        server.stop();
    }

    @Test
    public void showsPostersCountsAndProductsFromTheServerAndOpensThem() throws Exception {
        RecyclerView grid = loaded();
        View coupons = cell(grid, 0).findViewById(R.id.coupons_pic);
        ViewPager posters = posters(grid);

        // Products of type 2 on the shelf, after the header row.
        assertEquals("云光护眼台灯", text(cell(grid, 1), R.id.referral_text));
        assertEquals("¥199.00", text(cell(grid, 1), R.id.cost_text));
        assertEquals("智能LED灯泡", text(cell(grid, 2), R.id.referral_text));
        cell(grid, 2).performClick();
        assertOpened(DetailsActivity.class, "102");

        // One running and one coming promotion.
        assertEquals("1", text(coupons, R.id.proceed_text));
        assertEquals("1", text(coupons, R.id.no_proceed_text));
        coupons.performClick();
        assertOpened(CouponActivity.class, null);

        // Posters in adSort order, cycling every 3 s while the tab is resumed.
        assertEquals(2, posters.getAdapter().getCount());
        posters.getChildAt(0).performClick();
        assertOpened(DetailsActivity.class, "101");
        // With two posters and a 3 s step, one step moves the pager to page 1 and the next wraps
        // it back to 0.
        idle(3);
        assertEquals(1, posters.getCurrentItem());
        idle(3);
        assertEquals(0, posters.getCurrentItem());
        // While paused no step happens, so 6 s later the pager is still on page 0; resuming starts
        // the 3 s cycle again.
        controller.pause();
        idle(6);
        assertEquals(0, posters.getCurrentItem());
        controller.resume();
        idle(3);
        assertEquals(1, posters.getCurrentItem());
    }

    @Test
    public void pullToRefreshReloadsAllThreeAndHidesTheEmptyCouponPanel() throws Exception {
        RecyclerView grid = loaded();
        View coupons = cell(grid, 0).findViewById(R.id.coupons_pic);
        ViewPager posters = posters(grid);

        // Removes the first poster, empties the promotions and takes product 103 off the shelf;
        // after a reload that should give one poster, the header plus two products, and no coupon
        // panel.
        server.db().getAsJsonObject("posters").getAsJsonArray("adList").remove(0);
        server.db().add("promotions", new JsonArray());
        for (JsonElement p : server.db().getAsJsonArray("products")) {
            if ("103".equals(p.getAsJsonObject().get("productId").getAsString())) {
                p.getAsJsonObject().addProperty("isShelves", "0");
            }
        }
        SwipeRefreshLayout swipe = host.findViewById(R.id.swipe_refresh);
        swipe.setRefreshing(true);
        fragment.refresh();
        waitFor(() -> grid.getAdapter().getItemCount() == 3 && posters.getAdapter().getCount() == 1
                && coupons.getVisibility() == View.GONE && !swipe.isRefreshing());
    }

    @Test
    public void couponCountsAreAskedForTheSignedInUserOfThisShop() throws Exception {
        loaded();
        JsonObject[] asked = new JsonObject[1];
        // Replaces the count handler so the request body it receives is kept for the checks below.
        server.on("/shop-mobile-web/coupon/1.0/promotionCount", (s, data) -> {
            asked[0] = data;
            JsonObject counts = new JsonObject();
            counts.addProperty("underwaySum", "1");
            counts.addProperty("notBeginSum", "0");
            return ShopServer.ok(counts);
        });
        Account.setUser(new Gson().fromJson("{\"userId\":\"5\"}", User.class));
        Account.setLogin(true);
        // Pausing and resuming makes the fragment ask for the counts again, now for the signed-in
        // user.
        controller.pause().resume();
        waitFor(() -> asked[0] != null);
        assertEquals("5", asked[0].get("userId").getAsString());
        assertEquals("4", asked[0].get("shopId").getAsString());
    }

    @Test
    public void serverDownStopsTheSpinnerAndKeepsWhatIsShown() throws Exception {
        RecyclerView grid = loaded();
        ViewPager posters = posters(grid);

        server.stop();
        SwipeRefreshLayout swipe = host.findViewById(R.id.swipe_refresh);
        swipe.setRefreshing(true);
        fragment.refresh();
        waitFor(() -> !swipe.isRefreshing());
        // With the server gone the refresh fails, yet the four items, two posters and coupon panel
        // from the first load stay.
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(2, posters.getAdapter().getCount());
        assertEquals(View.VISIBLE, cell(grid, 0).findViewById(R.id.coupons_pic).getVisibility());
    }

    /** The grid once the products, the header and the counts are in. */
    private RecyclerView loaded() throws Exception {
        RecyclerView grid = host.findViewById(R.id.id_recyclerview);
        // cell gives null until position 0 is laid out, so that check comes before its views are
        // read.
        waitFor(() -> grid.getAdapter().getItemCount() == 4 && cell(grid, 0) != null
                && cell(grid, 0).findViewById(R.id.coupons_pic).getVisibility() == View.VISIBLE);
        return grid;
    }

    private static ViewPager posters(RecyclerView grid) throws Exception {
        // The pager is taken as the ImageCycleView's first child; its adapter is set only once
        // posters arrive, hence the wait.
        ViewPager posters = (ViewPager) ((ImageCycleView) cell(grid, 0).findViewById(R.id.ad_view)).getChildAt(0);
        waitFor(() -> posters.getAdapter() != null);
        return posters;
    }

    private void assertOpened(Class<?> screen, String productId) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call checks the
        // next screen started since the previous check; a null productId skips the extra check.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        if (productId != null) assertEquals(productId, next.getStringExtra("productId"));
    }

    private static View cell(RecyclerView grid, int position) {
        // Null when the grid has no holder for that position yet, such as before layout.
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock, running every task posted to run within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
