package com.ixvirel.http.exception;

import java.io.IOException;

/**
 * A failed request: the server's refusal (its code and msg) or a client-side failure
 * (1000 unknown, 1001 parse, 1002 network, 1003 HTTP status). An IOException, so that
 * ResponseInterceptor can raise it from inside OkHttp.
 */
public class ApiException extends IOException {

    public int code;
    public String message;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
