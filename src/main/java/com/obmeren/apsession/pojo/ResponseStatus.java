/*
 * Gson reads the errorcode and status of a reply into these two text fields.
 */
package com.obmeren.apsession.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The status part every reply carries. errorcode is read as text, so a numeric 0 in the JSON
 * gives "0".
 */
public class ResponseStatus implements Serializable {
    @Expose
    @SerializedName("errorcode")
    private String errorcode;
    @Expose
    @SerializedName("status")
    private String status;

    public String getErrorcode() {
        return errorcode;
    }

    public String getStatus() {
        return status;
    }
}
