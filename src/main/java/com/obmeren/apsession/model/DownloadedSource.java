/*
 * Serializable Gson model pairing a purchase source string with a purchase count, exposed through
 * getters and setters.
 */
package com.obmeren.apsession.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DownloadedSource implements Serializable {
    /**
     * The key keeps the spelling "totalpurcahsed" and must match the server exactly. As an int, a
     * missing key leaves 0 rather than null.
     */
    @SerializedName("totalpurcahsed")
    private int totalpurcahsed;
    @SerializedName("purchase_source")
    private String purchase_source;

    public int getTotalpurcahsed() {
        return totalpurcahsed;
    }

    public void setTotalpurcahsed(int totalpurcahsed) {
        this.totalpurcahsed = totalpurcahsed;
    }

    public String getPurchase_source() {
        return purchase_source;
    }

    public void setPurchase_source(String purchase_source) {
        this.purchase_source = purchase_source;
    }
}
