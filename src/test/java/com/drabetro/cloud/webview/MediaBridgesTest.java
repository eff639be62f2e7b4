/*
 * Drives the JS-SDK media methods through PageTest. Each test opens the page, calls a method,
 * walks the screen it starts (source dialog, permission request, picker or recorder), then waits
 * for the page's reply and checks the bytes JssdkRoutes stored under the returned URL. content
 * registers picker items with the shadow content resolver, and choose taps a dialog option and
 * returns the started intent. picked answers the picker's pending request, and stored looks an
 * upload up by the id in its URL. The preview and scanner test checks only the extras and the
 * layout the started screens get.
 */
package com.drabetro.cloud.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.activities.FiveScannerActivity;
import com.drabetro.cloud.activities.PicUploadActivity;
import com.drabetro.cloud.activities.VideoUploadActivity;
import com.drabetro.cloud.broken.activities.BrokeAudioRecordActivity;
import com.drabetro.cloud.interact.DetailPicPreviewActivity;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import standin.JssdkRoutes;

/** Photos, video and audio picked, uploaded to the stand-in server and answered to the page; preview and scanner. */
public class MediaBridgesTest extends PageTest {

    /** A content item the picker returns, with the bytes it holds. */
    private Uri content(String name, int size) {
        Uri uri = Uri.parse("content://media.example/" + name);
        byte[] bytes = new byte[size];
        // Every byte is the name's length, so files differ in content as well as size; "a.jpg"
        // fills its 2048 bytes with 5.
        Arrays.fill(bytes, (byte) name.length());
        // Registers the stream so the picker's read of this URI returns these bytes.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
        return uri;
    }

    /** Taps the option of the page's source dialog; the screen it starts. */
    private Intent choose(int option) {
        // Takes the newest dialog, so choose must follow the call that shows the source dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(option);
        // Runs the posted click handling before the started screen is read.
        ShadowLooper.idleMainLooper();
        return shadowOf(page).getNextStartedActivity();
    }

    /** The picker answers its request with the data. */
    private static void picked(Activity picker, Intent data) {
        // Answers the picker's last startActivityForResult with RESULT_OK and data; the picker
        // must have started such a request during setup, or the field access fails.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    private byte[] stored(String url) {
        return JssdkRoutes.of(server).files.get(url.split("/")[4]);
    }

