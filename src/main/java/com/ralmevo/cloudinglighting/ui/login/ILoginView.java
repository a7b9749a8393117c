/*
 * Lists the login screen operations that LoginDelegate implements: messages, verification-code
 * results, navigation, agreement toggles and a loading indicator.
 */
package com.ralmevo.cloudinglighting.ui.login;

import android.content.Context;

import com.ralmevo.cloudinglighting.base.IView;

public interface ILoginView extends IView {

    public void initView();

    Context getContext();

    void showMsg(String msg);

    void getVerifyCode();

    void getVerifyCodeFail();

    void navigateTohome();

    void onDestroy();

    void forgetPassWord();

    void userProtocol();

    void userProtocolImgClick();

    void userProtocolImgQuicklyClick();

    void showLoading();

    void stopLoading();


}
