/*
 * Read-only Gson row: the record id, the event name, and a person's first, last and user names.
 * Every field is a String filled only by deserialization, so any key absent from the reply reads
 * as null.
 */
package com.obmeren.apsession.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Complimentarymodel implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("eventname")
    private String eventname;
    @SerializedName("firstname")
    private String firstname;
    @SerializedName("lastname")
    private String lastname;
    @SerializedName("username")
    private String username;

    public String getId() {
        return id;
    }

    public String getEventname() {
        return eventname;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getUsername() {
        return username;
    }
}
