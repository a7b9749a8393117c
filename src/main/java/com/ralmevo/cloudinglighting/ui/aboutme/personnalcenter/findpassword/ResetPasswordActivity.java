/*
 * Both buttons share onClick, which builds a data object with the phone number and, for a reset,
 * the code and the new password. post wraps it as {"data": ...} and sends it to the named user
 * action. A code of 0 in the answer means success: the code request toasts that the code was sent,
 * while the reset toasts done and closes the screen. Any other code toasts the server's msg, and a
 * failed request toasts that the service cannot be reached.
 */
package com.ralmevo.cloudinglighting.ui.aboutme.personnalcenter.findpassword;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.base.BaseActivity;
import com.ralmevo.cloudinglighting.bean.CoverEntrity;
import com.ralmevo.cloudinglighting.constans.APIUtils;
import com.ralmevo.cloudinglighting.network.NetWork;
import com.ralmevo.cloudinglighting.network.callback.JsonCallback;
import com.ralmevo.cloudinglighting.utils.ToastUtils;
import com.ralmevo.cloudinglighting.widget.TopBar;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 找回密码: sets a new password for a phone number with a verify code sent by the server.
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText mPhone;
    private EditText mCode;
    private EditText mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        TopBar topBar = (TopBar) findViewById(R.id.top_view);
        topBar.setLeftImage(R.mipmap.back);
        topBar.setMiddleTitle(getString(R.string.reset_password));
        mPhone = (EditText) findViewById(R.id.phone_number);
        mCode = (EditText) findViewById(R.id.verify_code);
        mPassword = (EditText) findViewById(R.id.password);
        findViewById(R.id.get_verify_code_button).setOnClickListener(this);
        findViewById(R.id.reset_password_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // No field is checked before sending; empty inputs go out as empty strings.
        JsonObject data = new JsonObject();
        data.addProperty("phone", mPhone.getText().toString());
        if (v.getId() == R.id.get_verify_code_button) {
            post("sendCode", data, false);
        } else {
            data.addProperty("code", mCode.getText().toString());
            data.addProperty("password", mPassword.getText().toString());
            post("resetPassword", data, true);
        }
    }

    /**
     * action is appended to the user path: "sendCode" becomes the base URL plus
     * /shop-mobile-web/user/1.0/sendCode.
     */
    private void post(String action, JsonObject data, final boolean finishOnSuccess) {
        JsonObject body = new JsonObject();
        body.add("data", data);
        NetWork.newInstance().postNewWork(APIUtils.getBaseUrl() + "/shop-mobile-web/user/1.0/" + action,
                new Gson().toJson(body), new JsonCallback<CoverEntrity>() {
            @Override
            public CoverEntrity dataHandle(CoverEntrity coverEntrity) {
                return coverEntrity;
            }

            @Override
            public void onSuccess(int state, CoverEntrity coverEntrity) {
                // A nonzero code shows the server's own message for both actions.
                if (coverEntrity.getCode() != 0) {
                    ToastUtils.showToast(ResetPasswordActivity.this, coverEntrity.getMsg());
                } else if (finishOnSuccess) {
                    ToastUtils.showToast(ResetPasswordActivity.this, R.string.reset_password_done);
                    // Only the reset closes the screen; after a code request it stays open so the
                    // code can be typed.
                    finish();
                } else {
                    ToastUtils.showToast(ResetPasswordActivity.this, R.string.verify_code_sent);
                }
            }

            @Override
            public void onErrorback(Call call, Response response, Exception e) {
                ToastUtils.showToast(ResetPasswordActivity.this, R.string.cannot_connect_to_service);
            }
        });
    }
}
