/*
 * Stand-in for the old WeChat SDK's shared message (com.tencent.mm.sdk.modelmsg.WXMediaMessage),
 * which is not served: a plain stand-in written from this app's calls.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    /** The thumbnail, as compressed image bytes. */
    public byte[] thumbData;
    public IMediaObject mediaObject;

    /** What a message carries, e.g. a web page. */
    public interface IMediaObject {
    }
}
