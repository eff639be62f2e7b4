/*
 * Holds shared instances of the event store, upload scheduler, HTTP client and API requester. Each
 * one is built on first use through double-checked locking on a volatile field. The API and store
 * getters read TaContext's instance, so TaContext.create, reached here through init, must run
 * before them, or they throw a null pointer.
 */
package com.calbedor.ta.proguard;

import android.content.Context;

import com.calbedor.ta.TaConfig;
import com.calbedor.ta.proguard.net.HttpClient;

public class Services {

  private static volatile EventStorage eventStorage;
  private static volatile UploadScheduler uploadScheduler;
  private static volatile HttpClient httpClient;
  private static volatile TaApi taApi;

  public static TaApi getApi() {
    // Lazy singleton with double-checked locking. The field is volatile, so a thread that skips
    // the lock sees the whole object.
    if (taApi != null) return taApi;
    // Each getter locks on a different class object, so building one service never blocks another.
    synchronized (TaApi.class) {
      if (taApi == null) {
        // The app id and session flag are read once here; an API that is already built keeps the
        // values it saw.
        taApi = new HttpApiRequester(TaContext.getInstance().getAppId(), TaContext.getInstance().isEnableSession());
      }
    }
    return taApi;
  }

  public static EventStorage getEventStorage() {
    if (eventStorage != null) return eventStorage;
    synchronized (EventStorage.class) {
      if (eventStorage == null) {
        eventStorage = new SqliteEventStore(TaContext.getInstance().getContext());
      }
    }
    return eventStorage;
  }

  public static UploadScheduler getUploadScheduler() {
    if (uploadScheduler != null) return uploadScheduler;
    synchronized (UploadScheduler.class) {
      if (uploadScheduler == null) {
        uploadScheduler = new UploadThread();
      }
    }
    return uploadScheduler;
  }

  static HttpClient getHttpClient() {
    if (httpClient != null) return httpClient;
    synchronized (HttpClient.class) {
      if (httpClient == null) {
        httpClient = new HttpClient();
      }
    }
    return httpClient;
  }

  /**
   * Only sets up TaContext; the services are still built on first use.
   */
  static void init(Context context, TaConfig config) {
    TaContext.create(context, config);
  }
}
