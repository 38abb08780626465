/*
 * Sends GET, POST, form POST and PUT requests through the Volley queue held by NetworkController,
 * and turns each outcome into a JSONObject or a WeResponse error. Each method builds a request
 * whose listener and error listener are the same RequestFuture, enqueues it, then blocks on
 * future.get. The async variants do this on a new Thread and post the result to the main thread
 * through handler. Outcomes are written to the instance fields responseSuccess and responseError,
 * which the request methods of one instance share. Failures are sorted, either inline or by
 * handleErrorResponse, into a numeric code and a user-facing message.
 */
package com.obdarel.looparabia.network.service;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.obdarel.looparabia.network.NetworkController;
import com.obdarel.looparabia.network.interfaces.Callback;
import com.obdarel.looparabia.network.models.WeRequest;
import com.obdarel.looparabia.network.models.WeResponse;
import com.obdarel.looparabia.util.AppSharedPreference;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps Volley requests sent through NetworkController. Each call waits on a RequestFuture and
 * records the outcome in responseSuccess or responseError. Error codes used: 205 interrupted, 400
 * unexpected exception, 408 timeout, 500 server or parse failure, 503 no connection, and the HTTP
 * status of a reply whose body names the error.
 */
public class NetworkRequest {
    private static final String TAG = NetworkRequest.class.getSimpleName();
    /**
     * Passed to future.get with TimeUnit.SECONDS, so each request waits up to 3000 seconds before
     * a TimeoutException becomes code 408.
     */
    public static final long TIME_OUT = 3000;
    /**
     * Holds the latest instance from getInstance; it is overwritten on each call and never read
     * back in this class.
     */
    private static NetworkRequest networkRequest;
    /**
     * Last successful reply. It is written on the worker thread and read later by the task posted
     * to the main thread, so it holds whatever the most recent successful request on this instance
     * stored.
     */
    private JSONObject responseSuccess;
    /**
     * One error object reused by every failure path of this instance. Each failure overwrites its
     * code and message instead of making a new object, and postJsonRequestSync hands this same
     * object to its caller.
     */
    private WeResponse responseError = new WeResponse();
    private final static Integer MAX_RETRY = 2;

    /**
     * Paired with code 503 when the cause is a NoConnectionError.
     */
    public final static String MESSAGE_NO_INTERNET_CONNECTION = "Your device is not connected, please check your internet settings";
    /**
     * Paired with 408, either from a TimeoutException on the wait or from a TimeoutError in
     * handleErrorResponse.
     */
    public final static String MESSAGE_CONNECTION_TIMEOUT = "Connection timed out.\nPlease check your internet & try again";
    /**
     * Used with 500 for a ServerError in the inline checks, for unreadable error bodies, and for
     * causes that match no other case.
     */
    public final static String MESSAGE_INTERNAL_SERVER_ERROR = "Whoops, looks like something went wrong";
    /**
     * Used with 500 when the request text or the reply text cannot be parsed as JSON.
     */
    public final static String MESSAGE_DATA_PARSING_ERROR = "Something isn't right, please report it";
    /**
     * Used with 205 on interruption and with 400 for any other unexpected exception.
     */
    public final static String MESSAGE_TRY_AGAIN = "Something isn't right, please try again.";

    /**
     * Bound to the main looper, so every callback posted through it runs on the UI thread even
     * though the request ran on a worker thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    private NetworkRequest() {
    }

    /**
     * The method is synchronized, yet each call builds a new instance and replaces the static
     * field. Two callers share responseSuccess and responseError only if they pass the same
     * returned object around.
     */
    public synchronized static NetworkRequest getInstance() {
        networkRequest = new NetworkRequest();
        return networkRequest;
    }

