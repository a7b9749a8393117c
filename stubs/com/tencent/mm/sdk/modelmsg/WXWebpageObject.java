/*
 * Stand-in for the old WeChat SDK's web page content (com.tencent.mm.sdk.modelmsg.WXWebpageObject),
 * which is not served: a plain stand-in written from this app's calls.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
