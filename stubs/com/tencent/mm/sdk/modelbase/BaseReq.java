/*
 * Stand-in for the old WeChat SDK's request base (com.tencent.mm.sdk.modelbase.BaseReq), which is
 * not served: a plain stand-in written from this app's calls.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    /** Identifies the request in WeChat's answer. */
    public String transaction;
}
