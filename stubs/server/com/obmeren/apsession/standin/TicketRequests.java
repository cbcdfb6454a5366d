package com.obmeren.apsession.standin;

import static com.obmeren.apsession.standin.StandInServer.reply;
import static com.obmeren.apsession.standin.StandInServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The stand-in server's handlers for tickets (issues 7 and 8): selling, scanning, claiming, notifications.
 * Each sold seat is a row of "tickets"; the seats of one sale share an order_id, and each sale adds a row to
 * "notifications" (host_id of the event's owner, id_ticketorder, username, notification_type, message,
 * image, created_on). A claim sets the ticket's claimed to "1" and its claimed_at.
 */
final class TicketRequests {

    private static final int PAGE = 15;

    private final StandInServer server;

    TicketRequests(StandInServer server) {
        this.server = server;
        server.on("event_tickets", this::eventTickets);
        server.on("docashpayment", this::sell);
        server.on("do_outlet_payment", this::sell);
        server.on("scan_ticket", this::scan);
        server.on("claim_ticket", this::claim);
        server.on("unclamied_count", this::unclaimedCount);
        server.on("ticketsearch", this::search);
        server.on("sale_ticket_list", (account, info) -> page(info, "No tickets found", t -> string(info, "id_admisson").equals(string(t, "order_id"))
                && event(account, string(t, "event_id")) != null));
        server.on("notification_list", this::notifications);
    }

    /** The event if the account owns it or holds an accepted role on it, else null. */
    private JsonObject event(JsonObject account, String id) {
        JsonObject event = server.find("events", "id", id);
        return event != null && server.userType(account, event) != null ? event : null;
    }

    /** The event's ticket types (under response.ticketlist), each with what is left of it. */
    private JsonObject eventTickets(JsonObject account, JsonObject info) {
        JsonObject event = event(account, string(info, "id_event"));
        if (event == null) {
            return reply(1, "Event not found");
        }
        JsonArray list = new JsonArray();
        for (String type : StandInServer.TICKET_TYPES) {
            if (string(event, type + "_qty").isEmpty()) {
                continue;
            }
            JsonObject ticket = new JsonObject();
            String label = string(event, type + "_label");
            ticket.addProperty("title", type.equals("vip") ? "VIP" : !label.isEmpty() ? label
                    : type.substring(0, 1).toUpperCase() + type.substring(1));
            String desc = string(event, type + "_desc");
            ticket.addProperty("description", desc.isEmpty() ? string(event, type + "_description") : desc);
            ticket.addProperty("advancePrice", string(event, type + "_advance_price"));
            ticket.addProperty("doorPrice", string(event, type + "_door_price"));
            ticket.addProperty("currency", string(event, "currency"));
            ticket.addProperty("admissiontype", type.toUpperCase());
            ticket.addProperty("qtyleft", left(account, event, type.toUpperCase()));
            ticket.addProperty("cash_proccessing_fee_percentage", number(event, "cash_proccessing_fee_percentage"));
            ticket.addProperty("cash_convenience_fee_dollar_amount", number(event, "cash_convenience_fee_dollar_amount"));
            list.add(ticket);
        }
        JsonObject reply = reply(0, "Tickets found");
        JsonObject response = new JsonObject();
        response.add("ticketlist", list);
        reply.add("response", response);
        return reply;
    }

    /**
     * Seats of a type the account may still sell: for its accepted Ambassador or Outlet role, the role's
     * ticket_assgined_qty of that qty_type (0 if none) less its own tickets of the type; else (and for a
     * null account) the event's quantity less the tickets of that type sold.
     */
    private int left(JsonObject account, JsonObject event, String type) {
        String userType = account == null ? null : server.userType(account, event);
        boolean seller = "Ambassador".equals(userType) || "Outlet".equals(userType);
        String qty = type.equals("COMPLIMENTARY") ? string(event, "complimentry_tickets") : string(event, type.toLowerCase() + "_qty");
        int left = seller || qty.isEmpty() ? 0 : Integer.parseInt(qty);
        for (JsonElement e : seller ? server.list("roles") : new JsonArray()) {
            JsonObject role = e.getAsJsonObject();
            if (string(account, "host_id").equals(string(role, "host_id")) && string(event, "id").equals(string(role, "event_id"))
                    && "A".equals(string(role, "status")) && role.has("ticket_qty")) {
                for (JsonElement q : role.getAsJsonArray("ticket_qty")) {
                    if (type.equalsIgnoreCase(string(q.getAsJsonObject(), "qty_type"))) {
                        left += (int) number(q.getAsJsonObject(), "ticket_assgined_qty");
                    }
                }
            }
        }
        for (JsonElement e : server.list("tickets")) {
            JsonObject t = e.getAsJsonObject();
            if (string(event, "id").equals(string(t, "event_id")) && type.equalsIgnoreCase(string(t, "quantity_name"))
                    && (!seller || string(account, "host_id").equals(string(t, "seller_id")))) {
                left--;
            }
        }
        return left;
    }

