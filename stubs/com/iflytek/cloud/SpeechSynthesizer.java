// Stand-in for iFlytek MSC's speech synthesizer, which can't be had here: "speaks" a text on the
// main looper's clock, 50 ms a character, with the listener's begin, pause, resume and completion.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {
    public static final int MS_PER_CHAR = 50;
    /** The code startSpeaking returns after destroy. */
    public static final int ERROR_DESTROYED = 21001;

    private static SpeechSynthesizer current;

    /** The texts started, in order. */
    public final List<String> spoken = new ArrayList<>();
    private final Map<String, String> parameters = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SynthesizerListener listener;
    private long remaining;
    private long endsAt;
    private boolean paused;
    private boolean destroyed;
    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            SynthesizerListener done = listener;
            listener = null;
            if (done != null) {
                done.onCompleted(null);
            }
        }
    };

    public static synchronized SpeechSynthesizer createSynthesizer(Context context, InitListener initListener) {
        current = new SpeechSynthesizer();
        if (initListener != null) {
            initListener.onInit(0);
        }
        return current;
    }

    /** The synthesizer last created. */
    public static synchronized SpeechSynthesizer getSynthesizer() {
        return current;
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    /**
     * Unlike iFlytek's synthesizer, which plays audio and reports buffer and speaking progress,
     * this stub makes no sound and never calls onBufferProgress or onSpeakProgress; onCompleted
     * comes, always with null, from the timer posted here, text length times 50 ms later, e.g.
     * 1000 ms for 20 characters.
     */
    public int startSpeaking(String text, SynthesizerListener listener) {
        if (destroyed) {
            return ERROR_DESTROYED;
        }
        stopSpeaking();
        this.listener = listener;
        spoken.add(text);
        paused = false;
        endsAt = SystemClock.uptimeMillis() + (long) text.length() * MS_PER_CHAR;
        listener.onSpeakBegin();
        handler.postAtTime(complete, endsAt);
        return 0;
    }

    public boolean isSpeaking() {
        return listener != null && !paused;
    }

    public void pauseSpeaking() {
        if (listener != null && !paused) {
            paused = true;
            remaining = endsAt - SystemClock.uptimeMillis();
            handler.removeCallbacks(complete);
            listener.onSpeakPaused();
        }
    }

    public void resumeSpeaking() {
        if (listener != null && paused) {
            paused = false;
            endsAt = SystemClock.uptimeMillis() + remaining;
            handler.postAtTime(complete, endsAt);
            listener.onSpeakResumed();
        }
    }

    public void stopSpeaking() {
        handler.removeCallbacks(complete);
        listener = null;
        paused = false;
    }

    public boolean destroy() {
        stopSpeaking();
        destroyed = true;
        return true;
    }
}
