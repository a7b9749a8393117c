package com.ralmevo.cloudinglighting.wxapi;

import com.ralmevo.cloudinglighting.application.MyApp;
import com.tencent.mm.sdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat Pay: sends the server's prepay parameters to WeChat and hands WeChat's answer (passed on
 * by ResultReceiver) to the caller waiting for it. Codes: 0 paid, -2 cancelled, others failed.
 */
public class WXPay {

    public interface WXPayResultCallBack {
        void onSuccess();

        void onError(int errorCode);

        void onCancel();
    }

    /** The prepay parameters could not be read. */
    public static final int ERROR_PAY_PARAM = 1;

    private static WXPay mWXPay;
    private WXPayResultCallBack mCallback;

    public static synchronized WXPay getInstance() {
        if (mWXPay == null) {
            mWXPay = new WXPay();
        }
        return mWXPay;
    }

    /**
     * @param payParam the prepay parameters as JSON: appid, partnerid, prepayid, package,
     *                 noncestr, timestamp, sign
     */
    public void doPay(String payParam, WXPayResultCallBack callback) {
        mCallback = callback;
        JSONObject param;
        try {
            param = new JSONObject(payParam);
        } catch (JSONException e) {
            onResp(ERROR_PAY_PARAM);
            return;
        }
        PayReq req = new PayReq();
        req.appId = param.optString("appid");
        req.partnerId = param.optString("partnerid");
        req.prepayId = param.optString("prepayid");
        req.packageValue = param.optString("package");
        req.nonceStr = param.optString("noncestr");
        req.timeStamp = param.optString("timestamp");
        req.sign = param.optString("sign");
        MyApp.getAppContext().getWxApi().sendReq(req);
    }

    public void onResp(int code) {
        if (mCallback == null) {
            return;
        }
        if (code == 0) {
            mCallback.onSuccess();
        } else if (code == -2) {
            mCallback.onCancel();
        } else {
            mCallback.onError(code);
        }
        mCallback = null;
    }
}
