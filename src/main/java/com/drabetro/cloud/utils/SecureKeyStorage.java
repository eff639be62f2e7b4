/*
 * Supplies the app key and secret by decrypting an asset file with an AES key returned from a
 * native library. The library is loaded once in a static block. getAppKey and getAppSecret return
 * cached values or call loadConfig. loadConfig fetches the key, reads config/mob_cfg.enc, decrypts
 * it as AES-CBC with the IV in the first 16 bytes, and splits the text on "||". A failure is
 * logged and leaves the values null, so the getters return an empty string and a later call tries
 * again. signature builds an MD5 hash from an app id, key and secret.
 */
package com.drabetro.cloud.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import app.appkey.AppKeyManager;
import com.drabetro.ctmediacloud.util.MD5;

import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecureKeyStorage {

    /**
     * True only when the native library loaded; fetchAesKey checks it, so a missing library yields
     * null instead of an UnsatisfiedLinkError.
     */
    private static volatile boolean initialized = false;
    private static volatile String appKey = null;
    private static volatile String appSecret = null;

    static {
        try {
            // Catching Throwable covers UnsatisfiedLinkError, which is an Error rather than an
            // Exception.
            System.loadLibrary("cmstopsec");
            initialized = true;
        } catch (Throwable t) {
            logError("init fail", t);
        }
    }

    private static native byte[] nativeGetAesKey(int seed);

    private static void logError(String msg, Throwable t) {
        Log.e("SCfg", msg);
    }

    private static byte[] fetchAesKey(int v) {
        if (!initialized) {
            logError("cfg unavailable", null);
            return null;
        }

        try {
            byte[] key = nativeGetAesKey(v);
            // Only a 16-byte key, the AES-128 size, is accepted; any other length counts as
            // invalid.
            if (key != null && key.length == 16) {
                return key;
            }

            logError("cfg invalid", null);
        } catch (Throwable t) {
            logError("cfg unavailable", t);
        }

        return null;
    }

    private static byte[] aesDecrypt(byte[] encrypted, byte[] key, byte[] iv) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");

        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        return cipher.doFinal(encrypted);
    }

    public static synchronized String getAppKey(Context ctx) {
        if (appKey != null) return appKey;

        loadConfig(ctx);
        // The caller receives an empty string in place of null, while the cache stays null so the
        // next call retries.
        return appKey != null ? appKey : "";
    }

    public static synchronized String getAppSecret(Context ctx) {
        if (appSecret != null) return appSecret;

        loadConfig(ctx);
        return appSecret != null ? appSecret : "";
    }

    private static synchronized void loadConfig(Context ctx) {
        // All static synchronized methods lock on the class, so only one thread loads and decrypts
        // at a time.
        if (appKey != null && appSecret != null) return;

        try {
            byte[] aesKey = fetchAesKey(2);
            if (aesKey == null) return;

            byte[] encrypted = readAssetBytes(ctx, "config/mob_cfg.enc");
            if (encrypted == null || encrypted.length < 16) {
                logError("cfg read fail", null);
                return;
            }

            // the first 16 bytes are the IV, the rest is the ciphertext
            byte[] iv = new byte[16];
            System.arraycopy(encrypted, 0, iv, 0, 16);
            // Example: a 48-byte file yields a 16-byte IV and 32 bytes of ciphertext, which is two
            // AES blocks.
            byte[] ciphertext = new byte[encrypted.length - 16];
            System.arraycopy(encrypted, 16, ciphertext, 0, ciphertext.length);

            byte[] decrypted = aesDecrypt(ciphertext, aesKey, iv);
            String plaintext = new String(decrypted, "UTF-8");
            // split takes a regex, so the pipes are escaped. The text "k||s" gives the parts k and
            // s, and any parts after the second are ignored.
            String[] parts = plaintext.split("\\|\\|");

            if (parts.length >= 2) {
                appKey = parts[0];
                appSecret = parts[1];
            } else {
                logError("cfg format invalid", null);
            }
        } catch (Exception e) {
            logError("cfg parse fail", e);
        }
    }

    private static byte[] readAssetBytes(Context ctx, String fileName) {
        try {
            AssetManager assetManager = ctx.getAssets();
            InputStream inputStream = assetManager.open(fileName);

            // The buffer is sized from available() and filled by a single read call.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();

            return buffer;
        } catch (Exception e) {
            logError("cfg read fail", e);
            return null;
        }
    }

    public static String signature(String appId, String appKey, String appSecret) {
        // The appKey and appSecret parameters hide the static fields, so this method uses only its
        // arguments. When AppKeyManager returns a non-empty value for the secret, that value sits
        // between the id and the key in the hashed string; otherwise only the id and the key are
        // hashed.
        String dek = AppKeyManager.getDek(appSecret);
        if (!TextUtils.isEmpty(dek)) {
            return MD5.md5(appId + dek + appKey);
        }
        return MD5.md5(appId + appKey);
    }
}
