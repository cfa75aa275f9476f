/*
 * Handles clicks on the registration screen, with mode choosing the behaviour. Mode 0 treats the
 * gender buttons and the looking-for buttons as mutually exclusive groups: it checks the clicked
 * toggle, unchecks the rest of its group, and stores the clicked view's id in selectedGenderId or
 * selectedLookingForId. Any other mode passes the clicked view's id to the activity's
 * selectOption.
 */
package com.brireza.activities;

import android.view.View;

import com.brireza.R;

public final class RegisterClickListener implements View.OnClickListener
{
    public final int mode;
    public final RegisterActivity activity;

    public RegisterClickListener(final RegisterActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.mode) {
            case 0:
                // Two-way gender group: checking male unchecks female and the reverse, and
                // selectedGenderId holds the id of the checked view.
                if (view.getId() == R.id.genderMale) {
                    this.activity.selectedGenderId = R.id.genderMale;
                    this.activity.genderMaleToggle.setChecked(true);
                    this.activity.genderFemaleToggle.setChecked(false);
                    break;
                }
                if (view.getId() == R.id.genderFemale) {
                    this.activity.selectedGenderId = R.id.genderFemale;
                    this.activity.genderFemaleToggle.setChecked(true);
                    this.activity.genderMaleToggle.setChecked(false);
                    break;
                }
                // Three-way looking-for group in which only the clicked toggle stays checked. For
                // example, lookingBoth clears both male and female.
                if (view.getId() == R.id.lookingMale) {
                    this.activity.selectedLookingForId = R.id.lookingMale;
                    this.activity.lookingForMaleToggle.setChecked(true);
                    this.activity.lookingForFemaleToggle.setChecked(false);
                    this.activity.lookingForBothToggle.setChecked(false);
                    break;
                }
                if (view.getId() == R.id.lookingFemale) {
                    this.activity.selectedLookingForId = R.id.lookingFemale;
                    this.activity.lookingForMaleToggle.setChecked(false);
                    this.activity.lookingForFemaleToggle.setChecked(true);
                    this.activity.lookingForBothToggle.setChecked(false);
                    break;
                }
                if (view.getId() == R.id.lookingBoth) {
                    this.activity.selectedLookingForId = R.id.lookingBoth;
                    this.activity.lookingForMaleToggle.setChecked(false);
                    this.activity.lookingForFemaleToggle.setChecked(false);
                    this.activity.lookingForBothToggle.setChecked(true);
                    break;
                }
                // In mode 0 a view outside both groups changes no toggle or stored id.
                break;
            default:
                // Every mode other than 0 gives the activity the raw view id and leaves all toggle
                // state to selectOption.
                final int id = view.getId();
                this.activity.selectOption(id);
                break;
        }
    }
}
