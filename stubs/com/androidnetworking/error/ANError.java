// Replacement for Fast Android Networking (not served): the error handed to a listener when a
// request fails or its answer cannot be read.
package com.androidnetworking.error;

public class ANError extends Exception {

    public ANError(Throwable cause) {
        super(cause);
    }

    /**
     * Code and body only go into the message; the library's ANError also returns them from
     * getErrorCode and getErrorBody.
     */
    public ANError(int errorCode, String errorBody) {
        super("HTTP " + errorCode + ": " + errorBody);
    }
}
