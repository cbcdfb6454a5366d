/*
 * A Volley request that sends a raw string body, adds JSON Accept and session-token headers, and
 * parses the JSON reply with Gson into the class it was given. Parsing first reads the reply as a
 * status envelope: only errorcode "0" produces a success that reaches the listener, and any other
 * code becomes a CustomError carrying the code and status. Values added through setPostParam only
 * change the cache key.
 */
package com.obmeren.apsession.volly;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obmeren.apsession.pojo.ResponseStatus;
import com.obmeren.apsession.session.SessionManager;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GsonRequest<T> extends Request<T> {
    private static final String TAG = "GsonRequest";
    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final String body;
    /**
     * Read only by getCacheKey; it is never sent in the request body.
     */
    private Map<String, String> mParams = new HashMap<>();
    private Map<String, String> headers;
    private final Response.Listener<T> listener;
    /**
     * Set from the raw response while it is parsed; it stays 0 until a response arrives.
     */
    private int statusCode;

    public GsonRequest(int method, String url, String body, Class<T> clazz,
                       Map<String, String> headers, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;
        this.body = body;

    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Any empty map, including Collections.emptyMap(), is swapped for a new HashMap so the
        // puts below have a map they can write to. A non-empty map from the caller is written to
        // directly.
        if (headers == null
                || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }
        headers.put("Accept", "application/json");
        // Added only when the session token is non-empty. The token is sent as-is, with no scheme
        // prefix.
        if (SessionManager.getInstance().getToken() != null && !SessionManager.getInstance().getToken().isEmpty())
            headers.put("Authorization", SessionManager.getInstance().getToken());
        return headers;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        String jsonString = body;
        // A null body goes out as zero bytes. getBytes() uses the platform default charset.
        if (jsonString == null)
            jsonString = "";
        return jsonString.getBytes();
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            statusCode = response.statusCode;
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            Log.i(TAG, "Response:\n" + json);
            // The JSON is parsed twice: first into ResponseStatus to check errorcode, then into
            // clazz. A missing errorcode goes to the error path, and an empty body is a parse error.
            ResponseStatus status = gson.fromJson(json, ResponseStatus.class);
            if (status == null) {
                return Response.error(new ParseError(response));
            }
            // The code is compared as a string. For example, "0" returns the parsed clazz object,
            // while "1" or a missing errorcode returns a CustomError.
            if (status.getErrorcode() != null && status.getErrorcode().equals("0")) {
                return Response.success(gson.fromJson(json, clazz),
                        HttpHeaderParser.parseCacheHeaders(response));
            } else {
                return Response.error(new CustomError(status.getErrorcode(), status.getStatus()));
            }
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));

        } catch (JsonSyntaxException j) {

            Response.error(new CustomError("-1", "Application is unable to communicate with server"));
            return Response.error(new ParseError(j));
        }
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String getCacheKey() {
        String base = super.getCacheKey();
        // Each pair is appended as key=value with no separator: for example, params a=1 and b=2
        // give the base key plus "a=1b=2". Their order follows HashMap iteration.
        if (mParams != null && mParams.size() > 0) {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                base = base + entry.getKey() + "=" + entry.getValue();
            }
        }
        return base;
    }

    /**
     * A later value for the same key replaces the earlier one in the cache key.
     */
    public void setPostParam(String key, String value) {
        this.mParams.put(key, value);
    }
}
