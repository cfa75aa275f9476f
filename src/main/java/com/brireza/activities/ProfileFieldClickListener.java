/*
 * Click handler for profile edit fields. Mode 0 focuses the about text through focusViewDelayed.
 * Any other mode reads the field index from the view tag, stores it as selectedIndex and starts a
 * picker for result, using that index as the request code. Index 0 and langsIndex take their
 * option lists from userData, and the country and city indexes open the location list. Every other
 * index reads its options from that question's JSON in userJson.
 */
package com.brireza.activities;


import android.content.Intent;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileFieldClickListener implements View.OnClickListener
{
    public final int mode;
    public final ProfileEditActivity activity;

    public ProfileFieldClickListener(final ProfileEditActivity activity, final int mode)
    {
       this.mode = mode;
       this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
       switch (mode)
       {
          case 0:
          {
             ProfileEditActivity activity = this.activity;
             // Mode 0 ignores the clicked view entirely.
             activity.focusViewDelayed(activity.aboutEdit);
             return;
          }
          default:
          {
             // The tag must be a numeric string; it serves as both the questionIds index and the
             // request code, so the result can be matched to this field.
             int position = Integer.parseInt((String)v.getTag());
             ProfileEditActivity activity = this.activity;
             // selectedIndex is set before any branch, even when the change check below returns
             // without opening a screen.
             activity.selectedIndex = position;
             // Index 0 is the gender-look field, with its options and current choice taken from
             // userData.
             if (position == 0)
             {
                Intent intent = new Intent(activity, SelectionListActivity.class);
                intent.putExtra("selection_type", (String)activity.questionIds.get(position));
                intent.putExtra("is_search", false);
                intent.putExtra("title", activity.getString(2131952059));
                intent.putExtra("options_list", (String)activity.userData.get("user_data[gender_options]"));
                intent.putExtra("selected_item", (String)activity.userData.get("user_data[gender_look]"));
                activity.startActivityForResult(intent, position);
             }
             else if (position == activity.langsIndex)
             {
                // The language field opens MultiSelectActivity instead of the single selection
                // list.
                Intent intent = new Intent(activity, MultiSelectActivity.class);
                intent.putExtra("selection_type", (String)activity.questionIds.get(position));
                intent.putExtra("is_search", false);
                intent.putExtra("title", activity.getString(2131952045));
                intent.putExtra("options_list", (String)activity.userData.get("user_data[lang_options]"));
                intent.putExtra("selected_item", (String)activity.userData.get("user_data[langs]"));
                activity.startActivityForResult(intent, position);
             }
             else if (position != activity.countryIndex && position != activity.cityIndex)
             {
                try
                {
                   String fieldKey = (String)activity.questionIds.get(position);
                   // getJSONObject and getJSONArray throw when the key or "options" is missing;
                   // the catch passes the error on and no screen opens.
                   JSONObject question = activity.userJson.getJSONObject(fieldKey);
                   String options = question.getJSONArray("options").toString();
                   // The answer is looked up under "questions[" plus the key plus "]", so key 7
                   // gives "questions[7]"; a missing entry yields null.
                   String answer = (String)activity.answers.get("questions[" + fieldKey + "]");
                   Intent intent;
                   // Question "1" goes through the marital status change screen
                   if (fieldKey.equalsIgnoreCase("1"))
                   {
                      // can_change defaults to true when absent and pending_change to false, so a
                      // question with neither flag opens the change screen.
                      boolean canChange = !question.has("can_change") || question.getBoolean("can_change");
                      boolean pendingChange = question.has("pending_change") && question.getBoolean("pending_change");
                      // Only a question that cannot change and has no pending change is blocked; a
                      // pending change still opens the screen with both flags passed on.
                      if (!canChange && !pendingChange)
                      {
                         dialogs.DialogUtils.showSimpleDialog(activity, activity.getString(2131952084));
                         return;
                      }
                      intent = new Intent(activity, ChangeMaritalActivity.class);
                      intent.putExtra("can_change", canChange);
                      intent.putExtra("pending_change", pendingChange);
                   }
                   else
                      intent = new Intent(activity, SelectionListActivity.class);
                   intent.putExtra("selection_type", fieldKey);
                   intent.putExtra("options_list", options);
                   intent.putExtra("selected_item", answer);
                   // The title is read from the question's "extsearchhead", which throws into the
                   // catch if that key is absent.
                   intent.putExtra("title", activity.userJson.getJSONObject(fieldKey).getString("extsearchhead"));
                   intent.putExtra("is_search", false);
                   activity.startActivityForResult(intent, position);
                }
                catch (JSONException e)
                {
                   com.facebook.appevents.g_2.J0(e);
                }
             }
             else
             {
                Intent intent = new Intent(activity, SelectionListActivity.class);
                intent.putExtra("selection_type", (String)activity.questionIds.get(position));
                // City and country are both passed, whichever of the two fields was clicked.
                intent.putExtra("city", (String)activity.userData.get("user_data[city]"));
                intent.putExtra("country", (String)activity.userData.get("user_data[country]"));
                if (position == activity.countryIndex)
                   intent.putExtra("title", activity.getString(2131951846));
                else
                {
                   String country = (String)activity.userData.get("user_data[country]");
                   // The city title depends on the stored country: "US", matched in any letter
                   // case, picks one string, while any other value or null picks the other.
                   intent.putExtra("title", activity.getString(country != null && country.equalsIgnoreCase("US") ? 2131952449 : 2131951764));
                }
                activity.startActivityForResult(intent, position);
             }
             return;
          }
       }
    }
}
