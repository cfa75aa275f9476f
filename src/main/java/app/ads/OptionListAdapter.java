/*
 * An ArrayAdapter that draws one of four custom row layouts chosen by a fixed viewType, or falls
 * back to the default ArrayAdapter rows. Types 0 to 3 show SimilarUser, FilterItem, ToggleOption
 * and ReviewItem rows. The array constructor sets type 4, which uses default rows and reports the
 * position as a stable id. Each custom branch reuses convertView when one is given, so it must
 * reset every view property it sets in any case; otherwise a recycled row keeps another item's
 * icon, tint or visibility.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireza.R;
import com.brireza.activities.FilterItem;
import com.brireza.activities.ToggleOption;
import app.model.ReviewItem;
import models.SimilarUser;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import java.util.List;

public final class OptionListAdapter extends ArrayAdapter {
    /**
     * Fixed at construction. Items must be of the class the matching getView branch casts to, or
     * getView throws ClassCastException.
     */
    public final int viewType;

    public OptionListAdapter(Context context, int resource, int textViewResourceId, Object[] objects) {
        super(context, resource, textViewResourceId, (Object[]) objects);
        // The array constructor always uses type 4, so its rows are drawn from the resource and
        // text view ids passed here.
        this.viewType = 4;
    }

    public OptionListAdapter(Context context, int resource, List objects, int viewType) {
        super(context, resource, objects);
        this.viewType = viewType;
    }

    @Override
    public final long getItemId(int position) {

        switch(this.viewType) {
            case 4:
                // Under type 4 the id is the position itself. Together with hasStableIds returning
                // true, this tells the list that the same position is the same row.
                return position;
        }
        return super.getItemId(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (this.viewType) {
            case 0:
                if (convertView == null) {
                    // Inflation casts the adapter's context to Activity, so types 0 to 3 need an
                    // Activity context.
                    convertView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.similar_user_item, parent, false);
                }
                SimilarUser similarUser = (SimilarUser) getItem(position);
                ImageView imageView = (ImageView) convertView.findViewById(R.id.userImageView);
                // The old drawable is cleared before the new load, so a recycled row does not keep
                // the previous user's picture.
                imageView.setImageDrawable(null);
                AppUtils.loadImage(similarUser.pictureUrl, imageView);
                ((TextView) convertView.findViewById(R.id.userNameTextView)).setText(similarUser.name);
                TextView textView = (TextView) convertView.findViewById(R.id.userSummaryTextView);
                textView.setText(similarUser.subtitle);
                // A subtitle without a newline is fixed to one line. One with a newline gets no
                // line limit, so "a\nb" shows both lines. Both branches set the limits, so a
                // recycled row drops the previous setting.
                if (!similarUser.subtitle.contains("\n")) {
                    textView.setLines(1);
                } else {
                    textView.setMinLines(0);
                    textView.setMaxLines(Integer.MAX_VALUE);
                }
                // The camera shortcut is always hidden in this list.
                convertView.findViewById(R.id.camera_shortcut).setVisibility(View.GONE);
                convertView.findViewById(R.id.online_indicator).setVisibility(similarUser.isOnline ? View.VISIBLE : View.GONE);
                return convertView;
            case 1:
                if (convertView == null) {
                    convertView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.option_list_item, parent, false);
                }
                FilterItem filterItem = (FilterItem) getItem(position);
                TextView textView2 = (TextView) convertView.findViewById(R.id.title);
                TextView textView3 = (TextView) convertView.findViewById(R.id.item_description);
                ImageView imageView2 = (ImageView) convertView.findViewById(R.id.checkbox);
                textView2.setText(filterItem.title);
                ImageView imageView3 = (ImageView) convertView.findViewById(R.id.selected_image_view);
                // Here the field id holds a drawable resource for the icon. A value of 0 or less
                // hides the icon.
                int iconRes = filterItem.id;
                if (iconRes > 0) {
                    imageView3.setImageDrawable(ContextCompat.getDrawable(getContext(), iconRes));
                    imageView3.setVisibility(View.VISIBLE);
                } else {
                    imageView3.setVisibility(View.GONE);
                }
                // Here order holds a background resource. When it is positive, the background is
                // tinted magenta. Otherwise the background and the tint are both cleared, so a
                // recycled row loses them.
                int backgroundRes = filterItem.order;
                if (backgroundRes > 0) {
                    imageView3.setBackgroundResource(backgroundRes);
                    ViewCompat.setBackgroundTintList(imageView3, ColorStateList.valueOf(getContext().getResources().getColor(R.color.magenta)));
                } else {
                    imageView3.setBackgroundResource(0);
                    ViewCompat.setBackgroundTintList(imageView3, null);
                }
                if (filterItem.selected) {
                    imageView2.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the check mark's layout space, so the row layout does not
                    // shift with selection.
                    imageView2.setVisibility(View.INVISIBLE);
                }
                return convertView;
            case 2:
                if (convertView == null) {
                    convertView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.toggle_option_list_item, parent, false);
                }
                ToggleOption toggleOption = (ToggleOption) getItem(position);
                ((TextView) convertView.findViewById(R.id.title)).setText(toggleOption.label);
                ImageView imageView4 = (ImageView) convertView.findViewById(R.id.checkbox);
                if (toggleOption.checked) {
                    imageView4.setVisibility(View.VISIBLE);
                    return convertView;
                }
                imageView4.setVisibility(View.INVISIBLE);
                return convertView;
            case 3:
                if (convertView == null) {
                    convertView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.review_list_item, parent, false);
                }
                ReviewItem reviewItem = (ReviewItem) getItem(position);
                ((TextView) convertView.findViewById(R.id.review1TitleTextView)).setText(reviewItem.title);
                ((TextView) convertView.findViewById(R.id.review1DescriptionTextView)).setText(reviewItem.body);
                ImageView imageView5 = (ImageView) convertView.findViewById(R.id.review1ImageView);
                String imageUrl = reviewItem.imageUrl;
                // A null URL hides the image view. Any other value makes the view visible and is
                // passed to setFlagImage.
                if (imageUrl != null) {
                    imageView5.setVisibility(View.VISIBLE);
                    AppUtils.setFlagImage(getContext(), imageUrl, imageView5);
                    return convertView;
                }
                imageView5.setVisibility(View.GONE);
                return convertView;
            default:
                // Any type other than 0 to 3, such as 4, uses the default ArrayAdapter row.
                return super.getView(position, convertView, parent);
        }
    }

    @Override
    public final boolean hasStableIds() {
        switch(this.viewType) {
            case 4:
                return true;
        }
        return super.hasStableIds();
    }
}
