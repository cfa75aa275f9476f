/*
 * Wraps a ListAdapter for SwipeMenuListView, so each row becomes a ScrollState holding the wrapped
 * adapter's view plus a swipe menu. Every adapter method except getView forwards unchanged to the
 * wrapped adapter. getView either builds a whole new row (content view, menu buttons, gesture
 * detector, and open and close scrollers) or recycles one by stopping its close animation, forcing
 * it closed and rebinding the content. The adapter also registers itself as the menu's click
 * handler, and SwipeMenuLayout casts it back to reach the list view.
 */
package app.swipemenu;

import app.ads.LinkGestureListener;
import app.call.TouchGestureDetector;
import app.search.BaseListingFragment;
import app.support.CompositeCallback;
import app.widget.ScrollerFactory;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.OverScroller;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import androidx.fragment.app.FragmentActivity;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.brireza.MainActivityFragments.MessagesFragment2;

import java.util.ArrayList;
import java.util.Iterator;

public final class SwipeMenuAdapter implements WrapperListAdapter, ItemClickHandler {
    public final ListAdapter adapter;
    public final Context context;
    public final SwipeMenuListView swipeListView;

    public SwipeMenuAdapter(SwipeMenuListView swipeMenuListView, Context context, ListAdapter listAdapter) {
        this.swipeListView = swipeMenuListView;
        this.adapter = listAdapter;
        this.context = context;
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return this.adapter.areAllItemsEnabled();
    }

    @Override
    public final int getCount() {
        return this.adapter.getCount();
    }

    @Override
    public final Object getItem(int position) {
        return this.adapter.getItem(position);
    }

    @Override
    public final long getItemId(int position) {
        return this.adapter.getItemId(position);
    }

