package com.obmeren.apsession;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.obmeren.apsession.session.SessionManager;
import com.obmeren.apsession.utils.BuildVars;

public class ApsessionApplication extends Application {

    public static String REQUEST_TAG = "global";
    public static volatile Context applicationContext;
    public static volatile RequestQueue mRequestQueue;
    public static volatile Handler applicationHandler;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // attachBaseContext runs before onCreate, so MultiDex is installed before any class in a
        // secondary dex file is loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        applicationContext = getApplicationContext();
        // Runnables posted to this handler run on the UI thread.
        applicationHandler = new Handler(applicationContext.getMainLooper());
        // With BuildVars.SERVER_URL set, every request keeps its path but goes to that server.
        mRequestQueue = Volley.newRequestQueue(applicationContext, new HurlStack(url -> BuildVars.SERVER_URL.isEmpty() ? url
                : BuildVars.SERVER_URL + url.substring(url.indexOf('/', url.indexOf("//") + 2))));

        // Initialize the SDK before executing any other operations,
        FacebookSdk.sdkInitialize(applicationContext);
        AppEventsLogger.activateApp(this);
        SessionManager.getInstance().initSessionManager(getApplicationContext());

    }

    public static <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to REQUEST_TAG, so such requests are cancelled together
        // with the untagged ones.
        req.setTag(TextUtils.isEmpty(tag) ? REQUEST_TAG : tag);
        mRequestQueue.add(req);
    }

    public static <T> void addToRequestQueue(Request<T> req) {
        req.setTag(REQUEST_TAG);
        mRequestQueue.add(req);
    }

    /**
     * Cancels only the requests whose tag equals the given object. Before onCreate the queue is
     * null and nothing happens.
     */
    public static void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    public static void cancelAllRequest() {
        // The predicate matches every request, whatever its tag.
        mRequestQueue.cancelAll(request -> true);
    }

    public static boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network at all.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
