package com.drabetro.cloud.aid;

import android.app.Activity;

import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

/**
 * The method channel between the app and the legal-aid Flutter module of an engine.
 */
public class FlutterPluginJumpToAct {
    public static final String CHANNEL = "com.drabetro.cloud/legal_aid";

    private final Activity activity;
    /** Where the module is shown: 0 in a page of a screen, 1 in a screen of its own. */
    private final int type;
    private MethodChannel channel;

    public FlutterPluginJumpToAct(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    /** Opens the channel on the engine; without an engine, nothing is sent. */
    public void registerWith(FlutterEngine engine) {
        if (engine != null) {
            // Calling this again replaces the channel, so only the latest engine gets messages.
            channel = new MethodChannel(engine.getDartExecutor(), CHANNEL);
        }
    }

    /** Sends the module the method with its arguments, all strings. */
    public void invoke(String method, Map<String, String> args) {
        if (channel != null) {
            // No result callback is passed, so whatever the module answers is dropped. Before a
            // channel exists, the call is dropped too.
            channel.invokeMethod(method, args);
        }
    }
}
