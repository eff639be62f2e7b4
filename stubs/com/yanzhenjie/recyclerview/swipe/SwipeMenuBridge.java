// Stand-in for the swipe-menu RecyclerView (com.yanzhenjie:recyclerview-swipe), which can't be had
// here: the published names the app calls, with small code of its own.
package com.yanzhenjie.recyclerview.swipe;

/** What a menu click tells its listener. */
public final class SwipeMenuBridge {
    /**
     * Unlike the library's bridge, this one carries no side or button index, so a listener can't
     * tell which button was clicked.
     */
    private final int adapterPosition;

    SwipeMenuBridge(int adapterPosition) {
        this.adapterPosition = adapterPosition;
    }

    /** Position of the row in the adapter given to {@link SwipeMenuRecyclerView#setAdapter}. */
    public int getAdapterPosition() {
        return adapterPosition;
    }
}
