// Stand-in for the maker's HTTP client Gson holder (com.appbox.retrofithttp.GsonUtils).
package com.appbox.retrofithttp;

import com.google.gson.Gson;

public class GsonUtils {

    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
