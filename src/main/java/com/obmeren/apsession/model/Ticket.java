/*
 * Gson fills one ticket type from event JSON, and the sale screens then call clone once per seat,
 * setting ticketNo and the buyer's name, email, phone and ticketMethod on each copy. Prices stay
 * text, and quantities and most fees stay boxed, so absent keys remain null. label and the two
 * cash fee fields have no setters and keep whatever parsing or cloning gave them. Because writing
 * and reading use the same @SerializedName keys, a seat written out by Gson reads back with the
 * same values.
 */
package com.obmeren.apsession.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One ticket type of an event as event_tickets sends it (EventDetail "ticketlist"), and, once
 * cloned per seat, one seat with its buyer's details. The sale screens pass lists of it to each
 * other as the Gson JSON of a TicketList.
 */
public class Ticket implements Serializable, Cloneable {
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("label")
    private String label;
    /**
     * Prices are text as typed or sent; callers parse them with Double.parseDouble.
     */
    @SerializedName("advancePrice")
    private String advancePrice;
    @SerializedName("doorPrice")
    private String doorPrice;
    @SerializedName("currency")
    private String currency;
    /**
     * GENERAL, VIP, CUSTOM1 to CUSTOM8 or Complimentary; the payment screens group seats by it.
     */
    @SerializedName("admissiontype")
    private String admissiontype;
    /**
     * Quantities are boxed, so an absent key stays null.
     */
    @SerializedName("qtyLimit")
    private Integer qtyLimit;
    @SerializedName("qtyleft")
    private Integer qtyleft;
    @SerializedName("qty")
    private Integer qty;
    @SerializedName("fees")
    private Double fees;
    @SerializedName("comp_fee")
    private Double comp_fee;
    /**
     * The proccessing spelling is kept as the key is sent.
     */
    @SerializedName("cash_proccessing_fee_percentage")
    private double cash_proccessing_fee_percentage;
    /**
     * Boxed, so unboxing it after a reply without this key throws NullPointerException.
     */
    @SerializedName("cash_convenience_fee_dollar_amount")
    private Double cash_convenience_fee_dollar_amount;
    @SerializedName("country_code")
    private String country_code;
    /**
     * Primitive, so it is 0 until setTicketNo gives a seat its number.
     */
    @SerializedName("ticketNo")
    private int ticketNo;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("email")
    private String email;
    @SerializedName("phonenumber")
    private String phonenumber;
    /**
     * "emailMethod" or "textMethod". Starts as "emailMethod", so a seat nobody has touched is
     * delivered by email; the registration screens call equalsIgnoreCase on it.
     */
    @SerializedName("ticketMethod")
    private String ticketMethod = "emailMethod";

    /**
     * A shallow copy; every field is a String, a boxed number or a primitive, so copies share
     * nothing that can change. Returns null if cloning fails.
     */
    @Override
    public Ticket clone() {
        try {
            // Object.clone copies every field as it stands, buyer details and ticketMethod
            // included, so a copy made from a filled seat carries that buyer until the setters
            // change it.
            return (Ticket) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // Object.clone throws this only for classes that do not implement Cloneable, and
            // Ticket does, so this null is not expected.
            return null;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLabel() {
        return label;
    }

    public String getAdvancePrice() {
        return advancePrice;
    }

    public void setAdvancePrice(String advancePrice) {
        this.advancePrice = advancePrice;
    }

    /**
     * Same field as setAdvancePrice, under the name the ticket setup rows use.
     */
    public void setAdvPrice(String advPrice) {
        this.advancePrice = advPrice;
    }

    public String getDoorPrice() {
        return doorPrice;
    }

    public void setDoorPrice(String doorPrice) {
        this.doorPrice = doorPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getAdmissiontype() {
        return admissiontype;
    }

    public void setAdmissiontype(String admissiontype) {
        this.admissiontype = admissiontype;
    }

    /**
     * May be null when the JSON had no qtyLimit; assigning it to an int then throws
     * NullPointerException.
     */
    public Integer getQtyLimit() {
        return qtyLimit;
    }

    public void setQtyLimit(Integer qtyLimit) {
        this.qtyLimit = qtyLimit;
    }

    public Integer getQtyleft() {
        return qtyleft;
    }

    public void setQtyleft(Integer qtyleft) {
        this.qtyleft = qtyleft;
    }

    public Integer getQty() {
        return qty;
    }

    public void setQty(Integer qty) {
        // Accepts null, which getQty then returns as is.
        this.qty = qty;
    }

    /**
     * Null when the key was absent, so arithmetic on it needs a null check first.
     */
    public Double getFees() {
        return fees;
    }

    public void setFees(Double fees) {
        this.fees = fees;
    }

    public Double getComp_fee() {
        return comp_fee;
    }

    public void setComp_fee(Double comp_fee) {
        this.comp_fee = comp_fee;
    }

    /**
     * Primitive, unlike the other fee getters, so a missing key reads as 0.0 and never as null.
     */
    public double getCash_proccessing_fee_percentage() {
        return cash_proccessing_fee_percentage;
    }

    public Double getCash_convenience_fee_dollar_amount() {
        return cash_convenience_fee_dollar_amount;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public int getTicketNo() {
        return ticketNo;
    }

    public void setTicketNo(int ticketNo) {
        this.ticketNo = ticketNo;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    /**
     * A reply lacking the ticketMethod key still reads emailMethod, because Gson builds Ticket
     * through its no-argument constructor, which runs the field initializer.
     */
    public String getTicketMethod() {
        return ticketMethod;
    }

    public void setTicketMethod(String ticketMethod) {
        this.ticketMethod = ticketMethod;
    }
}
