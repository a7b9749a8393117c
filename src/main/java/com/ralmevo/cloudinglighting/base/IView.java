/*
 * Contract for a view that is given a Presenter and can return it.
 */
package com.ralmevo.cloudinglighting.base;

/**
 * View 接口
 */

public interface IView {
    void onPresenterTaken(Presenter presenter);
    Presenter getPresenter();
}