    private static double number(JsonObject object, String key) {
        String value = string(object, key);
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    /**
     * docashpayment (cash and complimentary) and do_outlet_payment: stores one ticket per seat of
     * requestinfo.tickets under a new order_id, and notifies the event's owner. Refused when a seat
     * has no name, a barcode is not unique, or more seats are asked than are left.
     */
    private JsonObject sell(JsonObject account, JsonObject info) {
        JsonArray seats = info.getAsJsonArray("tickets");
        if (seats == null || seats.size() == 0) {
            return status(1, "No tickets to issue");
        }
        JsonObject event = event(account, string(seats.get(0).getAsJsonObject(), "event_id"));
        if (event == null) {
            return status(1, "You can't issue tickets for this event");
        }
        Set<String> barcodes = new HashSet<>();
        for (JsonElement e : server.list("tickets")) {
            barcodes.add(string(e.getAsJsonObject(), "barcode_value"));
        }
        List<String> types = new ArrayList<>();
        for (JsonElement e : seats) {
            JsonObject seat = e.getAsJsonObject();
            if (string(seat, "firstname").isEmpty() || string(seat, "lastname").isEmpty()) {
                return status(1, "Each ticket needs a first and last name");
            }
            if (!barcodes.add(string(seat, "barcode_value"))) {
                return status(1, "Barcode " + string(seat, "barcode_value") + " is already in use");
            }
            types.add(string(seat, "quantity_name").toUpperCase());
        }
        for (String type : new HashSet<>(types)) {
            if (types.stream().filter(type::equals).count() > left(account, event, type)) {
                return status(1, "Not enough " + type + " tickets left");
            }
        }
        String order = nextOrder();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String userType = server.userType(account, event);
        boolean outlet = "Outlet".equals(userType);
        for (JsonElement e : seats) {
            JsonObject seat = e.getAsJsonObject();
            double price = number(seat, "pricepaid");
            double fees = "Complimentary".equals(string(seat, "paymentstatus")) ? number(event, "comp_fee") : outlet
                    ? price * number(event, "outlet_proccessing_fee_percentage") / 100 + number(event, "outlet_processing_fee_dollar_amount")
                    + price * number(event, "outlet_apsession_fee_percentage") / 100 + number(event, "outlet_apsession_fee_dollar_amount")
                    : price * number(event, "cash_proccessing_fee_percentage") / 100 + number(event, "cash_convenience_fee_dollar_amount");
            JsonObject ticket = new JsonObject();
            ticket.addProperty("id", server.nextId("tickets"));
            ticket.addProperty("order_id", order);
            ticket.addProperty("event_id", string(event, "id"));
            ticket.addProperty("seller_id", string(account, "host_id"));
            ticket.addProperty("user_type", userType);
            for (String key : new String[]{"tickettype", "quantity_name", "pricepaid", "firstname", "lastname", "email_id",
                    "phone", "barcode_value", "paymentstatus", "ticket_method", "purchase_source"}) {
                ticket.addProperty(key, string(seat, key));
            }
            ticket.addProperty("fees", String.format("%.2f", fees));
            ticket.addProperty("claimed", "0");
            ticket.addProperty("created", now);
            server.list("tickets").add(ticket);
        }
        if (types.contains("COMPLIMENTARY")) {
            event.addProperty("complimentry_tickets_left", String.valueOf(left(null, event, "COMPLIMENTARY")));
        }
        JsonObject note = new JsonObject();
        note.addProperty("host_id", string(event, "hostId"));
        note.addProperty("id_ticketorder", order);
        note.addProperty("username", string(account, "username"));
        note.addProperty("notification_type", "SOLD");
        note.addProperty("message", "issued " + seats.size() + " ticket(s) for " + string(event, "name"));
        note.addProperty("image", string(account, "image"));
        note.addProperty("created_on", now);
        server.list("notifications").add(note);
        JsonObject reply = status(0, seats.size() + " ticket(s) issued");
        JsonObject response = new JsonObject();
        response.addProperty("order_id", order);
        reply.add("response", response);
        return reply;
    }

    private String nextOrder() {
        long max = 0;
        for (JsonElement e : server.list("tickets")) {
            max = Math.max(max, Long.parseLong(string(e.getAsJsonObject(), "order_id")));
        }
        return String.valueOf(max + 1);
    }

    /** The payment screens read the outcome's text under "status". */
    private static JsonObject status(int errorcode, String text) {
        JsonObject reply = reply(errorcode, text);
        reply.addProperty("status", text);
        return reply;
    }

    /** The event's ticket with the barcode, under response.result; errorcode 1 with a status if none. */
    private JsonObject scan(JsonObject account, JsonObject info) {
        if (event(account, string(info, "id_event")) == null) {
            return status(2, "You can't scan tickets for this event");
        }
        for (JsonElement e : server.list("tickets")) {
            JsonObject t = e.getAsJsonObject();
            if (string(info, "id_event").equals(string(t, "event_id")) && string(info, "barcode").equals(string(t, "barcode_value"))) {
                return rows(List.of(t));
            }
        }
        return status(1, "This ticket does not exist for this event");
    }

    private JsonObject claim(JsonObject account, JsonObject info) {
        JsonObject ticket = server.find("tickets", "id", string(info, "id_ticket"));
        if (ticket == null || !string(ticket, "event_id").equals(string(info, "id_event"))
                || event(account, string(info, "id_event")) == null) {
            return reply(1, "This ticket does not exist for this event");
        }
        if ("1".equals(string(ticket, "claimed"))) {
            return reply(2, "This ticket has already been claimed");
        }
        ticket.addProperty("claimed", "1");
        ticket.addProperty("claimed_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        ticket.addProperty("claimed_by", string(account, "host_id"));
        return reply(0, "Ticket claimed");
    }

    private JsonObject unclaimedCount(JsonObject account, JsonObject info) {
        if (event(account, string(info, "id_event")) == null) {
            return reply(1, "Event not found");
        }
        int count = 0;
        for (JsonElement e : server.list("tickets")) {
            JsonObject t = e.getAsJsonObject();
            if (string(info, "id_event").equals(string(t, "event_id")) && !"1".equals(string(t, "claimed"))) {
                count++;
            }
        }
        JsonObject reply = reply(0, "Unclaimed tickets");
        reply.addProperty("unclamied_count", count);
        return reply;
    }

    /** The event's tickets whose holder's name or email holds search_txt (all without it), 15 a page. */
    private JsonObject search(JsonObject account, JsonObject info) {
        if (event(account, string(info, "id_event")) == null) {
            return reply(2, "Event not found");
        }
        String text = string(info, "search_txt").trim().toLowerCase();
        return page(info, "No record found", t -> string(info, "id_event").equals(string(t, "event_id"))
                && (string(t, "firstname") + " " + string(t, "lastname") + " " + string(t, "email_id")).toLowerCase().contains(text));
    }

    /** The page page_no (from 1) of the tickets that match, newest first; errorcode 1 when it is empty. */
    private JsonObject page(JsonObject info, String none, Predicate<JsonObject> match) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.list("tickets")) {
            if (match.test(e.getAsJsonObject())) {
                found.add(0, e.getAsJsonObject());
            }
        }
        int page = string(info, "page_no").isEmpty() ? 1 : Integer.parseInt(string(info, "page_no"));
        List<JsonObject> rows = found.subList(Math.min(found.size(), (page - 1) * PAGE), Math.min(found.size(), page * PAGE));
        return rows.isEmpty() ? reply(1, none) : rows(rows);
    }

