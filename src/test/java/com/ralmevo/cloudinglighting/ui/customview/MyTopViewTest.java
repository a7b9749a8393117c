/*
 * Checks that MyTopView's back arrow finishes the Activity bound to it with setActivity; the view
 * is built on a plain test Activity from an empty attribute set.
 */
package com.ralmevo.cloudinglighting.ui.customview;

import android.app.Activity;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.ui.shopping.ShopTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyTopViewTest {

    @After
    public void tearDown() {
        ShopTestSupport.closeActivities();
    }

    @Test
    public void backArrowFinishesItsActivity() {
        Activity activity = ShopTestSupport.build(Activity.class, null).get();
        MyTopView top = new MyTopView(activity, Robolectric.buildAttributeSet().build());
        top.setActivity(activity);
        top.findViewById(R.id.back_iv).performClick();
        // isFinishing turns true once finish() has been called on the activity.
        assertTrue(activity.isFinishing());
    }
}
