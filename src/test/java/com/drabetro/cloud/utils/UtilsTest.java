/*
 * Checks several static utilities as their callers use them: HTML-to-text conversion, colour
 * conversion, screen size, greyscale, debug logging, bitmap blur and image loading. Each test
 * stands alone; the one that switches on the global debug-log flag restores it in finally, so
 * other tests run with logging off.
 */
package com.drabetro.cloud.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.drabetro.cloud.base.CmsCloudApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

import app.network.StandInTest;

/** The utilities' results as their callers get them. */
public class UtilsTest extends StandInTest {
    /**
     * The Robolectric application, used as the context for every utility.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void htmlBecomesPlainText() {
        // A non-breaking space becomes a plain space, and script and style elements are dropped
        // together with their contents.
        assertEquals("春 耕", HtmlUtils.toPlainText("<p>春&nbsp;耕</p><script>alert(1)</script><style>p{}</style>"));
        assertEquals("标题", HtmlUtils.stripHtml(" <b>标题</b> "));
        assertTrue(HtmlUtils.containsHtml("a<br/>b"));
        // A bare "<" that doesn't form a tag does not count as HTML.
        assertFalse(HtmlUtils.containsHtml("a<b"));
    }

    @Test
    public void coloursConvert() {
        // The alpha byte is dropped in the hex form.
        assertEquals("#336699", ColorUtils.toHexColor(0xFF336699));
        // The alpha is replaced with 0x80 and the colour bytes are kept.
        assertEquals(0x80336699, ColorUtils.argb(0x80, 0xFF336699));
        // The array holds red, green and blue in that order, so index 0 is 0x33 and index 2 is
        // 0x99.
        int[] rgb = ColorUtils.splitRgb(0xFF336699);
        assertEquals(0x33, rgb[0]);
        assertEquals(0x99, rgb[2]);
    }

    @Test
    public void screenSizeAndGreyscale() {
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels, ScreenUtils.getScreenWidth(app));
        // Only a lower bound is checked, because the utility may report a height larger than the
        // display metrics.
        assertTrue(ScreenUtils.getScreenHeight(app) >= metrics.heightPixels);
        View view = new View(app);
        // Greyscale level 1 must put the view on a hardware layer.
        GrayscaleUtils.setGrayscale(view, 1);
        assertEquals(View.LAYER_TYPE_HARDWARE, view.getLayerType());
    }

    @Test
    public void logsOnlyWhenDebugLoggingIsOn() {
        // The log is cleared first, and the call made while the flag is off must add nothing, so
        // exactly one entry is expected.
        ShadowLog.clear();
        LogUtils.debug("JSSDK", "off");
        CmsCloudApplication.DEBUG_LOG = true;
        try {
            LogUtils.debug("JSSDK", "on");
        } finally {
            // Restored even if logging throws, so the global flag does not leak into other tests.
            CmsCloudApplication.DEBUG_LOG = false;
        }
        // Entries go under the DRABETRO tag with the message in "tag:message" form.
        assertEquals(1, ShadowLog.getLogsForTag("DRABETRO").size());
        assertEquals("JSSDK:on", ShadowLog.getLogsForTag("DRABETRO").get(0).msg);
    }

    @Test
    public void blurShrinksTheBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // A 100 by 50 bitmap comes back as 40 by 20, which is 0.4 of each side.
        Bitmap blurred = BitmapBlurUtils.blurBitmap(app, bitmap, 10f);
        assertEquals(40, blurred.getWidth());
        assertEquals(20, blurred.getHeight());
    }

    @Test
    public void anImageFileIsShown() throws Exception {
        File file = new File(app.getCacheDir(), "utils.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(app);
        ImageLoaderUtils.displayImageWithOptions("file://" + file.getPath(), view, new DisplayImageOptions.Builder().build());
        await(() -> view.getDrawable() != null);
        assertNotNull(view.getDrawable());
    }
}
