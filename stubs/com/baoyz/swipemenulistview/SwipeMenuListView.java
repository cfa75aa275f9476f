// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview, served from JitPack only, not Maven Central):
// a ListView whose rows can show a menu of buttons. Here rows do not slide; the menu of a row is
// built by the creator when asked for (getMenu) and a button press can be played with
// performMenuItemClick.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Never called here, since rows do not slide; the library calls it when a swipe starts and
     * ends.
     */
    private OnSwipeListener onSwipeListener;
    private Interpolator openInterpolator;
    private Interpolator closeInterpolator;
    private int direction = DIRECTION_LEFT;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    public void setSwipeDirection(int direction) {
        this.direction = direction;
    }

    public void setOpenInterpolator(Interpolator interpolator) {
        openInterpolator = interpolator;
    }

    public void setCloseInterpolator(Interpolator interpolator) {
        closeInterpolator = interpolator;
    }

    public Interpolator getOpenInterpolator() {
        return openInterpolator;
    }

    public Interpolator getCloseInterpolator() {
        return closeInterpolator;
    }

    /**
     * Does nothing here; the library slides the row at position open to show its menu.
     */
    public void smoothOpenMenu(int position) {
    }

    /**
     * Does nothing here; the library slides the open menu shut.
     */
    public void smoothCloseMenu() {
    }

    /** The menu of the row at position, as the creator builds it (empty without a creator). */
    public SwipeMenu getMenu(int position) {
        SwipeMenu menu = new SwipeMenu(getContext());
        if (getAdapter() != null && position >= 0 && position < getAdapter().getCount()) {
            menu.setViewType(getAdapter().getItemViewType(position));
        }
        if (menuCreator != null) {
            menuCreator.create(menu);
        }
        return menu;
    }

    /** Presses button index of the menu of the row at position. */
    public boolean performMenuItemClick(int position, int index) {
        if (onMenuItemClickListener == null) {
            return false;
        }
        return onMenuItemClickListener.onMenuItemClick(position, getMenu(position), index);
    }
}
