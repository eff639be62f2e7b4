package com.drabetro.ctmediacloud.base;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Lets any layer signal, via a registered listener called on the main thread,
 * that the login session has expired.
 */
public final class SessionExpiredNotifier {

    /** Error code indicating the login session expired. */
    public static final int CODE_SESSION_EXPIRED = 40101;

    /** De-dup window: ignore repeated expirations within this period (ms). */
    private static final long DEDUP_WINDOW_MS = 5000L;

    /**
     * Volatile so that registration on one thread is visible to notifying threads.
     */
    private static volatile OnSessionExpiredListener sListener;
    private static volatile Handler sMainHandler;
    private static final AtomicLong sLastNotifyTime = new AtomicLong(0);

    private SessionExpiredNotifier() {
    }

    /** Callback interface. */
    public interface OnSessionExpiredListener {
        void onSessionExpired(String requestToken);
    }

    /**
     * Trigger the callback on the main thread. De-duped within a 5-second window.
     * Safe to invoke from any thread.
     */
    public static void notifySessionExpired(final String requestToken) {
        // Captured once, so the posted runnable calls the listener registered at notify time even
        // if it is removed afterwards. A call with no listener leaves the window untouched.
        final OnSessionExpiredListener listener = sListener;
        if (listener == null) {
            return;
        }
        long now = System.currentTimeMillis();
        long last = sLastNotifyTime.get();
        // Example: after a notification at t, calls before t+5000 are dropped along with their
        // tokens. Only the first token in each window reaches the listener.
        if (now - last < DEDUP_WINDOW_MS) {
            return;
        }
        // Only the caller that wins this CAS posts. Concurrent callers with other tokens are
        // discarded.
        if (!sLastNotifyTime.compareAndSet(last, now)) {
            return;
        }
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSessionExpired(requestToken);
            }
        });
    }

    /**
     * Register or remove the listener.
     * @param l listener to register, or {@code null} to remove.
     */
    public static void setOnSessionExpiredListener(OnSessionExpiredListener l) {
        sListener = l;
    }

    /** @return true if the given error code indicates the session expired. */
    public static boolean isSessionExpired(int errorCode) {
        return errorCode == CODE_SESSION_EXPIRED;
    }
}
