// Stand-in for the maker's HTTP client error (com.appbox.retrofithttp.exception.ApiException).
package com.appbox.retrofithttp.exception;

public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
