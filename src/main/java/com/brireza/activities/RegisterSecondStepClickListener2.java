/*
 * Routes clicks on the second registration step according to the mode fixed at construction. Modes
 * 0, 1 and 2 move focus to the username, profile title or about field through the host activity's
 * delayed focus. Every other mode reads the clicked view's tag as a question index. For the
 * language question it opens the multi-select screen, fed from the stored user-data params. For
 * any other question it opens the single-choice list, built from that question's JSON entry and
 * its stored answer, and the index doubles as the request code.
 */
package com.brireza.activities;

import android.content.Intent;
import android.view.View;

import com.brireza.R;
import com.facebook.appevents.g_2;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterSecondStepClickListener2 implements View.OnClickListener {

    /**
     * Chooses the branch in onClick; any value other than 0, 1 or 2 takes the question-picker
     * path.
     */
    public final int mode;
    public final RegisterSecondStepActivity activity;

    public RegisterSecondStepClickListener2(RegisterSecondStepActivity hostActivity,
                                     int clickedView) {
        this.mode = clickedView;
        this.activity = hostActivity;
    }


    @Override
    public final void onClick(View clickedView) {

        switch (this.mode) {
            case 0:

                this.activity.focusViewDelayed(this.activity.usernameInput);
                return;

            case 1:

                this.activity.focusViewDelayed(this.activity.profileTitleInput);
                return;

            case 2:
                this.activity.focusViewDelayed(this.activity.aboutInput);
                return;

            default:

                // The tag holds the question's position in questionIds as a decimal string, e.g.
                // tag "3" selects questionIds.get(3).
                String tagString = (String) clickedView.getTag();
                int selectedIndex = Integer.parseInt(tagString);
                // Stored before launching so the host activity knows which question the returned
                // pick belongs to; the same index is also the request code.
                activity.pendingIndex = selectedIndex;

                try {
                    // The language question is handled apart because its options and current picks
                    // live in userDataParams, not in userJson.
                    boolean isLanguageQuestion =
                            (selectedIndex == activity.langQuestionIndex);

                    if (isLanguageQuestion) {
                        Intent intent = new Intent(activity,
                                MultiSelectActivity.class);

                        intent.putExtra("selection_type",
                                (String) activity.questionIds.get(selectedIndex));

                        intent.putExtra("is_search", false);
                        intent.putExtra("title", activity.getString(R.string.select_language));

                        // Options and current languages are passed on as the raw strings held
                        // under their form-field keys, without parsing.
                        String rawOptions =
                                (String) activity.userDataParams
                                        .get("user_data[lang_options]");

                        intent.putExtra("options_list",
                                rawOptions.toString());

                        String rawLangs =
                                (String) activity.userDataParams
                                        .get("user_data[langs]");

                        intent.putExtra("selected_item", rawLangs);
                        activity.startActivityForResult(intent, selectedIndex);
                    } else {
                        // The question's entry is looked up by its id. A missing entry, options
                        // array or extsearchhead field throws JSONException, so no screen is
                        // launched.
                        JSONObject questionEntry = activity.userJson
                                .getJSONObject((String) activity.questionIds
                                        .get(selectedIndex));

                        String serializedOptions = questionEntry.getJSONArray("options").toString();

                        // Builds the key the answers map uses for this question, e.g. id "7" gives
                        // "questions[7]".
                        String answerKey = (new StringBuilder(
                                "questions[")).append(
                                (String) activity.questionIds.get(selectedIndex))
                                .append("]").toString();

                        String currentAnswer =
                                (String) activity.questionAnswers
                                        .get(answerKey);

                        Intent intent = new Intent(activity,
                                SelectionListActivity.class);

                        intent.putExtra("selection_type",
                                (String) activity.questionIds.get(selectedIndex));

                        intent.putExtra("options_list",
                                serializedOptions);

                        intent.putExtra("selected_item",
                                currentAnswer);

                        intent.putExtra("title", activity.userJson
                                .getJSONObject((String) activity.questionIds
                                        .get(selectedIndex))
                                .getString("extsearchhead"));

                        // Marks the list as opened from registration, unlike the language picker,
                        // which gets no such flag.
                        intent.putExtra("is_register", true);
                        activity.startActivityForResult(intent, selectedIndex);
                    }
                } catch (JSONException e) {
                    // Any JSON lookup failure in either branch lands here, and nothing is started.
                    g_2.F("", e);
                }
        }
    }
}
