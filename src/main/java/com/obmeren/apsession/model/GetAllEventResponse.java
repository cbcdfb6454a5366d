/*
 * Gson response model that extends ResponseStatus and adds the list read from the "Events" key.
 */
package com.obmeren.apsession.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmeren.apsession.volly.ResponseStatus;

import java.io.Serializable;
import java.util.ArrayList;

public class GetAllEventResponse extends ResponseStatus implements Serializable {
    /**
     * Starts as an empty list, so a response without the "Events" key still gives callers a list
     * to iterate.
     */
    @Expose
    @SerializedName("Events")
    private ArrayList<Events> evenList = new ArrayList<>();

    public ArrayList<Events> getEvenList() {
        return evenList;
    }

    public void setEvenList(ArrayList<Events> evenList) {
        this.evenList = evenList;
    }
}
