/*
 * Wraps each server call the app makes in one static method. Each method builds the URL or JSON
 * body, adds the stored session token as an X-CSRF-TOKEN header where needed, sends the request
 * through the NetworkRequest singleton, and maps the JSON reply with the shared Gson instance into
 * WeResponse or a specific model. Results go to the caller's OnCompleteListener, and many failures
 * also raise an alert through one of the two showErrorDialog overloads. Many calls read the token,
 * the user id or the stored User from AppSharedPreference, so they expect a login to have stored
 * those first. Many methods also open a non-cancelable ProgressDialog, so they are meant to be
 * called from the UI thread of a live activity.
 */
package com.obdarel.looparabia.network.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.toolbox.RequestFuture;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.obdarel.looparabia.R;
import com.obdarel.looparabia.activities.EditProfileActivity;
import com.obdarel.looparabia.model.Answer;
import com.obdarel.looparabia.model.AvtarData;
import com.obdarel.looparabia.model.Contribution;
import com.obdarel.looparabia.model.Country;
import com.obdarel.looparabia.model.CreateEventModel;
import com.obdarel.looparabia.model.LoopGroupData;
import com.obdarel.looparabia.model.MyAskExpertQuestion;
import com.obdarel.looparabia.model.Quiz;
import com.obdarel.looparabia.model.User;
import com.obdarel.looparabia.network.NetworkController;
import com.obdarel.looparabia.network.interfaces.Callback;
import com.obdarel.looparabia.network.interfaces.OnCompleteListener;
import com.obdarel.looparabia.network.models.UploadFileResponse;
import com.obdarel.looparabia.network.models.WeData;
import com.obdarel.looparabia.network.models.WeRequest;
import com.obdarel.looparabia.network.models.WeResponse;
import com.obdarel.looparabia.network.request.MultipartRequest;
import com.obdarel.looparabia.network.typeadapter.LongTypeAdapter;
import com.obdarel.looparabia.util.AppSharedPreference;
import com.obdarel.looparabia.util.URLs;
import com.obdarel.looparabia.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All  REST API call is handled by this class via {@link NetworkRequest}
 */
public class RequestManager {
    public static final String ERROR_UNKNOWN =
            "Cannot get proper response from the server, please contact the admin";
    private static final String ERROR_TITLE = "Error";
    /**
     * Generic text that forgotPassword shows in three cases: the reply's success flag is false,
     * the reply cannot be read, or a transport error carries no message.
     */
    private static final String JSON_PARSING_ERROR = "Invalid response from the server, please try again";
    private static final String TAG = RequestManager.class.getSimpleName();
    public static final String KEY_STATUS = "status";
    public static final String KEY_JOB_ID = "job_id";
    public static final String KEY_PARTICIPANT_ID = "participant_id";

