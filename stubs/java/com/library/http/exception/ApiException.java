// Stands in for the app author's unpublished library module (com.library): the error handed to onError.
package com.library.http.exception;

/**
 * Carries the server's business code and msg unchanged. Failures on this side use codes from 1000
 * up, so they never look like a server code such as 2 (not logged in) or 7 (no points).
 */
public class ApiException extends Exception {
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int HTTP_ERROR = 1003;
    public static final int TIMEOUT_ERROR = 1005;

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