    /** Tickets as the app's Ticketsalemodel rows, under response.result. */
    private JsonObject rows(List<JsonObject> tickets) {
        JsonArray result = new JsonArray();
        for (JsonObject t : tickets) {
            JsonObject row = new JsonObject();
            row.addProperty("id", string(t, "id"));
            row.addProperty("event_id", string(t, "event_id"));
            row.addProperty("firstname", string(t, "firstname"));
            row.addProperty("lastname", string(t, "lastname"));
            row.addProperty("useremail", string(t, "email_id"));
            row.addProperty("phone", string(t, "phone"));
            row.addProperty("ticket_type", string(t, "tickettype"));
            row.addProperty("price_paid", string(t, "pricepaid"));
            boolean claimed = "1".equals(string(t, "claimed"));
            String paid = string(t, "paymentstatus");
            row.addProperty("payment_status", claimed ? "Claimed" : paid.isEmpty() ? "Paid" : paid);
            row.addProperty("expirtation_date", string(t, "created"));
            JsonObject seller = server.find("accounts", "host_id", string(t, "seller_id"));
            row.addProperty("username", seller == null ? "" : string(seller, "username"));
            row.addProperty("notification_type", "SOLD");
            row.addProperty("scan_History", claimed ? string(t, "claimed_at") : "");
            result.add(row);
        }
        JsonObject reply = reply(0, "Tickets found");
        JsonObject response = new JsonObject();
        response.add("result", result);
        reply.add("response", response);
        return reply;
    }

    /** The account's notifications, newest first, under response.result; errorcode 1 when none. */
    private JsonObject notifications(JsonObject account, JsonObject info) {
        JsonArray result = new JsonArray();
        List<JsonElement> mine = new ArrayList<>();
        for (JsonElement e : server.list("notifications")) {
            if (string(account, "host_id").equals(string(e.getAsJsonObject(), "host_id"))) {
                mine.add(0, e);
            }
        }
        mine.forEach(result::add);
        if (result.size() == 0) {
            return reply(1, "No notifications");
        }
        JsonObject reply = reply(0, "Notifications found");
        JsonObject response = new JsonObject();
        response.add("result", result);
        reply.add("response", response);
        return reply;
    }
}
