/*
 * Keeps the app's session and profile values in one SharedPreferences file named after the
 * package, reached through a single lazily created instance. initSessionManager must run before
 * any method that touches pref or editor, because those fields stay null until it does. Every
 * setter writes through the one cached editor, some with apply, which queues the disk write and
 * returns at once, and others with commit, which writes before returning. Getters read with a
 * fixed default, mostly an empty string, so a missing key never yields null unless null itself was
 * stored.
 */
package com.obmeren.apsession.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.obmeren.apsession.pojo.UserDetail;

public class SessionManager {

    private static final String TOKEN = "TOKEN";
    private static final String IS_LOGIN = "is_login";
    private static final String IS_TERM = "is_term";
    private static final String EVENTDATA = "EVENTDATA";
    private static final String KEY_HOST_ID = "hostid";
    private static final String IS_DEVICE_REGISTERED = "is_device_registered";

    private static final String KEY_FULL_NAME = "username";
    private static final String KEY_EMAIL = "email";



    private static final String KEY_COUNTRY = "country";
    private static final String KEY_CURRENCY = "currency";
    private static final String KEY_BUYER_TICKET_PER = "buyerTicketFeeAmountPercentage";
    private static final String PHONE_NUMBER = "phonenumber";
    private static final String IMAGE = "image";
    private static final String PUSH_ALERT = "PUSH_ALERT";
    private static final String EMAIL_ALERT = "emailalert";

    private static final String REGISTER_TYPE = "register_type";

    /**
     * OPERATION_LNAME is declared below this method; a method body may use a static final field
     * declared later in the class, so this order changes nothing at run time.
     */
    public void setOperationLname(String oln) {
        editor.putString(OPERATION_LNAME, oln);
        editor.apply();
    }

    public String getOperationLname() {
        return pref.getString(OPERATION_LNAME, "");
    }

    private static final String OPERATION_LNAME = "operator_lname";

    public void setOperationFname(String ofn) {
        editor.putString(OPERATION_FNAME, ofn);
        editor.apply();
    }

    public String getOperationFname() {
        return pref.getString(OPERATION_FNAME, "");
    }

    private static final String OPERATION_FNAME = "operator_fname";

    public void setBusinessEmail(String bEmail) {
        editor.putString(BUSINESS_EMAIL, bEmail);
        editor.apply();
    }

    private static final String BUSINESS_EMAIL = "busines_email";

    public String getBusinessEmail() {
        return pref.getString(BUSINESS_EMAIL, "");
    }

    public void setBusinessContactNumber(String bContact) {
        editor.putString(BUSINESS_CONTACT_NUMBER, bContact);
        editor.apply();
    }

    private static final String BUSINESS_CONTACT_NUMBER = "busines_contact_number";

    public String getBusinessContactNumber() {
        return pref.getString(BUSINESS_CONTACT_NUMBER, "");
    }

    public void setBusinessStreetAddress(String bAddress) {
        editor.putString(BUSINESS_STREET_ADDRESS, bAddress);
        editor.apply();
    }

    private static final String BUSINESS_STREET_ADDRESS = "business_street_address";

    public String getBusinessStreetAddress() {
        return pref.getString(BUSINESS_STREET_ADDRESS, "");
    }

    public void setBusinessLogo(String bLogo) {
        editor.putString(BUSINESS_LOGO, bLogo);
        editor.apply();
    }

    private static final String BUSINESS_LOGO = "BUSINESS_LOGO";

    public String getBusinessLogo() {
        return pref.getString(BUSINESS_LOGO, "");
    }

    public void setBusinessName(String businessName) {
        editor.putString(BUSINESS_NAME, businessName);
        editor.apply();
    }

    private static final String BUSINESS_NAME = "business_name";

    public String getBusinessName() {
        return pref.getString(BUSINESS_NAME, "");
    }

    /**
     * Holds the unread counter as an int; since getNotificationcount falls back to 0 when nothing
     * is stored, a read, add one and store on a fresh install stores 1.
     */
    private static final String Notificationcount = "notificationcount";

    // Shared Preferences
    private SharedPreferences pref;
    // Editor for Shared preferences
    private SharedPreferences.Editor editor;
    // Context
    private Context _context;
    private String TAG = "SessionManager";
    /**
     * Held in a static field and built on the first getInstance call; until initSessionManager
     * runs on it, its pref and editor are null.
     */
    private static SessionManager sessionManager;

    private SessionManager() {

    }

