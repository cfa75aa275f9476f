/*
 * Holds only the root view of a row that has no child views to fill.
 */
package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacerHolder extends RecyclerView.ViewHolder {
    public View itemView;

    public SpacerHolder(View view) {
        super(view);
    }
}
