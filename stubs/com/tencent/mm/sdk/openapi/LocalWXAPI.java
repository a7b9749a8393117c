/*
 * Plain stand-in for WeChat itself, behind the old WeChat SDK's IWXAPI: no WeChat app and no network
 * are reached. It takes requests once the app id is registered and keeps the last one it received,
 * so a run can see what the app shared. A pay request is answered unpaid (-2, as when the user
 * leaves WeChat Pay) with the broadcast the app's WeChat entry would send ("<package>.wxapi.
 * WXPayResponse", extra "WXPayResponse"); only a test's own call of answerNextPayPaid() makes the
 * next one answer paid (0).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;

public class LocalWXAPI implements IWXAPI {
    private static final String TAG = "LocalWXAPI";
    private final Context context;
    private final String appId;
    private boolean registered;
    private BaseReq lastReq;
    private boolean payNextPaid;

    LocalWXAPI(Context context, String appId) {
        this.context = context;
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
        if (req instanceof PayReq) {
            int code = payNextPaid ? 0 : -2;
            payNextPaid = false;
            String action = context.getPackageName() + ".wxapi.WXPayResponse";
            context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()).putExtra("WXPayResponse", code));
        }
        return true;
    }

    /** For tests only: the next pay request is answered paid. */
    public synchronized void answerNextPayPaid() {
        payNextPaid = true;
    }

    /** The last request sendReq took, or null. */
    public synchronized BaseReq getLastReq() {
        return lastReq;
    }
}
