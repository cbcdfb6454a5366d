/*
 * Serializable Gson model for one ticket order and its fee breakdown, with getters and setters. An
 * outer TicketOrdersModel can hold the list of orders under "result", and each entry uses the same
 * class for its own order fields. Every key is fixed with @SerializedName, so Java fields can be
 * renamed while the annotations keep the server keys. Money values are boxed Doubles, and the
 * class does no arithmetic between them.
 */
package com.obmeren.apsession.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TicketOrdersModel implements Serializable {
    /**
     * The JSON key starts with a capital letter, "Purchase_Source", and must match that exactly.
     */
    @SerializedName("Purchase_Source")
    private String Purchase_Source;
    /**
     * Boxed Double, so a missing key yields null; unboxing it into a double without a check throws
     * NullPointerException.
     */
    @SerializedName("cash_transaction")
    private Double cash_transaction;
    @SerializedName("payment_type")
    private String payment_type;
    @SerializedName("paid_amount")
    private Double paid_amount;
    @SerializedName("servicefee")
    private Double servicefee;
    /**
     * The id is kept as a String, so comparisons between ids are text comparisons.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("pricePaid")
    private Double pricePaid;
    /**
     * Held as the raw date string; no format is parsed or checked here.
     */
    @SerializedName("activationDate")
    private String activationDate;
    /**
     * Each fee is stored as a "_dollar" value and a "_per" value, both exactly as received.
     * Nothing here derives one from the other.
     */
    @SerializedName("card_proccessing_fee_dollar")
    private Double card_proccessing_fee_dollar;
    @SerializedName("card_proccessing_fee_per")
    private Double card_proccessing_fee_per;
    @SerializedName("apsession_convenience_fee_dollar")
    private Double apsession_convenience_fee_dollar;
    @SerializedName("apsession_service_fee_per")
    private Double apsession_service_fee_per;
    @SerializedName("ticket_buyer_fee_dollar")
    private Double ticket_buyer_fee_dollar;
    /**
     * Remittance and earnings come back as received values; nothing in this class checks that they
     * match the price minus the fees.
     */
    @SerializedName("remittance_due")
    private Double remittance_due;
    @SerializedName("apsession_earnings")
    private Double apsession_earnings;
    @SerializedName("ticketType")
    private String ticketType;

    public String getPurchase_Source() {
        return Purchase_Source;
    }

    /**
     * There is no this. prefix here because the parameter's lower-case name differs from the
     * capitalised field, so the assignment still reaches the field.
     */
    public void setPurchase_Source(String purchase_Source) {
        Purchase_Source = purchase_Source;
    }

    public Double getCash_transaction() {
        return cash_transaction;
    }

    public void setCash_transaction(Double cash_transaction) {
        this.cash_transaction = cash_transaction;
    }

    public Double getPaid_amount() {
        return paid_amount;
    }

    public void setPaid_amount(Double paid_amount) {
        this.paid_amount = paid_amount;
    }

    public Double getServicefee() {
        return servicefee;
    }

    public void setServicefee(Double servicefee) {
        this.servicefee = servicefee;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Double getPricePaid() {
        return pricePaid;
    }

    public void setPricePaid(Double pricePaid) {
        this.pricePaid = pricePaid;
    }

    public String getActivationDate() {
        return activationDate;
    }

    public void setActivationDate(String activationDate) {
        this.activationDate = activationDate;
    }

    public Double getCard_proccessing_fee_dollar() {
        return card_proccessing_fee_dollar;
    }

    public void setCard_proccessing_fee_dollar(Double card_proccessing_fee_dollar) {
        this.card_proccessing_fee_dollar = card_proccessing_fee_dollar;
    }

    public Double getCard_proccessing_fee_per() {
        return card_proccessing_fee_per;
    }

    public void setCard_proccessing_fee_per(Double card_proccessing_fee_per) {
        this.card_proccessing_fee_per = card_proccessing_fee_per;
    }

    public Double getApsession_convenience_fee_dollar() {
        return apsession_convenience_fee_dollar;
    }

    public void setApsession_convenience_fee_dollar(Double apsession_convenience_fee_dollar) {
        this.apsession_convenience_fee_dollar = apsession_convenience_fee_dollar;
    }

    public Double getApsession_service_fee_per() {
        return apsession_service_fee_per;
    }

    public void setApsession_service_fee_per(Double apsession_service_fee_per) {
        this.apsession_service_fee_per = apsession_service_fee_per;
    }

    public Double getTicket_buyer_fee_dollar() {
        return ticket_buyer_fee_dollar;
    }

    public void setTicket_buyer_fee_dollar(Double ticket_buyer_fee_dollar) {
        this.ticket_buyer_fee_dollar = ticket_buyer_fee_dollar;
    }

    public Double getRemittance_due() {
        return remittance_due;
    }

    public void setRemittance_due(Double remittance_due) {
        this.remittance_due = remittance_due;
    }

    public Double getApsession_earnings() {
        return apsession_earnings;
    }

    public void setApsession_earnings(Double apsession_earnings) {
        this.apsession_earnings = apsession_earnings;
    }

    public String getTicketType() {
        return ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    /**
     * Orders under "result" become nested TicketOrdersModel objects. On the outer object the order
     * fields are normally null, and on each entry this list is normally null.
     */
    @SerializedName("result")
    private ArrayList<TicketOrdersModel> ticketOrdersModelArrayList;

    public ArrayList<TicketOrdersModel> getTicketOrdersModelArrayList() {
        return ticketOrdersModelArrayList;
    }

    public void setTicketOrdersModelArrayList(ArrayList<TicketOrdersModel> ticketOrdersModelArrayList) {
        this.ticketOrdersModelArrayList = ticketOrdersModelArrayList;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }
}
