/*
 * Gson fills these fields from notification JSON by their @SerializedName keys. The getters only
 * read them back, since no field has a setter. One class serves as both a row and the list reply,
 * so any key missing from the JSON leaves its field null.
 */
package com.obmeren.apsession.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One notification, and also the notification_list reply, whose rows come under "result".
 */
public class NotificationModel implements Serializable {
    @SerializedName("id_ticketorder")
    private String id_ticketorder;
    @SerializedName("username")
    private String username;
    @SerializedName("notification_type")
    private String notification_type;
    @SerializedName("message")
    private String message;
    @SerializedName("image")
    private String image;
    @SerializedName("created_on")
    private String created_on;
    @SerializedName("result")
    private ArrayList<NotificationModel> notificationModelArrayList;

    public String getId_ticketorder() {
        return id_ticketorder;
    }

    public String getUsername() {
        return username;
    }

    public String getNotification_type() {
        return notification_type;
    }

    public String getMessage() {
        return message;
    }

    public String getImage() {
        return image;
    }

    public String getCreated_on() {
        return created_on;
    }

    /**
     * Returns the parsed list itself rather than a copy, and null when the reply had no result
     * key.
     */
    public ArrayList<NotificationModel> getNotificationModelArrayList() {
        return notificationModelArrayList;
    }
}
