/*
 * A scroll listener that ignores every scroll-state change and holds no state.
 */
package app.search;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }
}
