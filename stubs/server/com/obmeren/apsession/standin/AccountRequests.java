package com.obmeren.apsession.standin;

import static com.obmeren.apsession.standin.StandInServer.reply;
import static com.obmeren.apsession.standin.StandInServer.string;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

/**
 * The stand-in server's handlers for the account (issue 10): profile, alerts, bank details, password
 * reset. They change the account's row in "accounts": username, phonenumber, password, image,
 * push_alert and email_alert (Y|N), bank_details (an object of the addbank fields) and reset_code
 * (the code that resetPasswordSendLink sent, until change_password uses it).
 */
final class AccountRequests {

    private static final String[] BANK_FIELDS = {"bank_name", "account_number", "payout_country", "account_type", "name_on_account"};
    private final SecureRandom random = new SecureRandom();

    AccountRequests(StandInServer server) {
        server.on("update_profile", (account, info) -> {
            if (string(info, "username").trim().isEmpty()) {
                return reply(1, "Enter your name");
            }
            account.addProperty("username", string(info, "username"));
            account.addProperty("phonenumber", string(info, "phone"));
            return reply(0, "Profile updated");
        });
        server.on("update_password", (account, info) -> {
            if (!string(account, "password").equals(string(info, "old_password"))) {
                return reply(1, "Old password is incorrect");
            }
            account.addProperty("password", string(info, "password"));
            return reply(0, "Password changed");
        });
        server.on("notification_settings", (account, info) -> {
            String key = string(info, "key");
            String value = string(info, "key_value");
            if (!(key.equals("push_alert") || key.equals("email_alert")) || !(value.equals("Y") || value.equals("N"))) {
                return reply(1, "Unknown setting");
            }
            account.addProperty(key, value);
            return reply(0, "Notification settings updated");
        });
        server.on("profile_image", (account, info) -> {
            account.addProperty("image", string(info, "image"));
            return reply(0, "Profile image updated");
        });
        server.on("bank_details", (account, info) -> {
            if (!account.has("bank_details")) {
                return reply(2, "No bank details saved");
            }
            JsonObject response = new JsonObject();
            response.add("bank_details", account.get("bank_details").deepCopy());
            JsonObject reply = reply(0, "Bank details found");
            reply.add("response", response);
            return reply;
        });
        server.on("addbank", (account, info) -> {
            JsonObject bank = new JsonObject();
            for (String field : BANK_FIELDS) {
                if (string(info, field).trim().isEmpty()) {
                    return reply(1, "Missing " + field);
                }
                bank.addProperty(field, string(info, field).trim());
            }
            account.add("bank_details", bank);
            return reply(0, "Bank details saved");
        });
        server.onOpen("resetPasswordSendLink", (none, info) -> {
            boolean byText = string(info, "requestMethod").equals("textMethod");
            JsonObject account = byText ? server.find("accounts", "phonenumber", string(info, "phonenumber"))
                    : findByEmail(server, string(info, "email"));
            if (account == null) {
                return reply(1, byText ? "No account has this phone number" : "No account has this email");
            }
            String code = String.valueOf(1000 + random.nextInt(9000));
            account.addProperty("reset_code", code);
            JsonObject result = new JsonObject();
            result.addProperty("id", string(account, "host_id"));
            result.addProperty("code", code);
            JsonObject reply = reply(0, "A verification code has been sent");
            reply.add("result", result);
            return reply;
        });
        server.onOpen("change_password", (none, info) -> {
            JsonObject account = server.find("accounts", "host_id", string(info, "id"));
            if (account == null || !account.has("reset_code")) {
                return reply(1, "No password reset was requested");
            }
            if (string(info, "newpassword").isEmpty()) {
                return reply(1, "Enter a new password");
            }
            account.addProperty("password", string(info, "newpassword"));
            account.remove("reset_code");
            return reply(0, "Your password has been changed");
        });
    }

    private static JsonObject findByEmail(StandInServer server, String email) {
        for (JsonElement e : server.list("accounts")) {
            if (string(e.getAsJsonObject(), "email").equalsIgnoreCase(email)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
