/*
 * Receives a request's parsed response and supplies the contexts and session id a request needs.
 */
package app.service;

import android.content.Context;

import net.ApiResponse;

import org.json.JSONObject;

public interface RequestListener {
    void onResponse(ApiResponse response, JSONObject json);
    Context getContext();
    Context getApplicationContext();
    String getSessionId();
}
