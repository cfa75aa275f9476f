/*
 * Renders the navigation drawer's rows from a list of NavItem objects. Each row shows a title and,
 * when the item has a resource id, an icon. A badge appears only if the item's preference key
 * yields a positive count. Type-4 badges use a recording style and show the full number; all other
 * badges stop at "99+".
 */
package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireza.R;
import com.brireza.Fragments.NavigationDrawerFragment;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import app.base.BaseFragment;

public final class NavAdapter extends ArrayAdapter {
    public final NavigationDrawerFragment fragment;

    public NavAdapter(NavigationDrawerFragment navigationDrawerFragment, Context context, ArrayList arrayList) {
        // The row layout given to the superclass is never used for rendering, because getView
        // inflates the same layout itself.
        super(context, R.layout.navigation_drawer_menu_row, arrayList);
        this.fragment = navigationDrawerFragment;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A recycled row is reused as-is; a new row needs getContext() to be an Activity, or
            // the cast throws.
            view = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.navigation_drawer_menu_row, viewGroup, false);
        }
        NavItem navItem = (NavItem) getItem(i);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(navItem.title);
        // Items built without a badge key always count as zero. A stored value that is null or not
        // numeric makes parseInt throw NumberFormatException, which also yields zero.
        String badgeKey = navItem.badgePrefKey;
        int badgeCount;
        if (badgeKey != null) {
            String badgeText = com.facebook.appevents.j.H0(getContext(), badgeKey, "session_Prefs");
            try {
                badgeCount = Integer.parseInt(badgeText);
            } catch (NumberFormatException unused) {
                badgeCount = 0;
            }
        } else {
            badgeCount = 0;
        }
        TextView textView = (TextView) view.findViewById(R.id.tvBadgeCount);
        // INVISIBLE hides the badge but keeps its space in the row, so titles line up whether or
        // not a badge is shown.
        if (badgeCount > 0) {
            textView.setVisibility(View.VISIBLE);
            BaseFragment baseFragment = this.fragment;
            // Type-4 badges get the recording circle and colour and show the full count, with no
            // 99 cap.
            if (navItem.badgeType == 4) {
                textView.setBackgroundResource(R.drawable.recording_circle);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.recordState));
                textView.setText(baseFragment.formatBadge(badgeCount));
            } else {
                try {
                    // Counts above 99 are capped, so 150 shows formatBadge(99) followed by "+",
                    // while 42 shows formatBadge(42).
                    textView.setText(badgeCount > 99 ? baseFragment.formatBadge(99) + "+" : baseFragment.formatBadge(badgeCount));
                } catch (Exception e) {
                    // If formatting throws, the raw number is shown and the exception goes to
                    // g_2.E0.
                    textView.setText(String.valueOf(badgeCount));
                    com.facebook.appevents.g_2.E0(e);
                }
            }
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
        int iconRes = navItem.iconRes;
        // Only positive resource ids are applied, so an item with iconRes 0 leaves the icon view
        // untouched.
        if (iconRes > 0) {
            ImageView imageView = (ImageView) view.findViewById(R.id.ivIcon);
            imageView.setImageResource(iconRes);
            // The admirers row has its tint cleared so its icon keeps its own colours; every other
            // icon is tinted with the default light-theme text colour.
            if (navItem.title.equalsIgnoreCase(getContext().getString(R.string.contact_admirers))) {
                ImageViewCompat.setImageTintList(imageView, null);
            } else {
                ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(getContext().getResources().getColor(R.color.primary_text_default_material_light)));
            }
        }
        return view;
    }
}
