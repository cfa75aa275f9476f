/*
 * Sends one form-encoded HTTPS POST to the app's service endpoint on a background thread and turns
 * the reply into a result code on an ApiResponse. doInBackground writes params and any arrayParams
 * to the connection, reads the whole body, then sorts the JSON by its unavailable, nosession and
 * auto_login_fail flags, passing any resent config or user_session to o_2. onPostExecute runs on
 * the main thread: it updates a running average of request time, then ignores the result, starts a
 * logout, restarts the app, or hands the response to the callback. The endpoint URL and the cookie
 * manager are static, so every instance shares them.
 */
package app.service;

import app.bridge.ConversationState;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.bumptech.glide.load.HttpException;
import com.brireza.Database.AppDatabase;
import com.brireza.NetworkStateReceiver;
import com.brireza.R;
import com.brireza.activities.StartActivity;
import com.brireza.helper.MyApplication;
import com.facebook.appevents.g_2;
import com.facebook.appevents.j;
import com.facebook.appevents.o_2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

import org.json.JSONObject;
import org.json.JSONTokener;

import net.ApiResponse;
import api.RequestType;
import api.ResultCode;
import app.util.AppUtils;
import app.json.ResponseJsonBuilder;
import callbacks.DeactivateCallback;
import app.tasks2.LogoutTask;

public final class ServiceRequestTask extends AsyncTask<Object, Object, Object>
{
    /**
     * Built once, on the first request of the process, and reused by every later instance.
     */
    public static String endpointUrl;

    /**
     * Each entry is sent as key=value. Values are cast to String, so every value must be a String
     * or null.
     */
    public final HashMap params;

    /**
     * Supplies the contexts used for the database, network check and preferences, and receives the
     * final response in onPostExecute.
     */
    public final RequestListener callback;

    /**
     * Carries the result from doInBackground to onPostExecute, because doInBackground always
     * returns null.
     */
    public final ApiResponse response;
    /**
     * Taken at construction, so the measured time includes any wait before the task starts
     * running.
     */
    public final long startTime;
    /**
     * Public and not set by any constructor: a caller must assign it, and arrayKeyPrefix, before
     * execute for doInBackground to send them.
     */
    public HashMap arrayParams;
    public String arrayKeyPrefix;
    /**
     * Created once and installed as the process-wide default CookieHandler, so cookies from one
     * response are sent on later requests.
     */
    public static CookieManager cookieManager;
    public final String servicePath = "/service_andr_debug/ba_android.php";

    public ServiceRequestTask(HashMap params, RequestListener callback, RequestType type)
    {
        this.params = params;
        this.callback = callback;
        // The result code starts as FAILURE, so any path that never assigns it reports failure.
        this.response = new ApiResponse(5, false);
        this.response.resultCode = ResultCode.FAILURE;
        startTime = System.currentTimeMillis();

        if ((type == RequestType.SIGNUP_CREATE) || (type == RequestType.LOGIN) || (type == RequestType.GET_CONFIGS)) {
        }

        response.requestType = type;
    }

    /**
     * Unlike the other constructors, this one does not assign requestType on the response.
     */
    public ServiceRequestTask(RequestListener callback, HashMap params)
    {
        this.params = params;
        this.callback = callback;
        this.response = new ApiResponse(5, false);
        this.response.resultCode = ResultCode.FAILURE;
        startTime = System.currentTimeMillis();
    }

    public ServiceRequestTask(HashMap params, RequestListener callback, RequestType type, Object extra) {
        this(params,callback,type);
        // Stored on the response, so the extra value reaches the callback together with the
        // result.
        this.response.extra = extra;
    }

    /**
     * The flags clear the existing task, so StartActivity becomes the only screen in a fresh task.
     */
    public final void restartApp() {
        Context context = callback.getContext();
        com.facebook.appevents.o_2.M(context);
        Intent mStartActivity = new Intent(context, StartActivity.class);
        mStartActivity.putExtra("show_pwd", false);
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(mStartActivity);
    }

