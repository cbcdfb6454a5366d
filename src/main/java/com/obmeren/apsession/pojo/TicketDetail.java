/*
 * Serializable holder for one ticket's holder name, amount and ticket type, all set once through
 * the constructor, with getters only.
 */
package com.obmeren.apsession.pojo;

import java.io.Serializable;

public class TicketDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    private String firstName;
    private String lastName;
    private String amount;
    private String ticketType;

    /**
     * Stores every argument unchanged, null included, and no setter exists to alter the values
     * later.
     */
    public TicketDetail(String firstName, String lastName, String amount, String ticketType) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.amount = amount;
        this.ticketType = ticketType;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAmount() {
        return amount;
    }

    public String getTicketType() {
        return ticketType;
    }
}
