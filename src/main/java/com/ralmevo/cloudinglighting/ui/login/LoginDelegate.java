/*
 * Drives the view side of the login screen: a quick-login form (phone number and verification
 * code) and an account form (user name and password), switched by two tabs. ButterKnife binds the
 * widgets and click handlers from the view given to the constructor. initView must then run to set
 * the tab and agreement states and to create the countdown timer and loading dialog. Click
 * handlers mostly hand input to the LoginPresenter created here. The ILoginView methods do the
 * screen-side work: toasts, the code countdown, opening the reset-password and protocol pages,
 * toggling agreements and returning a result to the caller.
 */
package com.ralmevo.cloudinglighting.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.base.IView;
import com.ralmevo.cloudinglighting.base.IViewDelegate;
import com.ralmevo.cloudinglighting.base.Presenter;
import com.ralmevo.cloudinglighting.constans.APIUtils;
import com.ralmevo.cloudinglighting.ui.aboutme.personnalcenter.findpassword.ResetPasswordActivity;
import com.ralmevo.cloudinglighting.ui.customview.LoadDialog;
import com.ralmevo.cloudinglighting.utils.DevilUtil;
import com.ralmevo.cloudinglighting.utils.MyCountDownTimer;
import com.ralmevo.cloudinglighting.utils.ToastUtils;
import com.ralmevo.cloudinglighting.widget.TopBar;

public class LoginDelegate implements ILoginView, IViewDelegate<LoginDelegate.DelegateLogin> {
    private Context mContext;
    private LoginPresenter mLoginPresenter;
    /**
     * These flags mirror the selected state of the two agreement images. Both start true to match
     * initView, and onLoginClick reads only the flag of the active form.
     */
    private boolean UserProtocolImgQuickIsSelected = true;
    private boolean UserProtocolImgIsSelected = true;
    private DelegateLogin mDelegateLogin;
    /**
     * Result code given to the launching activity by navigateTohome, together with the original
     * intent.
     */
    public static final int RESULT_CODE = 200;
    private int loginFlag = 1;//1为快捷登录，2为账号登录
    /**
     * Created in initView, not in the constructor, so getVerifyCode, getVerifyCodeFail and
     * onDestroy depend on initView having run first.
     */
    private MyCountDownTimer myCountDownTimer;
    private LoadDialog loadDialog;

    /**
     * The view's context is kept for strings, toasts and starting activities, and is later cast to
     * Activity, so the view must come from an activity. ButterKnife.bind fills the bound fields
     * and wires the click handlers before the constructor returns.
     */
    public LoginDelegate(View view, DelegateLogin delegateLogin) {
        mContext = view.getContext();
        mDelegateLogin = delegateLogin;
        mLoginPresenter = new LoginPresenter();
        ButterKnife.bind(this, view);
    }

    @Bind(R.id.login_top_bar)
    TopBar mTopBar;

    //登录方式
    @Bind(R.id.quick_login)
    TextView mQuickLogin;
    @Bind(R.id.account_login)
    TextView mAccountLogin;
    @Bind(R.id.quick_login_view)
    LinearLayout mQuickLoginView;
    @Bind(R.id.account_login_view)
    LinearLayout mAccountLoginView;
    @Bind(R.id.phone_number)
    EditText mPhoneNumber;
    @Bind(R.id.verify_code)
    EditText mVerifyCode;
    @Bind(R.id.get_verify_code_button)
    Button mGetVerifyCode;
    @Bind(R.id.user_protocol_tv_quick)
    TextView mUserProtocolTvQuickly;
    @Bind(R.id.user_protocol_img_quick)
    ImageView mUserProtocolImgQuickly;
    @Bind(R.id.ed_username)
    EditText mUserName;
    @Bind(R.id.password)
    EditText mPassword;
    @Bind(R.id.user_protocol_img)
    ImageView mUserProtocol;
    @Bind(R.id.user_protocol_tv)
    TextView mUserProtocolTv;
    @Bind(R.id.forget_password)
    TextView mForgetPassword;
    @Bind(R.id.login)
    Button mLogin;

