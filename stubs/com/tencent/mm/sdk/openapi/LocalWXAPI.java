/*
 * Plain stand-in for WeChat itself, behind the old WeChat SDK's IWXAPI: no WeChat app and no network
 * are reached. It takes requests once the app id is registered and keeps the last one it received,
 * so a run can see what the app shared.
 */
package com.tencent.mm.sdk.openapi;

import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class LocalWXAPI implements IWXAPI {
    private static final String TAG = "LocalWXAPI";
    private final String appId;
    private boolean registered;
    private BaseReq lastReq;

    LocalWXAPI(String appId) {
        this.appId = appId;
    }

    @Override
    public synchronized boolean registerApp(String appId) {
        registered = this.appId == null || this.appId.equals(appId);
        return registered;
    }

    @Override
    public synchronized boolean sendReq(BaseReq req) {
        if (!registered || req == null) {
            return false;
        }
        lastReq = req;
        Log.d(TAG, "sendReq " + req.getClass().getName() + " " + req.transaction);
        return true;
    }

    /** The last request sendReq took, or null. */
    public synchronized BaseReq getLastReq() {
        return lastReq;
    }
}
