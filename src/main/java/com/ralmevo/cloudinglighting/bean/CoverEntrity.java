package com.ralmevo.cloudinglighting.bean;

/**
 * The server's answer envelope {"code", "msg", "data"}.
 */
public class CoverEntrity<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
