/*
 * Drives SpeechPlayer against the SpeechSynthesizer instance whose `spoken` list records each text
 * segment handed to it. The main looper is advanced in virtual seconds to let speech progress, and
 * PlayerEvent posts on the default EventBus are collected to see when the whole text is done. The
 * tests check that the text is split into segments, that pause holds back the next segment until
 * resume, and that stop ends playback without completion.
 */
package com.drabetro.cloud.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drabetro.common.PlayerEvent;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechSynthesizer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.network.StandInTest;
import de.greenrobot.event.EventBus;

public class SpeechPlayerTest extends StandInTest {

    /** Receives the players' events. */
    public static class Events {
        /**
         * Events in the order they were posted.
         */
        public final List<PlayerEvent> received = new ArrayList<>();

        /**
         * EventBus of this package finds handler methods by the name onEvent and the event type.
         */
        public void onEvent(PlayerEvent event) {
            received.add(event);
        }
    }

    private static String repeat(String s, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(s);
        }
        return b.toString();
    }

    /**
     * Runs main-looper tasks while advancing Robolectric's clock by the given seconds, without
     * real waiting.
     */
    private static void speakFor(long seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void aLongTextIsSpokenInSegmentsWithPauseAndResumeThenTheDoneEvent() {
        SpeechPlayer player = new SpeechPlayer(RuntimeEnvironment.getApplication());
        SpeechSynthesizer synthesizer = SpeechSynthesizer.getSynthesizer();
        // The player's constructor sets the voice name on the shared synthesizer.
        assertEquals("xiaoyu", synthesizer.getParameter(SpeechConstant.VOICE_NAME));
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            // 1120 characters, expected as three segments of 500, 500 and 120 characters.
            player.setText(repeat("春", 500) + repeat("夏", 500) + repeat("秋", 120));
            player.speakNext();
            assertEquals(repeat("春", 500), synthesizer.spoken.get(0));
            assertTrue(player.isPlaying());

            // 25 virtual seconds are enough for the first segment to end and the second to be
            // handed over.
            speakFor(25);
            assertEquals(repeat("夏", 500), synthesizer.spoken.get(1));
            player.pause();
            assertFalse(player.isPlaying());
            // While paused, even 60 seconds bring no third segment, so the count stays at 2.
            speakFor(60);
            assertEquals(2, synthesizer.spoken.size());
            player.resume();
            speakFor(25);
            assertEquals(repeat("秋", 120), synthesizer.spoken.get(2));
            // The last segment has started but not finished, so no event yet; six more seconds
            // finish it and post one event with type 3 and state 102.
            assertTrue(events.received.isEmpty());
            speakFor(6);
            assertEquals(1, events.received.size());
            assertEquals(3, events.received.get(0).type);
            assertEquals(102, events.received.get(0).state);
            assertTrue(player.isCompleted());
            assertFalse(player.isPlaying());
            // once done, asking for the next segment speaks nothing more
            player.speakNext();
            assertEquals(3, synthesizer.spoken.size());
            assertFalse(player.isPlaying());
        } finally {
            // Unregisters in finally so the receiver does not stay on the default bus for later
            // tests.
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void stopEndsTheSpeechAndStartsOver() {
        SpeechPlayer player = new SpeechPlayer(RuntimeEnvironment.getApplication());
        SpeechSynthesizer synthesizer = SpeechSynthesizer.getSynthesizer();
        // 700 characters, which would take two segments.
        player.setText(repeat("风", 700));
        player.speakNext();
        player.stop();
        assertFalse(player.isSpeaking());
        assertFalse(player.isFinished());
        // After stop, 60 seconds bring no second segment, and the player never reports completion.
        speakFor(60);
        assertEquals(1, synthesizer.spoken.size());
        assertFalse(player.isCompleted());
        // the stopped player's synthesizer is gone: speaking again plays nothing and says so
        player.speakNext();
        assertFalse(player.isPlaying());
    }
}
