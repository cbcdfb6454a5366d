/*
 * Stores the login state in the "ApsessionPref" preferences file: a logged-in flag, the host id
 * and optionally an email. It routes between MainActivity and SplashActivity based on that state.
 * Every write goes through the one editor created in the constructor and is saved with commit.
 */
package com.obmeren.apsession.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.obmeren.apsession.view.MainActivity;
import com.obmeren.apsession.view.SplashActivity;

import java.util.HashMap;

public class SessionManager {

    SharedPreferences pref;

    SharedPreferences.Editor editor;

    Context _context;

    /**
     * 0 equals Context.MODE_PRIVATE, so only this app can read the preferences file.
     */
    int PRIVATE_MODE = 0;

    private static final String PREF_NAME = "ApsessionPref";

    private static final String IS_LOGIN = "IsLoggedIn";

    public static final String KEY_NAME = "name";

    public static final String KEY_EMAIL = "email";

    public static final String KEY_HOST_ID = "hostId";

    public SessionManager(Context context){

        this._context = context;

        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);

        editor = pref.edit();

    }

    public void createLoginSession(String host_id, String email){
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_HOST_ID, host_id);
        editor.putString(KEY_EMAIL, email);
        editor.commit();
    }

    /**
     * Leaves any email already stored unchanged, so getUserDetails may return the email from an
     * earlier session.
     */
    public void createLoginSession(String host_id){
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_HOST_ID, host_id);
        editor.commit();
    }

    /**
     * Does nothing when the flag is false. FLAG_ACTIVITY_NEW_TASK is needed when _context is not
     * an Activity, and the splash is finished only when it is the context that was passed in.
     */
    public void checkLogin(){
        if (this.isLoggedIn()){
            Intent i = new Intent(_context, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            _context.startActivity(i);
            if (_context instanceof SplashActivity) {
                ((SplashActivity) _context).finish();
            }
        }
    }

    public HashMap<String, String> getUserDetails(){

        HashMap<String, String> user = new HashMap<>();
        // Keys that are missing come back as null. For example, after logoutUser both entries map
        // to null.
        user.put(KEY_HOST_ID, pref.getString(KEY_HOST_ID, null));
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        return user;

    }

    public void logoutUser(){
        // clear removes every key in the file, including the login flag, so isLoggedIn returns
        // false from then on.
        editor.clear();
        editor.commit();

        Intent i = new Intent(_context, SplashActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _context.startActivity(i);
        if (_context instanceof MainActivity) {
            ((MainActivity)_context).finish();
        }
    }

    public boolean isLoggedIn(){
        // Returns false when nothing has been stored yet, as on first launch or after logout.
        return pref.getBoolean(IS_LOGIN, false);
    }
}
