/*
 * Drives the custom popup menu on a plain Activity: each pick call builds a fresh menu, shows it
 * on the window's decor view, clicks one item by id and returns the class name of the screen that
 * click started. Whether an item opens its own screen or LoginActivity depends on the sign-in
 * state set beforehand through ShopTestSupport.signIn and Account.setLogin, so the order of calls
 * in the test matters.
 */
package com.ralmevo.cloudinglighting.ui.customview;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.constans.Account;
import com.ralmevo.cloudinglighting.ui.aboutme.address.AddressActivity;
import com.ralmevo.cloudinglighting.ui.login.LoginActivity;
import com.ralmevo.cloudinglighting.ui.shopping.ShopTestSupport;
import com.ralmevo.cloudinglighting.ui.shopping.orders.OrdersActivity;
import com.ralmevo.cloudinglighting.ui.shopping.shoppingcarts.ShoppingCartActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomPopupWindowTest {

    @After
    public void tearDown() {
        // Activities built through ShopTestSupport are closed after each test so none carries into
        // the next.
        ShopTestSupport.closeActivities();
    }

    @Test
    public void itemsOpenTheirScreensOrSignInAndClose() {
        Activity activity = ShopTestSupport.build(Activity.class, null).get();
        ShopTestSupport.signIn();
        assertEquals(OrdersActivity.class.getName(), pick(activity, R.id.my_order));
        assertEquals(AddressActivity.class.getName(), pick(activity, R.id.my_address));
        assertEquals(ShoppingCartActivity.class.getName(), pick(activity, R.id.service_address));
        Account.setLogin(false);
        // Once signed out, the same orders item leads to LoginActivity instead of OrdersActivity.
        assertEquals(LoginActivity.class.getName(), pick(activity, R.id.my_order));
    }

    private static String pick(Activity activity, int item) {
        CustomPopupWindow menu = new CustomPopupWindow(activity);
        menu.showPopupWindow(activity.getWindow().getDecorView());
        // The PopupWindow is read by reflection from the menu's popupWindow field to check that it
        // shows and to reach the item views in its content.
        PopupWindow window = ReflectionHelpers.getField(menu, "popupWindow");
        assertTrue(window.isShowing());
        window.getContentView().findViewById(item).performClick();
        // Each item click must dismiss the menu as well as start a screen.
        assertFalse(window.isShowing());
        // getNextStartedActivity takes the oldest unread intent off the queue, so each pick call
        // reads the intent its own click produced.
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started.getComponent().getClassName();
    }
}
