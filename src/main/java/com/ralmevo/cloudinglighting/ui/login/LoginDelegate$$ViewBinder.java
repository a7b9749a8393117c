/*
 * Connects LoginDelegate's annotated fields and click handlers to the views of the login layout.
 * bind goes through the layout ids one at a time, finds each required view in source and casts it
 * into the matching field of target. For clickable views it also attaches a debouncing listener
 * that calls the target's handler method. unbind clears the same sixteen fields that bind assigns.
 * Because fields and handlers are written and called directly, they must stay non-private in this
 * package; LoginDelegate starts the binding from its constructor through ButterKnife.bind(this,
 * view).
 */
package com.ralmevo.cloudinglighting.ui.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralmevo.cloudinglighting.R;

public class LoginDelegate$$ViewBinder<T extends LoginDelegate> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view passed to ButterKnife.bind, and finder resolves ids against it. The
   * single view local is reused for every lookup, so each listener must be attached before the
   * next findRequiredView overwrites it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error quoting this description string when the id is not in the
    // layout, so every id listed here must exist in the inflated login layout.
    view = finder.findRequiredView(source, R.id.login_top_bar, "field 'mTopBar'");
    // castView converts the found View to the field's declared type (TopBar here); a layout
    // element of another type fails at this step instead of later.
    target.mTopBar = finder.castView(view, R.id.login_top_bar, "field 'mTopBar'");
    view = finder.findRequiredView(source, R.id.quick_login, "field 'mQuickLogin' and method 'onQuickLoginClick'");
    target.mQuickLogin = finder.castView(view, R.id.quick_login, "field 'mQuickLogin'");
    // The debouncing listener drops a click that arrives before the previous one has finished, so
    // a fast double tap on the tab calls onQuickLoginClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuickLoginClick();
      }
    });
    view = finder.findRequiredView(source, R.id.account_login, "field 'mAccountLogin' and method 'onAccountLoginClick'");
    target.mAccountLogin = finder.castView(view, R.id.account_login, "field 'mAccountLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountLoginClick();
      }
    });
    view = finder.findRequiredView(source, R.id.quick_login_view, "field 'mQuickLoginView'");
    target.mQuickLoginView = finder.castView(view, R.id.quick_login_view, "field 'mQuickLoginView'");
    view = finder.findRequiredView(source, R.id.account_login_view, "field 'mAccountLoginView'");
    target.mAccountLoginView = finder.castView(view, R.id.account_login_view, "field 'mAccountLoginView'");
    view = finder.findRequiredView(source, R.id.phone_number, "field 'mPhoneNumber'");
    target.mPhoneNumber = finder.castView(view, R.id.phone_number, "field 'mPhoneNumber'");
    view = finder.findRequiredView(source, R.id.verify_code, "field 'mVerifyCode'");
    target.mVerifyCode = finder.castView(view, R.id.verify_code, "field 'mVerifyCode'");
    // Each accepted click on the code button calls onCodeClick once, which passes the phone
    // field's current text on, so debouncing keeps a double tap from sending two code requests.
    view = finder.findRequiredView(source, R.id.get_verify_code_button, "field 'mGetVerifyCode' and method 'onCodeClick'");
    target.mGetVerifyCode = finder.castView(view, R.id.get_verify_code_button, "field 'mGetVerifyCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCodeClick();
      }
    });
    // The quick form's agreement image and text use the ids ending in _quick. They are wired to
    // the Quickly fields and handlers, while user_protocol_img and user_protocol_tv below serve
    // the account form; each pairing must match the flag LoginDelegate toggles for that form.
    view = finder.findRequiredView(source, R.id.user_protocol_img_quick, "field 'mUserProtocolImgQuickly' and method 'onUserProtocolImgQuicklyClick'");
    target.mUserProtocolImgQuickly = finder.castView(view, R.id.user_protocol_img_quick, "field 'mUserProtocolImgQuickly'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserProtocolImgQuicklyClick();
      }
    });
    view = finder.findRequiredView(source, R.id.user_protocol_tv_quick, "field 'mUserProtocolTvQuickly' and method 'onUserProtocolQuickClick'");
    target.mUserProtocolTvQuickly = finder.castView(view, R.id.user_protocol_tv_quick, "field 'mUserProtocolTvQuickly'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserProtocolQuickClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ed_username, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.ed_username, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.user_protocol_img, "field 'mUserProtocol' and method 'onUserProtocolImgClick'");
    target.mUserProtocol = finder.castView(view, R.id.user_protocol_img, "field 'mUserProtocol'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserProtocolImgClick();
      }
    });
    view = finder.findRequiredView(source, R.id.user_protocol_tv, "field 'mUserProtocolTv' and method 'onUserProtocolClick'");
    target.mUserProtocolTv = finder.castView(view, R.id.user_protocol_tv, "field 'mUserProtocolTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserProtocolClick();
      }
    });
    view = finder.findRequiredView(source, R.id.forget_password, "field 'mForgetPassword' and method 'onForgetPasswordClick'");
    target.mForgetPassword = finder.castView(view, R.id.forget_password, "field 'mForgetPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgetPasswordClick();
      }
    });
    view = finder.findRequiredView(source, R.id.login, "field 'mLogin' and method 'onLoginClick'");
    target.mLogin = finder.castView(view, R.id.login, "field 'mLogin'");
    // Login clicks reach onLoginClick, which chooses between the two forms by loginFlag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
  }

  /**
   * unbind clears only the field references; the click listeners set in bind stay attached to
   * their views.
   */
  @Override public void unbind(T target) {
    target.mTopBar = null;
    target.mQuickLogin = null;
    target.mAccountLogin = null;
    target.mQuickLoginView = null;
    target.mAccountLoginView = null;
    target.mPhoneNumber = null;
    target.mVerifyCode = null;
    target.mGetVerifyCode = null;
    target.mUserProtocolImgQuickly = null;
    target.mUserProtocolTvQuickly = null;
    target.mUserName = null;
    target.mPassword = null;
    target.mUserProtocol = null;
    target.mUserProtocolTv = null;
    target.mForgetPassword = null;
    target.mLogin = null;
  }
}
