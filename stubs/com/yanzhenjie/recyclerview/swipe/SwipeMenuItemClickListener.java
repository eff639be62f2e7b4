// Stand-in for the swipe-menu RecyclerView (com.yanzhenjie:recyclerview-swipe), which can't be had
// here: the published names the app calls, with small code of its own.
package com.yanzhenjie.recyclerview.swipe;

/** Called when a menu button of a row is clicked. */
public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge);
}
