// A small stand-in for the xUtils 2 class ResponseInfo, written for this app.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
