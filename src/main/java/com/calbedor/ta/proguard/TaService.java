/*
 * Acts as the SDK's entry point. It wires the services, the event dispatcher, the lifecycle
 * tracker and the page timer together, then forwards page, custom, app and account events to the
 * dispatcher. The event methods first check that the tracker exists and is enabled, and they catch
 * and log their own exceptions. Lifecycle events come back from AppLifecycleTracker through
 * onEvent(TRSAppEvent), because the service passes itself as the tracker's listener.
 */
package com.calbedor.ta.proguard;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.calbedor.ta.TaConfig;
import com.calbedor.ta.TaSdk;
import com.calbedor.ta.entity.TRSAccountEventType;
import com.calbedor.ta.entity.TRSAppEvent;
import com.calbedor.ta.entity.TRSUserAccount;
import com.calbedor.ta.proguard.util.CommonUtils;
import com.calbedor.ta.proguard.util.Logger;

import java.util.Map;

/**
 * 对外提供的埋点服务, 外部操作通过这个 Service 进行.
 *
 */
public class TaService implements AppEventListener, TaSdk, Tracker {

    private AppLifecycleTracker tracker;
    private TaEventSender dispatcher;
    private TaConfig configure;
    private PageTimer pageTimer;


    /**
     * context 多用 applicationContext.
     */
    public TaService(Context context, TaConfig config) throws Exception {

        //service init
        Services.init(context, config);

        this.configure = config;

        // Must follow Services.init, because the dispatcher's constructor asks Services for the
        // upload scheduler.
        this.dispatcher = new ExecutorDispatcher(context, config);

        // Passing this makes the service the tracker's listener; the debug flag turns on exit
        // detection.
        this.tracker = new AppLifecycleTracker(context, config.isDebug(), this);

        this.pageTimer = new PageTimer();

        // Collection starts here, so the replay below is already recorded.
        TaContext.setInitialized(true);
        this.tracker.setEnabled(true);

        // Throws when more than one activity is already alive, so construction fails.
        this.tracker.checkActivityThread();
    }

    /**
     * Checks the preconditions for construction and throws on the first one that fails, in the
     * order shown: context, main process, main thread, config, app key, init time.
     */
    public static void verifyConfig(Context context, TaConfig config) throws Exception {
        if (context == null) {
            throw new Exception("context == null");
        }
        if (!CommonUtils.isMainProcess(context)) {
            throw new Exception("you must init SDK in main process.");
        }
        // Compares the calling thread with the thread of the main looper.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new Exception("you must init SDK in main thread.");
        }
        if (config == null) {
            throw new Exception("TAConfigure == null.");
        }
        String appKey = config.getAppKey();
        if (TextUtils.isEmpty(appKey)) {
            throw new Exception("TA appkey is empty.");
        }
        long initTime = config.getInitTime();
        // An init time of 0 or less is rejected.
        if (initTime <= 0) {
            throw new Exception("TA mpId is not available.");
        }
    }

    /*
     * 判断是否能进行和埋点相关的逻辑.
     */
    private boolean isTrackerEnabled() {
        // Guards against a null tracker as well as a disabled one.
        return this.tracker != null && this.tracker.isEnabled();
    }

    @Override
    public void onPageStart(String pageName) {
        if (!isTrackerEnabled()) {
            return;
        }
        try {
            Logger.logInfo("on page start: " + pageName);
            this.pageTimer.startPage(pageName);
        } catch (Exception e) {
            Logger.logErrorIfEnabled("record page start error.", e);
        }
    }

    @Override
    public void onConfigureChanged(TaConfig config) {
        try {
            // Unlike the event methods, this does not check the tracker, so config changes apply
            // even while it is disabled.
            this.configure = config;
            this.dispatcher.updateConfigure(config);
        } catch (Exception e) {
            Logger.logWarnWithException("TAService#onConfigureChanged()", e);
        }
    }

    @Override
    public void onPageEnd(String pageType, Map<String, Object> dataMap) {
        if (!isTrackerEnabled()) {
            return;
        }
        try {
            Logger.logInfo("on page end: " + pageType);
            PageTimer.PageInfo pageInfo = pageTimer.endPage(pageType);
            if (pageInfo == null) {
                Logger.logWarn("onPageEnd get a null pageInfo,  probably not call onPageStart() method.");
                return;
            }

            long startTime = pageInfo.startTime;
            if (startTime <= 0) {
                Logger.logWarn("start timestamp is 0.");
                return;
            }
            // 事件时长 = 当前时间戳 - 开始时的时间戳
            long dur = System.currentTimeMillis() - startTime;

            TaPageEventData data = new TaPageEventData();
            data.setRefer(pageInfo.refer);
            data.setPageType(pageType);
            data.code("A0010");
            data.putAllData(dataMap);
            // The session is read at page end, not at page start.
            data.setSession(this.tracker.getSessionInfo());
            // The visit time is the page's start time; the duration computed above is passed
            // separately.
            data.setVisitTime(startTime);

            this.dispatcher.sendPageEvent(data, dur);

        } catch (Exception e) {
            Logger.logErrorIfEnabled("record page end error.", e);
        }
    }

    @Override
    public void onEvent(TRSAppEvent event) {
        if (!isTrackerEnabled()) {
            return;
        }
        try {
            this.dispatcher.sendAppEvent(event);
        } catch (Exception e) {
            Logger.logWarnWithException("TAService#onEvent(TRSAppEvent).", e);
        }
    }

    @Override
    public void onEvent(String eventId, Map<String, Object> dataMap) {
        if (!isTrackerEnabled()) {
            return;
        }
        try {
            if (TextUtils.isEmpty(eventId)) {
                // Thrown only to reach the catch below, so an empty id is logged and the event is
                // dropped.
                throw new Exception("event code is empty.");
            }
            // 构建事件.
            TaPageEventData data = new TaPageEventData();
            data.putAllData(dataMap);
            data.setVisitTime(System.currentTimeMillis());
            data.code(eventId);
            data.setSession(this.tracker.getSessionInfo());
            // Sequence numbers count from 0 since the last activity start.
            data.setSeNo(tracker.nextSequence());

            // For "A0010", the page type comes from "se_pt" and the duration from "se_dur" in the
            // data. Other codes are saved with a duration of 0.
            if ("A0010".equals(eventId)) {
                data.setPageType(CommonUtils.getMapValue(dataMap, "se_pt"));
                // 设置 refer.
                data.setRefer(this.pageTimer.getCurrentPage());
                // 将事件发送出去.
                this.dispatcher.sendPageEvent(data, data.getSafeLong("se_dur"));
            } else {
                this.dispatcher.sendPageEventData(data);
            }
        } catch (Exception e) {
            Logger.logErrorIfEnabled("MJ record event error.", e);
        }
    }


    @Override
    public void onEvent(TRSAccountEventType eventType, TRSUserAccount userAccount) {
        if (!isTrackerEnabled()) {
            return;
        }
        try {
            this.dispatcher.sendAccountEvent(eventType, userAccount);
        } catch (Exception e) {
            Logger.logWarnWithException("onEvent(TRSAccountEventType, TRSUserAccount)", e);
        }
    }

}