    @Override
    public final Object doInBackground(Object... args)
    {
        // before service call
        try {
            // Before sending, a USER_INFO request gains has_recv=1 when the stored conversation
            // with that id has received a message. This changes the caller's map.
            RequestType requestType = (RequestType) response.requestType;
            if(requestType == RequestType.USER_INFO) {
                String opponentId = (String) params.get("id");
                if(opponentId != null) {
                    // A non-numeric id throws NumberFormatException here; the catch below logs it,
                    // and the request is still sent.
                    ConversationState state = AppDatabase.getDatabase(callback.getApplicationContext()).getConversationDao().findById(Long.parseLong(opponentId));

                    if((state != null) && state.hasReceivedMessage) params.put("has_recv", "1");
                }
            }
        } catch (Exception ex) {
            g_2.F("logUserProfileException", ex);
        }
        boolean isNetworkConnected = true;
        if (callback != null && callback.getApplicationContext() != null) {
            // Decides only whether the connection is disconnected in the finally block; the
            // request is attempted either way.
            isNetworkConnected = j.g0(callback.getApplicationContext());
        }

        if (endpointUrl == null) {
            endpointUrl = app.locale.AppUtils.getResourceText(callback.getApplicationContext()) +servicePath;
        }

        String responseString = null;
        HttpURLConnection httpCon = null;
        HttpsURLConnection urlConnection = null;

        try
        {
            if (cookieManager == null) {
                cookieManager = new CookieManager();
                CookieHandler.setDefault(cookieManager);
            }

            // Set to an empty string before connecting, so a failed read leaves "" for the parser,
            // which then throws and yields NO_CONNECTION.
            responseString = "";
            URL url = new URL(endpointUrl);

            // The opened connection is cast to HttpsURLConnection, so the endpoint is expected to
            // use https.
            urlConnection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            httpCon = urlConnection;
            urlConnection.setDoOutput(true);
            // A connect or read that takes longer than 12 seconds throws SocketTimeoutException,
            // which is reported as NO_CONNECTION.
            urlConnection.setConnectTimeout(12000);
            urlConnection.setReadTimeout(12000);
            // Opening the output stream with doOutput set makes HttpURLConnection send the request
            // as a POST.
            OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
            int iter = 0;

            Iterator iterator = params.entrySet().iterator();
            String paramStr, temp;
            while (iterator.hasNext())
            {
                Map.Entry pairs = (Map.Entry) iterator.next();
                // A null value is written as the text "null", because string concatenation turns
                // null into that word.
                temp = pairs.getValue() == null ? null : (URLEncoder.encode((String) pairs.getValue(), "UTF-8"));
                paramStr = pairs.getKey() + "=" + temp;
                out.write(paramStr);

                // "&" goes between entries but not after the last. For example, {a=1, b=x y} gives
                // "a=1&b=x+y" (in HashMap iteration order).
                if (iter != params.size() - 1)
                {
                    out.write("&");
                }

                iter ++;
            }

            // array values are sent as prefix + key + "[]=" + value
            if (arrayParams != null) {

                Set<String> keySet = arrayParams.keySet();

                Iterator<String> keyIterator = keySet.iterator();
                while(keyIterator.hasNext()) {
                    String key = keyIterator.next();
                    ArrayList<String> values = (ArrayList<String>) arrayParams.get(key);
                    // Each array key begins with "&", even when its list is null or empty. For
                    // example, key ids with values [1, 2] and prefix p gives "&pids[]=1&pids[]=2".
                    out.write("&");
                    if (values != null) {
                        for (int i = 0; i < values.size(); i++) {
                            String value = values.get(i);
                            temp = value == null ? null : (URLEncoder.encode(value, "UTF-8"));
                            paramStr = arrayKeyPrefix + key + "[]=" + temp;
                            out.write(paramStr);

                            if (i != values.size() - 1) {
                                out.write("&");
                            }
                        }
                    }
                }
            }

            out.flush();
            out.close();

            BufferedReader in = new BufferedReader(
                    new InputStreamReader(
                            urlConnection.getInputStream()));
            String decodedString;

            // readLine drops line breaks, so a multi-line body is joined into one string before
            // parsing.
            while ((decodedString = in.readLine()) != null)
            {
                responseString += decodedString;
            }
            in.close();

        }
        catch (SocketTimeoutException | UnknownHostException | FileNotFoundException | EOFException
                | SocketException | SSLException | HttpException e)
        {
            response.resultCode = ResultCode.NO_CONNECTION;
        }
        catch (IOException e)
        {
            // Other I/O errors go to g_2.M0 together with params only while NetworkStateReceiver
            // reports a connection, and to g_2.L0 when no context is available.
            if(callback != null && callback.getContext() != null) {
                if(NetworkStateReceiver.isConnected(callback.getContext()))
                    g_2.M0(e, params);
            } else
                g_2.L0(e);

            response.resultCode = ResultCode.NO_CONNECTION;
        }
        finally
        {
            // The connection is disconnected only when it was opened and the earlier network check
            // passed.
            if (isNetworkConnected && httpCon != null) {
                httpCon.disconnect();
            }
        }

        try
        {
            // A body that is empty or not a JSON object throws here (JSONException or
            // ClassCastException), which the catch below turns into NO_CONNECTION.
            JSONObject jsonObject = (JSONObject) new JSONTokener(responseString).nextValue();
            response.data = jsonObject;

            // The order matters: unavailable is checked first, then nosession, then
            // auto_login_fail. Each returns early, after response.data is already set, so
            // onPostExecute can still read it. getString plus parseBoolean accepts both true and
            // "true".
            if(jsonObject.has("unavailable") && Boolean.parseBoolean(jsonObject.getString("unavailable"))) {
                response.message = app.locale.AppUtils.replaceAppName(callback.getContext(),callback.getContext().getString(R.string.service_break_msg));
                g_2.w0("Key Under Maintainance","");
                response.resultCode = ResultCode.FAILURE;
                return null;
            }

            if (jsonObject.has("nosession") && Boolean.parseBoolean(jsonObject.getString("nosession")))
            {
                // With badparam the result is plain FAILURE. Without it the result is
                // FAILURE_FATAL, which onPostExecute treats as a reason to log out.
                if(jsonObject.has("badparam")) {
                    g_2.w0("no session - bad param","");
                    response.resultCode = ResultCode.FAILURE;

                }else {
                    g_2.w0("no session - service login fail","");
                    response.resultCode = ResultCode.FAILURE_FATAL;
                }
                
                return null;
            }

            if (jsonObject.has("auto_login_fail") && Boolean.parseBoolean(jsonObject.getString("auto_login_fail")))
            {
                g_2.w0("auto login fail","");
                response.resultCode = ResultCode.FAILURE;
                return null;
            }

            // the config may be resent along with the service response
            if(jsonObject.has("config_resent") && jsonObject.has("config") && jsonObject.getBoolean("config_resent")) {
                // Config errors are caught here, so a bad config block does not change a
                // successful response into NO_CONNECTION.
                try {
                    JSONObject configJson = jsonObject.getJSONObject("config");
                    if(configJson.length() > 0) {
                        o_2.V(callback.getContext(), configJson);
                    }
                }
                catch (Exception e) {
                    g_2.F("",e);
                }
            }

            if(jsonObject.has("user_session")) {
                try {
                    // A JSON null or a non-object user_session is skipped without an exception.
                    if (!jsonObject.isNull("user_session") && jsonObject.get("user_session") instanceof JSONObject)  {
                        JSONObject userSessionJson = jsonObject.getJSONObject("user_session");
                        if (userSessionJson.length() > 0) {
                            o_2.X(callback.getContext(), userSessionJson);
                        }
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        FirebaseCrashlytics.getInstance().setCustomKey("className", callback.getClass().getName());
                    } else FirebaseCrashlytics.getInstance().setCustomKey("className", "it is null..");

                    g_2.F("", e);
                }
            }
            // Reached only when none of the early-return flags is set; the config and user_session
            // steps cannot block it.
            response.resultCode = ResultCode.SUCCESS;
        }
        catch (Exception e)
        {
            response.resultCode = ResultCode.NO_CONNECTION;
        }

        return null;
    }

