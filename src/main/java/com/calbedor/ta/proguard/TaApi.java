package com.calbedor.ta.proguard;

import com.calbedor.ta.proguard.net.Response;

public interface TaApi {
  Response postEvent(long serverTimestamp, String mpId, String pageType, String channel, String passportId, String viewCode, String uuid) throws Exception;

  Response postUserAccount(String userAccountJson) throws Exception;

  /**
   * Two session ids are passed separately; callers must keep their order.
   */
  Response postAppEvent(long serverTimestamp, String sessionId, String sessionId1, String currentActivityName, String tag) throws Exception;
}
