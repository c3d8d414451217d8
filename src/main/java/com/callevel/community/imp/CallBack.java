/*
 * Generic asynchronous result: onSuccess gets a message plus typed data, onFailed only an error
 * string.
 */
package com.callevel.community.imp;

public interface CallBack<T> {
    void onSuccess(String msg, T data);

    void onFailed(String errMsg);
}
