/*
 * Serializable Gson model for payout data, used at two levels. The outer object holds the
 * "eventsPayout" list and a nested PayoutModel under "bank_details". That nested object carries
 * the account number, bank, account type, account holder and payout country. Callers therefore
 * reach the bank fields through getPayoutModel() and do not read them from the outer object.
 */
package com.obmeren.apsession.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PayoutModel implements Serializable {
    @SerializedName("account_number")
    private String account_number;
    @SerializedName("bank_name")
    private String bank_name;

    @SerializedName("account_type")
    private String account_type;
    @SerializedName("name_on_account")
    private String name_on_account;
    @SerializedName("payout_country")
    private String payout_country;
    /**
     * Package-private with no initializer, so it stays null when the key is absent; callers must
     * check for null before iterating.
     */
    @SerializedName("eventsPayout")
    ArrayList<Eventpayout> eventpayouts;
    /**
     * Nested copy of this same class; on the outer object the bank fields are normally null, and
     * on the inner one this field and the list are normally null.
     */
    @SerializedName("bank_details")
    PayoutModel payoutModel;

    public String getAccount_number() {
        return account_number;
    }

    public void setAccount_number(String account_number) {
        this.account_number = account_number;
    }

    public ArrayList<Eventpayout> getEventpayouts() {
        return eventpayouts;
    }

    public void setEventpayouts(ArrayList<Eventpayout> eventpayouts) {
        this.eventpayouts = eventpayouts;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getPayout_country() {
        return payout_country;
    }

    public void setPayout_country(String payout_country) {
        this.payout_country = payout_country;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public String getName_on_account() {
        return name_on_account;
    }

    public void setName_on_account(String name_on_account) {
        this.name_on_account = name_on_account;
    }

    public PayoutModel getPayoutModel() {
        return payoutModel;
    }

    public void setPayoutModel(PayoutModel payoutModel) {
        this.payoutModel = payoutModel;
    }
}
