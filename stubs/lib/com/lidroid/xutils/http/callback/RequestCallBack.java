// A small stand-in for the xUtils 2 class RequestCallBack, written for this app.
// HttpUtils calls onSuccess / onFailure on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);

    // The app overrides this with empty bodies; this stand-in reports no progress.
    public void onLoading(long total, long current, boolean isUploading) {
    }
}
