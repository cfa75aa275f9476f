/*
 * Binds each PhotoItem of source to a recipient row and wires both the row and its check box to an
 * ItemClickListener, which holds the toggle logic against selectedItems. On bind the adapter only
 * mirrors the selection, and the box's state comes from selectedItems.contains. The three public
 * fields have no setters, so they must be filled before binding; a null source shows no rows and a
 * null selectedItems shows every box unchecked.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.PhotoItem;
import app.search.ItemClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.brireza.R;

import java.util.ArrayList;

/**
 * The recipients of a share (ShareActivity): one row per user of source with photo, name and a
 * check box. A click on the row or the box toggles the user in selectedItems (at most 10, see
 * ItemClickListener kind 2), and listener (the ShareActivity) is told the new selection.
 */
public final class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.RecipientHolder> {
    /** The users shown (PhotoItem). */
    public ArrayList source;
    /** The users picked (PhotoItem), in the order picked. */
    public ArrayList selectedItems;
    /** The screen told of selection changes. */
    public Object listener;

    public ShareAdapter() {
    }

    @Override
    public RecipientHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_recipient_item, parent, false);
        return new RecipientHolder(view);
    }

    @Override
    public void onBindViewHolder(RecipientHolder holder, int position) {
        PhotoItem item = (PhotoItem) this.source.get(position);
        holder.name.setText(item.username);
        // imageUrl wins over avatarUrl; when the chosen URL is null or empty, the recycled view's
        // old image is cleared.
        String photo = item.imageUrl != null ? item.imageUrl : item.avatarUrl;
        if (photo != null && !photo.isEmpty()) {
            // circleCrop crops the photo into a circle.
            Glide.with(holder.photo.getContext()).load(photo).apply(new RequestOptions().circleCrop()).into(holder.photo);
        } else {
            holder.photo.setImageDrawable(null);
        }
        holder.checkBox.setOnClickListener(null);
        // The checked state is rebuilt on every bind because holders are recycled; contains relies
        // on PhotoItem.equals to find the item.
        holder.checkBox.setChecked(this.selectedItems != null && this.selectedItems.contains(item));
        // The box's own click has already flipped it: flip it back first, so the listener decides.
        holder.checkBox.setOnClickListener(v -> {
            holder.checkBox.setChecked(!holder.checkBox.isChecked());
            new ItemClickListener(this, holder.checkBox, item).onClick(v);
        });
        // The row and the box each get their own ItemClickListener with the same check box and
        // item, so both paths end in the same toggle.
        holder.itemView.setOnClickListener(new ItemClickListener(this, holder.checkBox, item));
    }

    @Override
    public int getItemCount() {
        // A null source counts as an empty list.
        return this.source == null ? 0 : this.source.size();
    }

    /**
     * Holds the three views, looked up once per inflated row.
     */
    public static final class RecipientHolder extends RecyclerView.ViewHolder {
        public final ImageView photo;
        public final TextView name;
        public final CheckBox checkBox;

        public RecipientHolder(View view) {
            super(view);
            this.photo = view.findViewById(R.id.recipient_photo);
            this.name = view.findViewById(R.id.recipient_name);
            this.checkBox = view.findViewById(R.id.recipient_check);
        }
    }
}
