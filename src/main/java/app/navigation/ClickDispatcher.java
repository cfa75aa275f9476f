/*
 * Routes item clicks from eleven different list screens through one listener, with kind (0 to 10)
 * picking both the class that target is cast to and the branch that runs. Each branch reads the
 * clicked row from the target's own list or list view rather than from the AdapterView argument.
 * It then does one of four things: updates selection state and refreshes the target's adapter,
 * returns a result and finishes, starts another activity with extras built from the target's
 * fields, or sends a ServiceRequestTask that names the target as the object to hand the response
 * to. A kind paired with the wrong target class fails with a ClassCastException only when a row is
 * clicked, not at construction.
 */
package app.navigation;

import android.app.Activity;
import dialogs.DialogUtils;

import app.search.MyProfileFragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import app.ads.AppUtils;

import com.brireza.R;
import com.brireza.Fragments.NavigationDrawerFragment;
import com.brireza.MainActivityFragments.MessagesFragment2;
import com.brireza.activities.AboutUsActivity;
import com.brireza.activities.BaseIntAdapter;
import com.brireza.activities.ButtonClickDispatcher;
import com.brireza.activities.ChangeBirthdateActivity;
import com.brireza.activities.ChangeGenderActivity;
import com.brireza.activities.ContactFilterActivity;
import com.brireza.activities.ContactFilterAgeSelectActivity;
import com.brireza.activities.ContactFilterCountryActivity;
import com.brireza.activities.CountryListAdapter;
import com.brireza.activities.DefaultBaseAdapter;
import com.brireza.activities.DeactivateActivity;
import com.brireza.activities.HiddenProfilesActivity;
import com.brireza.activities.MessageDetailsActivity;
import com.brireza.activities.MultiSelectActivity;
import com.brireza.activities.MyLoginInfoActivity;
import com.brireza.activities.NotificationSettingsActivity;
import com.brireza.activities.PasswordEditActivity;
import com.brireza.activities.PhotosEditActivity;
import com.brireza.activities.ProfileEditActivity;
import com.brireza.activities.ProfileEditStateCompatibleActivity;
import com.brireza.activities.PromoteUsActivity;
import com.brireza.activities.RegisterReviewActivity;
import com.brireza.activities.ReportActivity;
import com.brireza.activities.ReportReasonActivity;
import com.brireza.activities.ReportSubReasonActivity;
import com.brireza.activities.SelectionListActivity;
import com.brireza.activities.SettingsActivity;
import com.brireza.activities.UserProfileActivity;
import com.brireza.activities.UsernameSearchActivity;
import com.brireza.activities.ValidationActivity;
import com.brireza.activities.WhoAmIBlockingActivity;
import com.brireza.helper.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.service.ServiceRequestTask;
import api.RequestType;
import app.bridge.MailboxConversation;
import app.model.CountryItem;
import app.model.MenuItem2;
import app.model.ReviewItem;
import models.SubReason;
import app.brireza.base.BaseProgressActivity;

// Handles item clicks for several lists; kind selects which target and behaviour apply.
public final class ClickDispatcher implements AdapterView.OnItemClickListener {
    /**
     * Chooses the branch in onItemClick; values outside 0 to 10 reach the default case, so clicks
     * are ignored.
     */
    public final int kind;
    /**
     * The screen this listener acts on; it is cast according to kind on every click, so it must be
     * a NavigationDrawerFragment for kind 0, MessagesFragment2 for 1, MyProfileFragment for 2, and
     * so on in switch order.
     */
    public final Object target;

