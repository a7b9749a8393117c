/*
 * Hosts AboutMeFragment in a bare FragmentActivity, with the local ShopServer running, and checks
 * where each row's tap leads when signed out and when signed in. The screens that taps open are
 * not run: tap reads the intent the host started from its shadow. The personal centre is the one
 * exception; it is built from its intent so that its result can be fed back to the host. The tests
 * pause and resume the host controller to make the fragment show a changed sign-in state.
 */
package com.ralmevo.cloudinglighting.ui.aboutme;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.constans.Account;
import com.ralmevo.cloudinglighting.ui.aboutme.about.AboutActivity;
import com.ralmevo.cloudinglighting.ui.aboutme.address.AddressActivity;
import com.ralmevo.cloudinglighting.ui.aboutme.coupon.MyCouponActivity;
import com.ralmevo.cloudinglighting.ui.aboutme.messagecenter.MessageCenterActivity;
import com.ralmevo.cloudinglighting.ui.aboutme.personnalcenter.PersonalCenterActivity;
import com.ralmevo.cloudinglighting.ui.login.LoginActivity;
import com.ralmevo.cloudinglighting.ui.shopping.ShopTestSupport;
import com.ralmevo.cloudinglighting.ui.shopping.orders.OrdersActivity;
import com.ralmevo.cloudinglighting.utils.TimeUtils;
import com.ralmevo.cloudinglighting.widget.TopBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import shopserver.ShopServer;

