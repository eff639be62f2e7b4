// Stand-in for the video player library com.zt.player (an ijkplayer-based player), which can't be
// had here: the published names the app calls, with small code of its own; it decodes nothing.
package com.zt.player;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Scroll listener for lists with videos: pauses image loading while the list is dragged
 * ({@code pauseOnScroll}) or flung ({@code pauseOnFling}) and resumes it when the list stops, and
 * pauses the shared player once its video view has scrolled out of sight.
 */
public class RecyclerViewVideoOnScrollListener extends RecyclerView.OnScrollListener {
    private final RecyclerView recyclerView;
    private final ImageLoader imageLoader;
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;
    private final Rect visibleRect = new Rect();

    public RecyclerViewVideoOnScrollListener(RecyclerView recyclerView, ImageLoader imageLoader,
            boolean pauseOnScroll, boolean pauseOnFling) {
        this.recyclerView = recyclerView;
        this.imageLoader = imageLoader;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                imageLoader.resume();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                if (pauseOnScroll) {
                    imageLoader.pause();
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                if (pauseOnFling) {
                    imageLoader.pause();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        StandardIjkVideoView player = IjkVideoPlayerManager.getInstance().getCurrent();
        if (player == null || !player.isPlaying()) {
            return;
        }
        // A row that left the list is detached; one still in it may be out of the visible part.
        if (!player.isAttachedToWindow()
                || (isInList(player) && !player.getGlobalVisibleRect(visibleRect))) {
            player.pause();
        }
    }

    private boolean isInList(View view) {
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (parent == recyclerView) {
                return true;
            }
        }
        return false;
    }
}
