/*
 * Fingerprints the app's signing certificate as uppercase hexadecimal SHA-256.
 */
package com.drabetro.cloud.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class SignatureUtils {

    /**
     * Hex SHA-256 of the app's signing certificate; "" when the app has none.
     */
    public static String getCertSha256(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // Only the first signature is hashed.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes the byte unsigned, so -1 becomes FF and 10 becomes 0A;
                // the 32 bytes of the digest give 64 characters.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, such as an unknown package name, yields the same empty string.
            return "";
        }
    }
}
