package com.obmeren.apsession.standin;

/** The stand-in server's handlers for an event's dashboard (issue 6): figures from the events, tickets and payouts. */
final class DashboardRequests {

    DashboardRequests(StandInServer server) {
    }
}
