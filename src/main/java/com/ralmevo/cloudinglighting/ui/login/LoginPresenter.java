/*
 * Runs the login screen's requests against the user/1.0 endpoints of the shop-mobile-web service.
 * Every request goes through post, which wraps the given fields in a {"data":...} object. The two
 * sign-in paths share login: it shows the loading state, and on a code-0 answer that has user data
 * it stores the User in Account, marks the session as logged in and navigates home. Other answers
 * and network failures stop the loading state and show a message. Several methods call getView()
 * without checking hasView, so they expect a view to be attached.
 */
package com.ralmevo.cloudinglighting.ui.login;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.base.Presenter;
import com.ralmevo.cloudinglighting.bean.CoverEntrity;
import com.ralmevo.cloudinglighting.bean.User;
import com.ralmevo.cloudinglighting.constans.APIUtils;
import com.ralmevo.cloudinglighting.constans.Account;
import com.ralmevo.cloudinglighting.network.NetWork;
import com.ralmevo.cloudinglighting.network.callback.JsonCallback;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Login logic: checks the phone number, asks the server for a verify code, signs in by code or by
 * password and keeps the signed-in User.
 */
public class LoginPresenter extends Presenter<ILoginView> {

    @Override
    protected void onTakeView(ILoginView view) {
        // Runs on each attach, so the view builds its widgets every time it is taken.
        super.onTakeView(view);
        if (hasView()) {
            getView().initView();
        }
    }

    /**
     * 获取验证码按钮：手机号正确才开始倒计时并请求验证码
     */
    public void codeIsClick(String phone) {
        // Accepts exactly 11 digits that start with 1: "12345678901" passes, while "22345678901"
        // or a 10-digit number fails. The phone must not be null.
        if (phone.matches("1\\d{10}")) {
            getView().getVerifyCode();
        } else {
            getView().showMsg(getView().getContext().getString(R.string.phone_number_error));
        }
    }

    /**
     * 请求服务器发送验证码
     */
    public void findVerifyCode(String phone) {
        // The resulting body is {"data":{"phone":...}}, posted to sendCode.
        JsonObject data = new JsonObject();
        data.addProperty("phone", phone);
        post("sendCode", data, new JsonCallback<CoverEntrity>() {
            @Override
            public CoverEntrity dataHandle(CoverEntrity coverEntrity) {
                return coverEntrity;
            }

            @Override
            public void onSuccess(int state, CoverEntrity coverEntrity) {
                // Code 0 needs no action here because the countdown is already running. Any other
                // code shows the server's message and tells the view through getVerifyCodeFail.
                if (hasView() && coverEntrity.getCode() != 0) {
                    getView().showMsg(coverEntrity.getMsg());
                    getView().getVerifyCodeFail();
                }
            }

            @Override
            public void onErrorback(Call call, Response response, Exception e) {
                if (hasView()) {
                    getView().showMsg(getView().getContext().getString(R.string.cannot_connect_to_service));
                    getView().getVerifyCodeFail();
                }
            }
        });
    }

    /**
     * 快捷登录
     */
    public void verifyInfo(Map<String, String> map, String phone, String code) {
        // The map's entries go in first, so a map key "phone" or "code" is replaced by the
        // argument of the same name.
        JsonObject data = toJson(map);
        data.addProperty("phone", phone);
        data.addProperty("code", code);
        login("quickLogin", data);
    }

    /**
     * 账号登录
     */
    public void loginInfo(Map<String, String> map, String account, String password) {
        // As with quick login, the account and password arguments replace any map entries with the
        // same keys.
        JsonObject data = toJson(map);
        data.addProperty("account", account);
        data.addProperty("password", password);
        login("login", data);
    }

    public void onUserProtocolClick() {
        getView().userProtocol();
    }

    public void onForgetPasswordClick() {
        getView().forgetPassWord();
    }

    public void onUserProtocolImgClick() {
        getView().userProtocolImgClick();
    }

    public void onUserProtocolImgQuicklyClick() {
        getView().userProtocolImgQuicklyClick();
    }

    private void login(String action, JsonObject data) {
        // Every outcome that still has a view calls stopLoading, which pairs with this call.
        getView().showLoading();
        post(action, data, new JsonCallback<CoverEntrity<User>>() {
            @Override
            public CoverEntrity<User> dataHandle(CoverEntrity<User> coverEntrity) {
                return coverEntrity;
            }

            @Override
            public void onSuccess(int state, CoverEntrity<User> coverEntrity) {
                // With no view left the answer is dropped, even a successful login, so Account is
                // not updated.
                if (!hasView()) {
                    return;
                }
                getView().stopLoading();
                // Success needs both code 0 and a data object; code 0 with null data falls through
                // to the message branch.
                if (coverEntrity.getCode() == 0 && coverEntrity.getData() != null) {
                    // The User is stored before the login flag, and both are set before
                    // navigation, so the home screen finds the account in place.
                    Account.setUser(coverEntrity.getData());
                    Account.setLogin(true);
                    getView().navigateTohome();
                } else {
                    getView().showMsg(coverEntrity.getMsg());
                }
            }

            @Override
            public void onErrorback(Call call, Response response, Exception e) {
                if (hasView()) {
                    getView().stopLoading();
                    getView().showMsg(getView().getContext().getString(R.string.cannot_connect_to_service));
                }
            }
        });
    }

    /**
     * Copies each map entry as a string property; an empty map gives {} and a null map throws.
     */
    private static JsonObject toJson(Map<String, String> map) {
        JsonObject data = new JsonObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            data.addProperty(entry.getKey(), entry.getValue());
        }
        return data;
    }

    /**
     * For example, action "login" posts to the base URL followed by
     * "/shop-mobile-web/user/1.0/login" with the body {"data":{...}}.
     */
    private void post(String action, JsonObject data, JsonCallback callback) {
        JsonObject body = new JsonObject();
        body.add("data", data);
        NetWork.newInstance().postNewWork(APIUtils.getBaseUrl() + "/shop-mobile-web/user/1.0/" + action,
                new Gson().toJson(body), callback);
    }
}
