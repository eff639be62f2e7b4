// Stand-in for the Flutter embedding (io.flutter), an engine that can't be had here: the members the
// app calls, with small code of its own; it runs no Dart and keeps the method calls sent to it.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.List;

/** The engine's messenger: keeps each method call sent, by channel, in the order sent. */
public class DartExecutor implements BinaryMessenger {
    private final List<String> channels = new ArrayList<>();
    private final List<MethodCall> calls = new ArrayList<>();

    @Override
    public synchronized void send(String channel, MethodCall call) {
        channels.add(channel);
        calls.add(call);
    }

    /** The calls sent on the channel so far. */
    public synchronized List<MethodCall> sent(String channel) {
        List<MethodCall> found = new ArrayList<>();
        for (int i = 0; i < calls.size(); i++) {
            if (channels.get(i).equals(channel)) {
                found.add(calls.get(i));
            }
        }
        return found;
    }
}
