package com.ralmevo.cloudinglighting.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Activity that is the view V of its presenter P. Subclasses create the presenter in onCreate and
 * return it from getPresenter() (typed as they like); the view is handed to it once onCreate has
 * run and taken back in onDestroy.
 */
public abstract class AppCompatActivityView<V extends IView, P extends Presenter<V>> extends AppCompatActivity
        implements IView {

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Presenter presenter = getPresenter();
        if (presenter != null) {
            presenter.takeView(this);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onDestroy() {
        Presenter presenter = getPresenter();
        if (presenter != null) {
            presenter.dropView(this);
        }
        super.onDestroy();
    }
}
