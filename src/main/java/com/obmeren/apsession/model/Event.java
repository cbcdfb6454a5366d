/*
 * Mutable holder for one event name, which is set through the constructor or the setter.
 */
package com.obmeren.apsession.model;

public class Event {

    private String eventName;

    public String getEventName() {
        return eventName;
    }
    public Event(String eventName){
        this.eventName=eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }
}
