package com.obmeren.apsession.utils;

public class BuildVars {

    /**
     * When false, every FileLog method returns without logging anything.
     */
    public static boolean DEBUG_VERSION = true;
    public static String BUILD_VERSION_STRING = "2.2.5";
    public static String LOG_TAG = "pawpular";

}
