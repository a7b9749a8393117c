package com.ralmevo.cloudinglighting.ui.aboutme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.ui.shopping.ShopTestSupport;
import com.ralmevo.cloudinglighting.ui.aboutme.address.AddressActivity;
import com.ralmevo.cloudinglighting.ui.aboutme.messagecenter.MessageCenterActivity;
import com.ralmevo.cloudinglighting.ui.aboutme.personnalcenter.PersonalCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.After;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the "me" tab opens, started as the tab starts them. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {

    @After
    public void tearDown() {
        ShopTestSupport.closeActivities();
    }

    @Test
    public void personalCenterReturnsThePickedPictureAsResult3() {
        PersonalCenterActivity activity = ShopTestSupport.build(PersonalCenterActivity.class, null).get();
        assertEquals("个人中心", title(activity));
        activity.findViewById(R.id.change_head_rl).performClick();

        ShadowActivity shadow = shadowOf(activity);
        Intent picker = shadow.peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker.getData());

        // Backing out of the picker changes nothing.
        shadow.receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(activity.isFinishing());
        assertEquals(3, shadow.getResultCode());
        assertEquals(picked.toString(), shadow.getResultIntent().getStringExtra("imgSaveUri"));
    }

    @Test
    public void plainScreensShowTheirTitleAndBackCloses() {
        assertTitleAndBack(AddressActivity.class, "我的地址");
        assertTitleAndBack(MessageCenterActivity.class, "消息中心");
    }

    private static void assertTitleAndBack(Class<? extends Activity> screen, String expectedTitle) {
        Activity activity = ShopTestSupport.build(screen, null).get();
        assertEquals(expectedTitle, title(activity));
        activity.findViewById(R.id.vtb_img_left).performClick();
        assertTrue(screen.getSimpleName(), activity.isFinishing());
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.vtb_tv_title)).getText().toString();
    }
}
