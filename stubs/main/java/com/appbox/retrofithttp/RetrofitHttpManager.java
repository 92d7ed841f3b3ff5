// Stand-in for the maker's HTTP client entry point (com.appbox.retrofithttp), built on OkHttp.
package com.appbox.retrofithttp;

import com.appbox.retrofithttp.request.PostRequest;

public class RetrofitHttpManager {

    private static final String[] HOSTS = {"https://api.example", "https://town.example"};

    public static PostRequest post(String url) {
        String server = System.getProperty("town.server");
        if (server != null) {
            for (String host : HOSTS) {
                if (url.startsWith(host + "/")) {
                    url = server + url.substring(host.length());
                }
            }
        }
        return new PostRequest(url);
    }
}
