/*
 * Groups two callback interfaces that take no arguments, one named result and one named back.
 */
package com.ralmevo.cloudinglighting.listener;

/**
 * 功能描述:(监听Fragment返回事件)
 */

public class FragmentListener {

    public interface FragmentResultListener {
        public void result();
    }
    public interface FragmentBackListener {
        public void back();
    }
}
