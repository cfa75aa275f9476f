// Stand-in for ShimmerRecyclerView (com.github.sharish:ShimmerRecyclerView, served from JitPack only):
// a RecyclerView that can show placeholder rows while a list loads. Here it shows nothing extra.
package com.cooltechworks.views.shimmer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class ShimmerRecyclerView extends RecyclerView {
    private boolean shimmering;

    public ShimmerRecyclerView(Context context) {
        super(context);
    }

    public ShimmerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only sets the flag here; the library's version swaps in a placeholder adapter that draws
     * shimmering rows.
     */
    public void showShimmerAdapter() {
        shimmering = true;
    }

    public void hideShimmerAdapter() {
        shimmering = false;
    }

    public boolean isShimmering() {
        return shimmering;
    }
}
