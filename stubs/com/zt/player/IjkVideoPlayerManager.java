// Stand-in for the video player library com.zt.player (an ijkplayer-based player), which can't be
// had here: the published names the app calls, with small code of its own; it decodes nothing.
package com.zt.player;

import java.lang.ref.WeakReference;

/** The one shared player: remembers the video view that plays, so that only one plays at a time. */
public class IjkVideoPlayerManager {
    private static final IjkVideoPlayerManager INSTANCE = new IjkVideoPlayerManager();

    private WeakReference<StandardIjkVideoView> current = new WeakReference<>(null);

    public static IjkVideoPlayerManager getInstance() {
        return INSTANCE;
    }

    /** Pauses the playing video, if any. */
    public void onPause() {
        StandardIjkVideoView view = current.get();
        if (view != null && view.isPlaying()) {
            view.pause();
        }
    }

    /** Stops the current video and forgets it; its path stays, so its start button plays it again. */
    public void release() {
        StandardIjkVideoView view = current.get();
        current = new WeakReference<>(null);
        if (view != null) {
            view.release(false);
        }
    }

    StandardIjkVideoView getCurrent() {
        return current.get();
    }

    /** Called by a view that starts playing; a different view that plays is paused. */
    void setCurrent(StandardIjkVideoView view) {
        StandardIjkVideoView old = current.get();
        if (old != null && old != view && old.isPlaying()) {
            old.pause();
        }
        current = new WeakReference<>(view);
    }

    /** Called by a view that is released. */
    void clear(StandardIjkVideoView view) {
        if (current.get() == view) {
            current = new WeakReference<>(null);
        }
    }
}
