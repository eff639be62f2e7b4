// Stand-in for the video player library com.zt.player (an ijkplayer-based player), which can't be
// had here: the published names the app calls, with small code of its own; it decodes nothing.
package com.zt.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A video player view that keeps the player's state without decoding any media: the path, whether
 * it is prepared and playing, the position (which runs on with the clock while playing), and full
 * screen. The length is not known without decoding: a live stream (an rtmp or rtsp URL, or an HLS
 * playlist, .m3u8) has none (0) and plays on; any other video is taken to last
 * {@link #FILE_DURATION_MS} and completes at its end.
 * It shows a start/pause button in the middle, a back button at the top and, at the bottom, the
 * progress bar area with a full-screen button.
 */
public class StandardIjkVideoView extends FrameLayout {

    /** The length this stand-in gives every video file. */
    public static final int FILE_DURATION_MS = 10 * 60 * 1000;

    /** Called when a finished video is played again. */
    public interface OnReplayListener {
        void onReplay();
    }

    /** Called when a video has played to its end. */
    public interface OnCompletionListener {
        void onCompletion();
    }

    /** Called once a video is prepared and starts, before any seek. */
    public interface OnPreparedListener {
        void onPrepared();
    }

    protected View videoProgressLayout;
    protected View startButton;
    private ImageView startImage;

    private String videoPath;
    private boolean prepared;
    private boolean playing;
    private boolean fullScreen;
    private boolean completed;
    /** Position in ms at {@link #playStartedAt}, or the position while not playing. */
    private int position;
    private long playStartedAt;

    private OnReplayListener replayListener;
    private OnCompletionListener completionListener;
    private OnPreparedListener preparedListener;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            complete();
        }
    };

    public StandardIjkVideoView(Context context) {
        super(context);
        init(context);
    }

    public StandardIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StandardIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        int size = dp(48);

        ImageView start = new ImageView(context);
        start.setImageResource(android.R.drawable.ic_media_play);
        start.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        start.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleStartBtnClick();
            }
        });
        addView(start, new LayoutParams(size, size, Gravity.CENTER));
        startButton = start;
        startImage = start;

        TextView back = new TextView(context);
        back.setText("\u2039");
        back.setTextColor(Color.WHITE);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        back.setGravity(Gravity.CENTER);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exitCurrentActivity();
            }
        });
        addView(back, new LayoutParams(size, size, Gravity.TOP | Gravity.START));

        LinearLayout progressLayout = new LinearLayout(context);
        progressLayout.setOrientation(LinearLayout.HORIZONTAL);
        progressLayout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        progressLayout.setBackgroundColor(0x66000000);
        ImageView fullScreenButton = new ImageView(context);
        fullScreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFullScreenBtnClick();
            }
        });
        progressLayout.addView(fullScreenButton, new LinearLayout.LayoutParams(dp(40), dp(40)));
        addView(progressLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40),
                Gravity.BOTTOM));
        videoProgressLayout = progressLayout;
    }

    // Buttons of the full player that this stand-in does not draw; subclasses switch them off.

    protected boolean isSupportListBtn() {
        return true;
    }

    protected boolean isSupportHdBtn() {
        return true;
    }

    protected boolean isSupportTinyWindow() {
        return true;
    }

    /** Whether the progress bar area shows while a video plays. */
    protected boolean isSupportProgressLayout() {
        return true;
    }

    /** The back button: leaves full screen, else finishes the activity. */
    protected void exitCurrentActivity() {
        if (fullScreen) {
            handleFullScreenBtnClick();
        } else if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    public void setReplayListener(OnReplayListener listener) {
        replayListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setmOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /** A new path stops the video that was set before. */
    public void setVideoPath(String path) {
        if (prepared) {
            release(false);
        }
        videoPath = path;
    }

    /**
     * The start button: with a path, prepares and plays the first time (the prepared listener
     * runs, then seeks apply), then pauses or resumes; after the end it plays again from the start
     * (the replay listener runs).
     */
    public void handleStartBtnClick() {
        if (videoPath == null || videoPath.isEmpty()) {
            return;
        }
        if (playing) {
            pause();
        } else if (completed) {
            completed = false;
            position = 0;
            start();
            if (replayListener != null) {
                replayListener.onReplay();
            }
        } else if (prepared) {
            start();
        } else {
            prepared = true;
            completed = false;
            position = 0;
            start();
            if (preparedListener != null) {
                preparedListener.onPrepared();
            }
        }
    }

    /** Resumes a prepared video; without a path or after {@link #release} it does nothing. */
    public void start() {
        if (!prepared || playing || completed) {
            return;
        }
        playing = true;
        playStartedAt = SystemClock.elapsedRealtime();
        IjkVideoPlayerManager.getInstance().setCurrent(this);
        scheduleCompletion();
        updateControls();
    }

    public void pause() {
        if (!playing) {
            return;
        }
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completion);
        updateControls();
    }

    public void seekTo(int msec) {
        position = Math.max(0, msec);
        playStartedAt = SystemClock.elapsedRealtime();
        if (playing) {
            scheduleCompletion();
        }
    }

    public int getCurrentPosition() {
        if (!playing) {
            return position;
        }
        int current = position + (int) (SystemClock.elapsedRealtime() - playStartedAt);
        return getDuration() > 0 ? Math.min(current, getDuration()) : current;
    }

    /** The video's length once prepared: 0 for a live stream (see the class comment). */
    public int getDuration() {
        if (!prepared || videoPath == null) {
            return 0;
        }
        String path = videoPath.toLowerCase();
        boolean stream = path.startsWith("rtmp") || path.startsWith("rtsp") || path.contains(".m3u8");
        return stream ? 0 : FILE_DURATION_MS;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /** Switches the full-screen state (the view itself keeps its place and size). */
    public void handleFullScreenBtnClick() {
        fullScreen = !fullScreen;
    }

    /**
     * Stops the video and forgets its position; it plays again only through the start button.
     * With {@code clearPath} the path is forgotten too.
     */
    public void release(boolean clearPath) {
        playing = false;
        prepared = false;
        completed = false;
        position = 0;
        handler.removeCallbacks(completion);
        if (clearPath) {
            videoPath = null;
        }
        IjkVideoPlayerManager.getInstance().clear(this);
        updateControls();
    }

    /** Frees the player for good (the host's onDestroy). */
    public void onDestroy() {
        release(true);
    }

    /** The end of a file comes after the rest of its length has played. */
    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (getDuration() > 0) {
            handler.postDelayed(completion, Math.max(0, getDuration() - getCurrentPosition()));
        }
    }

    private void complete() {
        position = getDuration();
        playing = false;
        completed = true;
        updateControls();
        if (completionListener != null) {
            completionListener.onCompletion();
        }
    }

    private void updateControls() {
        startImage.setImageResource(
                playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        if (prepared) {
            videoProgressLayout.setVisibility(isSupportProgressLayout() ? VISIBLE : INVISIBLE);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
