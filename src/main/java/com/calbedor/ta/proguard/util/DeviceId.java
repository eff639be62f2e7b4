/*
 * Produces a persistent device identifier and keeps it in sync. getDeviceId returns the ID cached
 * in preferences, or generates one with generateDeviceId and stores it on first use; when a cached
 * ID exists and upload is requested, it calls uploadDeviceId, which starts a DeviceIdSyncTask
 * thread. That task regenerates the ID and, if it differs from the cached one, sends it through
 * TaSdk2.runAsync, whose callback stores the new ID and pushes it into TaContext. The uploading
 * flag and the toast looper and handler are static state shared by these threads.
 */
package com.calbedor.ta.proguard.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.calbedor.ta.TaSdk2;
import com.calbedor.ta.proguard.TaContext;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DeviceId
{

    /**
     * Android IDs matching these entries, compared in lower case, are treated as unusable and
     * replaced by a random UUID.
     */
    private final static List<String> INVALID_ANDROID_IDS = new ArrayList<String>()
    {{
        add("9774d56d682e549c");
        add("0123456789abcdef");
    }};

    /**
     * Set by uploadDeviceId and cleared by DeviceIdSyncTask, so only one sync thread is started at
     * a time.
     */
    static volatile boolean uploading = false;
    static volatile Looper toastLooper = null;
    static Handler toastHandler = null;

    // MD5 of a build fingerprint plus the android id (or a random UUID), as upper-case hex
    private static String generateDeviceId(Context context)
    {
        try
        {
            // This is string concatenation, not addition: each length mod 10 appends one digit, so
            // with a BOARD length of 7 the seed starts "357", and the 13 fields make a
            // 15-character prefix.
            String seed = "35" + Build.BOARD.length() % 10 +
                    Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 +
                    Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 +
                    Build.HOST.length() % 10 + Build.ID.length() % 10 +
                    Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 +
                    Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 +
                    Build.TYPE.length() % 10 + Build.USER.length() % 10;

            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            if (!isValidAndroidId(androidId)) {
                // A random replacement means the resulting ID differs on every generation for such
                // devices.
                androidId = UUID.randomUUID().toString().replaceAll("-", "");
            }

            seed += androidId;
            // With the test flag set a fresh UUID is added, so each regeneration differs and the
            // sync task always sees a mismatch.
            if (isTestCreateDeviceId(context)) {
                seed += UUID.randomUUID().toString().replaceAll("-", "");
            }

            try
            {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.update(seed.getBytes(), 0, seed.length());
                byte[] digest = messageDigest.digest();
                String result = "";
                // Each byte widens to a signed int; masking with 0xff restores 0..255, and values
                // up to 15 get a leading zero so every byte yields two hex digits, e.g. 10 becomes
                // "0A".
                for (int b : digest)
                {
                    if ((b & 0xff) <= 15) {
                        result += "0";
                    }
                    result = result + Integer.toHexString(b & 0xff);
                    result = result.toUpperCase();
                }
                return result;
            }
            catch (NoSuchAlgorithmException e)
            {
                e.printStackTrace();
            }

        }
        catch (Exception e)
        {
            // Any failure while building the seed yields this fixed fallback instead of throwing.
            return "abcdefghijklmnopqrst";
        }

        return "";
    }

    public static final String getDeviceId(Context context, boolean upload)
    {
        String id = "";
        try
        {
            id = Prefs.getString(context, "com.tasdk.UUID");
            // Only an already cached ID triggers a background sync; a freshly generated one is
            // stored without upload.
            if (!TextUtils.isEmpty(id)) {
                if (upload) {
                    uploadDeviceId(context);
                }
            } else {
                id = generateDeviceId(context);
                Prefs.putString(context, "com.tasdk.UUID", id);
            }
        }
        catch (Exception e)
        {
            return "abcdefghijklmnopqrst";
        }
        return id;
    }

    public static boolean isTestCreateDeviceId(Context context) {
        return Prefs.getBoolean(context, "test_create_device_id", false);
    }

    private static boolean isValidAndroidId(String androidId) {
        if (TextUtils.isEmpty(androidId)) {
            return false;
        }
        return !INVALID_ANDROID_IDS.contains(androidId.toLowerCase());
    }

    /**
     * synchronized makes the check and set of uploading atomic between callers; the thread is
     * given the cached ID, though run reads it again from preferences.
     */
    public static synchronized void uploadDeviceId(Context context) {
        if (context == null || uploading) {
            return;
        }
        uploading = true;
        new Thread(new DeviceIdSyncTask(context, Prefs.getString(context, "com.tasdk.UUID"))).start();
    }

    /**
     * Toasts appear only when the test flag is set. The first call starts a looper thread; later
     * calls post to its handler. toastLooper is published after toastHandler, so a call that sees
     * the looper finds the handler.
     */
    private static void showToast(final Context context, final String message) {
        if (!isTestCreateDeviceId(context)) {
            return;
        }
        if (toastLooper == null) {
            new Thread(null, new Runnable() {
                @Override
                public void run() {
                    Looper looper = Looper.myLooper();
                    if (looper == null) {
                        Looper.prepare();
                        looper = Looper.myLooper();
                    }
                    toastHandler = new Handler(looper);
                    toastLooper = looper;
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    Looper.loop();
                }
            }).start();
        } else {
            toastHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
    
    static class DeviceIdSyncTask implements Runnable
    {
        Context context;
        String deviceId;
        public DeviceIdSyncTask(Context context, String deviceId) {
            this.context = context;
            this.deviceId = deviceId;
        }

        @Override
        public void run() {
        	
            showToast(context, "检查设备ID是否一致");
            final String uuid = Prefs.getString(context, "com.tasdk.UUID");
            final String currentId = generateDeviceId(context);
            
            //比较缓存的 ID 和当前生成的 ID 是否一致
            if (uuid != null && !uuid.equals(currentId)) {
                
                showToast(context, "ID不一致，准备上传服务器");

                // runAsync's callback, not this thread, persists the new ID and updates TaContext;
                // uploading is cleared as soon as the request is handed off.
                TaSdk2.runAsync(currentId, new TaSdk2.Callback() {
                    @Override
                    public void call() {
                    	
                        showToast(context, "后台更新设备ID成功");
                        Prefs.putString(context, "com.tasdk.UUID", currentId);
                        TaContext.getInstance().setUuid(currentId);
                    }
                });
                uploading = false;
            } else {
                showToast(context, "ID一致");
                uploading = false;
            }

        }
    }

}
