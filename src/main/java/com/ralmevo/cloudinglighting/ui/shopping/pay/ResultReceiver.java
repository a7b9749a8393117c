/*
 * Receives a broadcast and forwards its integer "WXPayResponse" extra to the shared WXPay
 * instance's onResp, passing -1 when the extra is absent.
 */
package com.ralmevo.cloudinglighting.ui.shopping.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralmevo.cloudinglighting.wxapi.WXPay;

public class ResultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int code = intent.getIntExtra("WXPayResponse", -1);
        WXPay.getInstance().onResp(code);
    }
}
