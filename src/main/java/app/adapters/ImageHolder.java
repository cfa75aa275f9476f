/*
 * Holds the root view of one image row; the adapter finds the image view inside it each time it
 * binds.
 */
package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageHolder extends RecyclerView.ViewHolder {
    public View itemView;

    public ImageHolder(View view) {
        super(view);
    }
}
