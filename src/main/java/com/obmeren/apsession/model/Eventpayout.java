/*
 * Gson row for one payout transaction: amount, transaction date, payment status and transaction
 * id, with getters only. The date and status stay as the server's text; nothing here parses or
 * checks them.
 */
package com.obmeren.apsession.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Eventpayout implements Serializable {
    /**
     * Boxed like the other money fields; the list shows it through String.valueOf, so a missing
     * amount shows as "null".
     */
    @SerializedName("amount")
    private Double amount;
    @SerializedName("transaction_date")
    private String transaction_date;
    @SerializedName("payment_status")
    private String payment_status;
    @SerializedName("transaction_id")
    private String transaction_id;

    public Double getAmount() {
        return amount;
    }

    public String getTransaction_date() {
        return transaction_date;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public String getTransaction_id() {
        return transaction_id;
    }
}