    /**
     * The first call creates the instance and every later call returns that same object, so state
     * set through initSessionManager is shared by all callers.
     */
    public static SessionManager getInstance() {
        if (sessionManager == null)
            sessionManager = new SessionManager();

        return sessionManager;
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. One editor is cached here and reused by every setter, so
     * each put is saved by that setter's own apply or commit. Calling this again replaces both
     * fields, pointing later reads and writes at the file opened through the new context.
     */
    public void initSessionManager(Context context) {
        this._context = context;
        int PRIVATE_MODE = 0;
        pref = _context.getSharedPreferences(context.getApplicationInfo().packageName, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * apply updates the in-memory values at once, so getNotificationcount sees the new count right
     * away even before the disk write ends.
     */
    public void setNotificationcount(int count) {
        editor.putInt(Notificationcount, count);
        editor.apply();
    }

    public int getNotificationcount() {
        return pref.getInt(Notificationcount, 0);
    }

    public void setRegisterType(String registerType) {
        editor.putString(REGISTER_TYPE, registerType);
        editor.apply();
    }

    //Returns the register type, "User" if none is stored
    public String getRegisterType() {
        return pref.getString(REGISTER_TYPE, "User");
    }

    public void setAccessToken(String deviceToken) {
        // Stored under the literal key "deviceToken", which getAccessToken reads. String.valueOf
        // turns a null argument into the text "null", so null is saved as those four characters
        // rather than removing the entry.
        editor.putString("deviceToken", String.valueOf(deviceToken));
        editor.apply();
    }

    public void setPhonenumber(String phonenumber) {
        editor.putString(PHONE_NUMBER, phonenumber);
        editor.apply();
    }

    public String getPhonenumber() {
        return pref.getString(PHONE_NUMBER, "");
    }

    public void setPUSHAlert(String push_alert) {
        editor.putString(PUSH_ALERT, push_alert);
        editor.apply();
    }

    /**
     * Returns "Y" until some value is stored; getEMALAlert and getTicketHolder use the same
     * default.
     */
    public String getPUSHAlert() {
        return pref.getString(PUSH_ALERT, "Y");
    }

    public void setEMALAlert(String email_alert) {
        editor.putString(EMAIL_ALERT, email_alert);
        editor.apply();
    }

    public String getEMALAlert() {
        return pref.getString(EMAIL_ALERT, "Y");
    }

    public void setTicketHolder(String ticket_holder) {
        editor.putString("ticketIdholder", ticket_holder);
        editor.apply();
    }

    public String getTicketHolder() {
        return pref.getString("ticketIdholder", "Y");
    }


    public String getAccessToken() {
        return pref.getString("deviceToken", "");
    }

    /**
     * The login flag, host id and email are put on the shared editor and saved by a single commit,
     * so they land together; isLoggedIn reads the flag set here. The boolean commit returns is
     * ignored.
     */
    public void createLoginSession(String hostId, String email) {
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);
        // Storing host id in pref
        editor.putString(KEY_HOST_ID, hostId);

        // Storing email in pref
        editor.putString(KEY_EMAIL, email);

        // commit changes
        editor.commit();
    }


    public String getHostId() {
        return pref.getString(KEY_HOST_ID, "");
    }

    /**
     * Writes the same key that createLoginSession fills, so either call replaces the host id the
     * other stored, and getHostId returns the latest one.
     */
    public void setHostId(String hostId) {
        Log.i(TAG, "token changed to: " + hostId);
        editor.putString(KEY_HOST_ID, hostId);
        editor.commit(); // commit changes
    }

    public String getImage() {
        return pref.getString(IMAGE, "");}
    public void setImage(String image) {
        editor.putString(IMAGE, image);
        editor.commit(); // commit changes
    }
    /**
     * Reads false until setTerm stores true.
     */
    public boolean isTerm() {
        return pref.getBoolean(IS_TERM, false);
    }
    public void setTerm(boolean isTerm) {
        editor.putBoolean(IS_TERM, isTerm);
        editor.commit(); // commit changes
    }
    public String getEventData() {
        return pref.getString(EVENTDATA, "");
    }
    public void setEventData(String eventData) {
        editor.putString(EVENTDATA, eventData);
        editor.commit(); // commit changes
    }
    public String getUserName() {
        return pref.getString(KEY_FULL_NAME, "");
    }

    public void setUserName(String userName) {
        editor.putString(KEY_FULL_NAME, userName);
        editor.commit(); // commit changes
    }
    public String getEmail() {
        return pref.getString(KEY_EMAIL, "");
    }

    public void setEmail(String email) {
        editor.putString(KEY_EMAIL, email);
        editor.commit(); // commit changes
    }

    public String getCountry() {
        return pref.getString(KEY_COUNTRY, "");
    }

    public void setCountry(String country) {
        editor.putString(KEY_COUNTRY, country);
        editor.commit(); // commit changes
    }

    public String getCurrency() {
        return pref.getString(KEY_CURRENCY, "");
    }

    public void setCurrency(String currency) {
        editor.putString(KEY_CURRENCY, currency);
        editor.commit(); // commit changes
    }

    /**
     * Saves four keys in one commit. The fee percentage key is written only here and no method of
     * this class reads it back.
     */
    public void addUserProfile(String email, String country, String currency, String buyerTkFeeAmtPer) {
        editor.putString(KEY_EMAIL, email);
        editor.putString(KEY_COUNTRY, country);
        editor.putString(KEY_CURRENCY, currency);
        editor.putString(KEY_BUYER_TICKET_PER, buyerTkFeeAmtPer);
        editor.commit();
    }

    public UserDetail getUserDetail() {
        return new UserDetail();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    /**
     * Uses a new editor rather than the cached one and removes every key, so afterwards isLoggedIn
     * returns false, getNotificationcount returns 0 and getRegisterType returns "User".
     */
    public void clearPreferences() {
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * The "TOKEN" key is separate from the "deviceToken" key behind getAccessToken and
     * setAccessToken, so the two values are stored and read independently.
     */
    public String getToken() {
        return pref.getString(TOKEN, "");
    }
    public void setToken(String token) {
        editor.putString(TOKEN, token);
        editor.commit(); // commit changes
    }
}
