// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview, served from JitPack only, not Maven Central):
// builds the buttons of one row's swipe menu.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
