/*
 * A view that also returns the typed view D it delegates to.
 */
package com.ralmevo.cloudinglighting.base;

public interface IViewDelegate<D extends IView> extends IView {
    D getDelegator();
}
