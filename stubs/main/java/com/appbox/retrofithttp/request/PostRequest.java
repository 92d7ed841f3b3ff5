// Stand-in for the maker's HTTP client form POST (com.appbox.retrofithttp.request.PostRequest), sent through OkHttp.
package com.appbox.retrofithttp.request;

import android.os.Handler;
import android.os.Looper;

import com.appbox.retrofithttp.CookieUtils;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PostRequest {

    private static final OkHttpClient client = new OkHttpClient();

    private final String url;
    private final FormBody.Builder form = new FormBody.Builder();

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest params(String key, String value) {
        form.add(key, value);
        return this;
    }

    public void execute(final SimpleCallBack<String> callBack) {
        Request.Builder request = new Request.Builder().url(url).post(form.build());
        String cookie = CookieUtils.getCookieHeader();
        if (!cookie.isEmpty()) {
            request.header("Cookie", cookie);
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callBack, new ApiException(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        deliverError(callBack, new ApiException("HTTP " + response.code()));
                        return;
                    }
                    final String body = response.body().string();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(body);
                        }
                    });
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliverError(final SimpleCallBack<String> callBack, final ApiException e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(e);
            }
        });
    }
}
