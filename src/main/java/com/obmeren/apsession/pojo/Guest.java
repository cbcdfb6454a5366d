package com.obmeren.apsession.pojo;

/**
 * Element type of GuestFragment's guest list, which the fragment declares but never fills.
 */
public class Guest {
}
