/*
 * Declares one callback, push, that receives a single string argument named json.
 */
package com.ralmevo.cloudinglighting.listener;

/**
 * 功能描述:(监听推送消息)
 */

public interface PushListener {
    void push(String json);
}
