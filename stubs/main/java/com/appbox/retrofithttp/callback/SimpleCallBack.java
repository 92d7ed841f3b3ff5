// Stand-in for the maker's HTTP client callback (com.appbox.retrofithttp.callback.SimpleCallBack).
package com.appbox.retrofithttp.callback;

import com.appbox.retrofithttp.exception.ApiException;

public abstract class SimpleCallBack<T> {

    public abstract void onSuccess(T t);

    public abstract void onError(ApiException e);
}