    /**
     * Arguments come target first, then kind, which is the reverse of how the fields are declared.
     */
    public ClickDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        View view2 = view;
        int position = i;
        // Each case returns on its own, so no branch falls through into the next.
        switch (this.kind) {
            case 0:
                NavigationDrawerFragment navigationDrawerFragment = (NavigationDrawerFragment) this.target;
                // selectItem receives the row's badgeType rather than its position, so badgeType
                // also serves as the item's identifier for the drawer.
                navigationDrawerFragment.selectItem(((NavItem) navigationDrawerFragment.menuItems.get(position)).badgeType);
                return;
            case 1:
                MessagesFragment2 messagesFragment2 = (MessagesFragment2) this.target;
                // The clicked row is recorded on the fragment before the details screen opens, so
                // it stays available after that screen returns.
                messagesFragment2.selectedPosition = position;
                MailboxConversation mailboxConversation = (MailboxConversation) messagesFragment2.messages.get(position);
                // A conversation is marked read only when it is both unread and highlighted; an
                // unread row that is not highlighted keeps isRead false.
                if (!mailboxConversation.isRead && mailboxConversation.highlight) {
                    mailboxConversation.isRead = true;
                    mailboxConversation.highlight = false;
                }
                Intent intent = new Intent(messagesFragment2.getActivity(), MessageDetailsActivity.class);
                intent.putExtra("user_id", mailboxConversation.user.userId);
                intent.putExtra("is_from_mailbox", true);
                // Android hands this screen's result to the fragment's onActivityResult with
                // request code 414.
                messagesFragment2.startActivityForResult(intent, 414);
                return;
            case 2:
                MyProfileFragment myProfileFragment = (MyProfileFragment) this.target;
                // Menu rows are matched by their visible title, compared case-insensitively with
                // localized string resources; the first match wins, and a title that matches
                // nothing does nothing.
                String profileMenuTitle = ((MenuItem2) myProfileFragment.listView.getItemAtPosition(position)).title;
                if (profileMenuTitle.equalsIgnoreCase(myProfileFragment.getString(R.string.set_profileView))) {
                    Intent intent2 = new Intent(myProfileFragment.getActivity(), UserProfileActivity.class);
                    intent2.putExtra("user_id", com.facebook.appevents.o_2.y(view.getContext()));
                    intent2.putExtra("is_my_profile", true);
                    myProfileFragment.startActivity(intent2);
                    return;
                } else if (profileMenuTitle.equalsIgnoreCase(myProfileFragment.getString(R.string.set_loginInfo))) {
                    myProfileFragment.startActivity(new Intent(myProfileFragment.getActivity(), MyLoginInfoActivity.class));
                    return;
                } else if (profileMenuTitle.equalsIgnoreCase(myProfileFragment.getString(R.string.my_profile_editProfile))) {
                    FragmentActivity fragmentActivity = myProfileFragment.getActivity();
                    // When j.F0 returns true for "enable_state_restore" (called with false), the
                    // state-compatible edit screen opens, otherwise ProfileEditActivity; either
                    // one goes through the fragment's launcher, so its result comes back to that
                    // launcher's callback.
                    myProfileFragment.launcher.launch(com.facebook.appevents.j.F0(fragmentActivity, "enable_state_restore", false) ? new Intent(fragmentActivity, ProfileEditStateCompatibleActivity.class) : new Intent(fragmentActivity, ProfileEditActivity.class));
                    return;
                } else if (profileMenuTitle.equalsIgnoreCase(myProfileFragment.getString(R.string.my_profile_menuPictures))) {
                    myProfileFragment.startActivity(new Intent(view.getContext(), PhotosEditActivity.class));
                    return;
                } else if (profileMenuTitle.equalsIgnoreCase(myProfileFragment.getString(R.string.set_filter))) {
                    Context context = view.getContext();
                    Intent intent3 = new Intent(context, ContactFilterActivity.class);
                    intent3.putExtra("is_register", false);
                    myProfileFragment.startActivity(intent3);
                    return;
                } else if (profileMenuTitle.equalsIgnoreCase(myProfileFragment.getString(R.string.my_profile_changeBirthdate))) {
                    // No screen opens here; the fragment is refreshed, and a GET_BIRTHDATE request
                    // is sent with auth parameters and the fragment as receiver, so whatever
                    // follows depends on that response.
                    myProfileFragment.refreshMainActivity();
                    HashMap hashMap = new HashMap();
                    app.util.AppUtils.addAuthParams(myProfileFragment.getContext(), hashMap, "58");
                    new ServiceRequestTask(hashMap, myProfileFragment, RequestType.GET_BIRTHDATE).execute();
                    return;
                } else if (profileMenuTitle.equalsIgnoreCase(myProfileFragment.getString(R.string.changeUsername))) {
                    myProfileFragment.refreshMainActivity();
                    HashMap hashMap2 = new HashMap();
                    app.util.AppUtils.addAuthParams(myProfileFragment.getContext(), hashMap2, "47");
                    // Same request pattern as the birthdate entry, with a different parameter
                    // value and the BA_SERVICE_CAN_USERNAME_CHANGE request type.
                    new ServiceRequestTask(hashMap2, myProfileFragment, RequestType.BA_SERVICE_CAN_USERNAME_CHANGE).execute();
                    return;
                } else if (profileMenuTitle.equalsIgnoreCase(myProfileFragment.getString(R.string.changePassword))) {
                    myProfileFragment.startActivity(new Intent(view.getContext(), PasswordEditActivity.class));
                    return;
                } else if (profileMenuTitle.equalsIgnoreCase(myProfileFragment.getString(R.string.changeMobile))) {
                    myProfileFragment.startActivity(new Intent(view.getContext(), ValidationActivity.class));
                    return;
                } else if (profileMenuTitle.equalsIgnoreCase(myProfileFragment.getString(R.string.profile_enableFreeMobileMessaging))) {
                    myProfileFragment.startActivity(new Intent(myProfileFragment.getActivity(), DefaultBaseAdapter.class));
                    return;
                } else if (profileMenuTitle.equalsIgnoreCase(myProfileFragment.getString(R.string.base_integrator))) {
                    myProfileFragment.startActivity(new Intent(myProfileFragment.getActivity(), BaseIntAdapter.class));
                    return;
                } else if (profileMenuTitle.equalsIgnoreCase(myProfileFragment.getString(R.string.who_am_i))) {
                    myProfileFragment.startActivity(new Intent(myProfileFragment.getActivity(), WhoAmIBlockingActivity.class));
                    return;
                } else if (profileMenuTitle.equalsIgnoreCase(myProfileFragment.getString(R.string.hidden_profiles))) {
                    myProfileFragment.startActivity(new Intent(myProfileFragment.getActivity(), HiddenProfilesActivity.class));
                    return;
                } else if (profileMenuTitle.equalsIgnoreCase(myProfileFragment.getString(R.string.username))) {
                    myProfileFragment.startActivity(new Intent(myProfileFragment.getActivity(), UsernameSearchActivity.class));
                    return;
                } else if (profileMenuTitle.equalsIgnoreCase(myProfileFragment.getString(R.string.my_profile_changeGender))) {
                    myProfileFragment.refreshMainActivity();
                    HashMap hashMap3 = new HashMap();
                    app.util.AppUtils.addAuthParams(myProfileFragment.getContext(), hashMap3, "43");
                    // The gender entry also sends a request first (CAN_CHANGE_GENDER) instead of
                    // opening ChangeGenderActivity directly.
                    new ServiceRequestTask(hashMap3, myProfileFragment, RequestType.CAN_CHANGE_GENDER).execute();
                    return;
                } else {
                    return;
                }
            case 3:
                ContactFilterAgeSelectActivity contactFilterAgeSelectActivity = (ContactFilterAgeSelectActivity) this.target;
                // Positions are shifted down by one before storing, so row 0 stores -1 and row 5
                // stores 4.
                contactFilterAgeSelectActivity.selectedAge = position - 1;
                contactFilterAgeSelectActivity.finishWithSelection();
                return;
            case 4:
                ContactFilterCountryActivity contactFilterCountryActivity = (ContactFilterCountryActivity) this.target;
                // Positions index the filtered list while a search has results; when filteredItems
                // is null or empty they index allItems. With three filtered rows, position 2 is
                // the third filtered country, not the third overall.
                ArrayList countryList = contactFilterCountryActivity.allItems;
                ArrayList countrySearchItems = contactFilterCountryActivity.filteredItems;
                if (countrySearchItems != null && countrySearchItems.size() > 0) {
                    countryList = contactFilterCountryActivity.filteredItems;
                }
                CountryItem countryItem = (CountryItem) countryList.get(position);
                // The "AA" entry is exclusive: picking it replaces the whole selection with just
                // "AA" and returns immediately under "resultValue" with RESULT_OK.
                boolean equalsIgnoreCase = countryItem.code.equalsIgnoreCase("AA");
                String countryCode = countryItem.code;
                if (equalsIgnoreCase) {
                    contactFilterCountryActivity.selectedCountries.clear();
                    contactFilterCountryActivity.selectedCountries.add(countryCode);
                    Intent intent4 = new Intent();
                    intent4.putExtra("resultValue", contactFilterCountryActivity.selectedCountries);
                    contactFilterCountryActivity.setResult(Activity.RESULT_OK, intent4);
                    contactFilterCountryActivity.finish();
                    return;
                } else if (contactFilterCountryActivity.selectedCountries.contains(countryCode)) {
                    contactFilterCountryActivity.selectedCountries.remove(countryCode);
                    ((CountryListAdapter) contactFilterCountryActivity.listView.getAdapter()).notifyDataSetChanged();
                    return;
                } else {
                    if (countryCode.equalsIgnoreCase("AA")) {
                        contactFilterCountryActivity.selectedCountries.clear();
                    } else {
                        // Adding any ordinary code drops "AA", so "AA" and specific codes are
                        // never selected together.
                        contactFilterCountryActivity.selectedCountries.remove("AA");
                    }
                    // The adapter is notified after the list changes, so rows redraw with the new
                    // selection.
                    contactFilterCountryActivity.selectedCountries.add(countryCode);
                    ((CountryListAdapter) contactFilterCountryActivity.listView.getAdapter()).notifyDataSetChanged();
                    return;
                }
            case 5:
                MultiSelectActivity multiSelectActivity = (MultiSelectActivity) this.target;
                ArrayList multiSelectList = multiSelectActivity.allItems;
                ArrayList multiSearchItems = multiSelectActivity.filteredItems;
                if (multiSearchItems != null && multiSearchItems.size() > 0) {
                    multiSelectList = multiSelectActivity.filteredItems;
                }
                // As with countries, the filtered list is used only when it is non-empty.
                CountryItem selectedEntry = (CountryItem) multiSelectList.get(position);
                boolean equalsIgnoreCase2 = selectedEntry.code.equalsIgnoreCase("-1");
                String entryCode = selectedEntry.code;
                // The "-1" entry works as an exclusive choice: every row's selected flag in the
                // current list is cleared, the selection becomes just "-1", and returnResult ends
                // the screen without toggling the row.
                if (equalsIgnoreCase2) {
                    Iterator it = multiSelectList.iterator();
                    while (it.hasNext()) {
                        ((CountryItem) it.next()).selected = false;
                    }
                    multiSelectActivity.selectedItems.clear();
                    multiSelectActivity.selectedItems.add(entryCode);
                    multiSelectActivity.returnResult();
                    return;
                }
                // An unselected code is added and a selected one removed, so each tap toggles
                // membership in selectedItems.
                if (!multiSelectActivity.selectedItems.contains(entryCode)) {
                    if (!entryCode.equalsIgnoreCase("-1")) {
                        // Before an ordinary code is added, the "-1" row's flag is cleared and
                        // "-1" is removed from the selection, so the two kinds never mix.
                        Iterator it2 = multiSelectList.iterator();
                        while (it2.hasNext()) {
                            CountryItem entry = (CountryItem) it2.next();
                            if (entry.code.equalsIgnoreCase("-1")) {
                                entry.selected = false;
                            }
                        }
                        multiSelectActivity.selectedItems.remove("-1");
                    }
                    multiSelectActivity.selectedItems.add(entryCode);
                } else {
                    multiSelectActivity.selectedItems.remove(entryCode);
                }
                // XOR with true flips the row's own flag, keeping it in step with the
                // selectedItems membership change above.
                selectedEntry.selected ^= true;
                multiSelectActivity.adapter.notifyDataSetChanged();
                return;
            case 6:
                RegisterReviewActivity registerReviewActivity = (RegisterReviewActivity) this.target;
                ReviewItem reviewItem = (ReviewItem) registerReviewActivity.reviewList.getItemAtPosition(position);
                // Gender is checked before birthdate, so an item with both flags opens only the
                // gender screen; items with neither flag go to the profile edit intent from
                // BaseProgressActivity.
                if (reviewItem.isGender) {
                    registerReviewActivity.startActivity(new Intent(registerReviewActivity, ChangeGenderActivity.class));
                    return;
                } else if (reviewItem.isBirthdate) {
                    Intent intent5 = new Intent(registerReviewActivity, ChangeBirthdateActivity.class);
                    intent5.putExtra("is_after_review", true);
                    registerReviewActivity.startActivity(intent5);
                    return;
                } else {
                    // Both the birthdate and profile-edit paths carry is_after_review=true; the
                    // gender path sends no extras.
                    Intent profileEditIntent = BaseProgressActivity.profileEditIntent(registerReviewActivity);
                    profileEditIntent.putExtra("is_after_review", true);
                    registerReviewActivity.startActivity(profileEditIntent);
                    return;
                }
            case 7:
                ReportReasonActivity reportReasonActivity = (ReportReasonActivity) this.target;
                try {
                    // The reason key is looked up by row position, and its entry in subTypes
                    // decides whether a sub-reason step comes first.
                    String string = reportReasonActivity.typesKeys.getString(position);
                    if (reportReasonActivity.subTypes.has(string)) {
                        // The sub-reason screen receives the nested sub-types as a JSON string,
                        // along with every report field it must pass on to ReportActivity.
                        String subTypesJson = reportReasonActivity.subTypes.getJSONObject(string).toString();
                        Intent intent6 = new Intent(reportReasonActivity, ReportSubReasonActivity.class);
                        intent6.putExtra("user_id", reportReasonActivity.userId);
                        intent6.putExtra("user_name", reportReasonActivity.userName);
                        intent6.putExtra("report_type", string);
                        intent6.putExtra("subTypes", subTypesJson);
                        intent6.putExtra("confirmString", reportReasonActivity.confirm);
                        intent6.putExtra("maxAttach", reportReasonActivity.maxAttach);
                        intent6.putExtra("maxAttachError", reportReasonActivity.maxAttachError);
                        intent6.putExtra("profileTextAbout", reportReasonActivity.profileTextAbout);
                        intent6.putExtra("screenShotsAttach", reportReasonActivity.screenShotsAttach);
                        intent6.putExtra("conversationAttach", reportReasonActivity.conversationAttach);
                        intent6.putExtra("aboutReported", reportReasonActivity.aboutReported);
                        intent6.putExtra("reportMessagesText", reportReasonActivity.reportMessagesText);
                        intent6.putExtra("report_dup_text", reportReasonActivity.reportDupText);
                        // from_messages is added only when it is true; the direct path to
                        // ReportActivity below sets no from_messages extra.
                        if (reportReasonActivity.fromMessages) {
                            intent6.putExtra("from_messages", true);
                        }
                        reportReasonActivity.resultLauncher.launch(intent6);
                        return;
                    }
                    // Reasons without sub-types skip the sub-reason step and open the report form
                    // directly with the same fields, minus subTypes.
                    Intent intent7 = new Intent(reportReasonActivity, ReportActivity.class);
                    intent7.putExtra("user_id", reportReasonActivity.userId);
                    intent7.putExtra("user_name", reportReasonActivity.userName);
                    intent7.putExtra("report_type", string);
                    intent7.putExtra("confirmString", reportReasonActivity.confirm);
                    intent7.putExtra("maxAttach", reportReasonActivity.maxAttach);
                    intent7.putExtra("maxAttachError", reportReasonActivity.maxAttachError);
                    intent7.putExtra("profileTextAbout", reportReasonActivity.profileTextAbout);
                    intent7.putExtra("screenShotsAttach", reportReasonActivity.screenShotsAttach);
                    intent7.putExtra("conversationAttach", reportReasonActivity.conversationAttach);
                    intent7.putExtra("aboutReported", reportReasonActivity.aboutReported);
                    intent7.putExtra("reportMessagesText", reportReasonActivity.reportMessagesText);
                    intent7.putExtra("report_dup_text", reportReasonActivity.reportDupText);
                    reportReasonActivity.resultLauncher.launch(intent7);
                    return;
                } catch (Exception e) {
                    com.facebook.appevents.g_2.A0("report", e);
                    return;
                }
            case 8:
                ReportSubReasonActivity reportSubReasonActivity = (ReportSubReasonActivity) this.target;
                // Every report field received from the reason screen is copied forward, so
                // ReportActivity gets the same extras as on the direct path, plus the chosen
                // sub-reason.
                Intent intent8 = new Intent(reportSubReasonActivity, ReportActivity.class);
                intent8.putExtra("user_id", reportSubReasonActivity.userId);
                intent8.putExtra("user_name", reportSubReasonActivity.userName);
                intent8.putExtra("report_type", reportSubReasonActivity.reportType);
                intent8.putExtra("confirmString", reportSubReasonActivity.confirmString);
                intent8.putExtra("maxAttach", reportSubReasonActivity.maxAttach);
                intent8.putExtra("maxAttachError", reportSubReasonActivity.maxAttachError);
                intent8.putExtra("profileTextAbout", reportSubReasonActivity.profileTextAbout);
                intent8.putExtra("screenShotsAttach", reportSubReasonActivity.screenShotsAttach);
                intent8.putExtra("conversationAttach", reportSubReasonActivity.conversationAttach);
                intent8.putExtra("aboutReported", reportSubReasonActivity.aboutReported);
                intent8.putExtra("reportMessagesText", reportSubReasonActivity.reportMessagesText);
                intent8.putExtra("report_dup_text", reportSubReasonActivity.reportDupText);
                if (reportSubReasonActivity.fromMessages) {
                    intent8.putExtra("from_messages", true);
                }
                // position must be within subTypes; the sub-reason's id and text travel as
                // report_sub_type and subTypeText.
                SubReason subReason = reportSubReasonActivity.subTypes[position];
                intent8.putExtra("report_sub_type", subReason.id);
                intent8.putExtra("subTypeText", subReason.text);
                // Request code 1 identifies this result when it comes back to the sub-reason
                // screen.
                reportSubReasonActivity.startActivityForResult(intent8, 1);
                return;
            case 9:
                SelectionListActivity selectionListActivity = (SelectionListActivity) this.target;
                int previousIndex = selectionListActivity.selectedIndex;
                // selectedIndex of -1 means nothing was selected yet; otherwise the previous row's
                // flag is cleared first, so at most one row stays selected.
                if (previousIndex != -1) {
                    ((CountryItem) selectionListActivity.allItems.get(previousIndex)).selected = false;
                }
                selectionListActivity.selectedIndex = position;
                ((CountryItem) selectionListActivity.allItems.get(position)).selected = true;
                // The screen finishes right after a single tap, passing false.
                selectionListActivity.finishWithSelection(false);
                return;
            case 10:
                final SettingsActivity settingsActivity = (SettingsActivity) this.target;
                // Settings rows are also matched by title; rows that match nothing are ignored.
                String settingsTitle = ((MenuItem2) settingsActivity.listView.getItemAtPosition(position)).title;
                if (settingsTitle.equalsIgnoreCase(settingsActivity.getString(R.string.menu_settings_and_privacy))) {
                    settingsActivity.startActivity(new Intent(view.getContext(), NotificationSettingsActivity.class));
                    return;
                } else if (settingsTitle.equalsIgnoreCase(settingsActivity.getString(R.string.myprofile_deactivateAccount))) {
                    // Deactivate and delete open the same screen and differ only in the isDelete
                    // extra.
                    Intent intent9 = new Intent(view.getContext(), DeactivateActivity.class);
                    intent9.putExtra("isDelete", false);
                    settingsActivity.startActivity(intent9);
                    return;
                } else if (settingsTitle.equalsIgnoreCase(settingsActivity.getString(R.string.myprofile_deleteAccount))) {
                    Intent intent10 = new Intent(view.getContext(), DeactivateActivity.class);
                    intent10.putExtra("isDelete", true);
                    settingsActivity.startActivity(intent10);
                    return;
                } else if (settingsTitle.equalsIgnoreCase(settingsActivity.getString(R.string.setup_deleteAccountHowDoYouRegret))) {
                    ((MyApplication) settingsActivity.getApplication()).loadInterstitial(settingsActivity);
                    // An interstitial is loaded first, then a dialog with no cancel option is
                    // shown; its button clicks go to a ButtonClickDispatcher built with this
                    // listener and kind 2.
                    ButtonClickDispatcher buttonClickDispatcher = new ButtonClickDispatcher(this, 2);
                    DialogUtils.createDialogNoCancel(settingsActivity, settingsActivity.getString(R.string.menu_settings), settingsActivity.getString(R.string.setup_deleteAccountHowDoYouRegret), R.drawable.bm_regret, settingsActivity.getString(R.string.setup_deleteAccountHowDoYouRegret), settingsActivity.getString(R.string.close), buttonClickDispatcher);
                    return;
                } else if (settingsTitle.equalsIgnoreCase(settingsActivity.label)) {
                    settingsActivity.startActivity(new Intent(settingsActivity, AboutUsActivity.class));
                    return;
                } else if (settingsTitle.equalsIgnoreCase(settingsActivity.getString(R.string.myprofile_promoteMyProfile))) {
                    AppUtils.shareApp(settingsActivity);
                    return;
                } else if (settingsTitle.equalsIgnoreCase(settingsActivity.getString(R.string.contact_list_inviteWhatsApp))) {
                    AppUtils.logAnalyticsEvent(settingsActivity, "whatsapp_invite");
                    try {
                        // The share is an explicit SEND intent limited to the WhatsApp package,
                        // with subject and text read by j.H0 under the share_data_title and
                        // share_data_body keys.
                        Intent intent11 = new Intent();
                        intent11.setAction("android.intent.action.SEND");
                        String shareTitle = com.facebook.appevents.j.H0(settingsActivity, "share_data_title", null);
                        String shareBody = com.facebook.appevents.j.H0(settingsActivity, "share_data_body", null);
                        intent11.putExtra("android.intent.extra.SUBJECT", shareTitle);
                        intent11.putExtra("android.intent.extra.TEXT", shareBody);
                        intent11.setType("text/plain");
                        intent11.setPackage("com.whatsapp");
                        settingsActivity.startActivity(intent11);
                        return;
                    } catch (ActivityNotFoundException unused) {
                        AppUtils.showToast(settingsActivity, settingsActivity.getString(R.string.installWhatsAppFirst));
                        return;
                    } catch (Exception e2) {
                        // Any other failure goes to g_2.Q0 and ends the click.
                        com.facebook.appevents.g_2.Q0(e2);
                        return;
                    }
                } else if (settingsTitle.equalsIgnoreCase(settingsActivity.getString(R.string.contact_list_invitefbFriends))) {
                    AppUtils.inviteFriends(settingsActivity, settingsActivity);
                    return;
                } else if (settingsTitle.equalsIgnoreCase(settingsActivity.getString(R.string.contact_list_inviteInstagram))) {
                    AppUtils.logAnalyticsEvent(settingsActivity, "instagram_invite");
                    try {
                        // Built the same way as the WhatsApp share, but limited to the Instagram
                        // package and logged under its own event name.
                        Intent intent12 = new Intent();
                        intent12.setAction("android.intent.action.SEND");
                        String shareTitle2 = com.facebook.appevents.j.H0(settingsActivity, "share_data_title", null);
                        String shareBody2 = com.facebook.appevents.j.H0(settingsActivity, "share_data_body", null);
                        intent12.putExtra("android.intent.extra.SUBJECT", shareTitle2);
                        intent12.putExtra("android.intent.extra.TEXT", shareBody2);
                        intent12.setType("text/plain");
                        intent12.setPackage("com.instagram.android");
                        settingsActivity.startActivity(intent12);
                        return;
                    } catch (ActivityNotFoundException unused2) {
                        AppUtils.showToast(settingsActivity, settingsActivity.getString(R.string.installInstagramFirst));
                        return;
                    } catch (Exception e3) {
                        com.facebook.appevents.g_2.Q0(e3);
                        return;
                    }
                } else if (settingsTitle.equalsIgnoreCase(settingsActivity.getString(R.string.contact_list_inviteTwitter))) {
                    // This entry triggers no action here
                    return;
                } else if (settingsTitle.equalsIgnoreCase(settingsActivity.getString(R.string.contact_reportProblem))) {
                    // A progress dialog is shown before the CAN_FEEDBACK request; the activity is
                    // passed as the request's receiver, and nothing here closes the dialog.
                    settingsActivity.showProgressDialog();
                    HashMap hashMap4 = new HashMap();
                    app.util.AppUtils.addAuthParams(settingsActivity, hashMap4, "21");
                    new ServiceRequestTask(hashMap4, settingsActivity, RequestType.CAN_FEEDBACK).execute();
                    return;
                } else if (settingsTitle.equalsIgnoreCase(settingsActivity.getString(R.string.profile_enableFreeMobileMessaging))) {
                    settingsActivity.startActivity(new Intent(settingsActivity, DefaultBaseAdapter.class));
                    return;
                } else if (settingsTitle.equalsIgnoreCase(settingsActivity.getString(R.string.who_am_i))) {
                    settingsActivity.startActivity(new Intent(settingsActivity, WhoAmIBlockingActivity.class));
                    return;
                } else if (settingsTitle.equalsIgnoreCase(app.locale.AppUtils.replaceAppName(settingsActivity, settingsActivity.getString(R.string.help_menu_rate_your_experience)))) {
                    settingsActivity.startActivity(new Intent(settingsActivity, PromoteUsActivity.class));
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }
}
