/*
 * Builds the login screen from R.layout.activity_login, wraps the root view in a LoginDelegate and
 * attaches that delegate as the view of the delegate's presenter. On destroy it runs the
 * delegate's own cleanup first and then detaches it, so answers that arrive later find no view.
 */
package com.ralmevo.cloudinglighting.ui.login;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.base.BaseActivity;
import com.ralmevo.cloudinglighting.base.Presenter;

/**
 * Hosts the login screen: LoginDelegate holds the views, LoginPresenter the logic. Touches are
 * forwarded to the delegate so a tap outside the input hides the keyboard.
 */
public class LoginActivity extends BaseActivity implements LoginDelegate.DelegateLogin {
    private LoginDelegate mLoginDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_login, null);
        setContentView(root);
        mLoginDelegate = new LoginDelegate(root, this);
        // Attached only once the delegate has been built from the inflated root, so whatever the
        // presenter does when it takes the view acts on ready widgets.
        mLoginDelegate.getPresenter().takeView(mLoginDelegate);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The delegate sees every touch first. The event still goes through normal dispatch, and
        // the return value is the super call's.
        mLoginDelegate.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        mLoginDelegate.onDestroy();
        mLoginDelegate.getPresenter().dropView(mLoginDelegate);
        super.onDestroy();
    }

    @Override
    public void onPresenterTaken(Presenter presenter) {

    }

    @Override
    public Presenter getPresenter() {
        return mLoginDelegate.getPresenter();
    }
}