    /**
     * 界面初识化
     */
    @Override
    public void initView() {
        mTopBar.setLeftImage(R.mipmap.back);
        mTopBar.setMiddleTitle(mContext.getString(R.string.login));
        // The quick tab starts active to match loginFlag = 1, and both agreement images start
        // selected to match their true flags.
        mQuickLogin.setSelected(true);
        mUserProtocol.setSelected(true);
        mUserProtocolImgQuickly.setSelected(true);
        initTextView();
        // The timer gets 1000 * 60 = 60000 and a step of 1000, along with the code button it
        // drives, so one countdown spans sixty steps.
        myCountDownTimer = new MyCountDownTimer(1000 * 60, 1000, mGetVerifyCode, mContext);
        loadDialog = new LoadDialog(mContext, mContext.getString(R.string.waiting), false);

    }

    /**
     * Sets the selected tab's text to 19 and the other's to 17, in sp, the unit this TextView call
     * uses. If neither tab is selected, the sizes stay as they were.
     */
    private void initTextView() {
        if (mQuickLogin.isSelected()) {
            mQuickLogin.setTextSize(19f);
            mAccountLogin.setTextSize(17f);
        } else if (mAccountLogin.isSelected()) {
            mQuickLogin.setTextSize(17f);
            mAccountLogin.setTextSize(19f);
        }

    }


    /**
     * 快捷登录
     */
    @OnClick(R.id.quick_login)
    void onQuickLoginClick() {
        // Both selected states are updated before initTextView, which reads them; calling it
        // earlier would size the tabs by the old selection.
        mQuickLogin.setSelected(true);
        mAccountLogin.setSelected(false);
        initTextView();
        loginFlag = 1;
        mQuickLoginView.setVisibility(View.VISIBLE);
        mAccountLoginView.setVisibility(View.GONE);

    }

    /**
     * 账号登录
     */
    @OnClick(R.id.account_login)
    void onAccountLoginClick() {
        mAccountLogin.setSelected(true);
        mQuickLogin.setSelected(false);
        initTextView();
        loginFlag = 2;
        mQuickLoginView.setVisibility(View.GONE);
        mAccountLoginView.setVisibility(View.VISIBLE);

    }

    /**
     * 登录按钮
     */
    @OnClick(R.id.login)
    void onLoginClick() {
        // Only the agreement flag of the active form counts. For example, with loginFlag = 2 and
        // the account agreement cleared, the quick form's flag is ignored and the not-agreed
        // message is shown.
        if (loginFlag == 1 && UserProtocolImgQuickIsSelected) {

            mLoginPresenter.verifyInfo(APIUtils.toMap(mContext), mPhoneNumber.getText().toString(), mVerifyCode.getText().toString());

        } else if (loginFlag == 2 && UserProtocolImgIsSelected) {

            mLoginPresenter.loginInfo(APIUtils.toMap(mContext), mUserName.getText().toString(), mPassword.getText().toString());

        } else {
            showMsg(mContext.getString(R.string.not_agree_user_protocal));
        }
    }

    /**
     * 获取验证码
     */
    @OnClick(R.id.get_verify_code_button)
    void onCodeClick() {

        // Only the phone text is passed; whether a code is then requested is decided by the
        // presenter.
        mLoginPresenter.codeIsClick(mPhoneNumber.getText().toString());
    }

    /**
     * 用户协议
     */
    @OnClick(R.id.user_protocol_tv_quick)
    void onUserProtocolQuickClick() {
        mLoginPresenter.onUserProtocolClick();
    }

    @OnClick(R.id.user_protocol_tv)
    void onUserProtocolClick() {
        mLoginPresenter.onUserProtocolClick();
    }

    /**
     * 忘记密码
     */
    @OnClick(R.id.forget_password)
    void onForgetPasswordClick() {
        mLoginPresenter.onForgetPasswordClick();
    }

    /**
     * 用户协议确认
     */
    @OnClick(R.id.user_protocol_img)
    void onUserProtocolImgClick() {
        mLoginPresenter.onUserProtocolImgClick();
    }

    /**
     * 用户协议快捷登录确认
     */
    @OnClick(R.id.user_protocol_img_quick)
    void onUserProtocolImgQuicklyClick() {
        mLoginPresenter.onUserProtocolImgQuicklyClick();
    }

