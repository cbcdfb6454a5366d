package com.obmeren.apsession.standin;

import static com.obmeren.apsession.standin.StandInServer.reply;
import static com.obmeren.apsession.standin.StandInServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * The stand-in server's handlers for an event's dashboard (issue 6): figures from the events, tickets and payouts.
 * A ticket's type is its quantity_name (general, vip, customN; complimentary ones start with "compl"). Tickets
 * without purchase_source were bought online by card; the others are cash sales unless they carry a payment_type.
 * An Ambassador or Outlet sees only the tickets it sold; the event's other roles see them all.
 */
final class DashboardRequests {

    /** Rows per page of ticket_history_list: the purchase history asks for more once it holds 15. */
    private static final int PAGE = 15;

    private final StandInServer server;

    DashboardRequests(StandInServer server) {
        this.server = server;
        server.on("roles_list", this::rolesList);
        server.on("ticketorders", (account, info) -> withEvent(account, string(info, "event_id"), this::ticketOrders));
        server.on("eventsales_list", (account, info) -> withEvent(account, string(info, "id_event"),
                (acc, event) -> answer(sales(server, acc, event))));
        server.on("ticket_history_list", this::ticketHistory);
        server.on("resendeticketmail", this::resendMail);
        server.on("checkins", (account, info) -> withEvent(account, string(info, "id_event"), this::checkins));
        server.on("payouts", (account, info) -> withEvent(account, string(info, "event_id"), this::payouts));
    }

    private interface EventHandler {
        JsonObject answer(JsonObject account, JsonObject event);
    }

    /** Answers for an event the account owns or holds an accepted role on. */
    private JsonObject withEvent(JsonObject account, String eventId, EventHandler handler) {
        JsonObject event = server.find("events", "id", eventId);
        if (event == null || server.userType(account, event) == null) {
            return reply(1, "No such event");
        }
        return handler.answer(account, event);
    }

    /** Adds the account's figures to an event that event_list lists. */
    static void addFigures(StandInServer server, JsonObject account, JsonObject event) {
        JsonObject sales = sales(server, account, event);
        int sold = tickets(server, account, event).size();
        event.addProperty("paid_amount", sales.get("paid_amount").getAsDouble());
        event.addProperty("fees", sales.get("servicefee").getAsDouble());
        event.addProperty("remittance_due", sales.get("remittance_due").getAsDouble());
        event.addProperty("totalsold", String.valueOf(sold));
        event.addProperty("ticketsold", sold);
        if (!event.has("endDate")) {
            event.addProperty("endDate", string(event, "en_date"));
        }
        if (!event.has("remittance_due_date")) {
            event.addProperty("remittance_due_date", string(event, "en_date"));
        }
    }

    /** The event's tickets that the account sees. */
    private static List<JsonObject> tickets(StandInServer server, JsonObject account, JsonObject event) {
        String userType = server.userType(account, event);
        boolean ownOnly = "Ambassador".equals(userType) || "Outlet".equals(userType);
        List<JsonObject> tickets = new ArrayList<>();
        for (JsonElement e : server.list("tickets")) {
            JsonObject ticket = e.getAsJsonObject();
            if (string(ticket, "event_id").equals(string(event, "id"))
                    && (!ownOnly || string(ticket, "seller_id").equals(string(account, "host_id")))) {
                tickets.add(ticket);
            }
        }
        return tickets;
    }

