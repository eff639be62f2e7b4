// Stand-in for the video player library com.zt.player (an ijkplayer-based player), which can't be
// had here: the published names the app calls, with small code of its own; it decodes nothing.
package com.zt.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
 * screen. The duration is not known without decoding, so it stays 0 and a video never completes.
 * It shows a start/pause button in the middle, a back button at the top and, at the bottom, the
 * progress bar area with a full-screen button.
 */
public class StandardIjkVideoView extends FrameLayout {

    // Replay and completion follow the end of a video, which this stand-in never reaches: their
    // listeners are kept but not called.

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
    /** Position in ms at {@link #playStartedAt}, or the position while not playing. */
    private int position;
    private long playStartedAt;

    private OnReplayListener replayListener;
    private OnCompletionListener completionListener;
    private OnPreparedListener preparedListener;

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
     * runs, then seeks apply), then pauses or resumes.
     */
    public void handleStartBtnClick() {
        if (videoPath == null || videoPath.isEmpty()) {
            return;
        }
        if (playing) {
            pause();
        } else if (prepared) {
            start();
        } else {
            prepared = true;
            position = 0;
            start();
            if (preparedListener != null) {
                preparedListener.onPrepared();
            }
        }
    }

    /** Resumes a prepared video; without a path or after {@link #release} it does nothing. */
    public void start() {
        if (!prepared || playing) {
            return;
        }
        playing = true;
        playStartedAt = SystemClock.elapsedRealtime();
        IjkVideoPlayerManager.getInstance().setCurrent(this);
        updateControls();
    }

    public void pause() {
        if (!playing) {
            return;
        }
        position = getCurrentPosition();
        playing = false;
        updateControls();
    }

    public void seekTo(int msec) {
        position = Math.max(0, msec);
        playStartedAt = SystemClock.elapsedRealtime();
    }

    public int getCurrentPosition() {
        if (!playing) {
            return position;
        }
        return position + (int) (SystemClock.elapsedRealtime() - playStartedAt);
    }

    /** 0: the length of a video is not known without decoding it. */
    public int getDuration() {
        return 0;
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
        position = 0;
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
