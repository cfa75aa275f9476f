/*
 * Holds the title, subtitle and note views of one question row, which the adapter fills on each
 * bind.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView subtitleView;
    public TextView noteView;
    public View itemView;

    public TextHolder(View view) {
        super(view);
    }
}
