/*
 * Gson model shared by the event screens. One instance is either a list reply that carries the
 * nested Events list, or a single event with its schedule, venue and coordinates, flyer images, up
 * to six guests, sales and remittance figures, bank details and outlet fee rates. Fields are set
 * only by deserialization and read through getters. Serializable lets the whole graph, nested list
 * included, go into Bundles. Missing String keys read as null, missing int and double keys as 0.
 */
package com.obmeren.apsession.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One class is both the event list reply of event_list (its "Events" list) and each event in it.
 * Instances travel in Bundles and Intents, and as JSON through SessionManager.setEventData.
 */
public class Events implements Serializable {
    /**
     * Filled when this instance is a list reply. Its elements are Events too, so each element
     * carries its own list field.
     */
    @SerializedName("Events")
    private ArrayList<Events> eventsArrayList;
    /**
     * id is a String, so compare it with equals, not ==.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    /**
     * user_type, event_type and postVisibility are held as text, so any test on them is a string
     * comparison.
     */
    @SerializedName("user_type")
    private String user_type;
    @SerializedName("event_type")
    private String event_type;
    @SerializedName("postVisibility")
    private String postVisibility;
    /**
     * date, endDate, time and endTime are kept as the server's text; nothing here parses them.
     */
    @SerializedName("date")
    private String date;
    @SerializedName("endDate")
    private String endDate;
    @SerializedName("time")
    private String time;
    @SerializedName("endTime")
    private String endTime;
    /**
     * st_date and en_date are the dates sent back in an update request, while date and endDate
     * are the display texts; they are separate keys.
     */
    @SerializedName("st_date")
    private String st_date;
    @SerializedName("en_date")
    private String en_date;
    @SerializedName("venue")
    private String venue;
    @SerializedName("venueaddress")
    private String venueaddress;
    @SerializedName("otherinfo")
    private String otherinfo;
    /**
     * The coordinates are Strings, so any numeric use needs parsing and must handle null from an
     * absent key.
     */
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("country")
    private String country;
    @SerializedName("city")
    private String city;
    @SerializedName("genre")
    private String genre;
    @SerializedName("country_code")
    private String country_code;
    @SerializedName("hostId")
    private String hostId;
    /**
     * Each flyer key is read on its own, so a large image may be present while the normal one is
     * null, or the other way round.
     */
    @SerializedName("flyer1")
    private String flyer1;
    @SerializedName("flyer2")
    private String flyer2;
    @SerializedName("flyer1large")
    private String flyer1large;
    @SerializedName("flyer2large")
    private String flyer2large;
    @SerializedName("horizontalFlyer")
    private String horizontalFlyer;
    /**
     * Guest slots 1 to 6 use the same keys as the add-event request: guest_nameN for the name and
     * guestNl for the image.
     */
    @SerializedName("guest_name1")
    private String guestOneName;
    /**
     * Each slot's name and image are separate keys, so a slot can have a name with a null image.
     */
    @SerializedName("guest1l")
    private String guestOneImage;
    @SerializedName("guest_name2")
    private String guestTwoName;
    @SerializedName("guest2l")
    private String guestTwoImage;
    @SerializedName("guest_name3")
    private String guestThreeName;
    @SerializedName("guest3l")
    private String guestThreeImage;
    @SerializedName("guest_name4")
    private String guestFourName;
    @SerializedName("guest4l")
    private String guestFourImage;
    @SerializedName("guest_name5")
    private String guestFiveName;
    @SerializedName("guest5l")
    private String guestFiveImage;
    /**
     * Six fixed slot pairs instead of a list, so an event holds at most six guests here.
     */
    @SerializedName("guest_name6")
    private String guestSixName;
    @SerializedName("guest6l")
    private String guestSixImage;
    /**
     * The amounts below carry no currency of their own; this field is where it is held.
     */
    @SerializedName("currency")
    private String currency;
    /**
     * Money fields are primitive doubles, so an absent key reads as 0.0.
     */
    @SerializedName("paid_amount")
    private double paid_amount;
    @SerializedName("fees")
    private double fees;
    /**
     * The amount and its due date are separate keys, so an amount of 0.0 can sit beside a null
     * date.
     */
    @SerializedName("remittance_due")
    private double remittance_due;
    @SerializedName("remittance_due_date")
    private String remittance_due_date;
    /**
     * totalsold is shown as text, while ticketsold is compared as a number.
     */
    @SerializedName("totalsold")
    private String totalsold;
    /**
     * An absent key gives 0, which cannot be told apart from no sales.
     */
    @SerializedName("ticketsold")
    private int ticketsold;
    @SerializedName("eventlink")
    private String eventlink;
    /**
     * watchedby and counter are Strings, so any count in them is text.
     */
    @SerializedName("watchedby")
    private String watchedby;
    @SerializedName("counter")
    private String counter;
    /**
     * The bank details are plain text as received; this class does no formatting on them.
     */
    @SerializedName("bank_name")
    private String bank_name;
    @SerializedName("bank_account")
    private String bank_account;
    /**
     * The complimentry spelling is the reply's key; the Java field may be renamed, but the
     * SerializedName value must stay as it is.
     */
    @SerializedName("complimentry_tickets")
    private int complimentry_tickets;
    @SerializedName("complimentry_tickets_left")
    private int complimentry_tickets_left;
    /**
     * Reads as 0.0 when absent, like the other doubles.
     */
    @SerializedName("comp_fee")
    private double comp_fee;
    /**
     * Outlet fees: percentages of the ticket price plus flat dollar amounts. The proccessing
     * spelling of the first key is kept as sent.
     */
    @SerializedName("outlet_proccessing_fee_percentage")
    private double outlet_proccessing_fee_percentage;
    /**
     * The four outlet values are independent numbers; nothing in this class combines them into a
     * total.
     */
    @SerializedName("outlet_processing_fee_dollar_amount")
    private double outlet_processing_fee_dollar_amount;
    @SerializedName("outlet_apsession_fee_percentage")
    private double outlet_apsession_fee_percentage;
    @SerializedName("outlet_apsession_fee_dollar_amount")
    private double outlet_apsession_fee_dollar_amount;

