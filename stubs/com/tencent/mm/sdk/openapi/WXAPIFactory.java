/*
 * Stand-in for the old WeChat SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory), which is not
 * served: a plain stand-in written from this app's calls.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new LocalWXAPI(context, appId);
    }
}
