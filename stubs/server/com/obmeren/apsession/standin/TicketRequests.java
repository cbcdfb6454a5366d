package com.obmeren.apsession.standin;

/** The stand-in server's handlers for tickets (issues 7 and 8): selling, scanning, claiming, notifications. */
final class TicketRequests {

    TicketRequests(StandInServer server) {
    }
}
