/*
 * Shows one kind of list row per adapter instance: question rows, contact rows or image rows,
 * chosen by the fixed viewType. The items list is read with a different element type in each mode:
 * MenuEntry for 0, ContactEntry for 1, Uri otherwise. onCreateViewHolder builds the matching
 * holder and fills its view fields. onBindViewHolder casts to that same holder class and copies
 * one item into it, so a holder made for one mode must never be bound in another. Image rows are
 * loaded through Glide, and load errors are passed to g_2.n0 rather than thrown.
 */
package app.adapters;

import model.ContactEntry;
import models.MenuEntry;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import com.facebook.appevents.g_2;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * getItemViewType is not overridden, so every row has the same view type and the mode comes only
 * from this.viewType.
 */
public final class ItemAdapter extends RecyclerView.Adapter {
    /**
     * May be null, for example after the int constructor; every branch of getItemCount then
     * reports zero rows.
     */
    public List items;
    /**
     * Fixed at construction and read by getItemCount, onBindViewHolder and onCreateViewHolder to
     * pick the same branch in all three.
     */
    public final int viewType;

    /**
     * Leaves items null, so the list shows nothing until a caller assigns a list of the element
     * type that this mode expects.
     */
    public ItemAdapter(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Always selects mode 0, so the list must hold MenuEntry objects or the cast in
     * onBindViewHolder fails.
     */
    public ItemAdapter(ArrayList list) {
        this.viewType = 0;
        this.items = list;
    }

    @Override
    public final int getItemCount() {
        // Each mode reads the same field with its own cast, and each branch null-checks it; for
        // example, a null list gives 0 and a list of three gives 3.
        switch (this.viewType) {
            case 0:
                ArrayList<MenuEntry> list = (ArrayList<MenuEntry>) this.items;
                return list == null ? 0 : list.size();
            case 1:
                ArrayList<ContactEntry> list2 = (ArrayList<ContactEntry>) this.items;
                return list2 == null ? 0 : list2.size();
            default:
                List<Uri> list3 = this.items;
                return list3 != null ? list3.size() : 0;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        switch (this.viewType) {
            case 0:
                // The position is used directly as the list index, so the list must not shrink
                // between getItemCount and this bind.
                MenuEntry menu = (MenuEntry) ((ArrayList) this.items).get(i);
                TextHolder textHolder = (TextHolder) holder;
                textHolder.titleView.setText(menu.question);
                textHolder.subtitleView.setText(menu.answer);
                String note = menu.explanation;
                // Both branches set visibility because holders are recycled. A row without a note
                // must hide a note view that was shown for an earlier row.
                if (note != null && !note.isEmpty()) {
                    textHolder.noteView.setText(menu.explanation);
                    textHolder.noteView.setVisibility(View.VISIBLE);
                } else {
                    textHolder.noteView.setVisibility(View.GONE);
                }
                return;
            case 1:
                ContactEntry contactEntry = (ContactEntry) ((ArrayList) this.items).get(i);
                CardHolder cardHolder = (CardHolder) holder;
                // The label is compared, ignoring case, with localized string resources, so a
                // label must be non-null and is matched in the device language. A match shows the
                // label, the value and an icon and hides the detail view.
                if (contactEntry.label.equalsIgnoreCase(cardHolder.photoView.getContext().getString(com.brireza.R.string.login_email))) {
                    cardHolder.subtitleView.setText(contactEntry.label);
                    cardHolder.subtitleView.setVisibility(View.VISIBLE);
                    cardHolder.titleView.setText(contactEntry.value);
                    cardHolder.titleView.setVisibility(View.VISIBLE);
                    cardHolder.photoView.setImageResource(2131231756);
                    cardHolder.photoView.setBackgroundResource(2131231497);
                    cardHolder.photoView.setVisibility(View.VISIBLE);
                    cardHolder.detailView.setVisibility(View.GONE);
                    return;
                } else if (contactEntry.label.equalsIgnoreCase(cardHolder.photoView.getContext().getString(com.brireza.R.string.full_name))) {
                    cardHolder.subtitleView.setText(contactEntry.label);
                    cardHolder.subtitleView.setVisibility(View.VISIBLE);
                    cardHolder.titleView.setText(contactEntry.value);
                    cardHolder.titleView.setVisibility(View.VISIBLE);
                    cardHolder.photoView.setImageResource(2131231902);
                    cardHolder.photoView.setBackgroundResource(2131231499);
                    cardHolder.photoView.setVisibility(View.VISIBLE);
                    cardHolder.detailView.setVisibility(View.GONE);
                    return;
                } else {
                    cardHolder.detailView.setText(contactEntry.label);
                    cardHolder.detailView.setVisibility(View.VISIBLE);
                    cardHolder.subtitleView.setVisibility(View.GONE);
                    cardHolder.titleView.setVisibility(View.GONE);
                    cardHolder.photoView.setVisibility(View.GONE);
                    return;
                }
            default:
                // The image view is looked up on every bind, because ImageHolder stores only the
                // root view.
                ImageHolder imageHolder = (ImageHolder) holder;
                Uri uri = (Uri) this.items.get(i);
                ImageView imageView = (ImageView) imageHolder.itemView.findViewById(2131362313);
                String url = uri.toString();
                // If the view or its context is missing, the row is left as it was and no load is
                // started.
                if (url == null || imageView == null || imageView.getContext() == null) {
                    return;
                }
                try {
                    RequestBuilder request = Glide.with(imageView.getContext()).load(url);
                    // Downsampling with CENTER_OUTSIDE and then center cropping decodes no larger
                    // than needed to cover the view, then trims the overflow.
                    request.apply(new RequestOptions().downsample(DownsampleStrategy.CENTER_OUTSIDE).transform(new CenterCrop()));
                    request.into(imageView);
                    return;
                } catch (Exception e) {
                    // A failure to start the load leaves this row without an image but does not
                    // stop the list from binding.
                    g_2.n0(e);
                    return;
                }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The branch must build the holder class that onBindViewHolder casts to for the same
        // viewType.
        switch (this.viewType) {
            case 0:
                // The parent is passed so its layout parameters apply, while attachToRoot is false
                // because RecyclerView attaches the row itself.
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131558532, viewGroup, false);
                TextHolder textHolder = new TextHolder(view);
                textHolder.itemView = view;
                textHolder.titleView = (TextView) view.findViewById(2131362813);
                textHolder.subtitleView = (TextView) view.findViewById(2131361918);
                textHolder.noteView = (TextView) view.findViewById(2131362205);
                return textHolder;
            case 1:
                View view2 = LayoutInflater.from(viewGroup.getContext()).inflate(2131558534, viewGroup, false);
                CardHolder cardHolder = new CardHolder(view2);
                cardHolder.itemView = view2;
                cardHolder.subtitleView = (TextView) view2.findViewById(2131362318);
                cardHolder.detailView = (TextView) view2.findViewById(2131362319);
                cardHolder.titleView = (TextView) view2.findViewById(2131362321);
                cardHolder.photoView = (ImageView) view2.findViewById(2131362275);
                return cardHolder;
            default:
                View view3 = LayoutInflater.from(viewGroup.getContext()).inflate(2131558535, viewGroup, false);
                ImageHolder imageHolder = new ImageHolder(view3);
                imageHolder.itemView = view3;
                return imageHolder;
        }
    }
}
