/*
 * Handles clicks on profile-edit rows, with mode choosing the behaviour. Mode 0 asks the activity
 * to focus the about input after a delay. Any other mode reads the clicked view's tag as a
 * question id and records the matching row's index in lastSelectedTag. It then opens a picker
 * activity for a result, using the id as the request code. The id picks the picker: gender look
 * and country or city use SelectionListActivity, language uses MultiSelectActivity, question "1"
 * uses ChangeMaritalActivity, and every other question uses SelectionListActivity with options
 * taken from userQuestions.
 */
package com.brireza.activities;

import dialogs.DialogUtils;

import android.content.Intent;
import android.view.View;

import com.brireza.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileOptionClickListener implements View.OnClickListener {
    public final int mode;
    public final ProfileEditStateCompatibleActivity activity;

    public ProfileOptionClickListener(final ProfileEditStateCompatibleActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.mode) {
            case 0:
                this.activity.focusViewDelayed(activity.aboutInput);
                break;
            default:
                // The tag must be a String holding an integer. Any other tag fails the cast or
                // makes parseInt throw NumberFormatException.
                int n = Integer.parseInt((String) view.getTag());
                // lastSelectedTag is the row's view tag, its position in uiQuestions.
                int row = 0;
                // Linear search for the first row whose id equals n, so rows with ids 3 and 7 and
                // a tag of "7" give row 1. The id is expected to be present in uiQuestions,
                // because the loop has no end bound.
                while (this.activity.uiQuestions.get(row).id != n) {
                    row++;
                }
                this.activity.lastSelectedTag = row;
                // The special indexes are tested before the generic question path. Each picker
                // starts with request code n, so its result identifies the row it belongs to.
                if (n == this.activity.sameSexIndex) {
                    final Intent intent = new Intent(this.activity, SelectionListActivity.class);
                    intent.putExtra("selection_type", (String) this.activity.questionIds.get(n));
                    intent.putExtra("is_search", false);
                    intent.putExtra("title", this.activity.getString(R.string.label_have_an_eye_for));
                    intent.putExtra("options_list", (String) this.activity.userDataMap.get("user_data[gender_options]"));
                    intent.putExtra("selected_item", (String) this.activity.userDataMap.get("user_data[gender_look]"));
                    this.activity.startActivityForResult(intent, n);
                } else if (n == this.activity.languageIndex) {
                    final Intent intent2 = new Intent(this.activity, MultiSelectActivity.class);
                    intent2.putExtra("selection_type", (String) this.activity.questionIds.get(n));
                    intent2.putExtra("is_search", false);
                    intent2.putExtra("title", this.activity.getString(R.string.edit_profile_language_short));
                    intent2.putExtra("options_list", (String) this.activity.userDataMap.get("user_data[lang_options]"));
                    intent2.putExtra("selected_item", (String) this.activity.userDataMap.get("user_data[langs]"));
                    this.activity.startActivityForResult(intent2, n);
                } else if (n == this.activity.countryIndex || n == this.activity.cityIndex) {
                    final Intent intent3 = new Intent(this.activity, SelectionListActivity.class);
                    intent3.putExtra("selection_type", (String) this.activity.questionIds.get(n));
                    intent3.putExtra("city", (String) this.activity.userDataMap.get("user_data[city]"));
                    intent3.putExtra("country", (String) this.activity.userDataMap.get("user_data[country]"));
                    if (n == this.activity.countryIndex) {
                        intent3.putExtra("title", this.activity.getString(R.string.title_business_country));
                    } else {
                        // A country of "US" in any case gives the state hint. Any other country,
                        // or none, gives the city hint.
                        intent3.putExtra("title", this.activity.getString((this.activity.userDataMap.get("user_data[country]") != null && ((String) this.activity.userDataMap.get("user_data[country]")).equalsIgnoreCase("US")) ? R.string.hint_state : R.string.hint_city));
                    }
                    this.activity.startActivityForResult(intent3, n);
                } else {
                    try {
                        // Options come from the question's "options" array serialized to a string,
                        // and the current answer from questionAnswers under "questions[<id>]". A
                        // missing question or array throws JSONException, and then no picker
                        // opens.
                        final JSONObject jsonObject = this.activity.userQuestions.getJSONObject((String) this.activity.questionIds.get(n));
                        final String string = jsonObject.getJSONArray("options").toString();
                        final String s = (String) this.activity.questionAnswers.get("questions[" + (String) this.activity.questionIds.get(n) + "]");
                        Intent intent4;
                        if (((String) this.activity.questionIds.get(n)).equalsIgnoreCase("1")) {
                            // a missing "can_change" flag means the status may be changed
                            boolean canChange = !jsonObject.has("can_change") || jsonObject.getBoolean("can_change");
                            boolean pendingChange = jsonObject.has("pending_change") && jsonObject.getBoolean("pending_change");
                            // Only when changing is disallowed and no change is pending is the
                            // refusal dialog shown. For example, can_change false with
                            // pending_change true still opens ChangeMaritalActivity with both
                            // flags.
                            if (!canChange && !pendingChange) {
                                DialogUtils.showSimpleDialog(this.activity, this.activity.getString(R.string.change_marital_sorry_message));
                                return;
                            }
                            intent4 = new Intent(this.activity, ChangeMaritalActivity.class);
                            intent4.putExtra("can_change", canChange);
                            intent4.putExtra("pending_change", pendingChange);
                        } else {
                            intent4 = new Intent(this.activity, SelectionListActivity.class);
                        }
                        intent4.putExtra("selection_type", (String) this.activity.questionIds.get(n));
                        intent4.putExtra("options_list", string);
                        intent4.putExtra("selected_item", s);
                        // The picker title is the question's "extsearchhead" string. If it is
                        // missing, getString throws into the catch below, so the picker does not
                        // open.
                        intent4.putExtra("title", this.activity.userQuestions.getJSONObject((String) this.activity.questionIds.get(n)).getString("extsearchhead"));
                        intent4.putExtra("is_search", false);
                        this.activity.startActivityForResult(intent4, n);
                    } catch (JSONException ex) {
                        com.facebook.appevents.g_2.J0(ex);
                    }
                }
                break;
        }
    }

}
