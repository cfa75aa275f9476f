/*
 * Keeps its ListingFragment and reads shimmerView on each call, so it follows view recreation. A
 * null shimmerView makes both calls do nothing.
 */
package app.search;

import android.view.View;

/**
 * Shows and hides the loading state of a grid listing: the shimmer placeholder rows of its
 * ShimmerRecyclerView.
 */
public final class ProgressHelper {
    public final ListingFragment fragment;

    public ProgressHelper(ListingFragment fragment) {
        this.fragment = fragment;
    }

    public void showLoading() {
        if (fragment.shimmerView != null) {
            // Made visible before the shimmer starts; hideLoading stops the shimmer and then hides
            // the view, the reverse order.
            fragment.shimmerView.setVisibility(View.VISIBLE);
            fragment.shimmerView.showShimmerAdapter();
        }
    }

    public void hideLoading() {
        if (fragment.shimmerView != null) {
            fragment.shimmerView.hideShimmerAdapter();
            fragment.shimmerView.setVisibility(View.GONE);
        }
    }
}
