/*
 * Triggers uploads of stored events on its own HandlerThread once enough events have been recorded
 * since the last trigger. Each recorded event raises a counter. Reaching the threshold, which is 1
 * in realtime mode and batchSize otherwise, posts an UploadTask unless one is already running.
 * When a task finishes, its callback clears the uploading flag and checks the counter again, so a
 * count that built up during the upload can start the next one.
 */
package com.calbedor.ta.proguard;

import android.os.Handler;
import android.os.HandlerThread;

import com.calbedor.ta.TaConfig;
import com.calbedor.ta.proguard.task.UploadTask;
import com.calbedor.ta.proguard.util.Logger;

public class UploadThread extends HandlerThread implements UploadScheduler {

    private int batchSize = 20;
    private long pendingCount;
    private boolean realtime;

    private volatile boolean uploading = false;
    private Handler handler;

    UploadThread() {
        super("TaDataUpload");
        // The thread is started here, so getLooper, which waits for the thread's looper, returns
        // one for the handler.
        this.start();
        this.pendingCount = 0;
        this.handler = new Handler(this.getLooper());
    }

    @Override
    public void onEventRecorded(long rowId, boolean flush) {
        // A class-level lock, shared with scheduleUpload.
        synchronized (UploadScheduler.class) {
            this.pendingCount++;
            // Example with batchSize 20: the 20th event since the last reset posts a task. A flush
            // posts at any count.
            if (flush || this.pendingCount >= (realtime ? 1 : batchSize)) {
                if (!uploading) {
                    uploading = true;
                    handler.post(new UploadTask(new UploadCallback() {
                        @Override
                        public void onFinished() {
                            // Cleared outside the lock; the field is volatile, so the recheck sees
                            // the new value.
                            uploading = false;
                            scheduleUpload();
                        }
                    }));
                }
                // The counter is reset whether or not a new task was posted.
                pendingCount = 0;
            }
        }
    }

    @Override
    public void applyConfigure(TaConfig config) {
        // A null config or a session timeout of 0 or less keeps a batch size of 20.
        this.realtime = (config != null && config.isEnableCrash());
        // The same flag also turns Logger output on or off.
        Logger.enabled = this.realtime;
        this.batchSize = config != null && config.getSessionTimeout() > 0 ? config.getSessionTimeout() : 20;
    }

    private void scheduleUpload() {
        synchronized (UploadScheduler.class) {
            // Unlike onEventRecorded, this adds no count and has no flush; it posts only when the
            // count has already reached the threshold.
            if (!uploading &&
                    pendingCount >= (this.realtime ? 1 : this.batchSize)) {
                uploading = true;
                handler.post(new UploadTask(new UploadCallback() {
                    @Override
                    public void onFinished() {
                        uploading = false;
                        scheduleUpload();
                    }
                }));
                pendingCount = 0;
            }
        }
    }

    /**
     * Passed to each UploadTask; the implementations here clear the uploading flag and check again
     * for pending events.
     */
    public interface UploadCallback {
        void onFinished();
    }

}