    @Test
    public void photosFromTheGalleryAfterThePermissionAreUploadedAndAnswered() throws Exception {
        openPage();
        // At most two photos; the two picked items stay within that limit.
        call("photoSelect", map("max", 2));
        // Option 1 is the gallery. Its intent is not read here because the picker starts only
        // after the storage permission is granted.
        choose(1);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        // Feeds the grant through the page's own callback with request code 100; the picker intent
        // that follows shows the page accepted it.
        page.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(PicUploadActivity.class.getName(), open.getComponent().getClassName());
        // The default of true makes the assertion fail if the extra is missing.
        assertFalse(open.getBooleanExtra("isCamera", true));

        PicUploadActivity picker = Robolectric.buildActivity(PicUploadActivity.class, open).setup().get();
        // Two items in ClipData, as a multi-select returns them: 2048 and 1024 bytes.
        ClipData clip = ClipData.newRawUri("photos", content("a.jpg", 2048));
        clip.addItem(new ClipData.Item(content("bb.jpg", 1024)));
        Intent data = new Intent();
        data.setClipData(clip);
        picked(picker, data);
        JSONObject answer = reply("photoSelect");
        assertEquals("complete", answer.getString("status"));
        JSONArray images = answer.getJSONArray("imgs");
        assertEquals(2, images.size());
        // Sizes come back in KB: 2048 / 1024 = 2 and 1024 / 1024 = 1, summing to 3.0. Each size
        // times 1024 must equal the stored length.
        double kb = 0;
        for (int i = 0; i < 2; i++) {
            JSONObject image = images.getJSONObject(i);
            kb += image.getDoubleValue("size");
            assertEquals(image.getDoubleValue("size") * 1024, stored(image.getString("url")).length, 0);
        }
        assertEquals(3.0, kb, 0);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aVideoFromTheGalleryIsUploadedAndTranscodes() throws Exception {
        openPage();
        call("videoSelect", null);
        // Here option 1 opens the video picker directly, with no permission step.
        Intent open = choose(1);
        assertEquals(VideoUploadActivity.class.getName(), open.getComponent().getClassName());
        VideoUploadActivity picker = Robolectric.buildActivity(VideoUploadActivity.class, open).setup().get();
        // A single item comes back in the intent's data rather than in ClipData.
        picked(picker, new Intent().setData(content("clip.mp4", 4000)));
        JSONObject video = reply("videoSelect");
        assertEquals("complete", video.getString("status"));
        assertEquals(4000, stored(video.getString("videoUrl")).length);
        assertTrue(picker.isFinishing());

        // Right after the upload completes, the query for its videoId is expected to report it
        // still transcoding.
        call("transStatusQuery", map("id", video.getString("videoId")));
        assertEquals("transcoding", reply("transStatusQuery").getString("status"));
    }

    @Test
    public void aRecordingIsUploadedWithItsLength() throws Exception {
        openPage();
        call("audioRecord", null);
        // audioRecord starts the recorder directly, without a source dialog.
        Intent open = shadowOf(page).getNextStartedActivity();
        BrokeAudioRecordActivity recorder = Robolectric.buildActivity(BrokeAudioRecordActivity.class, open).setup().get();
        Button record = recorder.findViewById(R.id.record_button);
        // The first tap only asks for RECORD_AUDIO, because the app does not hold it yet.
        record.performClick();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(recorder).getLastRequestedPermission().requestedPermissions[0]);
        // Grants through the shadow application instead of a permission callback, so the second
        // tap finds the permission held and starts recording.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        record.performClick();
        assertEquals(recorder.getString(R.string.record_stop), record.getText().toString());
        // Advances the main looper clock by 3 seconds, the length the reply reports as
        // audioDuration.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The third tap stops the recording and uploads it.
        record.performClick();
        JSONObject audio = reply("audioRecord");
        assertEquals("complete", audio.getString("status"));
        assertEquals(3, audio.getIntValue("audioDuration"));
        assertTrue(audio.getString("audioUrl").startsWith(server.url() + "uploads/"));
        assertTrue(recorder.isFinishing());
    }

    @Test
    public void previewAndScannerOpenWithTheirOptions() {
        openPage();
        // index 1 is the second of the three photos; of the geometry, only width is checked, as
        // the extra 300.
        call("photoPreview", map("photos", Arrays.asList("http://img.example/1.jpg", "http://img.example/2.jpg",
                "http://img.example/3.jpg"), "index", 1, "left", 10, "top", 20, "width", 300, "height", 200));
        Intent preview = shadowOf(page).getNextStartedActivity();
        assertEquals(DetailPicPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(300, preview.getIntExtra("width", 0));
        DetailPicPreviewActivity shown = Robolectric.buildActivity(DetailPicPreviewActivity.class, preview).setup().get();
        // The preview is still open after setup, so it took the extras without closing.
        assertFalse(shown.isFinishing());

        call("scan", null);
        Intent scan = shadowOf(page).getNextStartedActivity();
        assertTrue(scan.getBooleanExtra("isFromJsSdk", false));
        // The frame size is read from resources in pixels, so the check holds at any density.
        int frame = page.getResources().getDimensionPixelSize(R.dimen.DIMEN_200DP);
        assertEquals(frame, scan.getIntExtra("scan_frame_width", 0));
        FiveScannerActivity scanner = Robolectric.buildActivity(FiveScannerActivity.class, scan).setup().get();
        View frameView = scanner.findViewById(R.id.scan_frame);
        // The frame's height equals the width extra, and its top margin is the 180dp dimension.
        assertEquals(frame, frameView.getLayoutParams().height);
        assertEquals(page.getResources().getDimensionPixelSize(R.dimen.DIMEN_180DP),
                ((LinearLayout.LayoutParams) frameView.getLayoutParams()).topMargin);
    }
}
