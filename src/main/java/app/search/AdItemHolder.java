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

    /**
     * Shows banner in the container, moving it out of a holder that showed it before.
     */
    public final void bind(View banner) {
        container.removeAllViews();
        if (banner != null) {
            if (banner.getParent() != null) {
                ((ViewGroup) banner.getParent()).removeView(banner);
            }
            container.addView(banner);
        }
    }
}
