/*
 * Checks that a MarqueeTextView set up for an endless marquee reports itself focused, and has
 * started its marquee, while an EditText beside it holds the real focus. The view is built from an
 * attribute set and laid out at 120 by 40 after the input. The activity is brought to resumed,
 * visible and window-focused before the input takes focus.
 */
package com.drabetro.cloud.xinjiang.views;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import app.network.StandInTest;

/**
 * Native graphics give real text measuring, so the long text overflows the 120 px width.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarqueeTextViewTest extends StandInTest {

    @Test
    public void theMarqueeScrollsWhileAnotherViewHasTheFocus() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        LinearLayout page = new LinearLayout(activity);
        EditText input = new EditText(activity);
        MarqueeTextView marquee = new MarqueeTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.ellipsize, "marquee")
                .addAttribute(android.R.attr.singleLine, "true")
                .addAttribute(android.R.attr.marqueeRepeatLimit, "marquee_forever").build());
        marquee.setText("新疆各地今天的天气预报和出行提示，请注意防寒保暖，道路结冰路段谨慎驾驶");
        page.addView(input);
        page.addView(marquee, new LinearLayout.LayoutParams(120, 40));
        activity.setContentView(page);
        // The window must be focused too, because TextView starts its marquee only in a focused
        // window.
        controller.start().resume().visible().windowFocusChanged(true);
        input.requestFocus();
        // Runs the posted layout and focus work.
        ShadowLooper.idleMainLooper();

        assertTrue(input.isFocused());
        // hasFocus is false because the input holds the real focus, while isFocused reports true,
        // which is what TextView checks before it runs a marquee.
        assertFalse(marquee.hasFocus());
        assertTrue(marquee.isFocused());
        // mMarquee is TextView's private marquee field, which is set once a marquee has started.
        assertNotNull(ReflectionHelpers.getField(marquee, "mMarquee"));
    }
}
