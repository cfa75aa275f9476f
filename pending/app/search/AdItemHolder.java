package app.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * container is set at creation. adView is null when no banner was available, and binding then adds
 * nothing.
 */
public final class AdItemHolder extends RecyclerView.ViewHolder {
    public RelativeLayout container;
    public ViewGroup adView;

    public AdItemHolder(View v) {
        super(v);
    }
}
