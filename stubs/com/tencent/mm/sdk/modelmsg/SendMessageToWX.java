/*
 * Stand-in for the old WeChat SDK's share request (com.tencent.mm.sdk.modelmsg.SendMessageToWX),
 * which is not served: a plain stand-in written from this app's calls.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        /** Share to one chat. */
        public static final int WXSceneSession = 0;
        /** Share to the user's timeline (Moments). */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
