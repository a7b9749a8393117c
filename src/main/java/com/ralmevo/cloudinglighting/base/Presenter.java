package com.ralmevo.cloudinglighting.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Presenter holding at most one view at a time. takeView hands the view its presenter, then runs
 * onTakeView and onLoad; dropView runs onDropView and forgets the view, so hasView() guards every
 * getView() call made after the screen has gone.
 */
public class Presenter<V extends IView> {
    private V view;
    private boolean loaded;

    public void takeView(V view) {
        if (this.view == view) {
            return;
        }
        if (this.view != null) {
            dropView(this.view);
        }
        this.view = view;
        view.onPresenterTaken(this);
        onTakeView(view);
        // No state is saved by this presenter, so onLoad gets no bundle; reusing is true when
        // this presenter has already been loaded for an earlier view.
        onLoad(null, loaded);
        loaded = true;
    }

    public void dropView(V view) {
        if (this.view == view) {
            onDropView(view);
            this.view = null;
        }
    }

    protected void onTakeView(V view) {
    }

    protected void onLoad(@Nullable Bundle savedInstanceState, boolean reusing) {
    }

    protected void onDropView(V view) {
    }

    public boolean hasView() {
        return view != null;
    }

    public V getView() {
        return view;
    }
}
