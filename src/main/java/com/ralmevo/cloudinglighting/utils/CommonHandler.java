package com.ralmevo.cloudinglighting.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread Handler that holds its owner weakly, so a pending message cannot keep the owner
 * alive; messages arriving after the owner is gone are dropped.
 */
public abstract class CommonHandler<T> extends Handler {
    private final WeakReference<T> owner;

    public CommonHandler(T owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<T>(owner);
    }

    @Override
    public final void handleMessage(Message msg) {
        T t = owner.get();
        if (t != null) {
            handleMessage(msg, t);
        }
    }

    public abstract void handleMessage(Message msg, T owner);
}
