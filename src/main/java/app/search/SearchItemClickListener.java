/*
 * Opens the editor that fits the clicked filter row and changes in place only what needs no other
 * screen. The age row opens a dialog with two NumberPickers whose bounds and start values come
 * from the fragment's age fields, held in a PickerState that the dialog's buttons share; Check
 * rows flip their value and refresh the list. Single and Multiple rows start a selection screen
 * for result with the row position as request code, so SearchFragment.onActivityResult can find
 * the row again in filters.
 */
package app.search;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.NumberPicker;

import app.ads.AppUtils;
import app.brireza.base.ViewClickHandler;
import app.ui.audio.PickerState;
import androidx.appcompat.app.AlertDialog;
import com.brireza.R;
import com.brireza.activities.ContactFilterCountryActivity;
import com.brireza.activities.MultiSelectActivity;
import com.brireza.activities.SelectionListActivity;
import com.facebook.appevents.g_2;

import org.json.JSONArray;

public final class SearchItemClickListener implements AdapterView.OnItemClickListener
{
    /**
     * Owning fragment; its filters list, age fields and listView are read and changed directly.
     */
    public final SearchFragment fragment;

    public SearchItemClickListener(SearchFragment searchFragment)
    {
        this.fragment = searchFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View v, int position, long id)
    {
        SearchFragment searchFragment = this.fragment;
        // position matches the filters index because the adapter is built over that same list.
        SelectItem searchItem = (SelectItem) searchFragment.filters.get(position);
        SearchFragment.FilterType type = searchItem.type;
        // The dialog is not shown while the activity is finishing.
        if (type == SearchFragment.FilterType.PICKER &&
                !searchFragment.getActivity()
                        .isFinishing())
        {
            PickerState pickerState = new PickerState();
            pickerState.pickerHelper = searchFragment;
            // Range comes from the fragment's minAge/maxAge and the start values from its stored
            // ageMin/ageMax.
            pickerState.minValue = searchFragment.minAge;
            pickerState.maxValue = searchFragment.maxAge;
            pickerState.startIndex = searchFragment.ageMin;
            pickerState.endIndex = searchFragment.ageMax;
            // Clamp the stored ages into the allowed range
            if (pickerState.startIndex > pickerState.maxValue || pickerState.startIndex < pickerState.minValue)
            {
                // e.g. range 18..65 with a stored start of -1 opens at 18, and a stored end of 80
                // opens at 65.
                pickerState.startIndex = pickerState.minValue;
            }
            if (pickerState.endIndex > pickerState.maxValue || pickerState.endIndex < pickerState.minValue)
            {
                pickerState.endIndex = pickerState.maxValue;
            }
            Activity activity = searchFragment.getActivity();
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, 2132017152);
            LayoutInflater inflater = activity.getLayoutInflater();
            ViewClickHandler clickListener = new ViewClickHandler(pickerState, 2);
            View pickerLayout = inflater.inflate(R.layout.layout_picker, null);
            pickerState.startPicker = (NumberPicker) pickerLayout.findViewById(R.id.fromPicker);
            pickerState.endPicker = (NumberPicker) pickerLayout.findViewById(R.id.toPicker);
            // Both pickers get the same range; the values set next are already inside it after the
            // clamping above.
            pickerState.startPicker.setMaxValue(pickerState.maxValue);
            pickerState.startPicker.setMinValue(pickerState.minValue);
            pickerState.endPicker.setMaxValue(pickerState.maxValue);
            pickerState.endPicker.setMinValue(pickerState.minValue);
            pickerState.startPicker.setValue(pickerState.startIndex);
            pickerState.endPicker.setValue(pickerState.endIndex);
            Button resetButton = (Button) pickerLayout.findViewById(2131361977);
            Button doneButton = (Button) pickerLayout.findViewById(2131362715);
            // Reset and Done share one handler built on pickerState.
            resetButton.setOnClickListener(clickListener);
            doneButton.setOnClickListener(clickListener);
            dialogBuilder.setView(pickerLayout);
            AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.show();
            // The created dialog is kept in pickerState, which the button handler also holds.
            pickerState.dialog = alertDialog;
        }
        if (type == SearchFragment.FilterType.Check)
        {
            String value = searchItem.value;
            // Any value isTrueString accepts becomes "0"; null or anything else becomes "1".
            if (value != null && AppUtils.isTrueString(value))
            {
                searchItem.value = "0";
            } else
            {
                searchItem.value = "1";
            }
            ((SelectItemAdapter) searchFragment.listView.getAdapter()).notifyDataSetChanged();
        } else
        {
            // The age row also reaches this branch but matches neither Single nor Multiple, so
            // nothing more happens for it.
            SearchFragment.FilterType singleType = SearchFragment.FilterType.Single;
            JSONArray choices = searchItem.choices;
            String title = searchItem.title;
            String question = searchItem.iconName;

            if (type == singleType)
            {
                Intent intent = new Intent(v.getContext(), SelectionListActivity.class);
                intent.putExtra("selection_type", question);
                intent.putExtra("title", title);
                intent.putExtra("is_search", false);
                intent.putExtra("options_list", choices.toString());
                String selectedValue = searchItem.value;
                if (selectedValue != null && !selectedValue.equalsIgnoreCase("null"))
                {
                    intent.putExtra("selected_item", searchItem.value);
                } else
                {
                    // Without a selection the list opens with "0" as the selected key.
                    intent.putExtra("selected_item", "0");
                }
                // The row position is the request code that onActivityResult uses to index
                // filters.
                searchFragment.startActivityForResult(intent, position);
            } else if (type == SearchFragment.FilterType.Multiple)
            {
                Intent intent;
                if (question.equalsIgnoreCase("lookcountry") || question.equalsIgnoreCase(
                        "lookcountry_origin"))
                {
                    // Both country rows use the country screen and, unlike other multi rows, get
                    // no type extra.
                    intent = new Intent(v.getContext(), ContactFilterCountryActivity.class);
                } else
                {
                    intent = new Intent(v.getContext(), MultiSelectActivity.class);
                    // Question "28" gets a searchable list, as does the city row below.
                    if (question.equalsIgnoreCase("28"))
                    {
                        intent.putExtra("searchable", true);
                    }
                    intent.putExtra("type", question);
                    if (question.equalsIgnoreCase("lookcity"))
                    {
                        intent.putExtra("searchable", true);
                        // Pass the selected country so that the city list can be filtered
                        for (int j = 0; j < searchFragment.filters.size(); j++)
                        {
                            try
                            {
                                if (((SelectItem) searchFragment.filters.get(j)).iconName.equalsIgnoreCase(
                                        "lookcountry"))
                                {
                                    // Only the first selected country is passed, and the city row
                                    // is listed only while exactly one country is chosen; an empty
                                    // item list throws, is caught, and leaves the extra out.
                                    intent.putExtra("country",
                                            ((SelectItemWithArray) searchFragment.filters.get(j)).items.getString(
                                                    0));
                                    break;
                                }
                            } catch (Exception e)
                            {
                                g_2.O0(e);
                            }
                        }
                    }
                }
                intent.putExtra("is_search", true);
                intent.putExtra("title", title);
                if (choices != null)
                {
                    intent.putExtra("options_list", choices.toString());
                }
                // The current selection goes out as a JSON array string, e.g. ["5"] or [-1].
                intent.putExtra("selected_item", ((SelectItemWithArray) searchItem).items.toString());
                searchFragment.startActivityForResult(intent, position);
            }
        }
    }
}
