/*
 * Renders rows for several unrelated lists with one ArrayAdapter. Each constructor fixes `type`
 * and, except the generic one, an owning screen. getView switches on type to inflate that row's
 * layout when no recycled view is given, bind the item, and attach click listeners that lead back
 * to the owner or to this adapter. Because rows are recycled, each branch clears images and sets
 * every visibility it controls before showing the new item. The messages branch also asks its
 * fragment for the next page when the last row is bound.
 */
package app.brireza.base;

import listeners.PositionClickListener;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.ads.AppUtils;

import app.bridge.MailboxConversation;
import app.bridge.MailboxUser;

import androidx.core.content.ContextCompat;
import models.PhotoItem2;
import models.SubReason;
import reasons.ReasonUtils;

import com.brireza.MainActivityFragments.MessagesFragment2;
import com.brireza.activities.NotificationToggleListener;
import com.brireza.activities.ContactFilterActivity;
import com.brireza.activities.FilterItem;
import com.brireza.activities.PhotoEditOptionsListener;
import com.brireza.activities.SnapItem;
import com.brireza.activities.NotificationSettingsActivity;
import com.brireza.activities.PhotosEditActivity;
import com.brireza.activities.RegisterThirdStepActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class MultiTypeAdapter extends ArrayAdapter {
    /**
     * Values 0 to 4 come from the screen-specific constructors and 5 from the generic one. The
     * ReasonUtils constructor accepts any value: getView renders 6 as plain strings and values
     * outside 0 to 6 as SubReason items.
     */
    public final int type;
    /**
     * The screen whose state getView reads and whose listeners it builds. It stays null for the
     * generic constructor, and the type-5 branch never reads it.
     */
    public Object owner;

    /**
     * In each screen constructor the first argument becomes owner and the second is the Context
     * given to super. For this type the items must be PhotoItem2.
     */
    public MultiTypeAdapter(PhotoListActivity photoListActivity, PhotoListActivity photoListActivity2, ArrayList photoItems2) {
        super(photoListActivity2, 2131558702, photoItems2);
        this.type = 0;
        this.owner = photoListActivity;
    }

    public MultiTypeAdapter(MessagesFragment2 messagesFragment2, FragmentActivity fragmentActivity, ArrayList arrayList) {
        super(fragmentActivity, 2131558472, arrayList);
        this.type = 1;
        this.owner = messagesFragment2;
    }

    public MultiTypeAdapter(ContactFilterActivity contactFilterActivity, ContactFilterActivity contactFilterActivity2, ArrayList arrayList) {
        super(contactFilterActivity2, 2131558709, arrayList);
        this.type = 2;
        this.owner = contactFilterActivity;
    }

    public MultiTypeAdapter(NotificationSettingsActivity notificationSettingsActivity, NotificationSettingsActivity notificationSettingsActivity2, String[] strArr) {
        super(notificationSettingsActivity2, 2131558658, strArr);
        this.type = 3;
        this.owner = notificationSettingsActivity;
    }

    public MultiTypeAdapter(PhotosEditActivity photosEditActivity, PhotosEditActivity photosEditActivity2, ArrayList arrayList) {
        super(photosEditActivity2, 2131558673, arrayList);
        this.type = 4;
        this.owner = photosEditActivity;
    }

    /**
     * Leaves owner null, which is safe only because branch 5 reads nothing from it.
     */
    public MultiTypeAdapter(Context context, int i, List list) {
        super(context, i, list);
        this.type = 5;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup viewGroup) {
        switch (this.type) {
            case 0: {
                // Inflates only when no recycled view was passed in; otherwise the old row is
                // rebound in place.
                if (view == null) {
                    view = ((Activity) this.getContext()).getLayoutInflater().inflate(2131558702, viewGroup, false);
                }
                PhotoItem2 photoItem2 = (PhotoItem2) this.getItem(position);
                ImageView imageView = (ImageView) view.findViewById(2131362912);
                // Clearing the drawable first keeps a recycled row from briefly showing the
                // previous photo.
                imageView.setImageDrawable(null);
                imageView.setImageBitmap(photoItem2.bitmap);
                ImageButton imageButton = (ImageButton) view.findViewById(2131362087);
                // The row position goes on the button as a String tag, and the listener attached
                // here receives only the activity and a variant number.
                imageButton.setTag("" + position);
                imageButton.setOnClickListener(new ViewClickHandler((PhotoListActivity) this.owner, 1));
                return view;
            }
            case 1: {
                if (view == null) {
                    view = ((Activity) this.getContext()).getLayoutInflater().inflate(2131558615, viewGroup, false);
                }
                MailboxConversation mailboxConversation = (MailboxConversation) this.getItem(position);
                MailboxUser mailboxUser = mailboxConversation.user;
                MessagesFragment2 fragment = (MessagesFragment2) this.owner;
                // True when the conversation user's id equals an integer resource. That user's
                // line2 text is hidden.
                final boolean bl = mailboxUser.userId == fragment.getResources().getInteger(2131427401);
                ((TextView) view.findViewById(2131363066)).setText(mailboxUser.line1);
                TextView textView = (TextView) view.findViewById(2131362366);
                if (!bl) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(mailboxUser.line2);
                } else {
                    textView.setVisibility(View.GONE);
                }
                ((TextView) view.findViewById(2131362367)).setText(mailboxUser.line3);
                try {
                    ImageView imageView = (ImageView) view.findViewById(2131362059);
                    String string = mailboxUser.countryFlag;
                    // The country flag shows only for a non-empty code. An exception here is
                    // caught, so the rest of the row still binds.
                    if (string != null && string.length() > 0) {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageDrawable(null);
                        AppUtils.setFlagImage(fragment.getActivity(), string, imageView);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                }
                catch (Exception exception) {
                    com.facebook.appevents.g_2.C0(exception);
                }
                try {
                    View view2 = view.findViewById(2131362061);
                    String string = mailboxUser.origin;
                    String string2 = mailboxUser.originFlag;
                    // The origin block shows only for a non-empty origin, labelled "<resource
                    // text> : origin". Its flag is loaded only when originFlag is non-null.
                    if (string != null && string.length() > 0) {
                        view2.setVisibility(View.VISIBLE);
                        ((TextView) view.findViewById(2131362063)).setText(view.getContext().getText(2131952301).toString() + " : " + string);
                        if (string2 != null) {
                            ImageView originFlagView = (ImageView) view.findViewById(2131362062);
                            originFlagView.setImageDrawable(null);
                            AppUtils.setFlagImage(fragment.getActivity(), string2, originFlagView);
                        }
                    } else {
                        view2.setVisibility(View.GONE);
                    }
                }
                catch (Exception exception) {
                    com.facebook.appevents.g_2.C0(exception);
                }
                ((TextView) view.findViewById(2131362630)).setText(mailboxConversation.sendTimeLabel);
                TextView textView2 = (TextView) view.findViewById(2131362635);
                // Flagged conversations show a fixed resource string instead of the message text.
                if (!mailboxConversation.flagged) {
                    textView2.setText(mailboxConversation.message);
                } else {
                    textView2.setText(fragment.getString(2131952632));
                }
                // Both status indicators are hidden first, so at most one is turned back on below.
                view.findViewById(2131362890).setVisibility(View.GONE);
                view.findViewById(2131363100).setVisibility(View.GONE);
                View view3 = view.findViewById(2131363046);
                // Style 0 is Typeface.NORMAL and 3 is Typeface.BOLD_ITALIC. The reset undoes
                // styling left on a recycled row.
                textView2.setTypeface(null, 0);
                if (mailboxUser.isSuspended) {
                    textView2.setTypeface(null, 3);
                } else if (mailboxConversation.isRead || !mailboxConversation.highlight) {
                    // Only for an unflagged message whose senderId equals this long do the
                    // indicators reflect read state: unread shows the first, read shows the
                    // second.
                    if (mailboxConversation.senderId == com.facebook.appevents.o_2.y(this.getContext()).longValue() && !mailboxConversation.flagged) {
                        if (!mailboxConversation.isRead) {
                            view.findViewById(2131362890).setVisibility(View.VISIBLE);
                            view.findViewById(2131363100).setVisibility(View.GONE);
                        } else {
                            view.findViewById(2131362890).setVisibility(View.GONE);
                            view.findViewById(2131363100).setVisibility(View.VISIBLE);
                        }
                    }
                    view3.setVisibility(View.GONE);
                    view.setBackgroundResource(2131100648);
                } else {
                    view3.setVisibility(View.VISIBLE);
                    view.setBackgroundResource(2131100583);
                }
                // 0 and 8 are View.VISIBLE and View.GONE.
                view.findViewById(2131362723).setVisibility(mailboxUser.isOnline ? 0 : 8);
                view.findViewById(2131362335).setVisibility(mailboxUser.isFavorite ? 0 : 8);
                view.findViewById(2131362337).setVisibility(mailboxUser.isVerified ? 0 : 8);
                ImageView snapView = (ImageView) view.findViewById(2131362793);
                snapView.setImageDrawable(null);
                AppUtils.loadImage(mailboxUser.urlSnap, snapView);
                // Reaching the last row requests the next page.
                if (position == this.getCount() - 1) {
                    int n = fragment.currentPage;
                    // Requests page currentPage + 1 while pages remain, or when none is loaded yet
                    // (0). For example, currentPage 2 of 5 loads page 3, and 5 of 5 loads nothing.
                    if (n < fragment.totalPages || n == 0) {
                        fragment.loadInbox(n + 1);
                    }
                }
                return view;
            }
            case 2: {
                if (view == null) {
                    view = ((Activity) this.getContext()).getLayoutInflater().inflate(2131558709, viewGroup, false);
                }
                FilterItem filterItem = (FilterItem) this.getItem(position);
                TextView textView = (TextView) view.findViewById(2131363014);
                TextView textView3 = (TextView) view.findViewById(2131363080);
                ImageView imageView = (ImageView) view.findViewById(2131362879);
                String summary = "";
                ContactFilterActivity activity = (ContactFilterActivity) this.owner;
                String title;
                int n;
                // Rows 0 to 3 are fixed: minimum age, maximum age, with-photo and countries. An
                // age of -1 shows a lowercased resource string in place of the number, so minAge
                // 25 reads "<prefix> 25 <suffix>".
                if (position == 0) {
                    String age = activity.minAge == -1 ? activity.getString(2131951675).toLowerCase() : "" + activity.minAge;
                    title = activity.getString(2131951838) + " " + age + " " + activity.getString(2131952665);
                    n = AppUtils.getCategoryIcon(this.getContext(), "age");
                }
                else if (position == 1) {
                    String age = activity.maxAge == -1 ? activity.getString(2131951675).toLowerCase() : "" + activity.maxAge;
                    title = activity.getString(2131951837) + " " + age + " " + activity.getString(2131952665);
                    n = AppUtils.getCategoryIcon(this.getContext(), "age");
                }
                else if (position == 2) {
                    title = activity.getString(2131952406);
                    n = AppUtils.getCategoryIcon(this.getContext(), "with_photo");
                }
                else if (position == 3) {
                    title = activity.getString(2131951844);
                    summary = ContactFilterActivity.formatSummary(activity.countryOptions, activity.countries);
                    n = AppUtils.getCategoryIcon(this.getContext(), "100");
                }
                else {
                    // Rows from 4 on map to a question id. The title comes from that question's
                    // "extsearchhead" and is blank if the JSON lookup fails. The summary matches
                    // the question's options against the answers stored under "[id]" and stays ""
                    // on any error.
                    String key = ContactFilterActivity.getQuestionIdForRow(position);
                    n = AppUtils.getCategoryIcon(this.getContext(), key);
                    try {
                        title = activity.questionsData.getJSONObject(key).getString("extsearchhead");
                    } catch (JSONException e) {
                        com.facebook.appevents.g_2.u0(e);
                        title = "";
                    }
                    try {
                        summary = ContactFilterActivity.formatSummary(activity.questionsData.getJSONObject(key).getJSONArray("options"),
                                (JSONArray) activity.questionAnswers.get("[" + key + "]"));
                    } catch (Exception e) {
                        com.facebook.appevents.g_2.u0(e);
                    }
                }
                textView3.setText(summary);
                textView.setText(title);
                ImageView iconView = (ImageView) view.findViewById(2131362275);
                // A positive id sets and shows the icon; any other value hides it.
                if (n > 0) {
                    iconView.setImageDrawable(ContextCompat.getDrawable(this.getContext(), n));
                    iconView.setVisibility(View.VISIBLE);
                } else {
                    iconView.setVisibility(View.GONE);
                }
                // Unselected rows use INVISIBLE rather than GONE, so the check mark keeps its
                // space and the text doesn't shift.
                if (filterItem.selected) {
                    imageView.setVisibility(View.VISIBLE);
                    return view;
                }
                imageView.setVisibility(View.INVISIBLE);
                return view;
            }
            case 3: {
                if (view == null) {
                    view = ((Activity) this.getContext()).getLayoutInflater().inflate(2131558658, viewGroup, false);
                }
                NotificationSettingsActivity activity = (NotificationSettingsActivity) this.owner;
                ((TextView) view.findViewById(2131362986)).setText(app.locale.AppUtils.getStringResourceByName(activity, "notify_new_" + (String) this.getItem(position)));
                ImageButton emailButton = (ImageButton) view.findViewById(2131362137);
                // Settings keys are built as "notify_settings[email_<key>]" and
                // "notify_settings[push_<key>]", taking key from notifyKeys at the same position.
                // notifyKeys must therefore be at least as long as the adapter's array. Each
                // button's tag holds the position, and listener variant 0 serves email while
                // variant 1 serves push.
                boolean bl = AppUtils.isTrueString((String) activity.notifySettings.get("notify_settings[email_" + activity.notifyKeys[position] + "]"));
                emailButton.setSelected(bl);
                emailButton.setTag(Integer.valueOf(position));
                emailButton.setOnClickListener(new NotificationToggleListener(this, 0));
                ImageButton pushButton = (ImageButton) view.findViewById(2131362812);
                bl = AppUtils.isTrueString((String) activity.notifySettings.get("notify_settings[push_" + activity.notifyKeys[position] + "]"));
                pushButton.setSelected(bl);
                pushButton.setTag(Integer.valueOf(position));
                pushButton.setOnClickListener(new NotificationToggleListener(this, 1));
                return view;
            }
            case 4: {
                if (view == null) {
                    view = ((Activity) this.getContext()).getLayoutInflater().inflate(2131558673, viewGroup, false);
                }
                SnapItem snapItem = (SnapItem) this.getItem(position);
                ImageButton deleteButton = (ImageButton) view.findViewById(2131362087);
                Button actionButton = (Button) view.findViewById(2131362409);
                // The action button shows only for selected items that are not visible. The
                // visible button shows only for visible items, and the review button only for
                // unselected ones.
                if (!snapItem.visible && snapItem.selected) {
                    actionButton.setVisibility(View.VISIBLE);
                } else {
                    actionButton.setVisibility(View.INVISIBLE);
                }
                Button visibleButton = (Button) view.findViewById(2131362408);
                if (snapItem.visible) {
                    visibleButton.setVisibility(View.VISIBLE);
                } else {
                    visibleButton.setVisibility(View.GONE);
                }
                Button reviewButton = (Button) view.findViewById(2131362699);
                // The review text colour is reset on every bind. Only when reviewMsg is set does
                // it get the alternate colour and a listener.
                reviewButton.setTextColor(ContextCompat.getColor(view.getContext(), 2131099760));
                PhotosEditActivity activity = (PhotosEditActivity) this.owner;
                if (activity.reviewMsg) {
                    reviewButton.setTextColor(ContextCompat.getColor(view.getContext(), 2131099691));
                    reviewButton.setOnClickListener(new PhotoEditOptionsListener(activity));
                }
                if (!snapItem.selected) {
                    reviewButton.setVisibility(View.VISIBLE);
                } else {
                    reviewButton.setVisibility(View.GONE);
                }
                ImageView photoView = (ImageView) view.findViewById(2131362912);
                photoView.setImageDrawable(null);
                AppUtils.loadImage(snapItem.label, photoView);
                // Photos open on tap only outside RegisterThirdStepActivity and only when the
                // activity has a launcher.
                if (!(activity instanceof RegisterThirdStepActivity) && activity.activityLauncher != null) {
                    photoView.setOnClickListener(new PositionClickListener(position, 4, this));
                }
                // Both buttons carry the item id rather than the position, and share one listener
                // built for the owning activity.
                deleteButton.setTag(snapItem.id);
                actionButton.setTag(snapItem.id);
                PhotoEditOptionsListener listener = new PhotoEditOptionsListener(activity);
                deleteButton.setOnClickListener(listener);
                actionButton.setOnClickListener(listener);
                return view;
            }
            case 5: {
                if (view == null) {
                    view = ((Activity) this.getContext()).getLayoutInflater().inflate(2131558436, viewGroup, false);
                }
                CheckedTextView checkedTextView = (CheckedTextView) view.findViewById(2131362675);
                checkedTextView.setText((CharSequence) this.getItem(position));
                // Row taps go to a position listener of variant 6 that holds this adapter.
                checkedTextView.setOnClickListener(new PositionClickListener(position, 6, this));
                return view;
            }
            case 6: {
                if (view == null) {
                    view = ((Activity) this.getContext()).getLayoutInflater().inflate(2131558704, viewGroup, false);
                }
                String reason = (String) this.getItem(position);
                ((TextView) view.findViewById(2131362986)).setText(reason);
                // Row styling depends only on position, through ReasonUtils.styleRow.
                ReasonUtils.styleRow(position, view);
                return view;
            }
            // Reached for any type other than 0 to 6, and expects SubReason items.
            default: {
                if (view == null) {
                    view = ((Activity) this.getContext()).getLayoutInflater().inflate(2131558704, viewGroup, false);
                }
                SubReason subReason = (SubReason) this.getItem(position);
                ((TextView) view.findViewById(2131362986)).setText(subReason.text);
                ReasonUtils.styleRow(position, view);
                return view;
            }
        }
    }

    /**
     * The caller picks the type. ReasonUtils is passed both as owner and as the Context for super,
     * so it must be a Context.
     */
    public MultiTypeAdapter(ReasonUtils reasonUtils, ReasonUtils reasonUtils2, Object[] objectArray, int n) {
        super(reasonUtils2, 2131558713, objectArray);
        this.type = n;
        this.owner = reasonUtils;
    }
}