    /**
     * 提示信息
     */
    @Override
    public void showMsg(String msg) {
        ToastUtils.showToast(mContext, msg);
    }

    /**
     * 验证通过后
     */
    @Override
    public void getVerifyCode() {
        // The countdown starts before the request is made, and the phone field is read again here,
        // so any edit made since onCodeClick is the number used.
        myCountDownTimer.start();
        mLoginPresenter.findVerifyCode(mPhoneNumber.getText().toString());

    }

    /**
     * 验证码发送失败
     */
    @Override
    public void getVerifyCodeFail() {
        // Ends the countdown early by reusing onDestroy, which stops the timer and runs its finish
        // handling at once.
        onDestroy();

    }

    /**
     * 返回结果并关闭页面
     */
    @Override
    public void navigateTohome() {
        // Casts the context to Activity and returns the launching intent with RESULT_CODE before
        // finishing, so the caller sees 200 in its result callback.
        Intent intent = ((Activity) mContext).getIntent();
        ((Activity) mContext).setResult(RESULT_CODE, intent);
        ((Activity) mContext).finish();

    }


    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        // cancel stops further ticks, and onFinish is then called by hand so its end-of-countdown
        // work runs at once.
        myCountDownTimer.cancel();
        myCountDownTimer.onFinish();
    }

    /**
     * 忘记密码
     */
    @Override
    public void forgetPassWord() {
        Intent intent = new Intent(mContext, ResetPasswordActivity.class);
        mContext.startActivity(intent);

    }

    /**
     * 用户协议
     */
    @Override
    public void userProtocol() {
        Intent intent = new Intent(mContext, UserProtocolActivity.class);
        mContext.startActivity(intent);

    }

    /**
     * 用户协议确认
     */
    @Override
    public void userProtocolImgClick() {
        // Flag and image state flip together; for example, true becomes false and the image is
        // deselected, which makes onLoginClick refuse account login until it is tapped again.
        if (UserProtocolImgIsSelected) {
            mUserProtocol.setSelected(false);
            UserProtocolImgIsSelected = false;
        } else {
            mUserProtocol.setSelected(true);
            UserProtocolImgIsSelected = true;
        }
    }

    /**
     * 用户协议确认快捷登录
     */
    @Override
    public void userProtocolImgQuicklyClick() {
        // Same toggle as userProtocolImgClick, applied to the quick form's flag and image.
        if (UserProtocolImgQuickIsSelected) {
            mUserProtocolImgQuickly.setSelected(false);
            UserProtocolImgQuickIsSelected = false;
        } else {
            mUserProtocolImgQuickly.setSelected(true);
            UserProtocolImgQuickIsSelected = true;
        }
    }

    /**
     * 获取presenter
     */
    @Override
    public Presenter getPresenter() {
        return mLoginPresenter;
    }

    /**
     * 绑定
     */
    @Override
    public void onPresenterTaken(Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void showLoading() {
        // loadDialog is null until initView runs; the isShowing checks turn repeated show or stop
        // calls into no-ops.
        if (loadDialog != null && !loadDialog.isShowing()) {
            loadDialog.show();
        }
    }

    @Override
    public void stopLoading() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }


    @Override
    public LoginDelegate.DelegateLogin getDelegator() {
        return mDelegateLogin;
    }


    /**
     * Empty marker type that parameterises IViewDelegate; it adds nothing beyond IView.
     */
    interface DelegateLogin extends IView {

    }

    /**
     * Not an Activity override: it does nothing unless the hosting activity forwards its touch
     * events here, and it reacts only to ACTION_DOWN.
     */
    public void dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //点击空白区域隐藏键盘
                View v = ((Activity)mContext).getCurrentFocus();
                //如果不是落在EditText区域，则需要关闭键盘
                if (DevilUtil.isShouldHideInput(v, event)) {

                    // The window token of the focused view is what the keyboard is hidden against.
                    InputMethodManager im = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    DevilUtil.hideSoftInput(v.getWindowToken(), im);
                }
                break;
            default:
                break;

        }
    }

}
