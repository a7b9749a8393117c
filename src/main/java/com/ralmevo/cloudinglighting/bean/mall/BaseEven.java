package com.ralmevo.cloudinglighting.bean.mall;

/**
 * EventBus message: code tells the subscriber what happened, data carries the answer.
 */
public class BaseEven<T> {
    public int code;
    public T data;

    public BaseEven(int code, T data) {
        this.code = code;
        this.data = data;
    }
}
