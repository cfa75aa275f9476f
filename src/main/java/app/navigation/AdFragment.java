/*
 * A bottom ad slot whose visibility and banner lifecycle follow the hosting screen. onCreateView
 * builds a root frame with two full-width children: the banner layout, and a hidden custom
 * container kept in adContainer. setActive and onPause pause and resume the banner, and onDestroy
 * releases it. adsRemoved overrides every request to show. Subclasses override the hooks such as
 * getLayoutId, getTabKey, loadAds and hasConnectivity.
 */
package app.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.BaseAdView;

/**
 * The banner slot at the bottom of a screen (fragment id 2131361892). BaseActivity pauses and
 * resumes it with the screen and turns it on and off (setActive). The slot holds either an AdMob
 * banner (bannerAdView) or the app's own ad view (customAdView); in this build no ad is loaded, so
 * both stay null and the slot stays empty.
 */
public class AdFragment extends Fragment {

    public boolean isPaused;
    /** The user has no ads: the slot stays hidden. */
    public boolean adsRemoved;
    public BaseAdView bannerAdView;
    public View customAdView;
    public boolean customAdReady;
    /** The container of the custom ad view. */
    public View adContainer;
    private FrameLayout bannerLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        bannerLayout = new FrameLayout(inflater.getContext());
        root.addView(bannerLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout custom = new FrameLayout(inflater.getContext());
        // Starts hidden; nothing in this class makes it visible.
        custom.setVisibility(View.GONE);
        root.addView(custom, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adContainer = custom;
        return root;
    }

    /** The layout that holds the banner. */
    public View getBannerLayout() {
        // Never returns null. Before the view exists it creates a layout from requireContext,
        // which throws when the fragment is not attached. onCreateView later replaces that
        // reference with its own layout.
        if (bannerLayout == null) {
            bannerLayout = new FrameLayout(requireContext());
        }
        return bannerLayout;
    }

    /** On: a loaded banner shows and runs; off: the slot is hidden and the banner paused. */
    public void setActive(boolean active) {
        View root = getView();
        if (root != null) {
            // Before onCreateView, or once the view is gone, root is null and only the banner
            // state changes. adsRemoved wins here: setActive(true) with ads removed still hides
            // the slot and pauses the banner.
            root.setVisibility(active && !adsRemoved ? View.VISIBLE : View.GONE);
        }
        if (bannerAdView != null) {
            if (active && !adsRemoved) {
                bannerAdView.resume();
            } else {
                bannerAdView.pause();
            }
        }
        // Records the request only, so setActive(true) leaves isPaused false even when adsRemoved
        // keeps the slot hidden.
        isPaused = !active;
    }

    /** A tab's own banner layout (MessagesFragment2.AdFragment); 0 for the plain slot. */
    public int getLayoutId() {
        return 0;
    }

    /** The key naming this tab's backup ad slot, or null. */
    public String getTabKey() {
        return null;
    }

    /** Told when the tab holding the slot is shown or hidden. */
    public void onVisibilityChanged(boolean visible) {
    }

    /** Requests the slot's ads: in this build no ad is ever loaded, so the slot stays empty. */
    public void loadAds() {
    }

    /** Whether ads may be requested now (a connection is available). */
    public boolean hasConnectivity() {
        // Always true here; subclasses that check the network override it.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses whatever setActive last asked for. onResume is not overridden, so running the
        // banner again is left to setActive.
        isPaused = true;
        if (bannerAdView != null) {
            bannerAdView.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (bannerAdView != null) {
            // Releases the banner before the fragment's own teardown.
            bannerAdView.destroy();
        }
        super.onDestroy();
    }
}
