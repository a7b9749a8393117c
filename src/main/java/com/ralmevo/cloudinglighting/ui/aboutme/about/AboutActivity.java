/*
 * Builds the About screen in three steps: inflate the layout, wrap it in AboutDelegate, then
 * attach that delegate as its presenter's view. On destroy the delegate is released first and then
 * detached. getPresenter answers from the delegate.
 */
package com.ralmevo.cloudinglighting.ui.aboutme.about;

import android.os.Bundle;
import android.view.View;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.base.BaseActivity;
import com.ralmevo.cloudinglighting.base.Presenter;

/**
 * Hosts the About screen: AboutDelegate holds the views, AboutPresenter checks for an update.
 */
public class AboutActivity extends BaseActivity implements AboutDelegate.DelegateSSetting {
    private AboutDelegate mAboutDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_about, null);
        setContentView(root);
        mAboutDelegate = new AboutDelegate(root, this);
        // Must follow the delegate's construction, because the presenter comes from the delegate.
        // Per Presenter.takeView, onTakeView and onLoad run right here.
        mAboutDelegate.getPresenter().takeView(mAboutDelegate);
    }

    @Override
    protected void onDestroy() {
        mAboutDelegate.onDestroy();
        // Runs after the delegate's own onDestroy. Afterwards the presenter's hasView() is false,
        // so later callbacks that check it leave the screen alone.
        mAboutDelegate.getPresenter().dropView(mAboutDelegate);
        super.onDestroy();
    }

    /**
     * Left empty because the delegate, not this activity, is the presenter's view.
     */
    @Override
    public void onPresenterTaken(Presenter presenter) {

    }

    @Override
    public Presenter getPresenter() {
        return mAboutDelegate.getPresenter();
    }
}
