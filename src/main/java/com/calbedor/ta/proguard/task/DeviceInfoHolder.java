/*
 * Holds a static imei value that DeviceIdSender reads when posting identifiers.
 */
package com.calbedor.ta.proguard.task;

/**
 * 提供手机 imei 号
 */

public class DeviceInfoHolder implements Runnable {
    public static String  imei;

    @Override
    public void run() {
    }
}
