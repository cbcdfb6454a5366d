/*
 * Response body for event details that Gson can fill from either a "result" array of EventDetail
 * entries or a single "tickets" object, on top of whatever ResponseStatus maps.
 */
package com.obmeren.apsession.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetEventDetailResponse extends ResponseStatus implements Serializable {

    /**
     * Initialised empty, so a response without "result" leaves an empty list rather than null.
     */
    @Expose
    @SerializedName("result")
    private ArrayList<EventDetail> eventDetailList = new ArrayList<EventDetail>();

    public ArrayList<EventDetail> getEventDetailList() {
        return eventDetailList;
    }

    public void setEventDetailList(ArrayList<EventDetail> eventDetailList) {
        this.eventDetailList = eventDetailList;
    }

    @SerializedName("tickets")
    EventDetail eventDetail;

    public EventDetail getEventDetail() {
        return eventDetail;
    }

    public void setEventDetail(EventDetail eventDetail) {
        this.eventDetail = eventDetail;
    }

}
