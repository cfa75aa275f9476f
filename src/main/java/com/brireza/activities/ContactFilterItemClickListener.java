/*
 * Item-click handler shared by the contact filter screen's two lists, chosen by mode. Mode 0
 * handles the filter-type list: it moves the single selected flag in the activity's options from
 * the old filterType to the clicked row, and shows the details list only while type 2 is selected.
 * Mode 1 handles the details list: rows 0 to 3 open age or country pickers or toggle the photo
 * flag, and later rows open a multi-select for a question. Any other mode ignores the click. The
 * listener reads and writes the activity's fields directly and relies on its adapters to redraw.
 */
package com.brireza.activities;

import com.brireza.R;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONArray;
import org.json.JSONException;

public final class ContactFilterItemClickListener implements AdapterView.OnItemClickListener {
    public final ContactFilterActivity activity;
    public final int mode;

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int i2 = this.mode;
        ContactFilterActivity contactFilterActivity = this.activity;
        if (i2 != 0) {
            if (i2 == 1) {
                // Rows 0 and 1 both open the age picker, seeded with the current minimum or
                // maximum. The "mode" extra and the request code are both 0 for the minimum and 1
                // for the maximum, so the two results can be told apart.
                if (position == 0) {
                    Intent intent = new Intent(contactFilterActivity, ContactFilterAgeSelectActivity.class);
                    intent.putExtra("selected_item", contactFilterActivity.minAge);
                    intent.putExtra("mode", 0);
                    contactFilterActivity.startActivityForResult(intent, 0);
                    return;
                } else if (position == 1) {
                    Intent intent2 = new Intent(contactFilterActivity, ContactFilterAgeSelectActivity.class);
                    intent2.putExtra("selected_item", contactFilterActivity.maxAge);
                    intent2.putExtra("mode", 1);
                    contactFilterActivity.startActivityForResult(intent2, 1);
                    return;
                } else if (position == 2) {
                    // The photo toggle is handled in place: the flag flips, row 2's FilterItem
                    // mirrors it, and the adapter redraws without opening another screen.
                    contactFilterActivity.hasPhoto = !contactFilterActivity.hasPhoto;
                    ((FilterItem) contactFilterActivity.details.get(2)).selected = contactFilterActivity.hasPhoto;
                    contactFilterActivity.detailsAdapter.notifyDataSetChanged();
                    return;
                } else if (position == 3) {
                    // The country options and the current selection are sent as JSON strings via
                    // toString, with request code 3.
                    Intent intent3 = new Intent(contactFilterActivity, ContactFilterCountryActivity.class);
                    intent3.putExtra("options_list", contactFilterActivity.countryOptions.toString());
                    intent3.putExtra("selected_item", contactFilterActivity.countries.toString());
                    intent3.putExtra("title", contactFilterActivity.getString(R.string.country));
                    contactFilterActivity.startActivityForResult(intent3, 3);
                    return;
                } else {
                    // Rows from 4 on map to a question id. The request code is the row position
                    // itself, so each question's result can be matched back to its row.
                    String keyForRow = ContactFilterActivity.getQuestionIdForRow(position);
                    Intent intent4 = new Intent(contactFilterActivity, MultiSelectActivity.class);
                    try {
                        intent4.putExtra("title", contactFilterActivity.questionsData.getJSONObject(keyForRow).getString("extsearchhead"));
                    } catch (JSONException titleException) {
                        com.facebook.appevents.g_2.u0(titleException);
                        intent4.putExtra("title", "");
                    }
                    // Current answers are looked up under the question id wrapped in square
                    // brackets; for example, id 12 becomes the key "[12]".
                    intent4.putExtra("selected_item", ((JSONArray) contactFilterActivity.questionAnswers.get("[" + keyForRow + "]")).toString());
                    try {
                        JSONArray jSONArray = contactFilterActivity.questionsData.getJSONObject(keyForRow).getJSONArray("options");
                        intent4.putExtra("options_list", jSONArray.toString());
                    } catch (JSONException optionsException) {
                        com.facebook.appevents.g_2.u0(optionsException);
                    }
                    contactFilterActivity.startActivityForResult(intent4, position);
                    return;
                }
            }
            return;
        }
        // The previous selection is cleared first, so filterType must already be a valid index
        // into options. For example, going from type 2 to type 0 clears item 2, hides the details
        // list, then selects item 0.
        int i4 = contactFilterActivity.filterType;
        ((FilterItem) contactFilterActivity.options.get(i4)).selected = false;
        if (contactFilterActivity.filterType == 2) {
            contactFilterActivity.detailsListView.setVisibility(View.INVISIBLE);
        }
        contactFilterActivity.filterType = position;
        ((FilterItem) contactFilterActivity.options.get(contactFilterActivity.filterType)).selected = true;
        if (contactFilterActivity.filterType == 2) {
            contactFilterActivity.detailsListView.setVisibility(View.VISIBLE);
        }
        // Only the options adapter is refreshed; the details list changes by visibility alone.
        contactFilterActivity.optionsAdapter.notifyDataSetChanged();
    }

    public ContactFilterItemClickListener(ContactFilterActivity contactFilterActivity, int mode) {
        this.mode = mode;
        this.activity = contactFilterActivity;
    }
}
