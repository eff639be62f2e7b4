/*
 * Records a voice note with a two-tap toggle keyed on whether recorder is null. The first tap
 * checks the microphone permission, creates a .3gp file in the cache directory and starts an
 * AMR-NB recorder. The second tap stops it, works out the length in whole seconds and passes the
 * file to the host's AudioBridge for upload. The button is shown in afterViewInit and disabled
 * after one recording.
 */
package com.drabetro.cloud.broken.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.drabetro.cloud.activities.MediaPickActivity;
import com.wondertek.cj_yun.R;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice note (a tap starts, a second tap stops), then uploads it through the page's AudioBridge.
 */
public class BrokeAudioRecordActivity extends MediaPickActivity {
    private Button recordButton;
    private MediaRecorder recorder;
    private File file;
    private long startedAt;

    @Override
    protected void afterViewInit() {
        recordButton = findView(R.id.record_button);
        recordButton.setVisibility(View.VISIBLE);
        recordButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (recorder == null) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                // Without permission this tap only asks for it; the member must tap again after
                // granting, since nothing here starts recording on the answer.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 100);
                return;
            }
            // The millisecond timestamp keeps file names distinct between recordings.
            file = new File(getCacheDir(), "record_" + System.currentTimeMillis() + ".3gp");
            try {
                file.createNewFile();
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setOutputFile(file.getPath());
                // MediaRecorder needs this order: source, format, encoder, output file, then
                // prepare before start; out of order it throws IllegalStateException.
                recorder.prepare();
                recorder.start();
            } catch (IOException | RuntimeException e) {
                // Resetting to null makes the next tap try again as a first tap rather than a
                // stop.
                recorder = null;
                return;
            }
            startedAt = SystemClock.elapsedRealtime();
            recordButton.setText(R.string.record_stop);
        } else {
            recorder.stop();
            recorder.release();
            recorder = null;
            recordButton.setEnabled(false);
            // Integer division truncates: 4.9 seconds of recording reports 4.
            int duration = (int) ((SystemClock.elapsedRealtime() - startedAt) / 1000);
            // When host() returns null nothing is uploaded, and the button stays disabled.
            if (host() != null) {
                host().getAudioBridge().uploadAudio(this, file.getPath(), duration, progressBar, 0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Frees a recorder still running when the screen closes mid-recording.
        if (recorder != null) {
            recorder.release();
        }
        super.onDestroy();
    }
}
