/*
 * Stand-in for OkGo 2.x's cache modes (com.lzy.okgo.cache.CacheMode), a small working replacement
 * written from this app's calls: the app only asks for NO_CACHE.
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Every request goes to the network; nothing is read from or written to a cache. */
    NO_CACHE
}
