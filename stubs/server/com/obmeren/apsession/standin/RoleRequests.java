package com.obmeren.apsession.standin;

import static com.obmeren.apsession.standin.StandInServer.reply;
import static com.obmeren.apsession.standin.StandInServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The stand-in server's handlers for roles and outlets (issue 9): invitations, quantities, acceptance.
 * <p>
 * A row of "roles" holds what the overview's adapters and the role screens read, under their names:
 * id and id_role (the same number, as a string and as an int), event_id, host_id (the invited
 * account's, "" when no account has the email), email, first_name, last_name, phone, image,
 * user_type, status and invitation_status (kept equal: P pending, A accepted, R removed), created
 * ("yyyy-MM-dd HH:mm:ss"), and for add_qty/add_outlet the request's ticket_qty as sent (items
 * qty_name, total_ticket_qty, ticket_assgined_qty, qty_type; qty_type names the event's ticket
 * fields: "general" for general_qty, "vip", "customN"). An outlet's row also copies its account's
 * business_name, business_logo, business_street_address, busines_email, busines_contact_number,
 * id_business, operator_fname/lname and business_latitude/longitude.
 */
final class RoleRequests {

    private final StandInServer server;

    RoleRequests(StandInServer server) {
        this.server = server;
        server.on("add_manager", (account, info) -> invite(account, info, false));
        server.on("add_qty", (account, info) -> invite(account, info, true));
        server.on("add_outlet", (account, info) -> invite(account, info, true));
        server.on("search_outlet", this::searchOutlet);
        server.on("roles_status", this::status);
        server.on("roles_pending_list", this::pending);
        server.on("roles_invitationdetail", this::detail);
        server.on("accept_invitation", this::accept);
    }

    /**
     * Invites (id_role 0) or updates (the role's id) a role of the type on an event the account
     * owns; with quantities, keeps the request's ticket_qty, refusing any above what is left.
     */
    private JsonObject invite(JsonObject account, JsonObject info, boolean quantities) {
        JsonObject event = server.find("events", "id", string(info, "id_event"));
        if (event == null || !string(account, "host_id").equals(string(event, "hostId"))) {
            return reply(1, "Only the event's host can change its team");
        }
        String type = string(info, "type");
        String email = string(info, "email");
        JsonObject invited = accountByEmail(email);
        JsonObject role = server.find("roles", "id", string(info, "id_role"));
        if (!"0".equals(string(info, "id_role")) && (role == null || !string(role, "event_id").equals(string(event, "id"))
                || "R".equals(string(role, "status")))) {
            return reply(1, "This " + type + " is no longer on the event");
        }
        if (role == null && live(string(event, "id"), type, invited == null ? "" : string(invited, "host_id"), email) != null) {
            return reply(1, email + " is already a " + type + " of this event");
        }
        if (quantities) {
            for (JsonElement e : info.getAsJsonArray("ticket_qty")) {
                JsonObject asked = e.getAsJsonObject();
                Integer left = left(server, event, string(asked, "qty_type"), role);
                if (left != null && number(string(asked, "ticket_assgined_qty")) > left) {
                    return reply(1, "Only " + left + " " + string(asked, "qty_name") + " tickets are left to assign");
                }
            }
        }
        String message = quantities && role != null ? "Ticket quantities updated"
                : "Outlet".equals(type) ? "Outlet added" : "Invitation sent to " + email;
        if (role == null) {
            role = newRole(event, type, email, invited);
        } else if (!quantities) {
            message = "Invitation sent again to " + email;
            role.addProperty("created", now());
        }
        role.addProperty("first_name", string(info, "fname"));
        role.addProperty("last_name", string(info, "lname"));
        if (quantities) {
            role.add("ticket_qty", info.getAsJsonArray("ticket_qty").deepCopy());
        }
        return reply(0, message);
    }

    private JsonObject newRole(JsonObject event, String type, String email, JsonObject invited) {
        JsonObject role = "Outlet".equals(type) && invited != null ? business(invited) : new JsonObject();
        String id = server.nextId("roles");
        role.addProperty("id", id);
        role.addProperty("id_role", Integer.parseInt(id));
        role.addProperty("event_id", string(event, "id"));
        role.addProperty("host_id", invited == null ? "" : string(invited, "host_id"));
        role.addProperty("email", email);
        role.addProperty("user_type", type);
        role.addProperty("phone", invited == null ? "" : string(invited, "phonenumber"));
        role.addProperty("image", invited == null ? "" : string(invited, "image"));
        role.addProperty("created", now());
        // No screen accepts an outlet's invitation, so an outlet holds its role at once.
        setStatus(role, "Outlet".equals(type) ? "A" : "P");
        server.list("roles").add(role);
        return role;
    }

