package com.drabetro.cloud.aid;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * The legal-aid Flutter module in a screen of its own, on a new engine opened on the route of
 * LegalAidUtils.openPage; the module is told the home page's top style ("topStyle").
 */
public class LegalAidActivity extends FlutterActivity {
    private String topStyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is read before super.onCreate, because that call configures the engine and runs
        // configureFlutterEngine, which sends topStyle.
        topStyle = getIntent().getStringExtra("topStyle");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        FlutterPluginJumpToAct plugin = new FlutterPluginJumpToAct(this, 1);
        plugin.registerWith(flutterEngine);
        Map<String, String> map = new HashMap<>();
        // Without the extra, the module gets null as the style.
        map.put("homePageTopStyle", topStyle);
        plugin.invoke("init", map);
    }
}
