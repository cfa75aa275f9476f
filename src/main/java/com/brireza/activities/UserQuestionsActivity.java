/*
 * Loads the questions a user has answered from the service and lists them on screen. onCreate
 * takes the user id from the intent extra, or from the link's "id" query parameter when launched
 * by a link, shows a progress dialog and sends a USER_QUESTIONS request through ServiceRequestTask
 * with auth parameters. onResponse hides the dialog and, for a successful USER_QUESTIONS result,
 * turns each JSON entry into a MenuEntry shown by an ItemAdapter in a vertical RecyclerView.
 */
package com.brireza.activities;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ItemAdapter;
import api.RequestType;
import api.ResultCode;
import app.brireza.base.ProfileActivity;
import com.facebook.appevents.g_2;
import models.MenuEntry;
import net.ApiResponse;
import app.service.ServiceRequestTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserQuestionsActivity extends ProfileActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        userId = super.getIntent().getLongExtra("user_id", -1);
        profileName = super.getIntent().getStringExtra("user_name") != null ? super.getIntent().getStringExtra("user_name") : "";
        // A link's id overrides the extra and must be numeric, since Long.parseLong is given the
        // raw query value.
        if (super.getIntent().getData() != null) {
            userId = Long.parseLong(super.getIntent().getData().getQueryParameter("id"));
        }
        super.onCreate(savedInstanceState);
        super.setContentView(2131558732);
        setActionBarTitle(this.profileName);
        enableHomeButton();
        showProgressDialog();
        long userId = this.userId;
        HashMap<String, String> serviceParams = new HashMap<>();
        serviceParams.put("id", String.valueOf(userId));
        app.util.AppUtils.addAuthParams(this, serviceParams, "1100");
        new ServiceRequestTask(serviceParams, this, RequestType.USER_QUESTIONS).execute();
    }

    @Override
    public final void onResponse(ApiResponse resp, JSONObject object) {
        // The dialog is hidden for every response, including failures and other request types.
        super.onResponse(resp, object);
        hideProgressDialog();
        if (resp.resultCode == ResultCode.SUCCESS && resp.requestType == RequestType.USER_QUESTIONS) {
            try {
                // Answers sit under data.data; a missing key throws and is logged, leaving no
                // list. Each entry must carry answertxt, question and answerid, because getString
                // throws on an absent key, which abandons the whole list; a JSON null explanation
                // becomes null.
                JSONArray questions = object.getJSONObject("data").getJSONArray("data");
                ArrayList<MenuEntry> items = new ArrayList<>();
                if (!(questions == null || questions.length() == 0)) {
                    for (int i = 0; i < questions.length(); i++) {
                        JSONObject question = questions.getJSONObject(i);
                        String answerText = question.getString("answertxt");
                        String questionText = question.getString("question");
                        question.getString("answerid");
                        String str = question.isNull("explanation") ? null : question.getString("explanation");
                        MenuEntry item = new MenuEntry();
                        item.answer = answerText;
                        item.question = questionText;
                        item.explanation = str;
                        items.add(item);
                    }
                    // The recycler is configured only when at least one question arrived;
                    // orientation 1 is vertical, not reversed.
                    if (!items.isEmpty()) {
                        RecyclerView recycler = (RecyclerView) super.findViewById(2131362818);
                        recycler.setLayoutManager(new LinearLayoutManager(this, 1, false));
                        recycler.setAdapter(new ItemAdapter(items));
                    }
                }
            } catch (Exception e) {
                g_2.F("logUserAnsweredQuestionsException - error_loading_questions_list", e);
            }
        }
    }
}