    /** Outlet accounts whose business name holds search_name, with the id_role of their live role on id_event (0 if none). */
    private JsonObject searchOutlet(JsonObject account, JsonObject info) {
        JsonArray result = new JsonArray();
        for (JsonElement e : server.list("accounts")) {
            JsonObject outlet = e.getAsJsonObject();
            if ("Outlet".equalsIgnoreCase(string(outlet, "register_type"))
                    && string(outlet, "business_name").toLowerCase().contains(string(info, "search_name").toLowerCase())) {
                JsonObject row = business(outlet);
                JsonObject role = live(string(info, "id_event"), "Outlet", string(outlet, "host_id"), string(outlet, "email"));
                row.addProperty("id_role", role == null ? 0 : Integer.parseInt(string(role, "id")));
                result.add(row);
            }
        }
        if (result.size() == 0) {
            return reply(1, "No outlets found");
        }
        JsonObject reply = reply(0, "Outlets found");
        JsonObject response = new JsonObject();
        response.add("result", result);
        reply.add("response", response);
        return reply;
    }

    /** Sets the status of a role of an event the account owns; "D" (what the screens send) removes it. */
    private JsonObject status(JsonObject account, JsonObject info) {
        JsonObject role = server.find("roles", "id", string(info, "id_role"));
        JsonObject event = role == null ? null : server.find("events", "id", string(role, "event_id"));
        if (event == null || !string(account, "host_id").equals(string(event, "hostId"))) {
            return reply(1, "Role not found");
        }
        String status = string(info, "status");
        setStatus(role, "D".equals(status) ? "R" : status);
        return reply(0, "D".equals(status) ? string(role, "user_type").replace('_', ' ') + " removed" : "Status updated");
    }

    /** The account's pending invitations, each with its inviter (the event's owner). */
    private JsonObject pending(JsonObject account, JsonObject info) {
        JsonArray result = new JsonArray();
        for (JsonElement e : server.list("roles")) {
            JsonObject role = e.getAsJsonObject();
            if (string(account, "host_id").equals(string(role, "host_id")) && "P".equals(string(role, "status"))) {
                JsonObject event = server.find("events", "id", string(role, "event_id"));
                JsonObject owner = server.find("accounts", "host_id", string(event, "hostId"));
                JsonObject row = new JsonObject();
                row.addProperty("id_role", Integer.parseInt(string(role, "id")));
                row.addProperty("user_type", string(role, "user_type"));
                row.addProperty("username", owner == null ? "" : string(owner, "username"));
                row.addProperty("image", owner == null ? "" : string(owner, "image"));
                row.addProperty("message", "invited you as " + string(role, "user_type").replace('_', ' ') + " for " + string(event, "name"));
                row.addProperty("timediff", ago(string(role, "created")));
                result.add(row);
            }
        }
        if (result.size() == 0) {
            return reply(1, "No pending requests");
        }
        JsonObject reply = reply(0, "Pending requests");
        JsonObject response = new JsonObject();
        response.add("result", result);
        reply.add("response", response);
        return reply;
    }

    private JsonObject detail(JsonObject account, JsonObject info) {
        JsonObject role = mine(account, info);
        if (role == null) {
            return reply(1, "Invitation not found");
        }
        int total = 0;
        for (JsonElement e : role.has("ticket_qty") ? role.getAsJsonArray("ticket_qty") : new JsonArray()) {
            total += number(string(e.getAsJsonObject(), "ticket_assgined_qty"));
        }
        JsonObject response = new JsonObject();
        response.addProperty("id_role", Integer.parseInt(string(role, "id")));
        response.addProperty("first_name", string(role, "first_name"));
        response.addProperty("last_name", string(role, "last_name"));
        response.addProperty("image", string(role, "image").isEmpty() ? string(account, "image") : string(role, "image"));
        response.addProperty("name", string(server.find("events", "id", string(role, "event_id")), "name"));
        response.addProperty("user_type", string(role, "user_type"));
        response.addProperty("total_tickets", String.valueOf(total));
        response.addProperty("invitation_status", string(role, "status"));
        JsonObject reply = reply(0, "Invitation found");
        reply.add("response", response);
        return reply;
    }

