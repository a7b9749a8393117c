/*
 * Stand-in for the old WeChat SDK's API (com.tencent.mm.sdk.openapi.IWXAPI), which is not served: a
 * plain stand-in written from this app's calls. WXAPIFactory hands out LocalWXAPI.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** Hands a request (e.g. a share) to WeChat; true when it was taken. */
    boolean sendReq(BaseReq req);
}