    /**
     * Blocks the calling thread until the GET completes or the wait ends. It returns either the
     * reply or the error serialized into JSON, so callers tell the two apart by inspecting the
     * object. If the error round trip fails to parse, it returns null.
     */
    public JSONObject getJsonRequestSync(final String uri) {
        Log.d(TAG, "Request String = " + uri);
        boolean success = false;
        try {
            RequestFuture<JSONObject> future = RequestFuture.newFuture();
            // A null body makes Volley send a GET, and the same future receives both the reply and
            // any VolleyError.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(uri, null, future, future);
            NetworkController.getInstance().addToRequestQueue(jsonObjectRequest);

            // A VolleyError delivered to the future surfaces here wrapped in an
            // ExecutionException, and an elapsed wait surfaces as a TimeoutException.
            responseSuccess = future.get(TIME_OUT, TimeUnit.SECONDS);
            Log.d(TAG, "Response String = " + responseSuccess);
            success = true;
        } catch (InterruptedException e) {
            e.printStackTrace();
            responseError.setError_code(205);
            responseError.setMessage(MESSAGE_TRY_AGAIN);
        } catch (ExecutionException e) {
            e.printStackTrace();
            VolleyError volleyError = (VolleyError) e.getCause();
            // The checks run in order. No connection gives 503. A ServerError gives 500 with the
            // generic message before its body is looked at. Only other errors that carry a network
            // response have their body read.
            if(volleyError!=null && volleyError instanceof NoConnectionError) {
                responseError.setError_code(503);
                responseError.setMessage(MESSAGE_NO_INTERNET_CONNECTION);
            }else if(volleyError instanceof ServerError){
                responseError.setError_code(500);
                responseError.setMessage(MESSAGE_INTERNAL_SERVER_ERROR);
            }else if(volleyError.networkResponse != null){
                if(volleyError.networkResponse!=null) {
                    try {
                        // Decodes the raw body bytes with the platform default charset. For
                        // example, status 401 with body {"error":"Bad token"} ends as code 401
                        // with message Bad token.
                        String errorStr = new String(volleyError.networkResponse.data);
                        JSONObject jsonObject = new JSONObject(errorStr);
                        // The message comes from the body and error_code from the HTTP status.
                        responseError.setMessage(jsonObject.getString("error"));
                        responseError.setError_code(volleyError.networkResponse.statusCode);
                    } catch (Exception excp) {
                        excp.printStackTrace();
                        responseError.setError_code(500);
                        responseError.setMessage(MESSAGE_INTERNAL_SERVER_ERROR);
                    }
                }else{
                    responseError.setError_code(500);
                    responseError.setMessage(MESSAGE_INTERNAL_SERVER_ERROR);
                }
            }else{
                // Reached for any other VolleyError that carries no network response; it is
                // reported as 500 with a connection message rather than a server one.
                responseError.setError_code(500);
                responseError.setMessage("Inconsistent internet connection.");
            }
        } catch (TimeoutException e) {
            e.printStackTrace();
            responseError.setError_code(408);
            responseError.setMessage(MESSAGE_CONNECTION_TIMEOUT);
        } catch (Exception e) {
            e.printStackTrace();
            // Catches anything else thrown in the try, such as a runtime failure while building or
            // enqueuing the request, and reports 400.
            responseError.setError_code(400);
            responseError.setMessage(MESSAGE_TRY_AGAIN);
        }

        // success is set only after future.get returns, so an exception at any earlier step leaves
        // it false.
        if (success) {
            return responseSuccess;
        } else {
            // Gson writes the WeResponse fields, then org.json parses that text again, so the
            // caller gets the same JSONObject type on both paths.
            Gson gson = new Gson();
            String response = gson.toJson(responseError);
            JSONObject jsonErrorResponse = null;
            try {
                jsonErrorResponse = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonErrorResponse;
        }
    }

    /**
     * Runs one GET on a new Thread per call and reports through callback on the main thread. With
     * a null callback the request still runs, but its result is dropped.
     */
    public void getJsonRequest(final String uri, final Callback<JSONObject> callback) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "Request String = " + uri);
                boolean success = false;
                try {
                    RequestFuture<JSONObject> future = RequestFuture.newFuture();
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(uri, null, future, future);
                    NetworkController.getInstance().addToRequestQueue(jsonObjectRequest);

                    // A failure here leaves responseSuccess unchanged, so it keeps the value from
                    // an earlier success.
                    responseSuccess = future.get(TIME_OUT, TimeUnit.SECONDS);
                    Log.d(TAG, "Response String = " + responseSuccess);
                    success = true;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    responseError.setError_code(205);
                    responseError.setMessage(MESSAGE_TRY_AGAIN);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    VolleyError volleyError = (VolleyError) e.getCause();
                    // Unlike getJsonRequestSync, sorting is delegated to handleErrorResponse,
                    // which does not test for ServerError on its own.
                    handleErrorResponse(volleyError);
                } catch (TimeoutException e) {
                    e.printStackTrace();
                    responseError.setError_code(408);
                    responseError.setMessage(MESSAGE_CONNECTION_TIMEOUT);
                } catch (Exception e) {
                    e.printStackTrace();
                    responseError.setError_code(400);
                    responseError.setMessage(MESSAGE_TRY_AGAIN);
                }

