/*
 * Drives LoginActivity against a ShopServer started on its default port, covering quick sign-in
 * with a verification code, account sign-in, their error paths, keyboard hiding, and the agreement
 * and password-reset screens. Tests read codes and users straight from the server's in-memory db,
 * so no code needs to be delivered anywhere. The type helper sets field text, and click taps a
 * view and idles the main looper so posted work and toasts land before the next assertion.
 */
package com.ralmevo.cloudinglighting.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.ui.shopping.ShopTestSupport;
import com.ralmevo.cloudinglighting.constans.Account;
import com.ralmevo.cloudinglighting.ui.aboutme.personnalcenter.findpassword.ResetPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import shopserver.ShopServer;

import static com.ralmevo.cloudinglighting.ui.shopping.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private ShopServer server;
    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new ShopServer().start(ShopServer.DEFAULT_PORT);
        // The screen opens on the quick sign-in form; account tests tap account_login to switch
        // forms.
        controller = ShopTestSupport.build(LoginActivity.class, null);
        activity = controller.get();
    }

    @After
    public void tearDown() {
        ShopTestSupport.closeActivities();
        server.stop();
    }

    @Test
    public void quickSignInWithTheSentCode() throws Exception {
        type(R.id.phone_number, "13900001111");
        click(R.id.get_verify_code_button);
        Button getCode = (Button) activity.findViewById(R.id.get_verify_code_button);
        // The get-code button is disabled as soon as it is tapped, before the server answers.
        assertFalse(getCode.isEnabled());
        // The code is taken from the server's codes map under the phone number once the server has
        // stored it.
        String code = waitFor(() -> codes().has("13900001111") ? codes().get("13900001111").getAsString() : null);

        type(R.id.verify_code, code);
        activity.findViewById(R.id.login).performClick();
        // A dialog shows while the sign-in request runs and is hidden again once the activity
        // finishes.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> activity.isFinishing() ? true : null);

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // On success the activity returns LoginDelegate.RESULT_CODE, Account holds the new user
        // with id 2 and the phone as nickname, the server keeps a second user, and the used code
        // is removed.
        assertEquals(LoginDelegate.RESULT_CODE, shadowOf(activity).getResultCode());
        assertTrue(Account.isLogin());
        assertEquals("13900001111", Account.getUser().getNickName());
        assertEquals("2", Account.getUserId());
        JsonObject kept = server.db().getAsJsonArray("users").get(1).getAsJsonObject();
        assertEquals("13900001111", kept.get("phone").getAsString());
        assertFalse(codes().has("13900001111"));
    }

    @Test
    public void accountSignInNeedsTheAgreementAndTheRightPassword() throws Exception {
        click(R.id.account_login);
        type(R.id.ed_username, "13800138000");
        type(R.id.password, "654321");
        // The agreement starts accepted, so this single tap clears it and login is refused with
        // the not-agreed toast before any request.
        click(R.id.user_protocol_img);
        click(R.id.login);
        assertEquals(activity.getString(R.string.not_agree_user_protocal), ShadowToast.getTextOfLatestToast());

        click(R.id.user_protocol_img);
        click(R.id.login);
        // The second tap accepts again, so the wrong password reaches the server, whose error
        // shows as a toast while Account stays signed out.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        assertFalse(Account.isLogin());

        type(R.id.password, "123456");
        click(R.id.login);
        waitFor(() -> activity.isFinishing() ? true : null);
        assertTrue(Account.isLogin());
        assertEquals("小明", Account.getUser().getNickName());
        assertEquals("1", Account.getUserId());
    }

    @Test
    public void quickSignInErrorPaths() throws Exception {
        // A seven-digit number fails the phone check on the device: an error toast, and the button
        // stays enabled.
        type(R.id.phone_number, "1390000");
        click(R.id.get_verify_code_button);
        assertEquals(activity.getString(R.string.phone_number_error), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.get_verify_code_button).isEnabled());

        type(R.id.phone_number, "13800138000");
        type(R.id.verify_code, "000000");
        click(R.id.login);
        // A wrong code goes to the server and leaves the screen open and the user signed out.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        assertFalse(Account.isLogin());
        assertFalse(activity.isFinishing());

        server.stop();
        click(R.id.get_verify_code_button);
        waitFor(() -> activity.getString(R.string.cannot_connect_to_service).equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        // SystemClock.sleep moves Robolectric's clock three seconds ahead, and the idle then runs
        // what was due, so the button is enabled with its get_verify_code label again.
        SystemClock.sleep(3000);
        shadowOf(Looper.getMainLooper()).idle();
        Button getCode = (Button) activity.findViewById(R.id.get_verify_code_button);
        assertTrue(getCode.isEnabled());
        assertEquals(activity.getString(R.string.get_verify_code), getCode.getText().toString());
    }

    @Test
    public void touchOutsideTheFieldHidesTheKeyboard() {
        EditText phone = (EditText) activity.findViewById(R.id.phone_number);
        phone.requestFocus();
        // The shadow's current focus is set so the activity's touch handling finds the phone field
        // focused.
        shadowOf(activity).setCurrentFocus(phone);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(phone, 0);
        int[] at = new int[2];
        phone.getLocationInWindow(at);
        // A touch 5 pixels inside the field's window position keeps the keyboard up; the touch at
        // (5, 2000), outside it, hides it.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        assertTrue(shadowOf(imm).isSoftInputVisible());
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 2000, 0));
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void agreementAndPasswordResetOpenFromTheSignInScreen() throws Exception {
        click(R.id.user_protocol_tv_quick);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserProtocolActivity.class.getName(), intent.getComponent().getClassName());
        UserProtocolActivity protocol = ShopTestSupport.build(UserProtocolActivity.class, intent).get();
        ArrayList<View> shown = new ArrayList<>();
        protocol.getWindow().getDecorView().findViewsWithText(shown,
                protocol.getString(R.string.user_protocol_text), View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view on the agreement screen shows the protocol text.
        assertEquals(1, shown.size());

        click(R.id.account_login);
        click(R.id.forget_password);
        intent = shadowOf(activity).getNextStartedActivity();
        ResetPasswordActivity reset = ShopTestSupport.build(ResetPasswordActivity.class, intent).get();
        ((EditText) reset.findViewById(R.id.phone_number)).setText("13800138000");
        reset.findViewById(R.id.get_verify_code_button).performClick();
        String code = waitFor(() -> codes().has("13800138000") ? codes().get("13800138000").getAsString() : null);
        ((EditText) reset.findViewById(R.id.verify_code)).setText(code);
        ((EditText) reset.findViewById(R.id.password)).setText("abc999");
        reset.findViewById(R.id.reset_password_button).performClick();
        waitFor(() -> reset.isFinishing() ? true : null);
        JsonObject user = server.db().getAsJsonArray("users").get(0).getAsJsonObject();
        // The reset flow with a fetched code stores the new password on the first user in the
        // server's db.
        assertEquals("abc999", user.get("password").getAsString());
    }

    private JsonObject codes() {
        return server.db().getAsJsonObject("codes");
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling after each tap lets toasts and posted UI updates land before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