    /**
     * Null when the reply has no "Events" key, such as a single event, so callers iterating it
     * must check first.
     */
    public ArrayList<Events> getEventsArrayList() {
        return eventsArrayList;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getEvent_type() {
        return event_type;
    }

    public String getPostVisibility() {
        return postVisibility;
    }

    public String getDate() {
        return date;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getTime() {
        return time;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getSt_date() {
        return st_date;
    }

    public String getEn_date() {
        return en_date;
    }

    public String getVenue() {
        return venue;
    }

    public String getVenueaddress() {
        return venueaddress;
    }

    public String getOtherinfo() {
        return otherinfo;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getGenre() {
        return genre;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getHostId() {
        return hostId;
    }

    public String getFlyer1() {
        return flyer1;
    }

    public String getFlyer2() {
        return flyer2;
    }

    public String getFlyer1large() {
        return flyer1large;
    }

    public String getFlyer2large() {
        return flyer2large;
    }

    public String getHorizontalFlyer() {
        return horizontalFlyer;
    }

    public String getGuestOneName() {
        return guestOneName;
    }

    public String getGuestOneImage() {
        return guestOneImage;
    }

    public String getGuestTwoName() {
        return guestTwoName;
    }

    public String getGuestTwoImage() {
        return guestTwoImage;
    }

    public String getGuestThreeName() {
        return guestThreeName;
    }

    public String getGuestThreeImage() {
        return guestThreeImage;
    }

    public String getGuestFourName() {
        return guestFourName;
    }

    public String getGuestFourImage() {
        return guestFourImage;
    }

    public String getGuestFiveName() {
        return guestFiveName;
    }

    public String getGuestFiveImage() {
        return guestFiveImage;
    }

    public String getGuestSixName() {
        return guestSixName;
    }

    public String getGuestSixImage() {
        return guestSixImage;
    }

    public String getCurrency() {
        return currency;
    }

    public double getPaid_amount() {
        return paid_amount;
    }

    public double getFees() {
        return fees;
    }

    public double getRemittance_due() {
        return remittance_due;
    }

    public String getRemittance_due_date() {
        return remittance_due_date;
    }

    public String getTotalsold() {
        return totalsold;
    }

    public int getTicketsold() {
        return ticketsold;
    }

    public String getEventlink() {
        return eventlink;
    }

    public String getWatchedby() {
        return watchedby;
    }

    public String getCounter() {
        return counter;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_account() {
        return bank_account;
    }

    public int getComplimentry_tickets() {
        return complimentry_tickets;
    }

    public int getComplimentry_tickets_left() {
        return complimentry_tickets_left;
    }

    public double getComp_fee() {
        return comp_fee;
    }

    public double getOutlet_proccessing_fee_percentage() {
        return outlet_proccessing_fee_percentage;
    }

    public double getOutlet_processing_fee_dollar_amount() {
        return outlet_processing_fee_dollar_amount;
    }

    public double getOutlet_apsession_fee_percentage() {
        return outlet_apsession_fee_percentage;
    }

    public double getOutlet_apsession_fee_dollar_amount() {
        return outlet_apsession_fee_dollar_amount;
    }
}
