package com.obmeren.apsession.utils;

public class BuildVars {

    /**
     * When false, every FileLog method returns without logging anything.
     */
    public static boolean DEBUG_VERSION = true;
    public static String BUILD_VERSION_STRING = "2.2.5";
    public static String LOG_TAG = "pawpular";
    /**
     * Scheme, host and port of the server that every request is sent to, such as
     * "http://127.0.0.1:8080". Empty by default: then the URLs in the code stand.
     */
    public static String SERVER_URL = "";

}
