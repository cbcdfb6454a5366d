/*
 * Gson-mapped pair of a count and a timing text; both are set only by deserialization, since there
 * are no setters or constructor.
 */
package com.obmeren.apsession.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ArrivalListModel implements Serializable {
    @SerializedName("countval")
    private int countval;
    @SerializedName("timing")
    private String timing;

    public int getCountval() {
        return countval;
    }

    public String getTiming() {
        return timing;
    }
}
