/*
 * Keeps the server's errorcode beside the message, so a handler receiving this VolleyError can
 * read which code came back.
 */
package com.obmeren.apsession.volly;

import com.android.volley.VolleyError;

/**
 * Error for a reply whose errorcode is not "0"; the server's status text becomes the message.
 */
public class CustomError extends VolleyError {
    private final String errorcode;

    public CustomError(String errorcode, String message) {
        super(message);
        this.errorcode = errorcode;
    }

    public String getErrorcode() {
        return errorcode;
    }
}