                // The posted tasks read responseSuccess and responseError when the main thread
                // runs them, not when they are posted.
                if (callback != null) {
                    if (success) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccessResponse(responseSuccess);
                            }
                        });

                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onErrorResponse(responseError);
                            }
                        });
                    }
                }
            }
        });

        // Nothing is sent until the thread starts; the method returns at once and the callback
        // fires later.
        t.start();
    }

    /**
     * Same as the two-argument GET, except that a non-null headerParams map is returned from
     * getHeaders. The raw HashMap is handed back as Map<String, String>, so it must hold only
     * string keys and values.
     */
    public void getJsonRequest(final String uri, final HashMap headerParams, final Callback<JSONObject> callback) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "Request String = " + uri);
                boolean success = false;
                try {
                    RequestFuture<JSONObject> future = RequestFuture.newFuture();
                    JsonObjectRequest jsonObjectRequest = null;

                    // With a map, the request's headers are replaced entirely by it. Without one,
                    // a plain request with Volley's default headers is sent and no token is added.
                    if(headerParams!=null){
                        jsonObjectRequest = new JsonObjectRequest(uri, null, future, future){
                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {
                                return headerParams;
                            }

                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                return headerParams;
                            }
                        };
                    }else{
                        jsonObjectRequest = new JsonObjectRequest(uri, null, future, future);
                    }

                    NetworkController.getInstance().addToRequestQueue(jsonObjectRequest);

                    responseSuccess = future.get(TIME_OUT, TimeUnit.SECONDS);
                    Log.d(TAG, "Response String = " + responseSuccess);
                    success = true;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    responseError.setError_code(205);
                    responseError.setMessage(MESSAGE_TRY_AGAIN);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    VolleyError volleyError = (VolleyError) e.getCause();

                    handleErrorResponse(volleyError);
                } catch (TimeoutException e) {
                    e.printStackTrace();
                    responseError.setError_code(408);
                    responseError.setMessage(MESSAGE_CONNECTION_TIMEOUT);
                } catch (Exception e) {
                    e.printStackTrace();
                    responseError.setError_code(400);
                    responseError.setMessage(MESSAGE_TRY_AGAIN);
                }

                if (callback != null) {
                    if (success) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccessResponse(responseSuccess);
                            }
                        });

                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onErrorResponse(responseError);
                            }
                        });

                    }
                }
            }
        });

        t.start();
    }

    /**
     * Serializes request with Gson, parses it again as a JSONObject and POSTs it on a new Thread.
     * A null request serializes to the text null, which org.json rejects, so the callback gets 500
     * with MESSAGE_DATA_PARSING_ERROR before anything is sent.
     */
    public void postJsonRequest(final String uri, final WeRequest request, final Callback<JSONObject> callback) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                String requestStr = gson.toJson(request);
                Log.d(TAG, "Request String = " + requestStr);
                boolean success = false;
                try {
                    JSONObject requestObj = new JSONObject(requestStr);

                    RequestFuture<JSONObject> future = RequestFuture.newFuture();
                    JsonObjectRequest jsonObjectPostRequest = new JsonObjectRequest(Request.Method.POST, uri
                            , requestObj, future, future);
                    NetworkController.getInstance().addToRequestQueue(jsonObjectPostRequest);

                    responseSuccess = future.get(TIME_OUT, TimeUnit.SECONDS);
                    Log.d(TAG, "Response String = " + responseSuccess);
                    success = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseError.setError_code(500);
                    responseError.setMessage(MESSAGE_DATA_PARSING_ERROR);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    responseError.setError_code(205);
                    responseError.setMessage(MESSAGE_TRY_AGAIN);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    VolleyError volleyError = (VolleyError) e.getCause();
                    // Same ordered checks as in getJsonRequestSync, so a ServerError keeps the
                    // generic message even when its body names the error.
                    if(volleyError!=null && volleyError instanceof NoConnectionError) {
                        responseError.setError_code(503);
                        responseError.setMessage(MESSAGE_NO_INTERNET_CONNECTION);
                    }else if(volleyError instanceof ServerError){
                        responseError.setError_code(500);
                        responseError.setMessage(MESSAGE_INTERNAL_SERVER_ERROR);
                    }else if(volleyError.networkResponse != null){
                        if(volleyError.networkResponse!=null) {
                            try {
                                String errorStr = new String(volleyError.networkResponse.data);
                                JSONObject jsonObject = new JSONObject(errorStr);
                                // As in the other copies of this branch, the message is taken
                                // from the body's "error" field and error_code from the status.
                                responseError.setMessage(jsonObject.getString("error"));
                                responseError.setError_code(volleyError.networkResponse.statusCode);
                            } catch (Exception excp) {
                                excp.printStackTrace();
                                responseError.setError_code(500);
                                responseError.setMessage(MESSAGE_INTERNAL_SERVER_ERROR);
                            }
                        }else{
                            responseError.setError_code(500);
                            responseError.setMessage(MESSAGE_INTERNAL_SERVER_ERROR);
                        }
                    }else{
                        responseError.setError_code(500);
                        responseError.setMessage("Inconsistent internet connection.");
                    }
                } catch (TimeoutException e) {
                    e.printStackTrace();
                    responseError.setError_code(408);
                    responseError.setMessage(MESSAGE_CONNECTION_TIMEOUT);
                } catch (Exception e) {
                    e.printStackTrace();
                    responseError.setError_code(400);
                    responseError.setMessage(MESSAGE_TRY_AGAIN);
                }

                if (callback != null) {
                    if (success) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccessResponse(responseSuccess);
                            }
                        });

                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onErrorResponse(responseError);
                            }
                        });
                    }
                }
            }
        });

        t.start();
    }

    /**
     * Delegates with no header map, so the request ends on the default-header path, which adds
     * X-CSRF-TOKEN for a logged-in user.
     */
    public void postJsonRequest(String uri, final String requestStr, Callback<JSONObject> callback) {
        postJsonRequest(uri, requestStr, null, callback);
    }

    /**
     * Parses requestStr on the calling thread before any worker starts. On a parse failure the
     * callback runs at once on the caller's thread, not through handler, and finishes before this
     * method returns.
     */
    public void postJsonRequest(final String uri, final String requestStr, final  HashMap<String, String> headerParams, final Callback<JSONObject> callback) {
        Log.d(TAG, "Request String = " + requestStr);

        try {
            JSONObject requestObj = new JSONObject(requestStr);
            postJsonRequest(uri, requestObj, headerParams, callback);
        } catch (JSONException e) {
            e.printStackTrace();
            responseError.setError_code(500);
            responseError.setMessage(MESSAGE_DATA_PARSING_ERROR);
            if (callback != null) {
                callback.onErrorResponse(responseError);
            }
        }

    }

    /**
     * Blocking POST of a Gson-serialized request. On success it wraps the reply in a new
     * WeResponse. On failure it returns the shared responseError itself, so a later failure on the
     * same instance changes the object the caller holds.
     */
    public WeResponse postJsonRequestSync(final String uri, final WeRequest request) {
        Gson gson = new Gson();
        String requestStr = gson.toJson(request);
        Log.d(TAG, "Request String = " + requestStr);
        boolean success = false;
        try {
            JSONObject requestObj = new JSONObject(requestStr);

            RequestFuture<JSONObject> future = RequestFuture.newFuture();
            JsonObjectRequest jsonObjectPostRequest = new JsonObjectRequest(Request.Method.POST, uri
                    , requestObj, future, future);
            NetworkController.getInstance().addToRequestQueue(jsonObjectPostRequest);

            responseSuccess = future.get(TIME_OUT, TimeUnit.SECONDS);
            Log.d(TAG, "Response String = " + responseSuccess);
            success = true;
        } catch (JSONException e) {
            e.printStackTrace();
            responseError.setError_code(500);
            responseError.setMessage(MESSAGE_DATA_PARSING_ERROR);
        } catch (InterruptedException e) {
            e.printStackTrace();
            responseError.setError_code(205);
            responseError.setMessage(MESSAGE_TRY_AGAIN);
        } catch (ExecutionException e) {
            e.printStackTrace();
            VolleyError volleyError = (VolleyError) e.getCause();
            // Because handleErrorResponse reads any attached body, a failed reply here can carry
            // the server's own message and status instead of the generic 500.
            handleErrorResponse(volleyError);
        } catch (TimeoutException e) {
            e.printStackTrace();
            responseError.setError_code(408);
            responseError.setMessage(MESSAGE_CONNECTION_TIMEOUT);
        } catch (Exception e) {
            e.printStackTrace();
            responseError.setError_code(400);
            responseError.setMessage(MESSAGE_TRY_AGAIN);
        }

        if (success) {
            WeResponse weResponse = new WeResponse();
            weResponse.setSuccessResponse(responseSuccess);
            return weResponse;
        } else {
            return responseError;
        }
    }

    /**
     * POSTs an already built JSON body on a new Thread. With a headerParams map, that map replaces
     * all headers and is logged key by key. With null, an X-CSRF-TOKEN header read from
     * AppSharedPreference is sent, but only when its user_logged_in flag is true.
     */
    public void postJsonRequest(final String uri, final JSONObject requestObj, final HashMap headerParams,
                                final Callback<JSONObject> callback) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    RequestFuture<JSONObject> future = RequestFuture.newFuture();
                    JsonObjectRequest jsonObjectPostRequest = null;

                    if (headerParams != null) {
                        jsonObjectPostRequest = new JsonObjectRequest(Request.Method.POST, uri, requestObj, future, future) {
                            @Override
                            protected Map<String, String> getParams()
                                    throws AuthFailureError {
                                Log.d(TAG, "PARamS");
                                // Logs every key and value each time Volley asks for the map.
                                for(Object key: headerParams.keySet()){
                                    Log.d(TAG, key + "="+ headerParams.get(key));
                                }
                                return headerParams;
                            }

                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {
                                Log.d(TAG, "HEADERS");
                                for(Object key: headerParams.keySet()){
                                    Log.d(TAG, key + "="+ headerParams.get(key));
                                }
                                return headerParams;
                            }
                        };
                    } else {
                        jsonObjectPostRequest = new JsonObjectRequest(Request.Method.POST, uri, requestObj, future, future) {
                            /**
                             * Passing some request headers
                             * */
                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {
                                HashMap<String, String> headers = new HashMap<>();
                                // Both preference reads happen when Volley asks for headers, after
                                // enqueuing, so they reflect the login state at send time rather
                                // than at call time.
                                if(AppSharedPreference.getInstance().getBoolean("user_logged_in", false)){
                                    headers.put("X-CSRF-TOKEN", AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_TOKEN, null));
                                }
                                return headers;
                            }
                        };
                    }

                    NetworkController.getInstance().addToRequestQueue(jsonObjectPostRequest);

                    responseSuccess = future.get(TIME_OUT, TimeUnit.SECONDS);
                    Log.d(TAG, "Response String = " + responseSuccess);
                    success = true;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    responseError.setError_code(205);
                    responseError.setMessage(MESSAGE_TRY_AGAIN);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    VolleyError volleyError = (VolleyError) e.getCause();
                    handleErrorResponse(volleyError);
                } catch (TimeoutException e) {
                    e.printStackTrace();
                    responseError.setError_code(408);
                    responseError.setMessage(MESSAGE_CONNECTION_TIMEOUT);
                } catch (Exception e) {
                    e.printStackTrace();
                    responseError.setError_code(400);
                    responseError.setMessage(MESSAGE_TRY_AGAIN);
                }

                if (callback != null) {
                    if (success) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccessResponse(responseSuccess);
                            }
                        });

                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onErrorResponse(responseError);
                            }
                        });

                    }
                }
            }
        });

        t.start();
    }

    /**
     * Fills responseError by checking, in order: no connection gives 503; any error carrying a
     * network response gives its status and body message; TimeoutError gives 408; everything else
     * gives 500. ServerError is not tested on its own, so a 500 reply with body {"error":"Oops"}
     * becomes code 500 with message Oops.
     */
    private void handleErrorResponse(VolleyError volleyError) {
        if(volleyError!=null && volleyError instanceof NoConnectionError) {
            responseError.setError_code(503);
            responseError.setMessage(MESSAGE_NO_INTERNET_CONNECTION);
        }else if(volleyError!=null && volleyError.networkResponse != null){
            try {
                String errorStr = new String(volleyError.networkResponse.data);
                JSONObject jsonObject = new JSONObject(errorStr);
                // The message comes from the body's "error" field and error_code from the HTTP
                // status. A body that is not JSON or has no "error" key lands in the catch as 500.
                responseError.setMessage(jsonObject.getString("error"));
                responseError.setError_code(volleyError.networkResponse.statusCode);
            } catch (Exception excp) {
                excp.printStackTrace();
                responseError.setError_code(500);
                responseError.setMessage(MESSAGE_INTERNAL_SERVER_ERROR);
            }
        }else if(volleyError!=null && volleyError instanceof TimeoutError){
            responseError.setError_code(408);
            responseError.setMessage(MESSAGE_CONNECTION_TIMEOUT);
        }else{
            // A null error fails every test above and lands here.
            responseError.setError_code(500);
            responseError.setMessage(MESSAGE_INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * Form POST whose result is parsed from text. getParams returns the serialized request's
     * top-level fields, so each becomes a form field; a nested object is sent as its JSON text.
     */
    public void postFormRequest(final String uri, final WeRequest request, final Callback<JSONObject> callback) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                String requestStr = gson.toJson(request);
                Log.d(TAG, "Request String = " + requestStr);
                boolean success = false;
                try {
                    // requestObj is captured by the anonymous request below, so it must stay
                    // effectively final.
                    JSONObject requestObj = new JSONObject(requestStr);

                    RequestFuture<String> future = RequestFuture.newFuture();
                    // A StringRequest delivers the reply as raw text, which is parsed by hand
                    // after the wait.
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, uri, future, future){
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            HashMap<String, String> params = new HashMap<>();
                            for (Iterator<String> keys = requestObj.keys(); keys.hasNext(); ) {
                                String key = keys.next();
                                // optString gives text for any value, so the number 5 is sent as 5
                                // and a boolean as true.
                                params.put(key, requestObj.optString(key));
                            }
                            return params;
                        }

                        @Override
                        public String getBodyContentType() {
                            // Declares the url-encoded form type that matches the key=value body
                            // Volley builds from getParams.
                            return "application/x-www-form-urlencoded; charset=UTF-8";
                        }
                    };

                    NetworkController.getInstance().addToRequestQueue(stringRequest);

                    // The wait yields a String, so a bad reply is caught by the JSONException
                    // handler rather than arriving through ExecutionException.
                    String sResponse = future.get(TIME_OUT, TimeUnit.SECONDS);
                    Log.d(TAG, "Response String = " + sResponse);
                    // A non-JSON reply such as OK throws here and is reported as 500 with
                    // MESSAGE_DATA_PARSING_ERROR, even though the server answered.
                    responseSuccess = new JSONObject(sResponse);

                    success = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Covers both the parse of the request text above and the parse of the reply,
                    // and both report the same code and message.
                    responseError.setError_code(500);
                    responseError.setMessage(MESSAGE_DATA_PARSING_ERROR);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    responseError.setError_code(205);
                    responseError.setMessage(MESSAGE_TRY_AGAIN);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    VolleyError volleyError = (VolleyError) e.getCause();
                    if(volleyError!=null && volleyError instanceof NoConnectionError) {
                        responseError.setError_code(503);
                        responseError.setMessage(MESSAGE_NO_INTERNET_CONNECTION);
                    }else if(volleyError instanceof ServerError){
                        responseError.setError_code(500);
                        responseError.setMessage(MESSAGE_INTERNAL_SERVER_ERROR);
                    }else if(volleyError.networkResponse != null){
                        if(volleyError.networkResponse!=null) {
                            try {
                                String errorStr = new String(volleyError.networkResponse.data);
                                JSONObject jsonObject = new JSONObject(errorStr);
                                // The message comes from the body's "error" field; error_code
                                // from the HTTP status.
                                responseError.setMessage(jsonObject.getString("error"));
                                responseError.setError_code(volleyError.networkResponse.statusCode);
                            } catch (Exception excp) {
                                excp.printStackTrace();
                                responseError.setError_code(500);
                                responseError.setMessage(MESSAGE_INTERNAL_SERVER_ERROR);
                            }
                        }else{
                            responseError.setError_code(500);
                            responseError.setMessage(MESSAGE_INTERNAL_SERVER_ERROR);
                        }
                    }else{
                        responseError.setError_code(500);
                        responseError.setMessage("Inconsistent internet connection.");
                    }
                } catch (TimeoutException e) {
                    e.printStackTrace();
                    responseError.setError_code(408);
                    responseError.setMessage(MESSAGE_CONNECTION_TIMEOUT);
                } catch (Exception e) {
                    e.printStackTrace();
                    responseError.setError_code(400);
                    responseError.setMessage(MESSAGE_TRY_AGAIN);
                }

                if (callback != null) {
                    if (success) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccessResponse(responseSuccess);
                            }
                        });

                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onErrorResponse(responseError);
                            }
                        });
                    }
                }
            }
        });

        t.start();
    }

    private WeResponse getDummyWeResponse(String msg) {
        // Builds a standalone WeResponse with only the message set; no error code is assigned
        // here.
        WeResponse dummyResponse = new WeResponse();
        dummyResponse.setMessage(msg);
        return dummyResponse;
    }

    /**
     * PUTs jsonRequest on a new Thread, always through the login-dependent X-CSRF-TOKEN header and
     * never with caller-supplied headers. Errors go through handleErrorResponse.
     */
    public void putJsonRequest(final String uri, final JSONObject jsonRequest, final Callback<JSONObject> callback) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    RequestFuture<JSONObject> future = RequestFuture.newFuture();
                    JsonObjectRequest jsonObjectPostRequest = new JsonObjectRequest(Request.Method.PUT, uri
                            , jsonRequest, future, future){
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            HashMap<String, String> headers = new HashMap<>();
                            // Read when Volley builds the headers, so a logout after the call but
                            // before sending drops the token.
                            if(AppSharedPreference.getInstance().getBoolean("user_logged_in", false)){
                                headers.put("X-CSRF-TOKEN", AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_TOKEN, null));
                            }
                            return headers;
                        }
                    };
                    NetworkController.getInstance().addToRequestQueue(jsonObjectPostRequest);

                    responseSuccess = future.get(TIME_OUT, TimeUnit.SECONDS);
                    Log.d(TAG, "putJsonRequest Response String = " + responseSuccess);
                    success = true;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    responseError.setError_code(205);
                    responseError.setMessage(MESSAGE_TRY_AGAIN);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    VolleyError volleyError = (VolleyError) e.getCause();
                    // A body-bearing failure keeps its HTTP status as the code, so callers of this
                    // PUT can see values beyond the fixed set used elsewhere.
                    handleErrorResponse(volleyError);
                } catch (TimeoutException e) {
                    e.printStackTrace();
                    responseError.setError_code(408);
                    responseError.setMessage(MESSAGE_CONNECTION_TIMEOUT);
                } catch (Exception e) {
                    e.printStackTrace();
                    responseError.setError_code(400);
                    responseError.setMessage(MESSAGE_TRY_AGAIN);
                }

                if (callback != null) {
                    if (success) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccessResponse(responseSuccess);
                            }
                        });

                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onErrorResponse(responseError);
                            }
                        });
                    }
                }
            }
        });

        t.start();
    }
}