import static com.ralmevo.cloudinglighting.ui.shopping.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "me" tab (page 2 of MainActivity), hosted here by a plain FragmentActivity. */
@RunWith(RobolectricTestRunner.class)
public class AboutMeFragmentTest {
    private ShopServer server;
    /**
     * Kept so the tests can pause and resume the host after changing the account.
     */
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        // Started for each test and stopped in tearDown, so no server state carries over between
        // tests.
        server = new ShopServer().start(ShopServer.DEFAULT_PORT);
        controller = ShopTestSupport.build(FragmentActivity.class, null);
        host = controller.get();
        // commitNow attaches the fragment at once, so its views exist before the first assertion
        // reads them.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AboutMeFragment()).commitNow();
    }

    @After
    public void tearDown() {
        // Activities are closed before the server stops, so none outlives the server it talked to.
        ShopTestSupport.closeActivities();
        server.stop();
    }

    @Test
    public void signedOutEveryTapButAboutOpensSignIn() {
        // The text shown when nobody is signed in.
        assertEquals("未登录，点击登录", name());
        // The tab's view is made again (its pager page coming back) from the kept root.
        Fragment me = host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Detaching and then attaching destroys and rebuilds the fragment's view; the rest of the
        // test then works on the rebuilt views.
        host.getSupportFragmentManager().beginTransaction().detach(me).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(me).commitNow();
        // The top bar hides its filter number when asked to.
        TopBar bar = host.findViewById(R.id.personal_top_bar);
        bar.setTvFilterNumGone(true);
        assertEquals(View.GONE, bar.getTvFilterNum().getVisibility());
        bar.setTvFilterNumGone(false);
        assertEquals(View.VISIBLE, bar.getTvFilterNum().getVisibility());
        // A sign-in flag without a stored user counts as signed out, and the flag is cleared.
        Account.setLogin(true);
        // Pausing and resuming runs the fragment's resume path, where it re-reads the account.
        controller.pause().resume();
        assertEquals("未登录，点击登录", name());
        // The stray sign-in flag has been cleared, and the head falls back to the default picture.
        assertFalse(Account.isLogin());
        assertEquals(R.mipmap.default_headimg, shadowOf(head().getDrawable()).getCreatedFromResId());
        // Each of these eleven rows opens sign-in while signed out; tap takes the next started
        // intent, so each assertion sees only its own tap.
        for (int id : new int[]{R.id.head_rl, R.id.me_head_img, R.id.arrow_img, R.id.my_order, R.id.all_order,
                R.id.waiting_for_pay, R.id.waiting_for_receipt_of_goods, R.id.received_goods, R.id.coupon_rl,
                R.id.my_address_rl, R.id.message_center_rl}) {
            assertEquals(LoginActivity.class.getName(), tap(id).getComponent().getClassName());
        }
        // About opens whether or not anyone is signed in.
        assertEquals(AboutActivity.class.getName(), tap(R.id.rl_about).getComponent().getClassName());
    }

    @Test
    public void signedInShowsTheGreetingAndTapsReachTheirScreens() throws Exception {
        // Stores a signed-in user, whose name the greeting below expects.
        ShopTestSupport.signIn();
        controller.pause();
        controller.resume();
        // The greeting is the time-of-day prefix from TimeUtils followed by the user's name.
        assertEquals(TimeUtils.getAM_PM() + "小明", name());

        int[] orderTaps = {R.id.my_order, R.id.all_order, R.id.waiting_for_pay, R.id.waiting_for_receipt_of_goods,
                R.id.received_goods};
        // Position extra expected for each tap in the same order: both order rows open tab 0, then
        // to-pay 1, to-receive 2 and received 3.
        int[] positions = {0, 0, 1, 2, 3};
        for (int i = 0; i < orderTaps.length; i++) {
            Intent orders = tap(orderTaps[i]);
            assertEquals(OrdersActivity.class.getName(), orders.getComponent().getClassName());
            assertEquals(positions[i], orders.getIntExtra("position", -1));
        }
        assertEquals(MyCouponActivity.class.getName(), tap(R.id.coupon_rl).getComponent().getClassName());
        assertEquals(AddressActivity.class.getName(), tap(R.id.my_address_rl).getComponent().getClassName());
        assertEquals(MessageCenterActivity.class.getName(), tap(R.id.message_center_rl).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), tap(R.id.rl_about).getComponent().getClassName());

        // The head opens the personal centre for request 10; its result 3 shows the picked picture.
        click(host, R.id.me_head_img);
        ShadowActivity.IntentForResult forResult = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(PersonalCenterActivity.class.getName(), forResult.intent.getComponent().getClassName());
        // For a request started from a fragment, the support FragmentActivity keeps the fragment's
        // own code in the low 16 bits, so the mask recovers 10.
        assertEquals(10, forResult.requestCode & 0xffff);
        // Built from the intent the host started, so the centre sees the same extras.
        PersonalCenterActivity center = ShopTestSupport.build(PersonalCenterActivity.class, forResult.intent).get();
        // The host is paused while the centre is in front, as it would be when covered.
        controller.pause();
        click(center, R.id.change_head_rl);
        // Peeking leaves the picker intent queued, so the later getNextStartedActivityForResult
        // still finds it.
        Intent picker = shadowOf(center).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // Backing out of the picker changes nothing.
        shadowOf(center).receiveResult(picker, Activity.RESULT_CANCELED, null);
        // A cancelled pick leaves the centre open.
        assertFalse(center.isFinishing());
        // Copies a served image into a temp file so the picker result can carry a file Uri;
        // picked() treats a bitmap 120 pixels wide as this picture.
        File picked = File.createTempFile("head", ".png");
        Files.copy(new File("stubs/shopserver/images/lamp.png").toPath(), picked.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Answers the queued picker request with the file, as a gallery would.
        shadowOf(center).receiveResult(shadowOf(center).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        // Passes the centre's result code and data back to the host as the answer to request 10.
        shadowOf(host).receiveResult(forResult.intent, shadowOf(center).getResultCode(), shadowOf(center).getResultIntent());
        controller.resume();
        // The picture appears asynchronously, so waitFor polls until the head shows it.
        waitFor(() -> picked(head()));

        // The user keeps it: back on the tab, and on a new start, the head shows it again.
        controller.pause().resume();
        // The picture still shows after a plain pause and resume of the tab.
        waitFor(() -> picked(head()));
        // A new host with a new fragment still shows the picture, so it outlives the fragment
        // instance.
        FragmentActivity again = ShopTestSupport.build(FragmentActivity.class, null).get();
        again.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AboutMeFragment()).commitNow();
        waitFor(() -> picked(again.findViewById(R.id.me_head_img)));
        // After signing out, the head falls back to the default resource.
        Account.setLogin(false);
        controller.pause().resume();
        assertEquals(R.mipmap.default_headimg, shadowOf(head().getDrawable()).getCreatedFromResId());
    }

    /**
     * The default head is a resource drawable, so only a BitmapDrawable of width 120 counts as the
     * picked picture.
     */
    private static boolean picked(ImageView head) {
        Drawable shown = head.getDrawable();
        return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == 120;
    }

    /**
     * Returns the intent the tap started, or null if it started none.
     */
    private Intent tap(int id) {
        click(host, id);
        return shadowOf(host).getNextStartedActivity();
    }

    /** ButterKnife takes the next click only after the main looper has run. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the name row, which holds the greeting or the signed-out prompt.
     */
    private String name() {
        return ((TextView) host.findViewById(R.id.name_tv)).getText().toString();
    }

    private ImageView head() {
        return host.findViewById(R.id.me_head_img);
    }
}
