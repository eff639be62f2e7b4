/*
 * Declares the three uploads: device id registration, a batch of events given as one JSON string,
 * and login user details. Each returns the server Response or throws.
 */
package com.calbedor.ta.proguard;

import com.calbedor.ta.proguard.net.Response;

public interface TaApi {
  Response postDeviceId(long mpId, String oldWmDeviceId, String osVersion, String sdkVersion, String deviceId, String wmDeviceId, String machineCode) throws Exception;

  Response postEvents(String eventsJson) throws Exception;

  Response postLoginUserInfo(long mpId, String wmDeviceId, String uid, String userName, String extraInfo) throws Exception;
}