    /** The orders of the tickets the account sees, with totals, fees, cash and remittance (less payouts paid). */
    private static JsonObject sales(StandInServer server, JsonObject account, JsonObject event) {
        Map<String, JsonObject> orders = new LinkedHashMap<>();
        double paid = 0, fees = 0, cash = 0, remittance = 0;
        for (JsonObject ticket : tickets(server, account, event)) {
            double price = number(ticket, "pricepaid"), fee = number(ticket, "fees");
            String source = string(ticket, "purchase_source").isEmpty() ? "online" : string(ticket, "purchase_source");
            String payment = string(ticket, "payment_type").isEmpty()
                    ? (source.equals("online") ? "card" : "cash") : string(ticket, "payment_type");
            JsonObject order = orders.get(string(ticket, "order_id"));
            if (order == null) {
                order = new JsonObject();
                order.addProperty("id", string(ticket, "order_id"));
                order.addProperty("activationDate", string(ticket, "created"));
                order.addProperty("ticketType", string(ticket, "tickettype"));
                order.addProperty("Purchase_Source", source);
                order.addProperty("payment_type", payment);
                for (String key : new String[]{"pricePaid", "card_proccessing_fee_per", "card_proccessing_fee_dollar",
                        "apsession_service_fee_per", "apsession_convenience_fee_dollar", "ticket_buyer_fee_dollar",
                        "apsession_earnings", "remittance_due"}) {
                    order.addProperty(key, 0.0);
                }
                orders.put(string(ticket, "order_id"), order);
            }
            double owed = payment.equalsIgnoreCase("cash") ? -fee : price - fee;
            add(order, "pricePaid", price);
            add(order, "apsession_service_fee_per", fee);
            add(order, "apsession_earnings", fee);
            add(order, "remittance_due", owed);
            paid += price;
            fees += fee;
            cash += payment.equalsIgnoreCase("cash") ? price : 0;
            remittance += owed;
        }
        String userType = server.userType(account, event);
        if (!"Ambassador".equals(userType) && !"Outlet".equals(userType)) {
            for (JsonElement e : server.list("payouts")) {
                JsonObject payout = e.getAsJsonObject();
                if (string(payout, "event_id").equals(string(event, "id")) && "Paid".equalsIgnoreCase(string(payout, "status"))) {
                    remittance -= number(payout, "amount");
                }
            }
        }
        JsonArray result = new JsonArray();
        orders.values().forEach(result::add);
        JsonObject sales = new JsonObject();
        sales.add("result", result);
        sales.addProperty("paid_amount", cents(paid));
        sales.addProperty("servicefee", cents(fees));
        sales.addProperty("cash_transaction", cents(cash));
        sales.addProperty("remittance_due", cents(remittance));
        return sales;
    }

    /** Sold against quantity per type (first row of result) and purchases per channel. */
    private JsonObject ticketOrders(JsonObject account, JsonObject event) {
        List<JsonObject> tickets = tickets(server, account, event);
        JsonObject counts = new JsonObject();
        for (String type : StandInServer.TICKET_TYPES) {
            String prefix = type.startsWith("custom") ? type : type.equals("vip") ? "vip" : "general";
            counts.addProperty(prefix + "Qty", (int) number(event, type + "_qty"));
            counts.addProperty(type.startsWith("custom") ? type + "Label" : type + "Description",
                    string(event, type.startsWith("custom") ? type + "_label" : type + "_desc"));
            counts.addProperty(soldKey(type), count(tickets, type, false));
        }
        counts.addProperty("complimentry_tickets", (int) number(event, "complimentry_tickets"));
        counts.addProperty("complimentry_tickets_qty_sold", count(tickets, "complimentry", false));
        Map<String, Integer> sources = new TreeMap<>();
        for (JsonObject ticket : tickets) {
            String source = string(ticket, "purchase_source").isEmpty() ? "online" : string(ticket, "purchase_source");
            sources.merge(source, 1, Integer::sum);
        }
        JsonArray downloaded = new JsonArray();
        sources.forEach((source, n) -> {
            JsonObject row = new JsonObject();
            row.addProperty("purchase_source", source);
            row.addProperty("totalpurcahsed", n);
            downloaded.add(row);
        });
        JsonArray result = new JsonArray();
        result.add(counts);
        JsonObject response = new JsonObject();
        response.add("result", result);
        response.addProperty("totalpurcahsed_tickets", tickets.size());
        response.add("downloaded_source", downloaded);
        return answer(response);
    }

    /** Claimed against sold per type, and arrivals per hour of claiming. */
    private JsonObject checkins(JsonObject account, JsonObject event) {
        List<JsonObject> tickets = tickets(server, account, event);
        JsonObject results = new JsonObject();
        for (String type : StandInServer.TICKET_TYPES) {
            results.addProperty(type.startsWith("custom") ? type + "_qty_total" : type + "ticket_total", count(tickets, type, false));
            results.addProperty(soldKey(type), count(tickets, type, true));
            if (type.startsWith("custom")) {
                results.addProperty(type + "Label", string(event, type + "_label"));
            }
        }
        int complimentary = count(tickets, "complimentry", false);
        results.addProperty("complimentry_tickets", complimentary);
        results.addProperty("complimentry_tickets_qty_total", complimentary);
        results.addProperty("complimentry_tickets_qty_sold", count(tickets, "complimentry", true));
        Map<String, Integer> arrivals = new TreeMap<>();
        int claimed = 0;
        for (JsonObject ticket : tickets) {
            if ("1".equals(string(ticket, "claimed"))) {
                claimed++;
                String at = string(ticket, "claimed_at").isEmpty() ? string(ticket, "created") : string(ticket, "claimed_at");
                arrivals.merge(at.length() >= 13 ? at.substring(0, 13) + ":00" : at, 1, Integer::sum);
            }
        }
        JsonArray arrivalList = new JsonArray();
        arrivals.forEach((hour, n) -> {
            JsonObject row = new JsonObject();
            row.addProperty("countval", n);
            row.addProperty("timing", hour);
            arrivalList.add(row);
        });
        JsonObject response = new JsonObject();
        response.add("results", results);
        response.addProperty("ticketunclaimedTickets", tickets.size() - claimed);
        response.addProperty("totalClaimed_Tickets", claimed);
        response.addProperty("totalpurcahsed_tickets", tickets.size());
        response.add("clamied_tickets", arrivalList);
        return answer(response);
    }

