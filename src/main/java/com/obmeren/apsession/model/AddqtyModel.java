/*
 * Serializable holder for one ticket quantity row, with plain getters and setters. It carries no
 * Gson annotations, so a Gson parse reads the JSON keys spelled exactly as the fields, such as
 * "ticket_assgined_qty". Renaming a field therefore changes which key is read. All five values are
 * kept as Strings, so a caller must parse any count before doing arithmetic.
 */
package com.obmeren.apsession.model;

import java.io.Serializable;

public class AddqtyModel implements Serializable {
    private String qty_name;
    private String qty_left;
    private String qty_type;
    private String total_ticket_qty;
    private String ticket_assgined_qty;

    public String getQty_left() {
        return qty_left;
    }

    public void setQty_left(String qty_left) {
        this.qty_left = qty_left;
    }

    public String getQty_type() {
        return qty_type;
    }

    public void setQty_type(String qty_type) {
        this.qty_type = qty_type;
    }

    public String getQty_name() {
        return qty_name;
    }

    public void setQty_name(String qty_name) {
        this.qty_name = qty_name;
    }

    public String getTotal_ticket_qty() {
        return total_ticket_qty;
    }

    public void setTotal_ticket_qty(String total_ticket_qty) {
        this.total_ticket_qty = total_ticket_qty;
    }

    public String getTicket_assgined_qty() {
        return ticket_assgined_qty;
    }

    public void setTicket_assgined_qty(String ticket_assgined_qty) {
        this.ticket_assgined_qty = ticket_assgined_qty;
    }
}
