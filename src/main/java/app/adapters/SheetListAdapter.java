/*
 * Turns a list of any objects into bottom-sheet rows. SheetListItemModel entries supply text, an
 * icon name and a checked flag; any other non-null object is shown through toString, and a null as
 * a blank row. Icon names are resolved to drawable ids at bind time. A click reports the holder's
 * position at click time to onClick.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.SheetItemViewHolder;
import app.ads.SheetListItemModel;

import com.brireza.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The rows of the list bottom sheet (ListSheetFragment): a title and an optional icon (a drawable
 * named by the item); a checked item is shown selected. A click hands the row's position to onClick.
 */
public final class SheetListAdapter extends RecyclerView.Adapter<SheetItemViewHolder> {
    public final Context context;
    public final List<?> items;
    public final Function1<Integer, Unit> onClick;

    public SheetListAdapter(Context context, List<?> items, Function1<Integer, Unit> onClick) {
        this.context = context;
        this.items = items;
        this.onClick = onClick;
    }

    @Override
    public SheetItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.list_sheet_item, parent, false);
        return new SheetItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SheetItemViewHolder holder, int position) {
        Object item = this.items.get(position);
        // Defaults for null or plain items: an empty title, no icon and not selected.
        String text = "";
        String icon = null;
        boolean checked = false;
        if (item instanceof SheetListItemModel) {
            SheetListItemModel model = (SheetListItemModel) item;
            text = model.getText();
            icon = model.getIcon();
            checked = model.getChecked();
        } else if (item != null) {
            text = item.toString();
        }
        holder.getTitleView().setText(text);
        // getIdentifier returns 0 for an unknown name, so a misspelled icon only hides the icon
        // view and does not fail.
        int iconId = icon == null ? 0
                : this.context.getResources().getIdentifier(icon, "drawable", this.context.getPackageName());
        if (iconId != 0) {
            holder.getIconView().setImageResource(iconId);
            holder.getIconView().setVisibility(View.VISIBLE);
        } else {
            // The icon must be hidden explicitly, since a recycled holder may still show a
            // previous row's icon.
            holder.getIconView().setVisibility(View.GONE);
        }
        // The checked flag shows only through the layout's selected state.
        holder.getItemLayout().setSelected(checked);
        holder.getItemLayout().setOnClickListener(v -> {
            // The position is read at click time so that moves or removals since binding do not
            // report a stale index; NO_POSITION, which occurs while a row is being removed, is
            // ignored.
            int pos = holder.getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                this.onClick.invoke(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // items must not be null, or this throws.
        return this.items.size();
    }
}
