/*
 * Gson maps a pending role request, or a reply holding a list of them, onto these fields by their
 * @SerializedName keys; the getters only read the result back.
 */
package com.obmeren.apsession.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One pending role request, and also the roles_pending_list reply, whose rows come under
 * "result".
 */
public class RequestModel implements Serializable {
    /**
     * A primitive int, so a missing id_role key leaves 0 rather than null, unlike the String
     * fields.
     */
    @SerializedName("id_role")
    private int id_role;
    @SerializedName("user_type")
    private String user_type;
    @SerializedName("username")
    private String username;
    @SerializedName("message")
    private String message;
    @SerializedName("timediff")
    private String timediff;
    @SerializedName("image")
    private String image;
    @SerializedName("result")
    private ArrayList<RequestModel> requestModelArrayList;

    public int getId_role() {
        return id_role;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getUsername() {
        return username;
    }

    public String getMessage() {
        return message;
    }

    public String getTimediff() {
        return timediff;
    }

    public String getImage() {
        return image;
    }

    /**
     * Null when the reply carried no result key; the list returned is the parsed one, not a copy.
     */
    public ArrayList<RequestModel> getRequestModelArrayList() {
        return requestModelArrayList;
    }
}
