// Stand-in for the Flutter embedding (io.flutter), an engine that can't be had here: the members the
// app calls, with small code of its own; it runs no Dart and keeps the method calls sent to it.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    /**
     * Unlike Flutter's, starts no engine.
     */
    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
