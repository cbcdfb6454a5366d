package com.obmeren.apsession.standin;

/** The stand-in server's handlers for roles and outlets (issue 9): invitations, quantities, acceptance. */
final class RoleRequests {

    RoleRequests(StandInServer server) {
    }
}
