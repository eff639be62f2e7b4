// Stand-in for the Flutter embedding (io.flutter), an engine that can't be had here: the members the
// app calls, with small code of its own; it runs no Dart and keeps the method calls sent to it.
package io.flutter.plugin.common;

/** Carries the method calls of the platform channels to the Dart side. */
public interface BinaryMessenger {
    /**
     * Flutter's takes an encoded ByteBuffer.
     */
    void send(String channel, MethodCall call);
}
