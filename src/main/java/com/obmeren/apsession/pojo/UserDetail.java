package com.obmeren.apsession.pojo;

/**
 * Returned empty by SessionManager.getUserDetail; no caller reads anything from it.
 */
public class UserDetail {
}
