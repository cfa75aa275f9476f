/*
 * Sets up a grid listing. onCreateView sizes the grid to the screen, loads ads, and starts an
 * empty list with no adapter. Subclasses fill items and may call insertAdPlaceholder to add
 * alternating ad rows. They then call updateAdapter, which builds the adapter and span lookup on
 * first use and after that only notifies the adapter. Choosing a user opens that user's profile.
 */
package app.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.AdItem;
import app.model.AltAdItem;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;

import java.util.ArrayList;

public abstract class ListingFragment extends BaseListingFragment implements UserChosenListener {
    /**
     * Picks the next placeholder: false adds an AdItem and true adds an AltAdItem.
     */
    public boolean nextIsAd;
    public ShimmerRecyclerView shimmerView;
    public ArrayList items;
    public ListingAdapter adapter;
    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public final ProgressHelper progressHelper = new ProgressHelper(this);
    public ListingFragment() {
        this.nextIsAd = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutResId(), container, false);
        shimmerView = (ShimmerRecyclerView) rootView.findViewById(2131362894);
        shimmerView.showShimmerAdapter();
        recyclerView = (RecyclerView) rootView.findViewById(2131363079);
        getContext();
        Context activityContext = (FragmentActivity) getContext();
        // One column per 115dp of screen width
        int spanCount = (int) Math.floor((double) (activityContext.getResources().getDisplayMetrics().widthPixels / activityContext.getResources().getDisplayMetrics().density / 115.0f));
        // A screen 1080 px wide at density 2.625 is about 411 dp, giving floor(3.58) = 3 columns.
        // Below 115 dp the floor is 0, so one column is kept.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activityContext, Math.max(1, spanCount));
        this.layoutManager = gridLayoutManager;
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.recyclerView.setHasFixedSize(true);
        // The getAdFrequency override reads layoutManager, so loadAds must come after the manager
        // is set.
        loadAds();
        items = new ArrayList();
        adapter = null;
        return rootView;
    }

    public final void insertAdPlaceholder() {
        try {
            // adsEnabled is only true with adFrequency above zero, so the modulo never divides by
            // zero. With a frequency of 16, a placeholder goes in when the list holds 15 items or
            // any multiple of 16, including 0.
            if (adsEnabled && (this.items.size() == this.adFrequency - 1 || this.items.size() % this.adFrequency == 0)) {
                if (!this.nextIsAd) {
                    this.items.add(new AdItem());
                } else {
                    this.items.add(new AltAdItem());
                }
                this.nextIsAd = !this.nextIsAd;
            }
        } catch (Exception e) {
            com.facebook.appevents.g_2.N0(e);
        }
    }

    public abstract int getLayoutResId();

    @Override
    public final int getAdFrequency() {
        // Three columns give 3 * 5 + 1 = 16. This replaces the base class's preference-based
        // value.
        return (this.layoutManager.getSpanCount() * 5) + 1;
    }

    public void onAdsUpdated() {
    }

    @Override
    public void onUserChosen(long userId, String userName) {
        openUserProfile(userId, userName);
    }

    public final void updateAdapter() {
        if (this.adapter == null) {
            getContext();
            this.adapter = new ListingAdapter(this, this.items);
            this.recyclerView.setAdapter(this.adapter);
            this.layoutManager.setSpanSizeLookup(new SpanSizeLookup(this));
            return;
        }
        this.adapter.notifyDataSetChanged();
    }
}