    /** The event's payouts, for its owner. */
    private JsonObject payouts(JsonObject account, JsonObject event) {
        if (!"admin".equals(server.userType(account, event))) {
            return reply(1, "Only the event's owner sees its payouts");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : server.list("payouts")) {
            JsonObject payout = e.getAsJsonObject();
            if (string(payout, "event_id").equals(string(event, "id"))) {
                JsonObject row = new JsonObject();
                row.addProperty("amount", number(payout, "amount"));
                row.addProperty("transaction_date", string(payout, "date"));
                row.addProperty("payment_status", string(payout, "status"));
                row.addProperty("transaction_id", string(payout, "transaction_id"));
                rows.add(row);
            }
        }
        JsonObject response = new JsonObject();
        response.add("eventsPayout", rows);
        return answer(response);
    }

    /** One page of the tickets the account sees, newest first, whose buyer's name holds search_txt. */
    private JsonObject ticketHistory(JsonObject account, JsonObject info) {
        return withEvent(account, string(info, "id_event"), (acc, event) -> {
            String search = string(info, "search_txt").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject ticket : tickets(server, acc, event)) {
                String name = (string(ticket, "firstname") + " " + string(ticket, "lastname")).toLowerCase(Locale.ROOT);
                if (name.contains(search)) {
                    found.add(0, ticket);
                }
            }
            int page = Math.max(1, info.has("page_no") ? info.get("page_no").getAsInt() : 1);
            JsonArray rows = new JsonArray();
            for (JsonObject ticket : found.subList(Math.min(found.size(), (page - 1) * PAGE), Math.min(found.size(), page * PAGE))) {
                JsonObject seller = server.find("accounts", "host_id", string(ticket, "seller_id"));
                boolean online = string(ticket, "purchase_source").isEmpty();
                JsonObject row = new JsonObject();
                row.addProperty("id", string(ticket, "id"));
                row.addProperty("event_id", string(ticket, "event_id"));
                row.addProperty("firstname", string(ticket, "firstname"));
                row.addProperty("lastname", string(ticket, "lastname"));
                row.addProperty("useremail", string(ticket, "email_id"));
                row.addProperty("phone", string(ticket, "phone"));
                row.addProperty("ticket_type", string(ticket, "tickettype"));
                row.addProperty("price_paid", string(ticket, "pricepaid"));
                row.addProperty("payment_status", "Paid");
                row.addProperty("expirtation_date", string(ticket, "created"));
                row.addProperty("username", seller == null ? "" : string(seller, "username"));
                row.addProperty("notification_type", online ? "PURCHASED" : "SOLD");
                row.addProperty("scan_History", "1".equals(string(ticket, "claimed")) ? "Claimed" : "Unclaimed");
                rows.add(row);
            }
            if (rows.size() == 0) {
                return reply(1, "No record found");
            }
            JsonObject response = new JsonObject();
            response.add("result", rows);
            return answer(response);
        });
    }

    /** Sends a ticket again to its buyer's email, or phone when it has none. */
    private JsonObject resendMail(JsonObject account, JsonObject info) {
        JsonObject ticket = server.find("tickets", "id", string(info, "id"));
        if (ticket == null) {
            return reply(1, "No such ticket");
        }
        return withEvent(account, string(ticket, "event_id"), (acc, event) -> {
            boolean byMail = !string(ticket, "email_id").isEmpty();
            return reply(0, "Ticket #" + string(ticket, "id") + " sent to "
                    + (byMail ? string(ticket, "email_id") : string(ticket, "phone")));
        });
    }

    /** The event's roles of one type (not refused), with their sales, and the event's ticket types as qtydata. */
    private JsonObject rolesList(JsonObject account, JsonObject info) {
        return withEvent(account, string(info, "id_event"), (acc, event) -> {
            List<JsonObject> sold = new ArrayList<>();
            for (JsonElement e : server.list("tickets")) {
                if (string(e.getAsJsonObject(), "event_id").equals(string(event, "id"))) {
                    sold.add(e.getAsJsonObject());
                }
            }
            JsonArray rows = new JsonArray();
            for (JsonElement e : server.list("roles")) {
                JsonObject role = e.getAsJsonObject();
                if (string(role, "event_id").equals(string(event, "id")) && string(role, "user_type").equals(string(info, "type"))
                        && !"R".equals(string(role, "status"))) {
                    rows.add(roleRow(role, sold));
                }
            }
            JsonArray qtydata = new JsonArray();
            for (String type : StandInServer.TICKET_TYPES) {
                int qty = (int) number(event, type + "_qty");
                if (qty > 0) {
                    JsonObject row = new JsonObject();
                    row.addProperty("qty_name", type.equals("general") ? "General" : type.equals("vip") ? "VIP" : string(event, type + "_label"));
                    row.addProperty("qty_type", type);
                    row.addProperty("total_ticket_qty", String.valueOf(qty));
                    row.addProperty("qty_left", String.valueOf(qty - count(sold, type, false)));
                    row.addProperty("ticket_assgined_qty", "");
                    qtydata.add(row);
                }
            }
            JsonObject response = new JsonObject();
            response.add("result", rows);
            response.add("qtydata", qtydata);
            return answer(response);
        });
    }

    /** A role as RollsModel reads it: the role's own fields, the rest from the invited account. */
    private JsonObject roleRow(JsonObject role, List<JsonObject> eventTickets) {
        JsonObject holder = server.find("accounts", "host_id", string(role, "host_id"));
        holder = holder == null ? new JsonObject() : holder;
        String[] name = string(holder, "username").split(" ", 2);
        List<JsonObject> own = new ArrayList<>();
        double total = 0;
        for (JsonObject ticket : eventTickets) {
            if (!string(role, "host_id").isEmpty() && string(ticket, "seller_id").equals(string(role, "host_id"))) {
                own.add(ticket);
                total += number(ticket, "pricepaid");
            }
        }
        JsonObject row = role.deepCopy();
        row.addProperty("id", (int) number(role, "id"));
        row.addProperty("id_role", (int) number(role, "id"));
        row.addProperty("invitation_status", string(role, "status"));
        row.addProperty("totalsale", String.format(Locale.ROOT, "%.2f", total));
        row.addProperty("ticketsold", String.valueOf(own.size()));
        fill(row, "first_name", name[0].isEmpty() ? string(role, "email") : name[0]);
        fill(row, "last_name", name.length > 1 ? name[1] : "");
        fill(row, "name", string(holder, "username"));
        fill(row, "username", string(holder, "username"));
        fill(row, "image", string(holder, "image"));
        fill(row, "phone", string(holder, "phonenumber"));
        // The outlet screen joins this to the amount as a symbol ("$120 collected"), so the code's symbol is sent.
        fill(row, "currency", string(holder, "currency").isEmpty() ? "" : Currency.getInstance(string(holder, "currency")).getSymbol(Locale.US));
        for (String key : new String[]{"business_name", "business_logo", "business_street_address", "operator_fname",
                "operator_lname", "business_latitude", "business_longitude"}) {
            fill(row, key, string(holder, key));
        }
        fill(row, "busines_email", string(holder, "business_email"));
        fill(row, "busines_contact_number", string(holder, "business_contact_number"));
        if (row.has("ticket_qty") && row.get("ticket_qty").isJsonArray()) {
            for (JsonElement e : row.getAsJsonArray("ticket_qty")) {
                JsonObject qty = e.getAsJsonObject();
                for (String key : new String[]{"qty_name", "qty_type", "total_ticket_qty", "ticket_assgined_qty"}) {
                    qty.addProperty(key, string(qty, key));
                }
                qty.addProperty("qty_left", String.valueOf((int) number(qty, "ticket_assgined_qty") - count(own, string(qty, "qty_type"), false)));
            }
        }
        return row;
    }

    private static String soldKey(String type) {
        return type.startsWith("custom") ? type + "_qty_sold" : type.equals("complimentry") ? "complimentry_tickets_qty_sold" : type + "ticket_sold";
    }

    /** The tickets of a type (claimed ones only, if asked). */
    private static int count(List<JsonObject> tickets, String type, boolean claimedOnly) {
        int n = 0;
        for (JsonObject ticket : tickets) {
            String name = string(ticket, "quantity_name").toLowerCase(Locale.ROOT);
            if ((name.startsWith("compl") ? "complimentry" : name).equals(type)
                    && (!claimedOnly || "1".equals(string(ticket, "claimed")))) {
                n++;
            }
        }
        return n;
    }

    private static JsonObject answer(JsonObject response) {
        JsonObject reply = reply(0, "Done");
        reply.add("response", response);
        return reply;
    }

    private static void fill(JsonObject row, String key, String value) {
        if (string(row, key).isEmpty()) {
            row.addProperty(key, value);
        }
    }

    private static void add(JsonObject row, String key, double value) {
        row.addProperty(key, cents(row.get(key).getAsDouble() + value));
    }

    private static double cents(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static double number(JsonObject object, String key) {
        try {
            return Double.parseDouble(string(object, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
