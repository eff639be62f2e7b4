/*
 * Process-wide holder for the SDK's identity and device data. create copies values from the config
 * once, and addCommonFields stamps them onto each outgoing event map, making the uuid on first
 * use. The initialized flag is separate and changes only through setInitialized.
 */
package com.calbedor.ta.proguard;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ta.TaConfig;
import com.calbedor.ta.proguard.util.DeviceId;

import java.util.Map;

public class TaContext {
  /**
   * Set once by create and never replaced, and null until then, so callers of getInstance must
   * check for null.
   */
  private static TaContext instance;
  /**
   * Set once the SDK's init succeeds; until then no event is stored.
   */
  private static volatile boolean initialized;

  private Context context;
  private String appId;
  private long initTime;
  private String appKey;
  private String uuid;
  private String channel;
  private DeviceAbout deviceInfo;
  private boolean enableSession;
  private boolean enableUuid;

  /**
   * 生成uuid，已存在时另行处理
   */
  static void init() {
    // Makes the uuid only once. Later calls upload the existing device id instead, so each
    // addCommonFields call can cause an upload.
    synchronized (TaContext.class) {
      // Without a created instance or a context there is nothing to read, so the uuid stays unset.
      if (instance == null || instance.context == null)
        return;
      if (TextUtils.isEmpty(instance.uuid))
        instance.uuid = DeviceId.getDeviceId(instance.context, true);
      else
        DeviceId.uploadDeviceId(instance.context);
    }
  }

  static void create(Context context, TaConfig config) {
    synchronized (TaContext.class) {
      // A second create is ignored, so the first config wins even if a later one differs.
      if (instance == null ) {
        instance = new TaContext();
        // Keeps the application context so that the holder does not keep a passed-in activity
        // alive.
        instance.context = context.getApplicationContext();
        instance.appKey = config.getAppKey();
        instance.initTime = config.getInitTime();
        instance.appId = config.getAppId();
        instance.channel = config.getChannel();
        instance.enableSession = config.isEnableSession();
        instance.enableUuid = config.isEnableUuid();
      }
    }
  }

  public static TaContext getInstance() {
    return instance;
  }

  public static boolean isInitialized() {
    return initialized;
  }

  static void setInitialized(boolean value) {
    initialized = value;
  }

  /**
   * Requires create to have run: if it has not, init returns early and the reads of instance below
   * throw a null pointer for any non-null map.
   */
  public static void addCommonFields(Map<String, Object> data) {
    if (data == null)
      return;
    init();
    // mpId carries the init time from the config, not a separate id.
    data.put("mpId", instance.initTime);
    data.put("uuid", instance.uuid);
    data.put("ak", instance.appKey);
    data.put("channel", instance.channel);

    // The lock makes sure only one DeviceAbout is built when several threads add fields at once;
    // later calls reuse it.
    synchronized (DeviceAbout.class) {
      if (instance.deviceInfo == null)
        instance.deviceInfo = new DeviceAbout(instance.getContext(), instance.enableUuid);
    }
    // putAll runs last, so device keys overwrite any keys with the same name that were set above
    // or by the caller.
    data.putAll(instance.deviceInfo);
  }

  String getAppKey() {
    return appKey;
  }

  public Context getContext() {
    return context;
  }

  public boolean isEnableSession() {
    return enableSession;
  }

  public long getInitTime() {
    return initTime;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  String getAppId() {
    return appId;
  }

  public String getUuid() {
    return uuid;
  }
}
