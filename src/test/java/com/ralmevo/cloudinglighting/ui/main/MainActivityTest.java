/*
 * Drives the app's launch path and its main screen under Robolectric, with a shop server started
 * before each test and stopped after it. The first test walks the guide pages to the main screen.
 * It then launches again to check that the guide is skipped once the "isFirst" preference holds 1.
 * The second test switches the bottom tabs, delivers new intents and presses back twice. It
 * catches the System.exit call that the second press makes, so the test JVM keeps running.
 */
package com.ralmevo.cloudinglighting.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.ui.bluetooth.LampTestSupport;
import com.ralmevo.cloudinglighting.ui.customview.MyViewPager;
import com.ralmevo.cloudinglighting.ui.guide.GuidePageActivity;
import com.ralmevo.cloudinglighting.ui.shopping.ShopTestSupport;
import com.ralmevo.cloudinglighting.utils.SharePreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends LampTestSupport {
    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        // Cleared before anything in the test touches the cart database or a ButterKnife click.
        ShopTestSupport.resetStatics();
        server = ShopTestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Activity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest must still make the guide the launcher entry, since launch builds whatever
        // screen that intent names.
        assertEquals(GuidePageActivity.class.getName(), launcher.getComponent().getClassName());
        return ShopTestSupport.build(GuidePageActivity.class, launcher).get();
    }

    @Test
    public void firstStartShowsTheGuideThenTheMainScreen() {
        Activity guide = launch();
        assertFalse(guide.isFinishing());
        android.support.v4.view.ViewPager pages = guide.findViewById(R.id.activity_guideview_main_guidePages);
        // Jumps straight to the third page without smooth scrolling; idle then runs the posted
        // page change so the experience button on that page can take the click.
        pages.setCurrentItem(2, false);
        idle();
        guide.findViewById(R.id.guideitem_three_experience).performClick();
        // The experience button both finishes the guide and starts MainActivity; that started
        // intent is then used to build the main screen as Android would.
        assertTrue(guide.isFinishing());
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = ShopTestSupport.build(MainActivity.class, next).get();
        idle();
        assertEquals(3, main.mViewPager.getAdapter().getCount());
        // Reaching the main screen stores 1 under "isFirst" in the "clouding" preferences; the
        // default of 0 would show it was never written.
        assertEquals(1, SharePreferenceUtil.getSpIntValue(app, "clouding", "isFirst", 0));

        // From then on the launcher goes straight on to the main screen.
        Activity again = launch();
        // On this second launch the guide finishes at once instead of showing its pages.
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsSwitchPagesAndBackTwiceLeaves() {
        // A null intent gives a plain start; the controller is kept so that new intents can be
        // delivered later.
        ActivityController<MainActivity> controller = ShopTestSupport.build(MainActivity.class, null);
        MainActivity main = controller.get();
        idle();
        MyViewPager pager = main.mViewPager;
        TextView mall = main.findViewById(R.id.bottom_mall_txt);
        TextView home = main.findViewById(R.id.bottom_homepage_txt);

        click(main, R.id.bottom_rl_mall);
        assertEquals(1, pager.getCurrentItem());
        // The chosen page is also written to the "page" preference; the default of -1 would show
        // it was never stored.
        assertEquals(1, SharePreferenceUtil.getSpIntValue(app, "clouding", "page", -1));
        // The chosen tab's label takes select_boottom_img and the other labels take select_img.
        assertEquals(main.getResources().getColor(R.color.select_boottom_img), mall.getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.select_img), home.getCurrentTextColor());

        click(main, R.id.bottom_me_rl);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, SharePreferenceUtil.getSpIntValue(app, "clouding", "page", -1));

        // LoadingPage's link comes back with index 1; an intent without it keeps the page.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("index", 1));
        // Extra "index" of 1 moves the pager from page 2 back to page 1; the next intent, which
        // has no extra, must leave it at 1.
        assertEquals(1, pager.getCurrentItem());
        controller.newIntent(new Intent(app, MainActivity.class));
        assertEquals(1, pager.getCurrentItem());

        // The first back press only shows the toast and keeps the activity open.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        SecurityManager before = System.getSecurityManager();
        final int[] exitStatus = {-1};
        // This manager allows every permission check, including the one for restoring the old
        // manager. It turns System.exit into a SecurityException after recording the status, so
        // the JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            // The second back press finishes the activity and calls System.exit; the expected
            // exception is swallowed, and finally restores the previous manager even if some other
            // error escapes.
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
        // The status stays -1 if exit was never called, so 0 here proves that exit(0) ran.
        assertEquals(0, exitStatus[0]);
    }
}
