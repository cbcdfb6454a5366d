package com.obmeren.apsession.standin;

import static com.obmeren.apsession.standin.StandInServer.reply;
import static com.obmeren.apsession.standin.StandInServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** The stand-in server's handlers for events (issue 5): create_event, update_event, eventstaus, getCountrylist. */
final class EventRequests {

    /** requestinfo key -> event key, for the fields both requests send under another name. */
    private static final String[][] RENAMED = {{"eventname", "name"}, {"category", "genre"}, {"startdate", "st_date"},
            {"enddate", "en_date"}, {"starttime", "time"}, {"endtime", "endTime"}, {"hflyer", "horizontalFlyer"},
            {"flyer1l", "flyer1large"}, {"flyer2l", "flyer2large"}, {"flyer1l", "flyer1"}, {"flyer2l", "flyer2"}};
    /** Kept under the key they are sent with. */
    private static final String[] KEPT = {"otherinfo", "country", "city", "venue", "venueaddress", "latitude", "longitude",
            "isfree", "ticket_sales_status"};
    /** Prefixes of the ticket and guest fields of create_event, kept as sent. */
    private static final String[] KEPT_PREFIXES = {"general_", "vip_", "custom", "guest"};

    private final StandInServer server;

    EventRequests(StandInServer server) {
        this.server = server;
        server.on("getCountrylist", (account, info) -> countries(string(info, "searchname")));
        server.on("create_event", this::create);
        server.on("update_event", this::update);
        server.on("eventstaus", this::status);
    }

    /** Countries whose name contains searchname, ignoring case ("" gives all). */
    private JsonObject countries(String search) {
        JsonArray result = new JsonArray();
        for (JsonElement e : server.list("countries")) {
            if (string(e.getAsJsonObject(), "country").toLowerCase(Locale.US).contains(search.toLowerCase(Locale.US))) {
                result.add(e);
            }
        }
        JsonObject reply = result.size() == 0 ? reply(2, "No country found") : reply(0, "Countries found");
        JsonObject response = new JsonObject();
        response.add("result", result);
        reply.add("response", response);
        return reply;
    }

    /**
     * Publishes a new event of the account. With the id of a draft the account owns (a draft
     * finished through the ticket screen), that draft takes the fields and is published instead.
     */
    private JsonObject create(JsonObject account, JsonObject info) {
        JsonObject refused = refusal(info);
        if (refused != null) {
            return refused;
        }
        JsonObject event = owned(account, string(info, "id"));
        if (event == null) {
            event = new JsonObject();
            event.addProperty("id", server.nextId("events"));
            event.addProperty("hostId", string(account, "host_id"));
            event.addProperty("currency", string(account, "currency"));
            server.list("events").add(event);
        }
        for (String key : info.keySet()) {
            for (String prefix : KEPT_PREFIXES) {
                if (key.startsWith(prefix)) {
                    event.addProperty(key, string(info, key));
                }
            }
        }
        copy(info, event);
        event.addProperty("postVisibility", "published");
        return reply(0, "Event published successfully");
    }

    /** Changes the details of an event the account owns; event_type "draft" keeps it a draft. */
    private JsonObject update(JsonObject account, JsonObject info) {
        JsonObject event = owned(account, string(info, "id"));
        if (event == null) {
            return reply(1, "Event not found");
        }
        JsonObject refused = refusal(info);
        if (refused != null) {
            return refused;
        }
        copy(info, event);
        event.addProperty("postVisibility", "draft".equals(string(info, "event_type")) ? "draft" : "published");
        return reply(0, "Event updated successfully");
    }

    /** eventstatus "publish", "draft" (unpublish) or "deleted", on an event the account owns. */
    private JsonObject status(JsonObject account, JsonObject info) {
        JsonObject event = owned(account, string(info, "event_id"));
        if (event == null) {
            return reply(1, "Event not found");
        }
        switch (string(info, "eventstatus")) {
            case "publish":
                event.addProperty("postVisibility", "published");
                return reply(0, "Event published successfully");
            case "draft":
                event.addProperty("postVisibility", "draft");
                return reply(0, "Event unpublished successfully");
            case "deleted":
                server.list("events").remove(event);
                return reply(0, "Event deleted successfully");
            default:
                return reply(1, "Unknown event status");
        }
    }

    private static JsonObject refusal(JsonObject info) {
        if (string(info, "eventname").trim().isEmpty()) {
            return reply(1, "Event name is required");
        }
        try {
            SimpleDateFormat db = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            if (db.parse(string(info, "enddate")).before(db.parse(string(info, "startdate")))) {
                return reply(1, "The event ends before it starts");
            }
        } catch (ParseException e) {
            return reply(1, "Event dates are required");
        }
        return null;
    }

    private JsonObject owned(JsonObject account, String id) {
        JsonObject event = server.find("events", "id", id);
        return event != null && string(account, "host_id").equals(string(event, "hostId")) ? event : null;
    }

    /** Copies the sent details and sets the display dates (date, endDate) from the sent ones. */
    private static void copy(JsonObject info, JsonObject event) {
        for (String[] names : RENAMED) {
            if (info.has(names[0])) {
                event.addProperty(names[1], string(info, names[0]));
            }
        }
        for (String key : KEPT) {
            if (info.has(key)) {
                event.addProperty(key, string(info, key));
            }
        }
        event.addProperty("date", display(string(event, "st_date")));
        event.addProperty("endDate", display(string(event, "en_date")));
    }

    private static String display(String date) {
        try {
            return new SimpleDateFormat("E, MMM dd", Locale.US).format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
