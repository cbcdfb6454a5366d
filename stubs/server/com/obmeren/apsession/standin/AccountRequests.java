package com.obmeren.apsession.standin;

/** The stand-in server's handlers for the account (issue 10): profile, alerts, bank details, password reset. */
final class AccountRequests {

    AccountRequests(StandInServer server) {
    }
}
