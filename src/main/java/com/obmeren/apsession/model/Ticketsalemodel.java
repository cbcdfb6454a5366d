/*
 * Gson maps one sold ticket, or a reply listing them, onto these fields by their @SerializedName
 * keys, and the getters only read them; nothing is parsed or changed afterwards. Every field is a
 * String, so numbers, dates and statuses arrive as the server wrote them, and each caller converts
 * them itself.
 */
package com.obmeren.apsession.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One sold ticket, and also the reply of the ticket list requests (ticket_history_list,
 * ticketsearch, scan_ticket, sale_ticket_list), whose rows come under "result".
 */
public class Ticketsalemodel implements Serializable {
    /**
     * The id is numeric text; the resend screens parse it with Integer.parseInt.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("event_id")
    private String event_id;
    @SerializedName("firstname")
    private String firstname;
    @SerializedName("lastname")
    private String lastname;
    @SerializedName("useremail")
    private String useremail;
    @SerializedName("phone")
    private String phone;
    @SerializedName("ticket_type")
    private String ticket_type;
    /**
     * Kept as text; a caller that needs the amount must parse it and handle a null or non-numeric
     * value.
     */
    @SerializedName("price_paid")
    private String price_paid;
    @SerializedName("payment_status")
    private String payment_status;
    /**
     * The expirtation spelling is kept as the key is sent.
     */
    @SerializedName("expirtation_date")
    private String expirtation_date;
    @SerializedName("username")
    private String username;
    @SerializedName("notification_type")
    private String notification_type;
    @SerializedName("scan_History")
    private String scan_History;
    @SerializedName("result")
    private ArrayList<Ticketsalemodel> ticketsalemodelArrayList;

    /**
     * Integer.parseInt on this throws NumberFormatException both for null, when the key was
     * absent, and for any text that is not digits.
     */
    public String getId() {
        return id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getUseremail() {
        return useremail;
    }

    public String getPhone() {
        return phone;
    }

    public String getTicket_type() {
        return ticket_type;
    }

    public String getPrice_paid() {
        return price_paid;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public String getExpirtation_date() {
        return expirtation_date;
    }

    public String getUsername() {
        return username;
    }

    public String getNotification_type() {
        return notification_type;
    }

    public String getScan_History() {
        return scan_History;
    }

    /**
     * Null when the reply had no result key; this is the parsed list itself, not a copy.
     */
    public ArrayList<Ticketsalemodel> getTicketsalemodelArrayList() {
        return ticketsalemodelArrayList;
    }
}
