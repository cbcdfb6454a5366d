package com.obmeren.apsession.standin;

/** The stand-in server's handlers for events (issue 5): create_event, update_event, eventstaus, getCountrylist. */
final class EventRequests {

    EventRequests(StandInServer server) {
    }
}