    /** Accepts a pending invitation of the account; a sent image becomes the role's and the account's photo. */
    private JsonObject accept(JsonObject account, JsonObject info) {
        JsonObject role = mine(account, info);
        if (role == null || !"P".equals(string(role, "status"))) {
            return reply(1, "This invitation is no longer pending");
        }
        if (!string(info, "image").isEmpty()) {
            role.addProperty("image", string(info, "image"));
            account.addProperty("image", string(info, "image"));
        }
        setStatus(role, "A");
        return reply(0, "Invitation accepted");
    }

    /**
     * What is left to assign of an event's ticket type: its quantity (the event's qtyType + "_qty")
     * less what the event's other live roles hold of it; null when the quantity is not a number.
     */
    static Integer left(StandInServer server, JsonObject event, String qtyType, JsonObject except) {
        Integer left;
        try {
            left = Integer.parseInt(string(event, qtyType + "_qty"));
        } catch (NumberFormatException e) {
            return null;
        }
        for (JsonElement e : server.list("roles")) {
            JsonObject role = e.getAsJsonObject();
            if (role != except && string(event, "id").equals(string(role, "event_id")) && !"R".equals(string(role, "status"))
                    && role.has("ticket_qty")) {
                for (JsonElement q : role.getAsJsonArray("ticket_qty")) {
                    if (qtyType.equals(string(q.getAsJsonObject(), "qty_type"))) {
                        left -= number(string(q.getAsJsonObject(), "ticket_assgined_qty"));
                    }
                }
            }
        }
        return left;
    }

    /** The event's pending or accepted role of the type held by the account or the email, or null. */
    private JsonObject live(String eventId, String type, String hostId, String email) {
        for (JsonElement e : server.list("roles")) {
            JsonObject role = e.getAsJsonObject();
            if (eventId.equals(string(role, "event_id")) && type.equals(string(role, "user_type")) && !"R".equals(string(role, "status"))
                    && (email.equalsIgnoreCase(string(role, "email")) || (!hostId.isEmpty() && hostId.equals(string(role, "host_id"))))) {
                return role;
            }
        }
        return null;
    }

    /** The role named by id_role if it is the account's invitation, else null. */
    private JsonObject mine(JsonObject account, JsonObject info) {
        JsonObject role = server.find("roles", "id", string(info, "id_role"));
        return role != null && string(account, "host_id").equals(string(role, "host_id")) ? role : null;
    }

    /** The account with the email as its login or business email, or null. */
    private JsonObject accountByEmail(String email) {
        for (JsonElement e : server.list("accounts")) {
            JsonObject account = e.getAsJsonObject();
            if (email.equalsIgnoreCase(string(account, "email")) || email.equalsIgnoreCase(string(account, "business_email"))) {
                return account;
            }
        }
        return null;
    }

    /** An outlet account's fields under the names RollsModel reads. */
    private static JsonObject business(JsonObject outlet) {
        JsonObject row = new JsonObject();
        row.addProperty("id_business", Integer.parseInt(string(outlet, "host_id")));
        row.addProperty("email", string(outlet, "email"));
        row.addProperty("busines_email", string(outlet, "business_email"));
        row.addProperty("busines_contact_number", string(outlet, "business_contact_number"));
        for (String key : new String[] {"business_name", "business_logo", "business_street_address", "operator_fname",
                "operator_lname", "business_latitude", "business_longitude"}) {
            row.addProperty(key, string(outlet, key));
        }
        return row;
    }

    private static void setStatus(JsonObject role, String status) {
        role.addProperty("status", status);
        role.addProperty("invitation_status", status);
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** "just now", "N minutes ago", "N hours ago" or "N days ago" since a created time. */
    private static String ago(String created) {
        try {
            long minutes = (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(created).getTime()) / 60000;
            return minutes < 1 ? "just now" : minutes < 60 ? minutes + " minutes ago"
                    : minutes < 1440 ? minutes / 60 + " hours ago" : minutes / 1440 + " days ago";
        } catch (ParseException e) {
            return "";
        }
    }
}
