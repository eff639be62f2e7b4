package com.drabetro.ctmediacloud.util;

/**
 * JNI declarations for per-field crypto.
 *
 * <p>The native implementation lives in <code>libcmstopsec.so</code>.
 */
public class FieldCryptoNative {

    private static volatile boolean sReady = false;

    static {
        try {
            System.loadLibrary("cmstopsec");
            sReady = true;
        } catch (Throwable e) {
            sReady = false;
        }
    }

    public static boolean isReady() {
        return sReady;
    }

    /** Encrypt the given bytes. */
    public static native byte[] nativeFieldEncrypt(byte[] plaintext);

    /** Decrypt bytes produced by {@link #nativeFieldEncrypt(byte[])}. */
    public static native byte[] nativeFieldDecrypt(byte[] ciphertext);
}
