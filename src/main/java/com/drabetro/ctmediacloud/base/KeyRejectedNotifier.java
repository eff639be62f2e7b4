package com.drabetro.ctmediacloud.base;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Lets any layer signal, via a registered listener called on the main thread,
 * that the server rejected the key.
 */
public final class KeyRejectedNotifier {

    /** Error code indicating the key was rejected. */
    public static final int CODE_KEY_REJECTED = 40102;

    /** De-dup window: ignore repeated rejections within this period (ms). */
    private static final long DEDUP_WINDOW_MS = 5000L;

    /**
     * Volatile so that a listener registered on one thread is seen by notify calls on other
     * threads.
     */
    private static volatile OnKeyRejectedListener sListener;
    private static volatile Handler sMainHandler;
    private static final AtomicLong sLastNotifyTime = new AtomicLong(0);

    private KeyRejectedNotifier() {
    }

    /** Callback interface. */
    public interface OnKeyRejectedListener {
        void onKeyRejected();
    }

    /**
     * Trigger the callback on the main thread. De-duped within a 5-second window.
     * Safe to invoke from any thread.
     */
    public static void notifyKeyRejected() {
        // Read once into a local, so clearing the listener concurrently can't null it between this
        // check and the posted run. A call with no listener returns before touching the timestamp,
        // so it uses up no window.
        OnKeyRejectedListener listener = sListener;
        if (listener == null) {
            return;
        }
        long now = System.currentTimeMillis();
        long last = sLastNotifyTime.get();
        // Example: after a notification at t, calls at t+1000 or t+4999 are dropped, and the first
        // call at t+5000 or later passes. The initial 0 lets the first call through.
        if (now - last < DEDUP_WINDOW_MS) {
            return;
        }
        // When several threads pass the window check together, only the one whose CAS succeeds
        // posts. The others drop out.
        if (!sLastNotifyTime.compareAndSet(last, now)) {
            return;
        }
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onKeyRejected();
            }
        });
    }

    /**
     * Register or remove the listener.
     * @param l listener to register, or {@code null} to remove.
     */
    public static void setOnKeyRejectedListener(OnKeyRejectedListener l) {
        sListener = l;
    }

    /** @return true if the given error code indicates the key was rejected. */
    public static boolean isKeyRejected(int errorCode) {
        return errorCode == CODE_KEY_REJECTED;
    }
}
