/*
 * Provides an empty, full-size container as a banner-slot fragment and hides it when the subclass
 * asks; subclasses supply the ad unit resource and the hide rule.
 */
package navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.base.BaseFragment;

/**
 * A banner slot as a fragment (a profile box or a page of the photo pager). Subclasses name the
 * ad unit (a string resource) and say when the slot is hidden. In this build no ad is ever loaded,
 * so the slot stays empty.
 */
public abstract class BaseAdFragment extends BaseFragment {

    /** The string resource holding the ad unit id of this slot. */
    public abstract int getAdUnitId();

    /** True when the slot must not show (e.g. a preference hides it). Needs the view. */
    public abstract boolean shouldHideBanner();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A bare FrameLayout that fills its parent; nothing is added to it here, so the slot stays
        // empty.
        FrameLayout slot = new FrameLayout(inflater.getContext());
        slot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return slot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Checked in onViewCreated rather than onCreateView because shouldHideBanner may need the
        // view; GONE also gives up the space the slot would take.
        if (shouldHideBanner()) {
            view.setVisibility(View.GONE);
        }
    }
}
