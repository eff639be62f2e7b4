package com.drabetro.cloud.aid;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

/**
 * The Flutter engines the pages show, made when the app starts: the default engine and one for
 * each menu that has its own.
 */
public class FlutterEngineCaches {
    public static final String DEFAULT_ENGINE_ID = "drabetro_one";

    /** Engine ids by menu id; the menus without one show the default engine. */
    private static final Map<Integer, String> engineHashMap = new HashMap<>();

    public static Map<Integer, String> getEngineHashMap() {
        // This is the live map. Entries must be in it before init runs, or their engines are never
        // made.
        return engineHashMap;
    }

    /** Makes and caches the engines. */
    public static void init(Context context) {
        // Engines are made at once and kept in FlutterEngineCache. An id listed under several
        // menus makes an engine per entry, and only the last is kept.
        FlutterEngineCache.getInstance().put(DEFAULT_ENGINE_ID, new FlutterEngine(context));
        for (String engineId : engineHashMap.values()) {
            FlutterEngineCache.getInstance().put(engineId, new FlutterEngine(context));
        }
    }
}
