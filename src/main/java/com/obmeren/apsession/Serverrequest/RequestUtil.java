/*
 * Wraps one Volley request per instance. A caller fills the RequestVars returned by builder(),
 * sets a RequestDelegate, then calls sendRequest. sendRequest checks connectivity and, when no
 * file is passed or listed, queues a StringRequest tagged with this instance's random UUID. The
 * response goes raw to onRequestSuccess or, when a class is given, is parsed with Gson on a worker
 * thread (optionally from one top-level key) and handed to onParseSuccess. cancelRequest cancels
 * by that tag and sets a flag that the callbacks check, so a late success is dropped.
 */
package com.obmeren.apsession.Serverrequest;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obmeren.apsession.ApsessionApplication;
import com.obmeren.apsession.common.Constants;
import com.obmeren.apsession.session.SessionManager;
import com.obmeren.apsession.utils.FileLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class RequestUtil {

    /**
     * Used as the retry count whenever the builder's retry limit is 0, which is its default.
     */
    public static int MAX_RETRY_LIMIT = -1;
    /**
     * 120 000 ms, passed to DefaultRetryPolicy as the initial socket timeout.
     */
    public static int REQUEST_TIMEOUT_MS = 120 * 1000;

    private RequestDelegate mRequestDelegate;
    /**
     * Unique per instance, so cancelRequest touches only the requests this instance queued.
     */
    private final String requestTag = UUID.randomUUID().toString();
    /**
     * Set by cancelRequest and cleared by the next callback or the next sendRequest. A success
     * callback that sees it drops the response; an error callback just clears it.
     */
    private boolean isCancel = false;
    private RequestVars mRequestVars = new RequestVars();
    /**
     * Lenient parsing accepts JSON that strict Gson would reject.
     */
    private final Gson gson = new GsonBuilder().setLenient().serializeNulls().create();


    /**
     * The delegate is read when each callback fires, so replacing it redirects callbacks that are
     * still pending.
     */
    public void setRequestDelegate(RequestDelegate requestDelegate) {
        mRequestDelegate = requestDelegate;
    }

    public void sendRequest() {
        sendRequest(null, null, null);
    }

    public void sendRequest(Class<?> tClass, String key) {
        sendRequest(tClass, key, null);
    }


    /**
     * The body must be valid JSON. With the default empty dataString, the JSONObject constructor
     * throws, the trace is printed and null is returned.
     */
    private JsonObjectRequest createJsonRequest() {

        try {
            return new JsonObjectRequest(mRequestVars.method, mRequestVars.url, new JSONObject(mRequestVars.dataString),
                    response -> {
                        if (isCancel) {
                            isCancel = false;
                            return;
                        }

                        if (mRequestDelegate != null) {
                            mRequestDelegate.onRequestSuccess(response.toString());
                        }

                    },
                    error -> {
                        isCancel = false;

                        if (mRequestDelegate != null) {
                            mRequestDelegate.onRequestFailed(error);
                        }
                    }

            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public void sendRequest(Class<?> tClass, String key, File file) {
        // When offline, only connectionFailed is reported and nothing is queued. It is posted to the
        // main thread, so a delegate set right after sendRequest still gets it.
        if (!ApsessionApplication.isOnline()) {
            Constants.runOnUIThread(() -> {
                if (mRequestDelegate != null) {
                    mRequestDelegate.connectionFailed();
                }
            });
            return;
        }
        isCancel = false;
        if (file == null && (mRequestVars.fileList == null || mRequestVars.fileList.isEmpty())) {
            final StringRequest requestApi = createRequest(tClass, key);
            // Example: retry limit 0 gives MAX_RETRY_LIMIT retries; retry limit 3 gives 3.
            requestApi.setRetryPolicy(new DefaultRetryPolicy(REQUEST_TIMEOUT_MS, mRequestVars.getRetryLimit() == 0 ? MAX_RETRY_LIMIT : mRequestVars.getRetryLimit(), DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // With caching off, each send goes to the network instead of Volley's response cache.
            requestApi.setShouldCache(false);
            ApsessionApplication.addToRequestQueue(requestApi, requestTag);
        }

    }

    /**
     * Method and URL are fixed when the request is built, but headers and body are read from the
     * session and mRequestVars when Volley sends it. A builder change or reset before dispatch
     * therefore changes the body that is sent.
     */
    private StringRequest createRequest(Class<?> tClass, String key) {
        return new StringRequest(mRequestVars.method, mRequestVars.url,
                response -> {
                    if (isCancel) {
                        isCancel = false;
                        return;
                    }

                    if (tClass != null) {
                        // Parsing runs off the main thread, so onParseSuccess is also called on
                        // this worker thread. A parse failure is logged and goes to
                        // onRequestFailed on the main thread.
                        new Thread(() -> {
                            try {
                                if (mRequestDelegate != null) {
                                    mRequestDelegate.onParseSuccess(deserialize(response, tClass, key));
                                }
                            } catch (Exception e) {
                                FileLog.e("parsing json", e);
                                Constants.runOnUIThread(() -> {
                                    if (mRequestDelegate != null) {
                                        mRequestDelegate.onRequestFailed(new ParseError(e));
                                    }
                                });
                            }
                        }).start();
                    } else {
                        if (mRequestDelegate != null) {
                            // An exception thrown by the delegate's success handler is wrapped in
                            // a VolleyError and passed to onRequestFailed on the same thread.
                            try {
                                mRequestDelegate.onRequestSuccess(response);
                            } catch (Exception e) {
                                mRequestDelegate.onRequestFailed(new VolleyError(e));
                                e.printStackTrace();
                            }
                        }
                    }
                },
                error -> {
                    isCancel = false;

                    if (mRequestDelegate != null) {
                        mRequestDelegate.onRequestFailed(error);
                    }
                }

        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                return new HashMap<String, String>();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The token is sent as-is, with no scheme prefix, and only when it is non-null and
                // non-empty.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                if(SessionManager.getInstance().getToken()!=null && !SessionManager.getInstance().getToken().isEmpty())
                    headers.put("Authorization", SessionManager.getInstance().getToken());

                return headers;
            }


            @Override
            public byte[] getBody() throws AuthFailureError {
                // The body is dataString encoded as UTF-8. The default "" gives an empty body, and
                // if dataString is null the exception is caught and an empty array is sent.
                byte[] body = new byte[0];
                String params = mRequestVars.dataString;
                try {
                    body = params.getBytes("UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return body;
            }

            @Override
            protected Response parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }
        };
    }

    /**
     * With a key, the response must be a JSON object and only that member is mapped: for
     * {"data":{...}} and key "data", only the inner object is parsed. A missing key yields null,
     * and a response that is not an object throws, which createRequest reports as a ParseError.
     */
    public <T> T deserialize(String responseString, Class<T> tClass, String key) {
        if (key != null) {
            JsonParser jsonParser = new JsonParser();
            JsonObject dataObject = jsonParser.parse(responseString).getAsJsonObject();
            return gson.fromJson(dataObject.get(key), tClass);
        } else {
            return gson.fromJson(responseString, tClass);
        }
    }

    public void cancelRequest() {
        // The flag is set before cancelling, so a success callback that still arrives for this
        // instance is ignored. The next sendRequest clears it, as a cancelled request gets no
        // callback.
        isCancel = true;
        ApsessionApplication.cancelPendingRequests(requestTag);
    }


    /**
     * Returns the live settings object, not a copy, so values persist across sends until reset.
     */
    public RequestVars builder() {
        return mRequestVars;
    }

    public void reset() {
        mRequestVars = null;
        mRequestVars = new RequestVars();
    }

    /**
     * An inner class, so each instance belongs to its RequestUtil. The defaults are POST, a fixed
     * base URL, an empty body and a retry limit of 0.
     */
    public class RequestVars {
        HashMap<String, File> fileList;
        int method = Request.Method.POST;
        String url = "https://api.backend.example/v6/mobile/";
        private String dataString = "";
        private int retryLimit;
        private String code;

        public void setFileList(HashMap<String, File> params) {
            this.fileList = params;
        }

        public void setMethod(int method) {
            this.method = method;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setDataString(String dataString) {
            this.dataString = dataString;
        }

        public int getRetryLimit() {
            return retryLimit;
        }

        public void setRetryLimit(int retryLimit) {
            this.retryLimit = retryLimit;
        }

        public void setCode(String code) {
            this.code = code;
        }


    }
    /**
     * connectionFailed arrives on the UI thread and onParseSuccess on a worker thread.
     * onRequestSuccess and onRequestFailed come through Volley's response delivery.
     */
    public interface RequestDelegate {
        void onRequestSuccess(String response);

        void onRequestFailed(VolleyError error);

        void onParseSuccess(Object response);

        void connectionFailed();
}

    /**
     * All four callbacks funnel into runCommon, which does nothing, so a subclass can override
     * runCommon for one shared action and override single callbacks for specific ones.
     */
    public static class SimpleRequestDelegate implements RequestDelegate {
        @Override
        public void onRequestSuccess(String response) {
            runCommon();
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            runCommon();
        }

        @Override
        public void onParseSuccess(Object response) {
            runCommon();
        }

        @Override
        public void connectionFailed() {
            runCommon();
        }

        public void runCommon() {

        }
    }
}
