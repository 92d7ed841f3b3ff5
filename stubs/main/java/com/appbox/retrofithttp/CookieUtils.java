// Stand-in for the maker's HTTP client cookie store (com.appbox.retrofithttp.CookieUtils).
package com.appbox.retrofithttp;

import java.util.LinkedHashMap;
import java.util.Map;

public class CookieUtils {

    private static final Map<String, String> cookies = new LinkedHashMap<>();

    public static synchronized void addCookie(String name, String value) {
        cookies.put(name, value);
    }

    public static synchronized void removeCookie(String name) {
        cookies.remove(name);
    }

    public static synchronized String getCookieHeader() {
        StringBuilder header = new StringBuilder();
        for (Map.Entry<String, String> cookie : cookies.entrySet()) {
            if (header.length() > 0) {
                header.append("; ");
            }
            header.append(cookie.getKey()).append('=').append(cookie.getValue());
        }
        return header.toString();
    }
}
