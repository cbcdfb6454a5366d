/*
 * One shared instance, created on the first getInstance call, holds the country list that any
 * screen can store and read back.
 */
package com.obmeren.apsession.session;

import com.obmeren.apsession.pojo.Country;

import java.util.ArrayList;

/**
 * Keeps data shared between screens for the life of the process, such as the country list, so it
 * is fetched only once.
 */
public class AppManager {

    private static AppManager instance;
    private ArrayList<Country> countryList;

    /**
     * Synchronized, so two threads calling at once cannot both see null and create separate
     * instances.
     */
    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * Null until a list has been set.
     */
    public ArrayList<Country> getCountryList() {
        return countryList;
    }

    public void setCountryList(ArrayList<Country> countryList) {
        this.countryList = countryList;
    }
}
