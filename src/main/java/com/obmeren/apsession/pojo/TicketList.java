/*
 * Gson writes and reads the list under the single key allTickets, and each element uses Ticket's
 * own keys.
 */
package com.obmeren.apsession.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmeren.apsession.model.Ticket;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Wrapper that carries the chosen seats from one ticket-sale screen to the next as Gson JSON.
 */
public class TicketList implements Serializable {
    @Expose
    @SerializedName("allTickets")
    private ArrayList<Ticket> allTickets;

    /**
     * Null until setAllTickets runs or the JSON had allTickets; the list is shared, not copied.
     */
    public ArrayList<Ticket> getAllTickets() {
        return allTickets;
    }

    public void setAllTickets(ArrayList<Ticket> allTickets) {
        this.allTickets = allTickets;
    }
}