    /**
     * View types come from the wrapped adapter, so ListView reuses a ScrollState only for
     * positions of the same content type, and the rebind in getView gets a matching content view.
     */
    @Override
    public final int getItemViewType(int position) {
        return this.adapter.getItemViewType(position);
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        Adapter adapter = this.adapter;
        ScrollState scrollState;
        // A null view means a whole row is built; otherwise the passed view is reused.
        if (view == null) {
            // Null is passed as the convert view, so the wrapped adapter creates the content view
            // fresh.
            View contentView = adapter.getView(position, view, viewGroup);
            Context context = this.context;
            ArrayList arrayList = new ArrayList();
            adapter.getItemViewType(position);
            // If this list-view field is null, no items are built and the row still gets an empty
            // menu layout.
            MenuCreator menuCreator = this.swipeListView.j;
            if (menuCreator != null) {
                // Both casts assume the creator is a CompositeCallback wrapping a
                // MessagesFragment2; any other creator throws ClassCastException here.
                BaseListingFragment baseListingFragment = (MessagesFragment2) ((CompositeCallback) menuCreator).delegate;
                FragmentActivity context2 = (FragmentActivity) baseListingFragment.getContext();
                SwipeMenuItem swipeMenuItem = new SwipeMenuItem(context2);
                swipeMenuItem.background = context2.getResources().getDrawable(2131100603);
                // Width is in pixels because it becomes the LinearLayout width below; setTextSize
                // reads title size 14 as sp, and colour -1 is 0xFFFFFFFF, opaque white.
                swipeMenuItem.width = 240;
                swipeMenuItem.icon = swipeMenuItem.context.getResources().getDrawable(2131231066);
                swipeMenuItem.title = swipeMenuItem.context.getString(2131951656);
                swipeMenuItem.titleSize = 14;
                swipeMenuItem.titleColor = -1;
                arrayList.add(swipeMenuItem);
                FragmentActivity context3 = (FragmentActivity) baseListingFragment.getContext();
                SwipeMenuItem swipeMenuItem2 = new SwipeMenuItem(context3);
                swipeMenuItem2.background = context3.getResources().getDrawable(2131100603);
                swipeMenuItem2.width = 240;
                swipeMenuItem2.icon = swipeMenuItem2.context.getResources().getDrawable(2131231432);
                swipeMenuItem2.title = swipeMenuItem2.context.getString(2131951655);
                swipeMenuItem2.titleSize = 14;
                swipeMenuItem2.titleColor = -1;
                arrayList.add(swipeMenuItem2);
            }
            SwipeMenuListView swipeMenuListView = (SwipeMenuListView) viewGroup;
            SwipeMenuLayout swipeMenuLayout = new SwipeMenuLayout(context);
            int index = 0;
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                SwipeMenuItem swipeMenuItem3 = (SwipeMenuItem) it.next();
                int nextIndex = index + 1;
                // The item width with MATCH_PARENT height, so each button fills the menu's height.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(swipeMenuItem3.width, -1);
                Context context4 = swipeMenuLayout.getContext();
                LinearLayout linearLayout = new LinearLayout(context4);
                // Ids follow list order, 0 for the first item and 1 for the second;
                // SwipeMenuLayout.onClick uses them to tell the buttons apart.
                linearLayout.setId(index);
                // Gravity 17 is CENTER and orientation 1 is VERTICAL, so the icon sits centred
                // above the title.
                linearLayout.setGravity(17);
                linearLayout.setOrientation(1);
                linearLayout.setLayoutParams(layoutParams);
                linearLayout.setBackgroundDrawable(swipeMenuItem3.background);
                linearLayout.setOnClickListener(swipeMenuLayout);
                swipeMenuLayout.addView(linearLayout);
                // A null icon, or a null or empty title, just leaves that child out.
                if (swipeMenuItem3.icon != null) {
                    Context context5 = swipeMenuLayout.getContext();
                    ImageView imageView = new ImageView(context5);
                    imageView.setImageDrawable(swipeMenuItem3.icon);
                    linearLayout.addView(imageView);
                }
                if (!TextUtils.isEmpty(swipeMenuItem3.title)) {
                    Context context6 = swipeMenuLayout.getContext();
                    TextView textView = new TextView(context6);
                    textView.setText(swipeMenuItem3.title);
                    textView.setGravity(17);
                    textView.setTextSize(swipeMenuItem3.titleSize);
                    textView.setTextColor(swipeMenuItem3.titleColor);
                    linearLayout.addView(textView);
                }
                index = nextIndex;
            }
            // Registers this adapter as the handler that onClick casts back to SwipeMenuAdapter.
            swipeMenuLayout.setOnSwipeItemClickListener(this);
            Interpolator closeInterpolator = swipeMenuListView.getCloseInterpolator();
            Interpolator openInterpolator = swipeMenuListView.getOpenInterpolator();
            Context context7 = contentView.getContext();
            scrollState = new ScrollState(context7);
            // New rows start in state 0, and onClick acts only when this is 1.
            scrollState.scrollState = 0;
            // Unit 1 of applyDimension is dp: at density 2.0, 15 dp gives a minDistance of 30 px
            // and 500 dp gives a maxDistance of -1000 px.
            scrollState.minDistance = (int) TypedValue.applyDimension(1, 15, scrollState.getContext().getResources().getDisplayMetrics());
            scrollState.maxDistance = -((int) TypedValue.applyDimension(1, 500, scrollState.getContext().getResources().getDisplayMetrics()));
            scrollState.contentView = contentView;
            scrollState.menuView = swipeMenuLayout;
            swipeMenuLayout.setLayout(scrollState);
            // ListView children need AbsListView params: full width, with height wrapping the
            // content.
            scrollState.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
            scrollState.gestureListener = new LinkGestureListener(scrollState, 2);
            Context context8 = scrollState.getContext();
            LinkGestureListener linkGestureListener = scrollState.gestureListener;
            scrollState.gestureDetector = new TouchGestureDetector(context8, linkGestureListener);
            // Both branches pass the interpolator on as it is, so a null one gives a scroller
            // built with null.
            if (closeInterpolator != null) {
                scrollState.closeScroller = ScrollerFactory.create(scrollState.getContext(), closeInterpolator);
            } else {
                scrollState.closeScroller = ScrollerFactory.create(scrollState.getContext(), null);
            }
            if (openInterpolator != null) {
                scrollState.openScroller = ScrollerFactory.create(scrollState.getContext(), openInterpolator);
            } else {
                scrollState.openScroller = ScrollerFactory.create(scrollState.getContext(), null);
            }
            // Content fills the row width inside ScrollState, replacing whatever layout params the
            // wrapped adapter set.
            contentView.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
            // Content keeps a positive id of its own, or else gets 1; the menu always gets 2.
            if (contentView.getId() < 1) {
                contentView.setId(1);
            }
            swipeMenuLayout.setId(2);
            swipeMenuLayout.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
            // Content is added before the menu, so content is the first child and the menu the
            // second.
            scrollState.addView(contentView);
            scrollState.addView(swipeMenuLayout);
            // Called for new and recycled rows alike, so the position follows whichever item the
            // row now shows.
            scrollState.setPosition(position);
        } else {
            // The cast assumes every convert view is a row this method returned.
            scrollState = (ScrollState) view;
            // A close animation still running on the recycled row is stopped, so it does not carry
            // over to the new item.
            if (((OverScroller) scrollState.closeScroller.scroller).computeScrollOffset()) {
                ((OverScroller) scrollState.closeScroller.scroller).abortAnimation();
            }
            // An open row (state 1) is reset to 0, so a reused row appears closed.
            if (scrollState.scrollState == 1) {
                scrollState.scrollState = 0;
                scrollState.setScrollState(0);
            }
            scrollState.setPosition(position);
            // Rebinds the existing content view in place; the returned view is ignored, so the
            // wrapped adapter must fill the view it is given.
            adapter.getView(position, scrollState.getContentView(), viewGroup);
        }
        return scrollState;
    }

    @Override
    public final int getViewTypeCount() {
        return this.adapter.getViewTypeCount();
    }

    @Override
    public final ListAdapter getWrappedAdapter() {
        return this.adapter;
    }

    @Override
    public final boolean hasStableIds() {
        return this.adapter.hasStableIds();
    }

    @Override
    public final boolean isEmpty() {
        return this.adapter.isEmpty();
    }

    @Override
    public final boolean isEnabled(int position) {
        return this.adapter.isEnabled(position);
    }

    /**
     * Observers attach to the wrapped adapter directly, so its data-change notifications reach the
     * list without passing through this wrapper.
     */
    @Override
    public final void registerDataSetObserver(DataSetObserver dataSetObserver) {
        this.adapter.registerDataSetObserver(dataSetObserver);
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        this.adapter.unregisterDataSetObserver(dataSetObserver);
    }
}
