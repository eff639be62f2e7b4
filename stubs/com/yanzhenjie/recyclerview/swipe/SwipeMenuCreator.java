// Stand-in for the swipe-menu RecyclerView (com.yanzhenjie:recyclerview-swipe), which can't be had
// here: the published names the app calls, with small code of its own.
package com.yanzhenjie.recyclerview.swipe;

/** Fills the menus of a row when the row is created. */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
