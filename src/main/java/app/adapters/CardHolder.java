/*
 * Holds the child views of one contact row, so the adapter looks them up once when it creates the
 * row and only fills them in on each later bind.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The adapter fills all four view fields and itemView in onCreateViewHolder; onBindViewHolder for
 * contact rows needs them set.
 */
public final class CardHolder extends RecyclerView.ViewHolder {
    public TextView subtitleView;
    public TextView detailView;
    public TextView titleView;
    public ImageView photoView;
    public View itemView;

    public CardHolder(View view) {
        super(view);
    }
}