    /**
     * Lets boolean fields accept the several shapes a reply may use. It is registered below for
     * both Boolean and boolean, so every model read through the shared gson uses it, while code
     * that builds its own new Gson() does not.
     */
    public static final TypeAdapter<Boolean> booleanAsIntAdapter = new TypeAdapter<Boolean>() {
        @Override
        public void write(JsonWriter out, Boolean value) throws IOException {
            // A null Boolean goes out through nullValue; true and false are written as JSON
            // boolean literals, never as numbers.
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value);
            }
        }

        @Override
        public Boolean read(JsonReader reader) throws IOException {
            // peek only inspects the next token without consuming it, so each branch below
            // consumes exactly one value of the kind it found.
            JsonToken peek = reader.peek();
            switch (peek) {
                case BOOLEAN:
                    return reader.nextBoolean();
                case NULL:
                    reader.nextNull();
                    return null;
                case NUMBER:
                    // Numbers map by a nonzero test: 1 and 5 read as true and 0 reads as false.
                    // nextInt throws NumberFormatException on a value such as 1.5 that is not a
                    // whole int.
                    return reader.nextInt() != 0;
                case STRING:
                    // Strings go through Boolean.parseBoolean, which is true only for "true" in
                    // any letter case; "1", "yes" and "TRUE " with a trailing space all read as
                    // false.
                    return Boolean.parseBoolean(reader.nextString());
                default:
                    // JSON objects and arrays land here, and the exception aborts the parse of the
                    // whole enclosing model.
                    throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);

            }
        }
    };
    /**
     * Single shared parser for the replies read in this class. Long and long fields go through
     * LongTypeAdapter, and both boolean forms go through the adapter above. Both the boxed and the
     * primitive type are registered because Gson looks adapters up by exact type, so a primitive
     * boolean field would otherwise use the built-in reader.
     */
    static final Gson gson = new GsonBuilder().
            registerTypeAdapter(Boolean.class, booleanAsIntAdapter).
            registerTypeAdapter(boolean.class, booleanAsIntAdapter).
            registerTypeAdapter(Long.class, new LongTypeAdapter()).
            registerTypeAdapter(long.class, new LongTypeAdapter()).
            create();


    /**
     * Gives other classes the same configured instance, so their parsing of boolean and long
     * fields matches the replies read here; uploadImageOnServer reads its upload reply through it
     * too.
     */
    public static Gson getGson() {
        return gson;
    }

    /**
     * Posts a proposed article with the session token and returns the reply's data part. Only a
     * reply with success true reaches onComplete. A false flag shows a dialog without any listener
     * call, while a transport error both calls onError and shows a dialog.
     */
    public static void createContribution(Activity context, Contribution contribution, OnCompleteListener<WeData> data) {
        // The dialog is shown and made non-cancelable before the request starts, so the user
        // cannot close it while the call is in flight.
        final ProgressDialog progressDialog = Utils.getProgressDialog(context, "Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);

        // The Gson text is turned into a JSONObject so that the JSONObject overload of
        // postJsonRequest with headers can be used.
        final String requestJson = gson.toJson(contribution);

        Log.d(TAG, "REQUEST = " + requestJson);

        try {
            final JSONObject jsonObject = new JSONObject(requestJson);

            HashMap<String, String> headers = new HashMap<>();
            // getString has a null default, so when no token is stored the header map holds a null
            // value under X-CSRF-TOKEN.
            headers.put("X-CSRF-TOKEN", AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_TOKEN, null));

            NetworkRequest.getInstance().postJsonRequest("https://www.newsportal.example/loop/api/propose_article.json", jsonObject, headers, new Callback<JSONObject>() {
                @Override
                public void onSuccessResponse(JSONObject response) {
                    String responeData = response.toString();
                    // The reply is round-tripped through its text so the shared gson, with its
                    // boolean and long adapters, can map it onto WeResponse.
                    WeResponse weResponse = gson.fromJson(responeData, WeResponse.class);
                    if(!weResponse.isSuccess())
                    {
                        progressDialog.dismiss();
                        // On a false success flag only the dialog reports the problem. The
                        // listener is not called, so a caller waiting on either callback gets
                        // neither.
                        RequestManager.showErrorDialog(context, weResponse);
                        return;

                    }
                    else {
                        progressDialog.dismiss();
                    }

                    if (data != null) {
                        data.onComplete(weResponse.getData());
                    }

                }

                @Override
                public void onErrorResponse(WeResponse errorResponse) {
                    // The progress dialog closes first. The listener's onError runs next, and the
                    // alert comes last.
                    progressDialog.dismiss();

                    if (data != null) {
                        data.onError(errorResponse);
                    }

                    if (context != null) {
                        showErrorDialog(context, errorResponse);
                    }

                }
            });

        } catch (JSONException e) {
            // Only a JSONException from building the JSONObject reaches here. For example, a null
            // contribution serializes to the text null, which JSONObject refuses, and the listener
            // then gets a fresh WeResponse whose message reads Invalid json request.
            e.printStackTrace();

            if (data != null) {
                WeResponse errorResponse = new WeResponse();
                errorResponse.setMessage("Invalid json request");
                data.onError(errorResponse);
            }
        }

    }


    /**
     * Sends the sign-up details as an update of the stored user
     *
     * @param context
     * @param user
     * @param data
     */

    public static void signUpUser(final Activity context, User user, final OnCompleteListener<WeData> data) {

        // Sends the sign-up details with a PUT to the app_user record of the stored KEY_USER_ID
        // and hands the reply's data to onComplete. The dialog is opened before the id check,
        // which is why the early exit below has to close it.
        final ProgressDialog progressDialog = Utils.getProgressDialog(context, context.getString(R.string.progress_sign_up));
        progressDialog.show();
        progressDialog.setCancelable(false);

        WeRequest request = new WeRequest();
        WeData weData = new WeData();
        weData.setUser(user);
        request.setData(weData);
        // Only the User itself becomes the body, so its fields sit at the top level of the JSON
        // rather than inside the WeData wrapper.
        final String requestJson = gson.toJson(user);
        JSONObject jsonRequestTemp = null;
        try {
            // A failed conversion is only logged and leaves jsonRequest null, and that null is
            // then passed on as the request body.
            jsonRequestTemp = new JSONObject(requestJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONObject jsonRequest = jsonRequestTemp;

        String uid = AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_ID, "");
        // Without a stored user id there is no resource URL, so no request is sent and no callback
        // runs; only the progress dialog is closed.
        if (uid.isEmpty()) {
            progressDialog.dismiss();
            return;
        }

        // The uid is placed into the path and mobile=1 is added, so uid 42 gives
        // app_user/42.json?mobile=1. No header map is passed to this PUT.
        NetworkRequest.getInstance().putJsonRequest("https://www.newsportal.example/loop/api/app_user/" + uid + ".json?mobile=1", jsonRequest, new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                String responeData = response.toString();
                WeResponse weResponse = gson.fromJson(responeData, WeResponse.class);
                // A false flag closes the dialog and shows the server's error, and the method
                // returns without calling either listener method.
                if (!weResponse.isSuccess()) {
                    progressDialog.dismiss();
                    RequestManager.showErrorDialog(context, weResponse);
                    return;

                } else {
                        progressDialog.dismiss();
                }

                if (data != null) {
                    data.onComplete(weResponse.getData());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                // A transport error closes the dialog, notifies the listener, and then raises the
                // alert when a context exists.
                progressDialog.dismiss();

                if (data != null) {
                    data.onError(errorResponse);
                }

                if (context!=null){
                    RequestManager.showErrorDialog(context,errorResponse);
                }
            }
        });
    }

    /**
     * API call for Create Event
     *
     * @param context
     * @param model
     * @param data
     */
    public static void createEvent(final Activity context, CreateEventModel model, final OnCompleteListener<WeData> data) {

        // Posts a new event built from the model. The progress text reuses the sign-in string
        // resource.
        final ProgressDialog progressDialog = Utils.getProgressDialog(context, context.getString(R.string.progress_sign_in));
        progressDialog.show();
        progressDialog.setCancelable(false);

        // The serialized model is posted together with the session token. updateEvent, by
        // contrast, PUTs the model to nodeId with no header map; putJsonRequest adds the token
        // only while logged in.
        String requestJson = gson.toJson(model);

        String token = AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_TOKEN, null);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-CSRF-TOKEN", token);
        // The body is passed as a string, not a JSONObject, so this uses the String overload of
        // postJsonRequest that takes headers.
        NetworkRequest.getInstance().postJsonRequest("https://www.newsportal.example/loop/api/event.json", requestJson, headers, new Callback<JSONObject>() {

            // Implements the Callback method and forwards straight to the private helper below.
            public void onSuccessResponse(JSONObject response) {
                handleSuccessResponse(response);
            }

            // Private to the anonymous callback, so only this request's success path reaches it.
            private void handleSuccessResponse(JSONObject response) {

                String responeData = response.toString();

                WeResponse weResponse = gson.fromJson(responeData, WeResponse.class);
                // A false flag ends with the alert only; onComplete runs only when the flag is
                // true.
                if (!weResponse.isSuccess()) {
                    progressDialog.dismiss();
                    RequestManager.showErrorDialog(context, weResponse);
                    return;

                } else {
                    progressDialog.dismiss();
                }
                if (data != null) {
                    data.onComplete(weResponse.getData());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                // Transport failures go to both the listener's onError and the alert, in that
                // order.
                progressDialog.dismiss();

                if (data != null) {
                    data.onError(errorResponse);
                }

                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }
            }
        });


    }

    /**
     * API call for Create Update Event
     *
     * @param context
     * @param model
     * @param data
     */
    public static void updateEvent(final Activity context, String nodeId, CreateEventModel model, final OnCompleteListener<WeData> data) {

        // PUTs an edited event to the path given as nodeId. The reply is handled the same way as
        // in createEvent.
        final ProgressDialog progressDialog = Utils.getProgressDialog(context, context.getString(R.string.progress_sign_in));
        progressDialog.show();
        progressDialog.setCancelable(false);

        String requestJson = gson.toJson(model);
        // The request JSON is logged at error level under its own tag on every call.
        Log.e("updateEvent_request",""+requestJson);
        try {
            // Nothing is appended after nodeId, so it must already hold the whole relative path,
            // including any extension or query string.
            NetworkRequest.getInstance().putJsonRequest("https://www.newsportal.example/loop/api/" + nodeId, new JSONObject(requestJson), new Callback<JSONObject>() {

                public void onSuccessResponse(JSONObject response) {
                    handleSuccessResponse(response);
                }

                private void handleSuccessResponse(JSONObject response) {

                    String responeData = response.toString();

                    WeResponse weResponse = gson.fromJson(responeData, WeResponse.class);
                    // As in createEvent, a false flag shows the alert and skips the listener.
                    if (!weResponse.isSuccess()) {
                        progressDialog.dismiss();
                        RequestManager.showErrorDialog(context, weResponse);
                        return;

                    } else {
                        progressDialog.dismiss();
                    }
                    if (data != null) {
                        data.onComplete(weResponse.getData());
                    }
                }

                @Override
                public void onErrorResponse(WeResponse errorResponse) {
                    // A transport error reaches the listener and then the alert.
                    progressDialog.dismiss();

                    if (data != null) {
                        data.onError(errorResponse);
                    }

                    if (context != null) {
                        showErrorDialog(context, errorResponse);
                    }
                }
            });
        } catch (JSONException e) {
            // Reached only when the model's JSON cannot become a JSONObject. In that case no
            // request is sent and neither listener method is called.
            e.printStackTrace();

        }


    }

    /**
     * Common method to mobile or Email login type
     *
     * @param context
     * @param user
     * @param data
     */

    public static void loginUser(final Activity context, User user, final OnCompleteListener<WeData> data) {

        // Posts the bare User JSON to the login endpoint without any header map, and passes the
        // reply's data part to onComplete.
        final ProgressDialog progressDialog = Utils.getProgressDialog(context, context.getString(R.string.progress_sign_in));
        progressDialog.show();
        progressDialog.setCancelable(false);

        WeRequest request = new WeRequest();

        request.setUser(user);

        // The User is serialized directly, as in signUpUser. socialLogin, by contrast, serializes
        // the whole WeRequest that holds the profile.
        String requestJson = gson.toJson(user);

        NetworkRequest.getInstance().postJsonRequest("https://www.newsportal.example/loop/api/user/login.json?mobile=1", requestJson, new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                String responeData = response.toString();
                WeResponse weResponse = gson.fromJson(responeData, WeResponse.class);
                // A false flag closes the dialog and shows the server's error, and the listener
                // gets no call.
                if (!weResponse.isSuccess()) {
                    progressDialog.dismiss();
                    RequestManager.showErrorDialog(context, weResponse);
                    return;

                } else {
                        progressDialog.dismiss();
                }
                if (data != null) {
                    data.onComplete(weResponse.getData());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                // A transport error calls onError and then shows the alert when a context exists.
                progressDialog.dismiss();

                if (data != null) {
                    data.onError(errorResponse);
                }

                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }

            }
        });
    }

    public static void socialLogin(final Activity context, User.Profile user, final OnCompleteListener<WeData> data) {

        // Posts a social-network profile to obtain an app login. A false success flag is still
        // reported through onComplete, as described inside the success callback.
        final ProgressDialog progressDialog = Utils.getProgressDialog(context, context.getString(R.string.progress_sign_in));
        progressDialog.show();
        progressDialog.setCancelable(false);

        WeRequest request = new WeRequest();

        request.setProfile(user);

        // Here the wrapper object is serialized, so the profile sits inside the WeRequest's JSON
        // rather than at its top level.
        String requestJson = gson.toJson(request);


        NetworkRequest.getInstance().postJsonRequest("https://www.newsportal.example/loop/api/hybridauth/app_login.json?mobile=1", requestJson, new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                String responseData = response.toString();

                WeResponse weResponse = gson.fromJson(responseData, WeResponse.class);
                if (!weResponse.isSuccess()) {
                    progressDialog.dismiss();
                    // A failed social login still goes to onComplete, not onError, and no dialog
                    // is shown. When the server sends an error list, its first entry is copied
                    // into the returned WeData's errorMessage (a new WeData when the reply has no
                    // data). With no or an empty error list the listener receives null. Callers
                    // tell success from failure by null or by that field.
                    if (data != null) {
                        WeData weData = null;
                        if (weResponse.getError() != null && !weResponse.getError().isEmpty()) {
                            weData = weResponse.getData() != null ? weResponse.getData() : new WeData();
                            weData.setErrorMessage(weResponse.getError().get(0));
                        }
                        data.onComplete(weData);
                    }
                    return;
                } else {
                        // On success the data part goes to onComplete, exactly as in loginUser.
                        progressDialog.dismiss();
                }
                if (data != null) {
                    data.onComplete(weResponse.getData());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                // Transport errors are handled like the other calls: onError first, then the
                // alert.
                progressDialog.dismiss();

                if (data != null) {
                    data.onError(errorResponse);
                }

                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }

            }
        });
    }

    /**
     * Common method to  change password type
     *
     * @param context
     * @param user
     * @param data
     */
    public static void changePassword(final Activity context, User user, final OnCompleteListener<WeData> data) {

        // Posts a password change using the User's own JSON, with the new password Base64 encoded
        // first.
        final ProgressDialog progressDialog = Utils.getProgressDialog(context, context.getString(R.string.progress_change_password));
        progressDialog.show();
        progressDialog.setCancelable(false);

        WeRequest request = new WeRequest();
        WeData weData = new WeData();
        try {
            // The encoding is written back into the caller's User, so calling this twice with the
            // same object encodes the already encoded value again. Null and empty values are left
            // untouched.
            if (!TextUtils.isEmpty(user.getNew_pwd())) {
                // Base64.DEFAULT wraps long output and ends with a newline, so "abc" becomes YWJj
                // followed by a line break, and that newline is part of the value sent.
                user.setNew_pwd(Base64.encodeToString(user.getNew_pwd().getBytes("UTF-8"), Base64.DEFAULT));
            }
        } catch (UnsupportedEncodingException e) {
            // If the encoding cannot be applied, the exception is only logged and the password is
            // sent as it was.
            e.printStackTrace();
        }

        weData.setUser(user);
        request.setData(weData);
        // The body is the User's JSON with no header map, so the session token is not added here.
        final String requestJson = gson.toJson(user);

        NetworkRequest.getInstance().postJsonRequest("https://www.newsportal.example/loop/api/change_password.json", requestJson, new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                String responeData = response.toString();
                WeResponse weResponse = gson.fromJson(responeData, WeResponse.class);
                // A false flag shows the server's error and the listener is not called.
                if (!weResponse.isSuccess()) {
                    progressDialog.dismiss();
                    RequestManager.showErrorDialog(context, weResponse);
                    return;

                } else {
                        progressDialog.dismiss();
                }
                if (data != null) {
                    data.onComplete(weResponse.getData());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                // A transport error notifies the listener, then shows the alert.
                progressDialog.dismiss();
                if (data != null) {
                    data.onError(errorResponse);
                }
                if (context != null) {
                    showErrorDialog(context, errorResponse);

                }

            }
        });
    }

    /**
     * API call for forgot password
     *
     * @param context
     * @param name
     * @param data
     */
    public static void forgotPassword(final Activity context, String name, final OnCompleteListener<Object> data) {

        // Asks the server to send a new password for the given name. The success flag is read
        // straight from the JSONObject instead of through WeResponse, and the raw JSONObject goes
        // to onComplete.
        final ProgressDialog progressDialog = Utils.getProgressDialog(context, context.getString(R.string.progress_send_request));
        progressDialog.show();
        progressDialog.setCancelable(false);

        // JSONObject.quote escapes and wraps the name, so sam gives {"name": "sam"}, and a quote
        // inside the name is sent as \" instead of ending the string.
        final String requestJson = "{\"name\": " + JSONObject.quote(name) + "}";

        NetworkRequest.getInstance().postJsonRequest("https://www.newsportal.example/loop/api/user/request_new_password.json?mobile=1", requestJson, new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                try {

                    // getBoolean throws when success is missing or is neither a boolean nor the
                    // text true or false. That lands in the catch below with the same generic
                    // message.
                    if (response.getBoolean("success")) {
                        progressDialog.dismiss();
                        if (data != null) {
                            data.onComplete(response);
                        }
                    } else {
                        // A false flag shows JSON_PARSING_ERROR rather than any error text from
                        // the reply, and the listener is not called.
                        progressDialog.dismiss();
                        RequestManager.showErrorDialog(context, JSON_PARSING_ERROR);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    progressDialog.dismiss();
                    RequestManager.showErrorDialog(context, JSON_PARSING_ERROR);
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                // The listener hears of a transport error first. The alert then prefers the
                // error's message and falls back to JSON_PARSING_ERROR, and it is shown even when
                // the listener is null.
                progressDialog.dismiss();
                if (data != null) {
                    data.onError(errorResponse);
                }

                if (errorResponse.getMessage() != null)
                    RequestManager.showErrorDialog(context, errorResponse.getMessage());
                else
                    RequestManager.showErrorDialog(context, JSON_PARSING_ERROR);
            }
        });
    }

    /**
     * Fetches the quiz list from the given API path
     *
     * @param context
     * @param path
     * @param data
     */

    public static void getQuizList(final Activity context, String path, final OnCompleteListener<WeData> data) {

        // GETs a quiz list from the relative path with the session token. The path is appended
        // unchanged, so it must carry its own extension and query.
        final ProgressDialog progressDialog = Utils.getProgressDialog(context, context.getString(R.string.loading));
        progressDialog.show();
        progressDialog.setCancelable(false);

        WeRequest request = new WeRequest();
        WeData weData = new WeData();
        request.setData(weData);

        HashMap<String, String> header = new HashMap<>();
        header.put("X-CSRF-TOKEN", AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_TOKEN, null));

        NetworkRequest.getInstance().getJsonRequest("https://www.newsportal.example/loop/api/" + path, header, new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                String responeData = response.toString();
                // The dialog is closed before parsing, so even a failing fromJson leaves no dialog
                // open.
                progressDialog.dismiss();
                WeResponse weResponse = gson.fromJson(responeData, WeResponse.class);
                // A false flag is routed into onErrorResponse, so the listener's onError runs and
                // the alert appears. The second dismiss there does nothing because Dialog.dismiss
                // returns early on a dialog that is not showing.
                if (!weResponse.isSuccess()) {
                    onErrorResponse(weResponse);
                    return;
                }
                if (data != null) {
                    data.onComplete(weResponse.getData());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                progressDialog.dismiss();

                if (data != null) {
                    data.onError(errorResponse);
                }

                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }
            }
        });
    }

    /**
     * Fetches one quiz with its details and questions: GET quiz/<nid>.json. The reply holds the
     * quiz under "data", so the whole body is mapped to Quiz and its getData() is delivered. A
     * reply with success false delivers null, which the caller reports.
     *
     * @param context
     * @param nid
     * @param data
     */
    public static void getQuizDetail(final Activity context, String nid, final OnCompleteListener<Quiz> data) {

        // The dialog is opened first and closed at the top of each callback.
        final ProgressDialog progressDialog = Utils.getProgressDialog(context, context.getString(R.string.loading));
        progressDialog.show();
        progressDialog.setCancelable(false);

        HashMap<String, String> header = new HashMap<>();
        header.put("X-CSRF-TOKEN", AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_TOKEN, null));

        // For example nid "1446" gives ".../loop/api/quiz/1446.json?mobile=1".
        NetworkRequest.getInstance().getJsonRequest("https://www.newsportal.example/loop/api/" + URLs.API_GET_SINGLE_QUIZ + nid + ".json?mobile=1", header, new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                // Closed before parsing, so the exception path below does not leave it open.
                progressDialog.dismiss();
                try {
                    // The whole body is parsed into Quiz before the flag is read, so a body Gson
                    // cannot map throws here even when success is false.
                    Quiz quiz = gson.fromJson(response.toString(), Quiz.class);
                    if (data != null) {
                        data.onComplete(response.getBoolean("success") ? quiz.getData() : null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showErrorDialog(context, e.getMessage());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                // A transport error goes to the listener's onError and then to the alert.
                progressDialog.dismiss();
                if (data != null) {
                    data.onError(errorResponse);
                }

                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }
            }
        });
    }

    /**
     * API call for Contribution List
     *
     * @param context
     * @param data
     */
    public static void getContributions(final Activity context, final OnCompleteListener<WeData> data) {

        // Lists the current user's proposed articles with the session token. The uid comes from
        // the stored User object rather than from the KEY_USER_ID string that signUpUser reads, so
        // getUser() must return a stored User here.
        final ProgressDialog progressDialog = Utils.getProgressDialog(context, context.getString(R.string.loading));
        progressDialog.show();
        progressDialog.setCancelable(false);

        WeRequest request = new WeRequest();
        WeData weData = new WeData();
        request.setData(weData);

        HashMap<String, String> header = new HashMap<>();
        header.put("X-CSRF-TOKEN", AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_TOKEN, null));

        // For example, uid 42 gives user_proposed_article_mobile.json?uid=42&mobile=1.
        String url = "https://www.newsportal.example/loop/api/user_proposed_article_mobile.json?uid=" + AppSharedPreference.getInstance().getUser().getUid() + "&mobile=1";
        NetworkRequest.getInstance().getJsonRequest(url, header, new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {

                String responeData = response.toString();
                // The dialog closes before parsing, and onErrorResponse closes it again harmlessly
                // on the false-flag path.
                progressDialog.dismiss();
                WeResponse weResponse = gson.fromJson(responeData, WeResponse.class);
                // A false flag is treated like a transport error: onError runs and the alert is
                // shown.
                if (!weResponse.isSuccess()) {
                    onErrorResponse(weResponse);
                    return;
                }
                if (data != null) {
                    data.onComplete(weResponse.getData());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                progressDialog.dismiss();
                if (data != null) {
                    data.onError(errorResponse);
                }

                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }

            }
        });
    }

    /*
    * This method is used to get current Article data
    *
    * */
    public static void getArticleDetails(final Activity context, String path, final OnCompleteListener<WeData> data) {

        // Fetches one article's details and related items by path, with no token header.
        final ProgressDialog progressDialog = Utils.getProgressDialog(context, context.getString(R.string.loading));
        progressDialog.show();
        progressDialog.setCancelable(false);

        WeRequest request = new WeRequest();
        WeData weData = new WeData();
        request.setData(weData);

        // The path is placed between app_related_articles/ and .json, so path 311 gives
        // app_related_articles/311.json.
        NetworkRequest.getInstance().getJsonRequest("https://www.newsportal.example/loop/api/app_related_articles/" + path + ".json", new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {

                String responeData = response.toString();
                WeResponse weResponse = gson.fromJson(responeData, WeResponse.class);
                if (!weResponse.isSuccess()) {

                    // The dismiss is skipped once the activity is finishing; showErrorDialog makes
                    // its own isFinishing check before showing.
                    if (!context.isFinishing()) {
                        progressDialog.dismiss();
                    }
                    RequestManager.showErrorDialog(context, weResponse);
                    return;

                } else {
                    // The same finishing check guards the dismiss on the success path.
                    if (!context.isFinishing()) {
                        progressDialog.dismiss();
                    }
                }
                // onComplete runs only after a true flag; a false flag has already returned above.
                if (data != null) {
                    data.onComplete(weResponse.getData());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {

                // Here the dismiss is not guarded by isFinishing, unlike the success path.
                progressDialog.dismiss();
                if (data != null) {
                    data.onError(errorResponse);
                }

                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }

            }
        });
    }


    /**
     * Method for up coming event
     * calling hit
     *
     * @param context
     */
    public static void getUpcomingEventDetails(final Activity context, final OnCompleteListener<WeData> data) {

        // Fetches upcoming events from a fixed endpoint with no header. The dismiss is guarded by
        // the same finishing-activity check as in getArticleDetails.
        final ProgressDialog progressDialog = Utils.getProgressDialog(context, context.getString(R.string.loading));
        progressDialog.show();
        progressDialog.setCancelable(false);

        WeRequest request = new WeRequest();
        WeData weData = new WeData();
        request.setData(weData);

        NetworkRequest.getInstance().getJsonRequest("https://www.newsportal.example/loop/api/upcoming-events-api.json", new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                String responeData = response.toString();
                WeResponse weResponse = gson.fromJson(responeData, WeResponse.class);
                if (!weResponse.isSuccess()) {

                    // A false flag closes the dialog if the activity is still alive, shows the
                    // server's error and skips the listener.
                    if (!context.isFinishing()) {
                        progressDialog.dismiss();
                    }

                    RequestManager.showErrorDialog(context, weResponse);
                    return;

                } else {
                    if (!context.isFinishing()) {
                        progressDialog.dismiss();
                    }

                }
                // On success the reply's data part goes to onComplete.
                if (data != null) {
                    data.onComplete(weResponse.getData());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                // A transport error calls onError and then shows the alert.
                progressDialog.dismiss();

                if (data != null) {
                    data.onError(errorResponse);
                }

                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }
            }
        });
    }

    /**
     * Method for event detail
     * calling
     *
     * @param path
     */
    public static void getEventDetails(final Activity context, String path, final OnCompleteListener<WeData> data) {

        // Fetches one event's details, passing the id as the nid query value.
        final ProgressDialog progressDialog = Utils.getProgressDialog(context, context.getString(R.string.loading));
        progressDialog.show();
        progressDialog.setCancelable(false);

        WeRequest request = new WeRequest();
        WeData weData = new WeData();
        request.setData(weData);

        // For example, path 311 gives event-detail-api.json?nid=311.
        NetworkRequest.getInstance().getJsonRequest("https://www.newsportal.example/loop/api/event-detail-api.json?nid=" + path, new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                String responeData = response.toString();
                WeResponse weResponse = gson.fromJson(responeData, WeResponse.class);
                if (!weResponse.isSuccess()) {
                    // A false flag closes the dialog if possible, alerts the user and skips the
                    // listener.
                    if (!context.isFinishing()) {
                        progressDialog.dismiss();
                    }

                    RequestManager.showErrorDialog(context, weResponse);
                    return;
                } else {
                    if (!context.isFinishing()) {
                        progressDialog.dismiss();
                    }
                }
                if (data != null) {
                    data.onComplete(weResponse.getData());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                // A transport error reaches the listener, then the alert.
                progressDialog.dismiss();
                if (data != null) {
                    data.onError(errorResponse);
                }
                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }
            }
        });
    }

    /**
     * This method is gives list of comment for particular article
     *
     * @param context
     * @param path
     */
    public static void getCommentList(final Activity context, String path, final OnCompleteListener<WeData> data) {

        // Fetches the comments of one article with no token header.
        final ProgressDialog progressDialog = Utils.getProgressDialog(context, context.getString(R.string.loading));
        progressDialog.show();
        progressDialog.setCancelable(false);

        WeRequest request = new WeRequest();
        WeData weData = new WeData();
        request.setData(weData);

        // Path 311 gives app_comment/311.json.
        NetworkRequest.getInstance().getJsonRequest("https://www.newsportal.example/loop/api/app_comment/" + path + ".json", new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                String responeData = response.toString();
                WeResponse weResponse = gson.fromJson(responeData, WeResponse.class);
                // A false flag shows the server's error without calling the listener.
                if (!weResponse.isSuccess()) {
                    progressDialog.dismiss();
                    RequestManager.showErrorDialog(context, weResponse);
                    return;

                } else {
                        progressDialog.dismiss();
                }
                if (data != null) {
                    data.onComplete(weResponse.getData());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                // A transport error notifies the listener, then shows the alert.
                progressDialog.dismiss();
                if (data != null) {
                    data.onError(errorResponse);
                }
                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }
            }
        });
    }

    /**
     * This method is getting latest article for Home Page
     *
     * @param context
     */
    public static void getArticleList(final Activity context, final OnCompleteListener<WeData> data) {

        // Loads the home-page list for the stored User's uid. No progress dialog is opened here.
        WeRequest request = new WeRequest();
        WeData weData = new WeData();
        request.setData(weData);

        // The uid from getUser() is the path segment, so uid 42 gives
        // app_homepage_articles/42.json.
        NetworkRequest.getInstance().getJsonRequest("https://www.newsportal.example/loop/api/app_homepage_articles/" + AppSharedPreference.getInstance().getUser().getUid() + ".json", new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {

                String responeData = response.toString();
                WeResponse weResponse = gson.fromJson(responeData, WeResponse.class);

                // A false flag only shows the alert; neither listener method runs.
                if (!weResponse.isSuccess()) {

                    if (context != null) {
                        showErrorDialog(context, weResponse);
                    }

                    return;

                }

                if (data != null) {
                    data.onComplete(weResponse.getData());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                // A transport error calls onError and shows the alert when a context exists.
                if (data != null) {
                    data.onError(errorResponse);
                }

                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }


            }
        });
    }

    /**
     * This method is for showing all saved articles
     *
     * @param context
     * @param data
     */
    public static void getSavedArticleList(final Activity context, final OnCompleteListener<WeData> data) {

        // GETs the saved articles with no uid, token or page. getSavedArticles, by contrast, adds
        // the stored KEY_USER_ID and a page number.
        WeRequest request = new WeRequest();
        WeData weData = new WeData();
        request.setData(weData);

        NetworkRequest.getInstance().getJsonRequest("https://www.newsportal.example/loop/api/get_saved_articles.json", new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                String responeData = response.toString();
                WeResponse weResponse = gson.fromJson(responeData, WeResponse.class);
                // A false flag is passed to onErrorResponse, so the listener's onError and the
                // alert both follow.
                if (!weResponse.isSuccess()) {
                    onErrorResponse(weResponse);
                    return;
                }
                if (data != null) {
                    data.onComplete(weResponse.getData());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                // There is no progress dialog to close in this call.
                if (data != null) {
                    data.onError(errorResponse);
                }

                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }

            }
        });
    }


    /**
     * This method is for showing currently looping articles
     *
     * @param context
     * @param data
     */
    public static void getCurrentlyLoopingArticleList(final Activity context, String path, int pageNo, final OnCompleteListener<WeData> data) {

        // Fetches one page of a list whose endpoint and query come from the caller.
        WeRequest request = new WeRequest();
        WeData weData = new WeData();
        request.setData(weData);

        // path, pageNo and mobile=1 are joined with no separator before the page number, so path
        // must end where the page value goes. For example, list.json?page= with pageNo 3 gives
        // list.json?page=3&mobile=1.
        NetworkRequest.getInstance().getJsonRequest("https://www.newsportal.example/loop/api/" + path + pageNo+"&mobile=1", new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                String responeData = response.toString();
                WeResponse weResponse = gson.fromJson(responeData, WeResponse.class);
                // A false flag shows the alert only, and the listener is not called.
                if (!weResponse.isSuccess()) {

                    if (context != null) {

                        RequestManager.showErrorDialog(context, weResponse);
                    }
                    return;
                }

                if (data != null) {
                    data.onComplete(weResponse.getData());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                // A transport error calls onError and then shows the alert.
                if (data != null) {
                    data.onError(errorResponse);
                }

                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }

            }
        });
    }

    /**
     * This method is for showing category
     *
     * @param context
     * @param data
     */
    public static void getCategoryList(final Activity context, final OnCompleteListener<WeData> data) {

        // Fetches the category list. getMoreCategoryList calls the same endpoint with the same
        // handling.
        WeRequest request = new WeRequest();
        WeData weData = new WeData();
        request.setData(weData);

        NetworkRequest.getInstance().getJsonRequest("https://www.newsportal.example/loop/api/category.json?mobile=1", new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                String responeData = response.toString();
                WeResponse weResponse = gson.fromJson(responeData, WeResponse.class);
                // A false flag goes through onErrorResponse, which notifies the listener and shows
                // the alert.
                if (!weResponse.isSuccess()) {
                    onErrorResponse(weResponse);
                    return;
                }
                if (data != null) {
                    data.onComplete(weResponse.getData());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                // No progress dialog is opened by this call, so there is nothing to dismiss here.
                if (data != null) {
                    data.onError(errorResponse);
                }

                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }

            }
        });
    }


    /**
     * This method is for showing Search result
     *
     * @param context
     * @param searchWord
     * @param data
     */
    public static void getSearchResult(Activity context, String searchWord, int page, final OnCompleteListener<WeData> data) {

        // Runs a paged node search with no progress dialog and no token header.
        WeRequest request = new WeRequest();
        WeData weData = new WeData();
        request.setData(weData);

        // searchWord is appended as given, so it must already be in URL form. For example, cars
        // with page 0 gives search_node.json?mobile=1&search=cars&page=0.
        NetworkRequest.getInstance().getJsonRequest("https://www.newsportal.example/loop/api/search_node.json?mobile=1&search=" + searchWord + "&page=" + page, new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                String responeData = response.toString();
                WeResponse weResponse = gson.fromJson(responeData, WeResponse.class);
                // A false flag is passed to onErrorResponse, so the listener hears of it and the
                // alert is shown.
                if (!weResponse.isSuccess()) {
                    onErrorResponse(weResponse);
                    return;
                }
                if (data != null) {
                    data.onComplete(weResponse.getData());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                if (data != null) {
                    data.onError(errorResponse);
                }

                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }

            }
        });
    }

    /**
     * This method is for call image gallery list
     *
     * @param context
     * @param path
     * @param data
     */
    public static void getPhotoGallery(Activity context, String path, final OnCompleteListener<WeData> data) {

        // Fetches a photo gallery from the caller's relative path, which must include its
        // extension and query.
        WeRequest request = new WeRequest();
        WeData weData = new WeData();
        request.setData(weData);

        NetworkRequest.getInstance().getJsonRequest("https://www.newsportal.example/loop/api/" + path, new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                String responeData = response.toString();
                WeResponse weResponse = gson.fromJson(responeData, WeResponse.class);
                // A false flag only shows the alert; the listener is not called.
                if (!weResponse.isSuccess()) {
                    RequestManager.showErrorDialog(context, weResponse);
                    return;
                }
                if (data != null) {
                    data.onComplete(weResponse.getData());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                // A transport error calls onError and then shows the alert.
                if (data != null) {
                    data.onError(errorResponse);
                }

                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }

            }
        });
    }

    /**
     * This method is for call video gallery list
     *
     * @param context
     * @param path
     * @param data
     */
    public static void getVideoGallery(Activity context, String path, final OnCompleteListener<WeData> data) {

        // Fetches a video gallery from the caller's relative path. The handling is the same as in
        // getPhotoGallery.
        WeRequest request = new WeRequest();
        WeData weData = new WeData();
        request.setData(weData);

        NetworkRequest.getInstance().getJsonRequest("https://www.newsportal.example/loop/api/" + path, new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                String responeData = response.toString();
                WeResponse weResponse = gson.fromJson(responeData, WeResponse.class);
                // A false flag only shows the alert.
                if (!weResponse.isSuccess()) {
                    RequestManager.showErrorDialog(context, weResponse);
                    return;
                }
                if (data != null) {
                    data.onComplete(weResponse.getData());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                if (data != null) {
                    data.onError(errorResponse);
                }

                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }

            }
        });
    }


    /**
     * This method is for calling  for current event list
     *
     * @param context
     * @param data
     */
    public static void getCurrentEventList(Activity context, final OnCompleteListener<WeData> data) {

        // Fetches the current events from a fixed endpoint, with no header and no progress dialog.
        WeRequest request = new WeRequest();
        WeData weData = new WeData();
        request.setData(weData);

        NetworkRequest.getInstance().getJsonRequest("https://www.newsportal.example/loop/api/events-mobile-api.json", new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                String responeData = response.toString();
                WeResponse weResponse = gson.fromJson(responeData, WeResponse.class);
                // A false flag shows the server's error without calling the listener.
                if (!weResponse.isSuccess()) {
                    RequestManager.showErrorDialog(context, weResponse);
                    return;
                }
                if (data != null) {
                    data.onComplete(weResponse.getData());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                if (data != null) {
                    data.onError(errorResponse);
                }

                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }

            }
        });
    }


    /**
     * This method is for calling  for past event list
     *
     * @param context
     * @param data
     */
    public static void getPastEventList(Activity context, final OnCompleteListener<WeData> data) {

        // Fetches past events from a fixed endpoint, with the same handling as
        // getCurrentEventList.
        WeRequest request = new WeRequest();
        WeData weData = new WeData();
        request.setData(weData);

        NetworkRequest.getInstance().getJsonRequest("https://www.newsportal.example/loop/api/past-events-mobile-api.json", new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                String responseData = response.toString();
                WeResponse weResponse = gson.fromJson(responseData, WeResponse.class);
                // A false flag shows the server's error without calling the listener.
                if (!weResponse.isSuccess()) {
                    RequestManager.showErrorDialog(context, weResponse);
                    return;
                }
                if (data != null) {
                    data.onComplete(weResponse.getData());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                if (data != null) {
                    data.onError(errorResponse);
                }

                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }

            }
        });
    }

    /**
     * This method is for calling  for my event list
     *
     * @param context
     * @param data
     */
    public static void getMyEventList(Activity context, final OnCompleteListener<WeData> data) {

        // Fetches the current user's events with the session token. The uid comes from the stored
        // User object.
        HashMap<String, String> header = new HashMap<>();
        header.put("X-CSRF-TOKEN", AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_TOKEN, null));

        // For example, uid 42 gives my-events-mobile-api.json?mobile=1&uid=42.
        NetworkRequest.getInstance().getJsonRequest("https://www.newsportal.example/loop/api/my-events-mobile-api.json?mobile=1&uid="+AppSharedPreference.getInstance().getUser().getUid(), header,new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                String responeData = response.toString();
                WeResponse weResponse = gson.fromJson(responeData, WeResponse.class);
                // A false flag shows the alert only.
                if (!weResponse.isSuccess()) {
                    RequestManager.showErrorDialog(context, weResponse);
                    return;
                }
                if (data != null) {
                    data.onComplete(weResponse.getData());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                if (data != null) {
                    data.onError(errorResponse);
                }

                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }

            }
        });
    }

    /**
     * API call for get place detail
     *
     * @param context
     * @param placeId
     * @param data
     */
    public static void getPlaceDetail(final Activity context, String placeId, String apiKey, final OnCompleteListener<com.obdarel.looparabia.activities.events.placesdetails.Result> data) {

        // Asks the public place-details web service, not the app's own server, for one place. The
        // reply is still mapped onto WeResponse.
        final ProgressDialog progressDialog = Utils.getProgressDialog(context, context.getString(R.string.loading));
        progressDialog.show();
        progressDialog.setCancelable(false);

        // placeId is sent as the placeid value and apiKey as key, both appended as given.
        String url ="https://maps.googleapis.com/maps/api/place/details/json?placeid="+placeId+"&key="+apiKey;
        NetworkRequest.getInstance().getJsonRequest(url ,new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                String responeData = response.toString();
                WeResponse weResponse = gson.fromJson(responeData, WeResponse.class);
                // For this service, success means the status field equals OK; isSuccess is not
                // consulted.
                if (!weResponse.getStatus().equals("OK")) {
                    progressDialog.dismiss();
                    RequestManager.showErrorDialog(context, weResponse);
                    return;

                }
                progressDialog.dismiss();
                if (data != null) {
                    // The listener gets the reply's result object rather than its data part.
                    data.onComplete(weResponse.getResult());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                // A transport error closes the dialog, notifies the listener and shows the alert.
                progressDialog.dismiss();
                if (data != null) {
                    data.onError(errorResponse);
                }

                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }
            }
        });
    }


    /**
     * API call for Other Question list for Ask The expert
     *
     * @param context
     * @param data
     */
    public static void getOtherQuestionAskTheExpert(final Activity context, final OnCompleteListener<WeData> data) {

        // Lists Ask the Expert questions asked by other users. The stored KEY_USER_ID is sent as
        // the uid query value.
        final ProgressDialog progressDialog = Utils.getProgressDialog(context, context.getString(R.string.loading));
        progressDialog.show();
        progressDialog.setCancelable(false);

        WeRequest request = new WeRequest();
        WeData weData = new WeData();
        request.setData(weData);

        String uid = AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_ID, "");
        // With no stored uid, no request is made and no callback runs; the dialog is closed.
        if (uid.isEmpty()) {
            progressDialog.dismiss();
            return;
        }
        // For example, uid 42 gives other-questions-mobile-api.json?uid=42.
        NetworkRequest.getInstance().getJsonRequest("https://www.newsportal.example/loop/api/other-questions-mobile-api.json?uid=" + uid, new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                String responeData = response.toString();
                WeResponse weResponse = gson.fromJson(responeData, WeResponse.class);
                // A false flag closes the dialog and shows the server's error, and the listener is
                // not called.
                if (!weResponse.isSuccess()) {
                    progressDialog.dismiss();
                    RequestManager.showErrorDialog(context, weResponse);
                    return;

                } else {
                        progressDialog.dismiss();
                }
                if (data != null) {
                    data.onComplete(weResponse.getData());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                progressDialog.dismiss();
                if (data != null) {
                    data.onError(errorResponse);
                }

                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }

            }
        });
    }


    /**
     * API call for My Question list for Ask The expert
     *
     * @param context
     * @param data
     */
    public static void getMyQuestionAskTheExpert(final Activity context, final OnCompleteListener<WeData> data) {

        // Lists the current user's own Ask the Expert questions, using the same stored uid as
        // getOtherQuestionAskTheExpert.
        final ProgressDialog progressDialog = Utils.getProgressDialog(context, context.getString(R.string.loading));
        progressDialog.show();
        progressDialog.setCancelable(false);

        WeRequest request = new WeRequest();
        WeData weData = new WeData();
        request.setData(weData);

        String uid = AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_ID, "");
        // A missing uid closes the dialog and returns, so neither listener method runs.
        if (uid.isEmpty()) {
            progressDialog.dismiss();
            return;
        }
        NetworkRequest.getInstance().getJsonRequest("https://www.newsportal.example/loop/api/my-questions-mobile-api.json?uid=" + uid, new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                String responeData = response.toString();
                WeResponse weResponse = gson.fromJson(responeData, WeResponse.class);
                // A false flag shows the alert only.
                if (!weResponse.isSuccess()) {
                    progressDialog.dismiss();
                    RequestManager.showErrorDialog(context, weResponse);
                    return;


                } else {
                        progressDialog.dismiss();
                }
                if (data != null) {
                    data.onComplete(weResponse.getData());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                // A transport error calls onError and then shows the alert.
                progressDialog.dismiss();
                if (data != null) {
                    data.onError(errorResponse);
                }

                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }

            }
        });
    }

    /**
     * API call for Get Month
     *
     * @param context
     * @param month
     * @param year
     * @param data
     */
    public static void getCalendarEventList(final Activity context, String month, String year, final OnCompleteListener<WeData> data) {

        // Fetches the events of one calendar month, with the month and year sent as query values.
        final ProgressDialog progressDialog = Utils.getProgressDialog(context, context.getString(R.string.loading));
        progressDialog.show();
        progressDialog.setCancelable(false);

        WeRequest request = new WeRequest();
        WeData weData = new WeData();
        request.setData(weData);

        // LinkedHashMap keeps insertion order, so the month key is always placed before the year
        // key in the query.
        LinkedHashMap<String, String> queryParams = new LinkedHashMap<>();
        // The "" + prefix turns a null month or year into the text null.
        queryParams.put("start_month[value][month]", "" + month);
        queryParams.put("start_month[value][year]", "" + year);

        String query = NetworkController.getQueryParams(queryParams);

       // The query string is appended directly after month-event-mobile-api.json, with nothing in
       // between.
       NetworkRequest.getInstance().getJsonRequest("https://www.newsportal.example/loop/api/month-event-mobile-api.json" + query , new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {

                String responeData = response.toString();
                WeResponse weResponse = gson.fromJson(responeData, WeResponse.class);
                // A false flag closes the dialog and shows the alert without calling the listener.
                if (!weResponse.isSuccess()) {
                        progressDialog.dismiss();
                    RequestManager.showErrorDialog(context, weResponse);
                    return;


                } else {
                        progressDialog.dismiss();
                }
                if (data != null) {
                    data.onComplete(weResponse.getData());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                // A transport error notifies the listener, then shows the alert.
                progressDialog.dismiss();
                if (data != null) {
                    data.onError(errorResponse);
                }
                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }

            }
        });
    }

    /**
     * API call for Get Sub Category list
     *
     * @param context
     * @param categoryId
     * @param data
     */
    public static void getSubCategoryList(final Activity context, String categoryId, final OnCompleteListener<WeData> data) {

        // Fetches the sub-categories of one category. For example, categoryId 12 gives
        // get_sub_categories.json?tid=12.
        final ProgressDialog progressDialog = Utils.getProgressDialog(context, context.getString(R.string.loading));
        progressDialog.show();
        progressDialog.setCancelable(false);

        WeRequest request = new WeRequest();
        WeData weData = new WeData();
        request.setData(weData);

        NetworkRequest.getInstance().getJsonRequest("https://www.newsportal.example/loop/api/get_sub_categories.json?tid=" + categoryId, new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {

                String responeData = response.toString();
                WeResponse weResponse = gson.fromJson(responeData, WeResponse.class);
                if (!weResponse.isSuccess()) {
                    // The dialog is dismissed here and again inside onErrorResponse, which also
                    // notifies the listener and shows the alert.
                    progressDialog.dismiss();
                    onErrorResponse(weResponse);
                    return;

                } else {
                        progressDialog.dismiss();
                }
                if (data != null) {
                    data.onComplete(weResponse.getData());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {

                // Reached both from a transport error and from the false-flag path above.
                progressDialog.dismiss();

                if (data != null) {
                    data.onError(errorResponse);
                }

                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }
            }
        });
    }

    /**
     * API call for Get Sub Category Article list
     *
     * @param context
     * @param categoryId
     * @param data
     */
    public static void getArticleListBySubCategory(final Activity context, String categoryId, final OnCompleteListener<WeData> data) {

        // Fetches the articles of one sub-category by tid, with no progress dialog.
        WeRequest request = new WeRequest();
        WeData weData = new WeData();
        request.setData(weData);

        NetworkRequest.getInstance().getJsonRequest("https://www.newsportal.example/loop/api/get_article_by_sub_category.json?tid=" + categoryId, new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                String responseData = response.toString();
                WeResponse weResponse = gson.fromJson(responseData, WeResponse.class);

                // A false flag goes through onErrorResponse, so the listener's onError and the
                // alert follow.
                if (!weResponse.isSuccess()) {
                    onErrorResponse(weResponse);
                    return;

                }
                if (data != null) {

                    data.onComplete(weResponse.getData());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                if (data != null) {
                    data.onError(errorResponse);
                }

                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }
            }
        });
    }

    /**
     * Shows a reply's error in a one-button alert. The message is picked with rising priority: a
     * fixed default, then the first entry of the error list, then the message field. With errors
     * [A, B] and message M the alert reads M; with no message it reads A.
     */
    public static void showErrorDialog(Context context, WeResponse weResponse) {
        // A null context returns at once, so callers may pass one without checking it first.
        if (context == null) {
            return;
        }

        String errorMessage = "Something is not in place";
        // weResponse itself must not be null, because it is dereferenced here.
        ArrayList<String> errorMsg = weResponse.getError();

        if (errorMsg != null && errorMsg.size() > 0) {
            errorMessage = errorMsg.get(0);
        }

        if (weResponse.getMessage() != null) {
            errorMessage = weResponse.getMessage();
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setMessage(errorMessage);
        alertDialogBuilder.setTitle("Info");
        // Not cancelable, so the alert closes only through its Ok button.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.create();

        // context must be an Activity, or the cast throws ClassCastException. The alert is skipped
        // while that activity is finishing.
        if (!((Activity) context).isFinishing())
            alertDialogBuilder.show();
    }

    /**
     * Shows a plain text message in the same kind of alert, titled with the app name.
     */
    public static void showErrorDialog(Context context, String errorMesage) {
        if (context == null) {
            return;
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setMessage(errorMesage);
        // The title comes from the app_name resource rather than the Info text used by the other
        // overload.
        alertDialogBuilder.setTitle(R.string.app_name);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.create();

        // The same Activity cast and finishing check apply as in the other overload.
        if (!((Activity) context).isFinishing())
            alertDialogBuilder.show();
    }


    /**
     * Records a poll vote with a PUT: optionId picks the resource, and the body carries the poll
     * nid and the stored KEY_USER_ID. The whole body sits in a try, so a failure to build the JSON
     * is only logged.
     */
    public static void giveTodayPoll(final Context context, final String nid, final String optionId, final OnCompleteListener<WeData> listener) {
        try {

            final ProgressDialog progressDialog = Utils.getProgressDialog(context, context.getString(R.string.please_wait));
            progressDialog.show();
            progressDialog.setCancelable(false);

            // The JSON is assembled by hand, so nid 9 and stored uid 42 give {"nid":
            // "9","uid":"42"}.
            String jsonRequest = "{\"nid\": \"" + nid + "\",\"uid\":\"" + AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_ID, "") + "\"}";
            Log.e("Poll Request","" + jsonRequest);
            // For example, optionId 5 gives today_poll/5.json?mobile=1. No header map is passed.
            NetworkRequest.getInstance().putJsonRequest("https://www.newsportal.example/loop/api/today_poll/"+optionId+".json?mobile=1", new JSONObject(jsonRequest), new Callback<JSONObject>() {
            @Override
                public void onSuccessResponse(JSONObject response) {
                    Log.e("Poll onSuccessResponse",""+response);
                    String responseData = response.toString();

                    // The dialog closes before parsing, so a false flag sent to onErrorResponse
                    // dismisses an already closed dialog, which has no effect.
                    progressDialog.dismiss();

                    WeResponse weResponse = gson.fromJson(responseData, WeResponse.class);
                    if (!weResponse.isSuccess()) {
                        onErrorResponse(weResponse);
                        return;
                    }
                    if (listener != null) {
                        listener.onComplete(weResponse.getData());
                    }
                }

                @Override
                public void onErrorResponse(WeResponse errorResponse) {

                    // The listener is told before the progress dialog closes. The alert is then
                    // raised even when the listener is null, and it needs an Activity context.
                    if (listener != null) {
                        listener.onError(errorResponse);
                    }
                    progressDialog.dismiss();
                    RequestManager.showErrorDialog(context, errorResponse);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * This method is for showing more category
     *
     * @param context
     * @param data
     */
    public static void getMoreCategoryList(final Activity context, final OnCompleteListener<WeData> data) {

        // Fetches the same category endpoint as getCategoryList, with identical handling.
        WeRequest request = new WeRequest();
        WeData weData = new WeData();
        request.setData(weData);

        NetworkRequest.getInstance().getJsonRequest("https://www.newsportal.example/loop/api/category.json?mobile=1", new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {

                String responeData = response.toString();
                WeResponse weResponse = gson.fromJson(responeData, WeResponse.class);
                // A false flag goes through onErrorResponse, so the listener's onError and the
                // alert both follow.
                if (!weResponse.isSuccess()) {
                    onErrorResponse(weResponse);
                    return;
                }
                if (data != null) {
                    data.onComplete(weResponse.getData());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                if (data != null) {
                    data.onError(errorResponse);
                }

                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }

            }
        });
    }

    /**
     * This method is used for searching article
     *
     * @param context
     * @param searchWord
     * @param data
     */
    public static void searchArticles(Activity context, String searchWord, final OnCompleteListener<WeData> data) {

        // Runs the same node search as getSearchResult without a page parameter. searchWord is
        // again appended as given.
        WeRequest request = new WeRequest();
        WeData weData = new WeData();
        request.setData(weData);

        NetworkRequest.getInstance().getJsonRequest("https://www.newsportal.example/loop/api/search_node.json?mobile=1&search=" + searchWord, new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                String responeData = response.toString();
                WeResponse weResponse = gson.fromJson(responeData, WeResponse.class);
                // A false flag is routed to onErrorResponse.
                if (!weResponse.isSuccess()) {
                    onErrorResponse(weResponse);
                    return;
                }
                if (data != null) {
                    data.onComplete(weResponse.getData());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                if (data != null) {
                    data.onError(errorResponse);
                }

                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }

            }
        });
    }


    /**
     * Posts a flag action, such as a like, given as ready-made JSON text in postData.
     */
    public static void likeArticle(final Activity context, String postData, final OnCompleteListener<WeData> data) {

        WeRequest request = new WeRequest();
        WeData weData = new WeData();

        final ProgressDialog progressDialog = Utils.getProgressDialog(context, context.getString(R.string.loading));
        progressDialog.show();
        progressDialog.setCancelable(false);

        request.setData(weData);

        HashMap<String, String> header = null;
        // The token header is added only when the user_logged_in flag is stored as true; otherwise
        // a null header map is passed.
        boolean isLogged = AppSharedPreference.getInstance().getBoolean("user_logged_in", false);
        if (isLogged) {
            String userToken = AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_TOKEN, null);
            header = new HashMap<>();
            header.put("X-CSRF-TOKEN", userToken);
        }

        NetworkRequest.getInstance().postJsonRequest("https://www.newsportal.example/loop/api/flag/flag.json", postData, header, new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                // The dialog closes before parsing, so no later path needs to close it.
                progressDialog.dismiss();
                String responeData = response.toString();
                WeResponse weResponse = gson.fromJson(responeData, WeResponse.class);
                // A false flag shows the server's error without calling the listener.
                if (!weResponse.isSuccess()) {
                    RequestManager.showErrorDialog(context, weResponse);
                    return;
                }
                if (data != null) {
                    data.onComplete(weResponse.getData());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                progressDialog.dismiss();
                if (data != null) {
                    data.onError(errorResponse);
                }

                // Called without a null check on context; showErrorDialog itself returns early on
                // null.
                RequestManager.showErrorDialog(context, errorResponse);

            }
        });
    }


    /**
     * This method is for posting a user comment
     *
     * @param context
     * @param data
     */
    public static void postUserComment(Activity context, String postData, final OnCompleteListener<WeData> data) {

        WeRequest request = new WeRequest();
        WeData weData = new WeData();
        request.setData(weData);

        // postData is sent as the JSON body of the comment post. It is not part of the URL.
        NetworkRequest.getInstance().postJsonRequest("https://www.newsportal.example/loop/api/comment.json", postData, new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                String responeData = response.toString();
                WeResponse weResponse = gson.fromJson(responeData, WeResponse.class);
                // A false flag shows the alert only, and the listener is not called.
                if (!weResponse.isSuccess()) {
                    RequestManager.showErrorDialog(context, weResponse);
                    return;
                }
                if (data != null) {
                    data.onComplete(weResponse.getData());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                // A transport error calls onError and then shows the alert.
                if (data != null) {
                    data.onError(errorResponse);
                }

                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }

            }
        });
    }

    /**
     * api call for posting article rating
     *
     * @param context
     * @param postData
     * @param data
     */
    public static void postArticleRating(Activity context, String postData, final OnCompleteListener<WeData> data) {

        // Posts a rating given as JSON text, with no token header and no progress dialog.
        WeRequest request = new WeRequest();
        WeData weData = new WeData();
        request.setData(weData);


        NetworkRequest.getInstance().postJsonRequest("https://www.newsportal.example/loop/api/fivestar_rating.json", postData, new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                String responeData = response.toString();
                WeResponse weResponse = gson.fromJson(responeData, WeResponse.class);
                // A false flag shows the server's error without calling the listener.
                if (!weResponse.isSuccess()) {
                    RequestManager.showErrorDialog(context, weResponse);
                    return;
                }
                if (data != null) {
                    data.onComplete(weResponse.getData());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                // A transport error calls onError and then shows the alert.
                if (data != null) {
                    data.onError(errorResponse);
                }

                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }

            }
        });
    }


    /**
     * Fetches the articles for a push message's node id. For example, nodeId 311 gives
     * push_notification_articles.json?nid=311.
     */
    public static void getPushNotificationArticles(Activity context, String nodeId, final OnCompleteListener<WeData> onCompleteListener) {
        WeRequest weRequest = new WeRequest();
        WeData weData = new WeData();
        weRequest.setData(weData);

        NetworkRequest.getInstance().getJsonRequest("https://www.newsportal.example/loop/api/push_notification_articles.json?nid=" + nodeId, new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                String responseData = response.toString();
                WeResponse weResponse = gson.fromJson(responseData, WeResponse.class);
                // A false flag is treated like a transport error.
                if (!weResponse.isSuccess()) {
                    onErrorResponse(weResponse);
                    return;
                }
                if (onCompleteListener != null) {
                    onCompleteListener.onComplete(weResponse.getData());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                if (onCompleteListener != null) {
                    onCompleteListener.onError(errorResponse);
                }
                // Called even when context is null; showErrorDialog checks for that itself.
                showErrorDialog(context, errorResponse);
            }
        });
    }

    /**
     * GETs groups from a caller-given relative path, which must carry its own extension and query.
     */
    public static void getLoopGroups(Activity activity, String url, OnCompleteListener<WeData> onCompleteListener) {
        WeRequest weRequest = new WeRequest();
        WeData weData = new WeData();
        weRequest.setData(weData);

        NetworkRequest.getInstance().getJsonRequest("https://www.newsportal.example/loop/api/" + url, new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                String responseData = response.toString();
                WeResponse weResponse = gson.fromJson(responseData, WeResponse.class);
                // A false flag goes through onErrorResponse, so the listener's onError and the
                // alert follow.
                if (!weResponse.isSuccess()) {
                    onErrorResponse(weResponse);
                    return;
                }
                if (onCompleteListener != null) {
                    onCompleteListener.onComplete(weResponse.getData());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                if (onCompleteListener != null) {
                    onCompleteListener.onError(errorResponse);
                }
                // The alert is raised after the listener is told, and showErrorDialog handles a
                // null activity itself.
                showErrorDialog(activity, errorResponse);
            }
        });
    }

    /**
     * Posts postData with the session token to a caller-given path, and handles the reply like the
     * GET list calls.
     */
    public static void getMyGroups(Activity activity, String postData, String path, OnCompleteListener<WeData> onCompleteListener) {
        WeRequest weRequest = new WeRequest();
        WeData weData = new WeData();
        weRequest.setData(weData);

        final String token = AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_TOKEN, null);
        HashMap<String, String> header = new HashMap<>();
        header.put("X-CSRF-TOKEN", token);

        NetworkRequest.getInstance().postJsonRequest("https://www.newsportal.example/loop/api/" + path, postData, header, new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                String responseData = response.toString();
                WeResponse weResponse = gson.fromJson(responseData, WeResponse.class);
                // A false flag is passed to onErrorResponse, which reports to the listener and
                // shows the alert.
                if (!weResponse.isSuccess()) {
                    onErrorResponse(weResponse);
                    return;
                }
                if (onCompleteListener != null) {
                    onCompleteListener.onComplete(weResponse.getData());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                if (onCompleteListener != null) {
                    onCompleteListener.onError(errorResponse);
                }
                showErrorDialog(activity, errorResponse);
            }
        });
    }


    /**
     * Uploads one image file as a multipart POST on a background thread and reports the parsed
     * UploadFileResponse. onPreExecute shows the dialog on the UI thread, doInBackground blocks
     * until the request finishes, and onPostExecute closes the dialog and calls the listener on
     * the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    public static void uploadImageOnServer(final Context context, final File imageFile, final OnCompleteListener<UploadFileResponse> listener) {
        // The dialog is created here, but its message is set and it is shown in onPreExecute.
        final ProgressDialog mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setCancelable(false);
        new AsyncTask<Void, String, UploadFileResponse>() {
            int eventImageId;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mProgressDialog.setMessage("Please wait...");
                mProgressDialog.show();
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
                // Each published text replaces the dialog's message; doInBackground publishes only
                // "Uploading photo".
                mProgressDialog.setMessage(values[0] + "");
            }

            @Override
            protected UploadFileResponse doInBackground(Void... voids) {
                // A null file ends the task with null, so the listener gets onError(null) without
                // any request being sent.
                if (imageFile == null) return null;
                UploadFileResponse uploadFileResponse;
                publishProgress("Uploading photo");
                String partName = "files[file_1]";
                // The future serves as both the success and the error listener of the request, so
                // get() below either returns the body text or throws with the request's error.
                RequestFuture<String> future = RequestFuture.newFuture();
                // The file goes under the part name files[file_1] with its own file name, and the
                // map passed is empty.
                MultipartRequest multipartRequest = new MultipartRequest("https://www.newsportal.example/loop/api/file/create_raw.json", new HashMap<String, String>(), imageFile, imageFile.getName(), partName, future, future);
                NetworkController.getInstance().addToRequestQueue(multipartRequest);
                try {
                    // get blocks this worker thread for at most NetworkRequest.TIME_OUT seconds. A
                    // timeout, an interruption or a request error lands in the catch and yields
                    // null.
                    String response = future.get(NetworkRequest.TIME_OUT, TimeUnit.SECONDS);
                    Log.d(TAG, "Response from server = " + response);
                    // The reply is parsed with the shared gson, so its boolean and long fields use
                    // the adapters above. A reply whose success flag is false also yields null.
                    uploadFileResponse = getGson().fromJson(response, UploadFileResponse.class);
                    if (!uploadFileResponse.isSuccess()) {
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                return uploadFileResponse;
            }

            @Override
            protected void onPostExecute(UploadFileResponse uploadFileResponse) {
                super.onPostExecute(uploadFileResponse);
                // The dialog is dismissed only if it is still showing.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // listener must not be null, since both calls run without a check. Every failure
                // reaches onError with null, never with a WeResponse.
                if (uploadFileResponse == null) {
                    listener.onError(null);
                } else {
                    listener.onComplete(uploadFileResponse);
                }
            }
        }.execute();
    }


    /**
     * Posts new group data with the session token and delivers the data field of the parsed
     * LoopGroupData.
     */
    public static void createGroup(final Activity activity, String postData, final OnCompleteListener<LoopGroupData> onCompleteListener) {
        WeRequest weRequest = new WeRequest();
        WeData weData = new WeData();

        // The dialog is built directly with a fixed message rather than through
        // Utils.getProgressDialog.
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        weRequest.setData(weData);

        final String token = AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_TOKEN, null);
        HashMap<String, String> header = new HashMap<>();
        header.put("X-CSRF-TOKEN", token);

        NetworkRequest.getInstance().postJsonRequest("https://www.newsportal.example/loop/api/create_group.json", postData, header, new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                String responseData = response.toString();
                progressDialog.dismiss();
                // The reply is parsed straight into LoopGroupData, whose isSuccess and data fields
                // are then read directly.
                LoopGroupData loopGroupData = gson.fromJson(responseData, LoopGroupData.class);
                // A false flag calls onErrorResponse with null, so the listener's onError receives
                // null and no alert is shown.
                if (!loopGroupData.isSuccess) {
                    onErrorResponse(null);
                    return;
                }
                if (onCompleteListener != null) {
                    onCompleteListener.onComplete(loopGroupData.data);
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                // Neither failure path shows an alert; only the listener hears of it.
                progressDialog.dismiss();
                if (onCompleteListener != null) {
                    onCompleteListener.onError(errorResponse);
                }
            }
        });
    }


    /**
     * This method is for creating new discussion
     *
     * @param activity
     * @param postData
     * @param onCompleteListener
     */
    public static void createDiscussion(final Activity activity, String postData, final OnCompleteListener<Object> onCompleteListener) {
        // Posts a new discussion topic with the session token. The listener receives the reply's
        // data value as a string.
        WeRequest weRequest = new WeRequest();
        WeData weData = new WeData();

        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        weRequest.setData(weData);

        final String token = AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_TOKEN, null);
        HashMap<String, String> header = new HashMap<>();
        header.put("X-CSRF-TOKEN", token);

        NetworkRequest.getInstance().postJsonRequest("https://www.newsportal.example/loop/api/create_topic.json", postData, header, new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                progressDialog.dismiss();
                try {
                    // getBoolean throws on a missing or non-boolean flag, and the catch below then
                    // shows the exception's message. A false flag passes null to onErrorResponse,
                    // so onError receives null.
                    if (!response.getBoolean("success")) {
                        onErrorResponse(null);
                        return;
                    }
                    if (onCompleteListener != null) {
                        // getString coerces a non-string value, so a data of 12 arrives as "12"
                        // and an object arrives as its JSON text.
                        onCompleteListener.onComplete(response.getString("data"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // activity is declared as an Activity here, so the cast inside showErrorDialog
                    // holds.
                    showErrorDialog(activity, e.getMessage());
                }

            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                // The listener is told before the dialog closes, and no alert is shown for this
                // failure.
                if (onCompleteListener != null) {
                    onCompleteListener.onError(errorResponse);
                }
                progressDialog.dismiss();
            }
        });
    }


    /**
     * Posts a comment into a discussion with the session token and hands the reply's data text to
     * onComplete.
     */
    public static void commentOnDiscussion(final Context activity, String postData, final OnCompleteListener<Object> onCompleteListener) {
        WeRequest weRequest = new WeRequest();
        WeData weData = new WeData();

        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        weRequest.setData(weData);

        final String token = AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_TOKEN, null);
        HashMap<String, String> header = new HashMap<>();
        header.put("X-CSRF-TOKEN", token);

        NetworkRequest.getInstance().postJsonRequest("https://www.newsportal.example/loop/api/create_comment.json", postData, header, new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                progressDialog.dismiss();
                try {
                    // A false flag returns with no callback and no alert.
                    if (!response.getBoolean("success")) {
                        return;
                    }
                    if (onCompleteListener != null) {
                        onCompleteListener.onComplete(response.getString("data"));
                    }
                } catch (JSONException e) {
                    // A missing success or data key is only logged; the listener is not called.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                progressDialog.dismiss();
                if (onCompleteListener != null) {
                    onCompleteListener.onError(errorResponse);
                }
            }
        });
    }

    /**
     * Posts a group deletion with the session token. The dialog is made non-cancelable only after
     * it is shown.
     */
    public static void deleteGroup(final Context activity, String postData, final OnCompleteListener<Object> onCompleteListener) {
        WeRequest weRequest = new WeRequest();
        WeData weData = new WeData();

        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");

        progressDialog.show();

        progressDialog.setCancelable(false);
        weRequest.setData(weData);

        final String token = AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_TOKEN, null);
        HashMap<String, String> header = new HashMap<>();
        header.put("X-CSRF-TOKEN", token);

        NetworkRequest.getInstance().postJsonRequest("https://www.newsportal.example/loop/api/delete_group.json", postData, header, new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                progressDialog.dismiss();
                try {
                    // Both keys are read before the flag is checked, so a reply with success true
                    // but no data key ends in the catch and shows a toast instead of calling the
                    // listener.
                    boolean success = response.getBoolean("success");
                    String data = response.getString("data");
                    if (success) {
                        // onCompleteListener is used without a null check on this path, so callers
                        // must pass one.
                        onCompleteListener.onComplete(data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The "" + prefix makes a null exception message show as the text null.
                    Toast.makeText(activity,"" + e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                progressDialog.dismiss();
                if (onCompleteListener != null) {
                    onCompleteListener.onError(errorResponse);
                }
            }
        });
    }


    /**
     * Posts a group-admin or participant change to set_group_admin with the session token. The
     * listener receives the reply as a JSONObject.
     */
    public static void deleteAddParticipant(final Context activity, String postData, final OnCompleteListener<Object> onCompleteListener) {
        WeRequest weRequest = new WeRequest();
        WeData weData = new WeData();

        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        weRequest.setData(weData);

        final String token = AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_TOKEN, null);
        HashMap<String, String> header = new HashMap<>();
        header.put("X-CSRF-TOKEN", token);

        NetworkRequest.getInstance().postJsonRequest("https://www.newsportal.example/loop/api/set_group_admin.json", postData, header, new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                progressDialog.dismiss();
                String responseData = response.toString();
                try {
                    // The reply is copied into a fresh JSONObject from its text, and that copy is
                    // what goes to onComplete.
                    JSONObject object = new JSONObject(responseData);
                    // A false flag returns with no callback and no alert.
                    if (object.getBoolean("success")) {
                        onCompleteListener.onComplete(object);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSON error is reported only as a toast with the exception's message.
                    Toast.makeText(activity,"" + e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                progressDialog.dismiss();
                if (onCompleteListener != null) {
                    onCompleteListener.onError(errorResponse);
                }
            }
        });
    }


    /**
     * This method is used for submitting the quiz result
     *
     * @param context
     * @param postData
     * @param onCompleteListener
     */
    public static void submitQuizResult(final Context context, String postData, final OnCompleteListener<Object> onCompleteListener) {
        // Posts quiz answers given as JSON text with the session token and delivers the data of
        // the parsed Answer.
        WeRequest weRequest = new WeRequest();
        WeData weData = new WeData();

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        weRequest.setData(weData);

        final String token = AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_TOKEN, null);
        HashMap<String, String> header = new HashMap<>();
        header.put("X-CSRF-TOKEN", token);

        NetworkRequest.getInstance().postJsonRequest("https://www.newsportal.example/loop/api/submit_quiz.json?mobile=1", postData, header, new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                progressDialog.dismiss();
                try {
                    if (response.getBoolean("success")) {
                        // Answer is parsed with a new default Gson, so the boolean and long
                        // adapters registered above do not apply to its fields.
                        Answer answer = new Gson().fromJson(response.toString(), Answer.class);
                        if (onCompleteListener != null) {
                            onCompleteListener.onComplete(answer.getData());
                        }
                    }else{
                        // A false flag calls onError with null, without a null check on the
                        // listener.
                        onCompleteListener.onError(null);
                    }
                } catch (JSONException e) {
                    // A missing success key is only logged, and neither listener method runs.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                progressDialog.dismiss();
                if (onCompleteListener != null) {
                    onCompleteListener.onError(errorResponse);
                }
            }
        });
    }

    /**
     * API call for posting question for ask the expert
     *
     * @param context
     * @param data
     */
    public static void postQuestion(final Activity context, MyAskExpertQuestion myAskExpertQuestion, final OnCompleteListener<WeData> data) {

        // Posts an Ask the Expert question serialized from the model with the session token. The
        // reply is handled the same way as in createEvent.
        final ProgressDialog progressDialog = Utils.getProgressDialog(context, context.getString(R.string.loading));
        progressDialog.show();
        progressDialog.setCancelable(false);

        String requestJson = gson.toJson(myAskExpertQuestion);

        String token = AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_TOKEN, null);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-CSRF-TOKEN", token);
        NetworkRequest.getInstance().postJsonRequest("https://www.newsportal.example/loop/api/ask_the_expert.json", requestJson, headers, new Callback<JSONObject>() {

            public void onSuccessResponse(JSONObject response) {
                handleSuccessResponse(response);
            }

            private void handleSuccessResponse(JSONObject response) {

                String responeData = response.toString();

                WeResponse weResponse = gson.fromJson(responeData, WeResponse.class);
                // A false flag shows the server's error and returns without calling the listener.
                if (!weResponse.isSuccess()) {
                    progressDialog.dismiss();
                    RequestManager.showErrorDialog(context, weResponse);
                    return;

                } else {
                    progressDialog.dismiss();
                }
                if (data != null) {
                    data.onComplete(weResponse.getData());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                // A transport error closes the dialog, notifies the listener and shows the alert.
                progressDialog.dismiss();

                if (data != null) {
                    data.onError(errorResponse);
                }

                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }
            }
        });

    }


    /**
     * This method is for showing author all article
     *
     * @param context
     * @param authorQuery
     * @param page
     * @param data
     */
    public static void getAuthorArticles(Activity context, String authorQuery, int page, final OnCompleteListener<WeData> data) {

        // Fetches one page of an author's articles with a progress dialog and no token header.
        final ProgressDialog progressDialog = Utils.getProgressDialog(context, context.getString(R.string.loading));
        progressDialog.show();
        progressDialog.setCancelable(false);

        WeRequest request = new WeRequest();
        WeData weData = new WeData();
        request.setData(weData);

        // authorQuery is inserted as a raw query fragment, so it must already have the form
        // key=value. For example, "uid=5" with page 2 gives ...?mobile=1&uid=5&page=2.
        NetworkRequest.getInstance().getJsonRequest("https://www.newsportal.example/loop/api/user-articles-api.json?mobile=1&"+authorQuery+"&page=" + page, new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                String responeData = response.toString();
                // The dialog closes before parsing; onErrorResponse closes it again harmlessly on
                // the false-flag path.
                progressDialog.dismiss();
                WeResponse weResponse = gson.fromJson(responeData, WeResponse.class);
                // A false flag goes through onErrorResponse, so the listener's onError and the
                // alert both follow.
                if (!weResponse.isSuccess()) {
                    onErrorResponse(weResponse);
                    return;
                }
                if (data != null) {
                    data.onComplete(weResponse.getData());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                progressDialog.dismiss();
                if (data != null) {
                    data.onError(errorResponse);
                }

                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }

            }
        });
    }

    /**
     * API call for calling Avtar
     *
     * @param context
     * @param data
     */
    public static void getAvtar(final Activity context, final OnCompleteListener<AvtarData> data) {

        // Fetches the list of avatar images and delivers the whole parsed AvtarData.
        final ProgressDialog progressDialog = Utils.getProgressDialog(context, "Loading Avtar...");
        progressDialog.show();
        progressDialog.setCancelable(false);

        WeRequest request = new WeRequest();
        WeData weData = new WeData();
        request.setData(weData);

        NetworkRequest.getInstance().getJsonRequest("https://www.newsportal.example/loop/api/user_avators.json", new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                progressDialog.dismiss();
                // The whole reply is parsed before the flag is checked, and the full model, not
                // only its data part, goes to the listener.
                AvtarData avtarData = gson.fromJson(response.toString(), AvtarData.class);
                try {
                    // A false flag ends silently. On a true flag data is called without a null
                    // check, so callers must pass a listener.
                    if (response.getBoolean("success")) {

                        data.onComplete(avtarData);
                    }
                } catch (Exception e) {
                    // A missing success key shows the exception's message in an alert.
                    e.printStackTrace();
                    showErrorDialog(context, e.getMessage());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {

                progressDialog.dismiss();
                if (data != null) {
                    data.onError(errorResponse);
                }

                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }

            }
        });
    }

    /**
     * This method is used for  get profile details for Update profile
     *
     * @param context
     * @param onCompleteListener
     */
    public static void getUserProfile(final Context context, final OnCompleteListener<User> onCompleteListener) {

        // Loads the current user's profile for editing, using the uid of the stored User. The
        // dialog text reuses the avatar wording.
        final ProgressDialog progressDialog = Utils.getProgressDialog(context, "Loading Avtar...");
        progressDialog.show();
        progressDialog.setCancelable(false);

        WeRequest request = new WeRequest();
        WeData weData = new WeData();
        request.setData(weData);

        String uid = AppSharedPreference.getInstance().getUser().getUid();
        // For example, uid 42 gives user/42.json?mobile=1. No header map is sent.
        NetworkRequest.getInstance().getJsonRequest("https://www.newsportal.example/loop/api/user/" +uid+ ".json?mobile=1",new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                progressDialog.dismiss();
                try {
                    // Only a true flag leads anywhere; a false one ends with no callback and no
                    // alert.
                    if (response.getBoolean("success")) {
                        // Only the data object is mapped onto User, through the shared gson and
                        // its adapters.
                        User user = gson.fromJson(response.getJSONObject("data").toString(),User.class);
                        onCompleteListener.onComplete(user);
                    }
                } catch (Exception e) {
                    // A missing data or success key shows the exception's message. With a
                    // non-Activity context, showErrorDialog's cast would throw.
                    e.printStackTrace();
                    showErrorDialog(context, e.getMessage());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {

                progressDialog.dismiss();
                if (onCompleteListener != null) {
                    onCompleteListener.onError(errorResponse);
                }

                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }

            }
        });
    }

    /**
     * API call for calling Update Avtar
     *
     * @param context
     * @param avtarId
     */
    public static void updateUserAvtar(final EditProfileActivity context, String avtarId, final OnCompleteListener<Object> objectOnCompleteListener) {

        // Sets the user's avatar with a PUT that has both ids in the path and a null body.
        final ProgressDialog progressDialog = Utils.getProgressDialog(context, "Please wait...");
        progressDialog.show();
        progressDialog.setCancelable(false);

        final HashMap<String, String> header = new HashMap<>();


        String userToken = AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_TOKEN, null);
        header.put("X-CSRF-TOKEN", userToken);

        // For example, stored uid 42 and avtarId 7 give change_avatar/42/7.json.
        NetworkRequest.getInstance().putJsonRequest("https://www.newsportal.example/loop/api/change_avatar/" +AppSharedPreference.getInstance().getUser().getUid()+ "/" +avtarId+ ".json", null, new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                progressDialog.dismiss();
                // Any successful response is passed on as its full JSON text without a flag check.
                // The listener is used without a null check on this path.
                String responeData = response.toString();
                if (responeData != null) {
                    objectOnCompleteListener.onComplete(responeData);
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {

                // A transport error notifies the listener and then shows the alert over the edit
                // screen.
                progressDialog.dismiss();
                if (objectOnCompleteListener != null) {
                    objectOnCompleteListener.onError(errorResponse);
                }

                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }

            }
        });
    }

    /**
     * API call for emirates list from server
     *
     * @param context
     * @param countryId
     */
    public static void getEmirates(final EditProfileActivity context, String countryId , final OnCompleteListener<Object> onCompleteListener) {

        // Loads the states of one country and delivers the data object parsed as Country. For
        // example, countryId 3 gives state_list.json?mobile=1&country_id=3.
        final ProgressDialog progressDialog = Utils.getProgressDialog(context, "Loading Emirates...");
        progressDialog.show();
        progressDialog.setCancelable(false);

        NetworkRequest.getInstance().getJsonRequest("https://www.newsportal.example/loop/api/state_list.json?mobile=1&country_id=" + countryId,new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                progressDialog.dismiss();

                try {
                    if (response.getBoolean("success")) {
                        // A new default Gson is used here, so the shared boolean and long adapters
                        // do not apply to Country.
                        Country country = new Gson().fromJson(response.getJSONObject("data").toString(),Country.class);
                        onCompleteListener.onComplete(country);
                    }
                } catch (Exception e) {
                    // A missing data or success key, or a listener exception, shows the
                    // exception's message in an alert.
                    e.printStackTrace();
                    showErrorDialog(context, e.getMessage());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {

                progressDialog.dismiss();
                if (onCompleteListener != null) {
                    onCompleteListener.onError(errorResponse);
                }

                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }

            }
        });
    }

    /**
     * API calling for country
     *
     * @param context
     * @param onCompleteListener
     */
    public static void getCountries(final EditProfileActivity context, final OnCompleteListener<Object> onCompleteListener) {

        // Loads the list of countries and delivers the data object parsed as Country, with the
        // same flow as getEmirates.
        final ProgressDialog progressDialog = Utils.getProgressDialog(context, "Loading Countries...");
        progressDialog.show();
        progressDialog.setCancelable(false);

        WeRequest request = new WeRequest();
        WeData weData = new WeData();
        request.setData(weData);

        NetworkRequest.getInstance().getJsonRequest("https://www.newsportal.example/loop/api/country_list.json?mobile=1",new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                progressDialog.dismiss();

                try {
                    if (response.getBoolean("success")) {
                        // As in getEmirates, a new default Gson is used, and a false flag ends
                        // with no callback.
                        Country country = new Gson().fromJson(response.getJSONObject("data").toString(),Country.class);
                        onCompleteListener.onComplete(country);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showErrorDialog(context, e.getMessage());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {

                // A transport error closes the dialog, notifies the listener and shows the alert.
                progressDialog.dismiss();
                if (onCompleteListener != null) {
                    onCompleteListener.onError(errorResponse);
                }

                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }

            }
        });
    }

    /**
     * API call for updating profile
     *
     * @param context
     * @param user
     * @param onCompleteListener
     */
    public static void updateMyProfile(final Context context, User user, final OnCompleteListener<User> onCompleteListener) {

        // PUTs the edited User to the profile path formed from URLs.API_PUT_UPDATE_PROFILE and the
        // stored KEY_USER_ID, and returns the updated User nested in the reply.
        final ProgressDialog progressDialog = Utils.getProgressDialog(context, "Please Wait..");
        progressDialog.show();
        progressDialog.setCancelable(false);

        final String requestJson = gson.toJson(user);
        JSONObject jsonRequestTemp = null;
        try {
            // As in signUpUser, a failed conversion leaves the body null and is only logged.
            jsonRequestTemp = new JSONObject(requestJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONObject jsonRequest = jsonRequestTemp;

        String uid = AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_ID, "");
        // An empty uid closes the dialog and returns, so the listener gets no call.
        if (uid.isEmpty()) {
            progressDialog.dismiss();
            return;
        }
        // The request body is logged at error level before it is sent.
        Log.e("Request Data",""+jsonRequest);
        NetworkRequest.getInstance().putJsonRequest("https://www.newsportal.example/loop/api/" + URLs.API_PUT_UPDATE_PROFILE + uid + ".json", jsonRequest, new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {

                String responeData = response.toString();
                WeResponse weResponse = gson.fromJson(responeData, WeResponse.class);
                // The dialog closes before the flag check, so both branches below leave it closed.
                progressDialog.dismiss();
                // A false flag shows the server's error without calling the listener.
                if (!weResponse.isSuccess()) {

                    RequestManager.showErrorDialog(context, weResponse);
                    return;

                }

                if (onCompleteListener != null) {
                    // On success getData() must be non-null, because its User is read without a
                    // check.
                    onCompleteListener.onComplete(weResponse.getData().getUser());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                progressDialog.dismiss();

                if (onCompleteListener != null) {
                    onCompleteListener.onError(errorResponse);
                }

                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }


            }
        });
    }

    public static void getSavedArticles(Activity context, int page, final OnCompleteListener<WeData> data) {

        WeRequest request = new WeRequest();
        WeData weData = new WeData();
        request.setData(weData);
        // The saved list is kept under the uid the flags were sent with (KEY_USER_ID).
        String uid = AppSharedPreference.getInstance().getString(AppSharedPreference.KEY_USER_ID, null);
        // Without a stored uid there is no query value, so the call returns without a request or
        // a callback.
        if (uid==null) return;
        // uid and page are appended after URLs.API_GET_SAVED_ARTICLES as given, so that constant
        // must end exactly where the uid value begins.
        NetworkRequest.getInstance().getJsonRequest("https://www.newsportal.example/loop/api/"+URLs.API_GET_SAVED_ARTICLES+uid+"&page="+page, new Callback<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                String responeData = response.toString();
                WeResponse weResponse = gson.fromJson(responeData, WeResponse.class);
                // A false flag is routed into onErrorResponse, so the listener's onError and the
                // alert both follow.
                if (!weResponse.isSuccess()) {
                    onErrorResponse(weResponse);
                    return;
                }
                if (data != null) {
                    data.onComplete(weResponse.getData());
                }
            }

            @Override
            public void onErrorResponse(WeResponse errorResponse) {
                if (data != null) {
                    data.onError(errorResponse);
                }

                if (context != null) {
                    showErrorDialog(context, errorResponse);
                }

            }
        });
    }
}