    @Override
    public final void onPostExecute(Object value)
    {
        super.onPostExecute(value);

        try {
            long elapsedTime = System.currentTimeMillis() - startTime;
            float seconds = (float) elapsedTime / 1000F;
            Context context = callback.getContext();
            float prevReq = o_2.z(context,"reqAverageTime");
            float reqCounter = o_2.z(context,"reqAverageTimeCount");
            float currReq = reqCounter + 1;
            // This updates the running mean incrementally. For example, a previous average of 2.0
            // s over 3 requests plus a 4 s request gives (2.0×3+4)/4 = 2.5 s, and the count
            // becomes 4.
            float currAvg = ((prevReq * reqCounter) + seconds)/currReq;
            o_2.Y(context, null,  "reqAverageTime", String.valueOf(currAvg));
            o_2.Y(context, null,  "reqAverageTimeCount", String.valueOf(currReq));
        } catch (Exception ex) {
            g_2.F("logMeasureException", ex);
        }
        RequestType requestType = (RequestType) response.requestType;
        // For these request types the callback is never called.
        if(requestType == RequestType.TYPING_START || requestType == RequestType.TYPING_STOP || requestType == RequestType.MESSAGE_SEEN) {
            // typing and seen events need no result handling
        } else if(requestType == RequestType.REQUEST_LOG_OUT) {
            new LogoutTask(new DeactivateCallback(this,9)).execute(callback.getContext());
        } else {
            boolean isNoSession = false;

            try {
                // A missing data object or missing key throws; the empty catch keeps the defaults
                // false and "".
                isNoSession = ((JSONObject) response.data).getBoolean("nosession");
            } catch (Exception e) {
            }

            String accountStatus = "";

            try {
                accountStatus = ((JSONObject) response.data).getJSONObject("user_session").getString("status");
            } catch (Exception e) {
            }

            try {
                // All the logout conditions are grouped and then combined with "not LOGIN". For
                // example, a LOGIN reply with status suspended skips logout and goes to
                // onLoginResponse, while a USER_INFO reply with the same status logs out. On the
                // logout path the callback gets no onResponse.
                if((ResultCode) response.resultCode == ResultCode.FAILURE_FATAL || isNoSession || ((accountStatus.equalsIgnoreCase("15") && ((RequestType) response.requestType) != RequestType.ACTIVATE_PROFILE) || accountStatus.equalsIgnoreCase("rejected") || accountStatus.equalsIgnoreCase("suspended")) && ((RequestType) response.requestType != RequestType.LOGIN) ) {
                    // Logout
                    restartApp();
                    AppUtils.logOut(callback);
                } else {
                    try {
                        // Passes the nested "data" object of a LOGIN reply, with the account
                        // status, to MyApplication. Errors here are logged so that onResponse
                        // still runs.
                        if((RequestType) response.requestType == RequestType.LOGIN) {
                            ((MyApplication)callback.getApplicationContext()).onLoginResponse(response,((JSONObject)response.data).getJSONObject("data"), accountStatus);
                        }
                    } catch (Exception ex) {
                        g_2.x0(ex);
                    }

                    callback.onResponse(response, ResponseJsonBuilder.toJson(response));
                }
            } catch (Exception e) {
                // If any step above throws, including the restart or logout, the callback still
                // receives the response.
                callback.onResponse(response, ResponseJsonBuilder.toJson(response));
            }
        }

    }
}
