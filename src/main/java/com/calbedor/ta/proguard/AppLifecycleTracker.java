/*
 * Turns Android activity lifecycle callbacks into app-level foreground and background events:
 * bas_startup, bas_resume and bas_suspend, each carrying a session string. A count of started
 * activities finds the transitions: a start from zero means the app came to the foreground, and a
 * stop back to zero means it went to the background. On a foreground start, either a recorded exit
 * or more than 30 seconds in the background makes the event a startup instead of a resume. A
 * startup also raises the persisted open count and resets the session start time. Events go
 * through an optional EventFilter to the AppEventListener, and only while the tracker is enabled.
 */
package com.calbedor.ta.proguard;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.calbedor.ta.EventFilter;
import com.calbedor.ta.entity.TRSAppEvent;
import com.calbedor.ta.entity.TRSLaunchMode;
import com.calbedor.ta.proguard.util.CommonUtils;
import com.calbedor.ta.proguard.util.Logger;
import com.calbedor.ta.proguard.util.Prefs;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 用来跟踪应用的生命周期,在这里派发 "bas_startup","bas_resume","bas_suspend" 事件.
 *
 */
public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Prefs keys under which openCount and sumVisitCount are kept across process restarts.
     */
    private final String openCountKey = "openCount";
    private final String sumVisitCountKey = "sumVisitCount";
    /**
     * Copied from the debug flag; when false, destroying the task root never marks the app as
     * exited.
     */
    private boolean exitDetectionEnabled;
    /**
     * When true, read under the object lock, a background stay past the timeout is reported as a
     * resume rather than a new startup.
     */
    private boolean sessionHeld;

    private AtomicInteger resumeSequence; //事件序号, 页面启动时重置.
    private int openCount; //应用打开的次数, 持久化
    private int visitCount; //会话期间, 访问页面的次数. 在每次页面 onStart 时 +1.
    private int sumVisitCount; //应用生命周期内的访问页面次数. 在每次页面 onStart 时 +1, 持久化
    private long sessionStartTime; //会话开始的时间, 会话的唯一标识
    private volatile long lastResumeTime; //最近一次页面启动的时间, 用来判断 BAS 事件.
    private volatile long lastStopTime; //应用最近一次进入后台的时间

    /**
     * Static, so every tracker in the process shares it. Once an activity has been created or
     * replayed, checkActivityThread returns at once.
     */
    private static boolean hasLaunchedActivity = false;

    /**
     * 应用内的 Activity, 开始和停止的计数.
     */
    private volatile int startedActivityCount;

    /**
     * 应用是否退出了.
     */
    private volatile boolean appExited = true;

    /**
     * 记录是否触发了应用的根 activity 的销毁事件.
     */
    private volatile boolean taskRootDestroyed = false;

    private Activity currentActivity;
    private EventFilter eventFilter;
    /**
     * Chosen at each startup and reused by the resume and suspend events that follow until the
     * next startup; null before the first startup.
     */
    private TRSLaunchMode launchMode;
    /**
     * Bound to the looper of the thread that constructs the tracker; it runs the delayed exit
     * check.
     */
    private volatile Handler handler = new Handler();
    private AppEventListener eventListener;
    /**
     * Starts false, so callbacks before setEnabled(true) update the times but dispatch no events.
     */
    private volatile boolean enabled = false;
    private Context appContext;


    /**
     * @param context 一般会传入 activity, 或者 application
     * @param isDebugMode 为 true 时开启应用退出检测.
     */
    AppLifecycleTracker(Context context, boolean isDebugMode, AppEventListener eventListener) {
        // Keeps the application context rather than the given activity, so the tracker does not
        // hold on to that activity.
        this.appContext = context.getApplicationContext();

        this.exitDetectionEnabled = isDebugMode;
        registerCallbacks(context);

        this.openCount = Prefs.getInt(appContext, openCountKey, 0);
        this.visitCount = 0;
        this.sumVisitCount = Prefs.getInt(appContext, sumVisitCountKey, 0);
        // All three times start at construction, so the first foreground gap is near zero; only
        // appExited, which starts true, makes that first start a startup.
        this.sessionStartTime = this.lastResumeTime = this.lastStopTime = System.currentTimeMillis();
        // Reset to 0 at each activity start; nextSequence hands out 0, 1, 2 and so on for events
        // within that activity.
        this.resumeSequence = new AtomicInteger(0);
        this.eventListener = eventListener;
    }

    /**
     * 获取 activity 的 简易名.
     *
     * @return 简短的 Activity 名, 例如: .activity.MainActivity
     */
    private String getActivityName(Activity activity) {
        // Any failure yields an empty name rather than aborting the event that needs it.
        try {
            ComponentName componentName = activity.getComponentName();
            return componentName.getShortClassName();
        } catch (Exception e) {
            Logger.logWarnWithException("getActivityComponentName()", e);
            return "";
        }
    }

    private TRSLaunchMode getLaunchMode(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            Intent intent = activity.getIntent();
            if (intent == null) {
                return null;
            }
            // The extra is looked up under TRSLaunchMode's simple class name. A missing extra, or
            // one of another type, gives null, and the caller then keeps the mode it computed.
            Serializable s = intent.getSerializableExtra(TRSLaunchMode.class.getSimpleName());
            if (s instanceof TRSLaunchMode) {
                return (TRSLaunchMode) s;
            }
        } catch (Exception e) {
            Logger.logWarnWithException("getLaunchModeFromActivity()", e);
        }
        return null;
    }

    private void incrementOpenCount() {
        // Pre-increment stores the new value; for example, 4 loaded from prefs becomes 5 both in
        // memory and in prefs.
        Prefs.putInt(appContext, openCountKey, ++openCount);
    }

    private void incrementVisitCount() {
        ++visitCount;
        // visitCount is per session and never persisted; sumVisitCount is written to prefs on
        // every counted start.
        Prefs.putInt(appContext, sumVisitCountKey, ++sumVisitCount);
    }

    private void dispatchEvent(Activity activity, TRSAppEvent event) {
        // A disabled tracker drops events here, in addition to the enabled checks in callers.
        if (!enabled) {
            return;
        }
        Logger.logInfo("record event---type:"+event.type()+" launchMode: " + event.launchMode() + " session:" + event.session());
        try {
            if (this.eventFilter != null) {
                // A filter may replace the event; when it returns null, the original event is
                // kept.
                TRSAppEvent filtered = this.eventFilter.filter(activity, event);
                if (filtered != null) {
                    event = filtered;
                }
            }
        }catch (Exception e){
            Logger.logWarnWithException("catch exception when call ApplicationEventListener#onEvent().", e);
        } finally {
            // Runs in finally, so the listener still gets the unfiltered event when the filter
            // throws.
            if (this.eventListener != null) {
                this.eventListener.onEvent(event);
            }
        }
    }

    /**
     * 处理应用退出.
     */
    private void handleAppExit() {
        Logger.logInfo("there is no living activity, app has exited.");
        // The next foreground start sees appExited and emits bas_startup instead of bas_resume.
        // Zeroing visitCount starts the count for the new session.
        this.appExited = true;
        this.visitCount = 0;
    }

    private void registerCallbacks(Context context) {
        if (context == null) {
            return;
        }
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    /**
     * Replays onActivityStarted for an activity that was already alive before the callbacks were
     * registered, finding it by reflection in ActivityThread's mActivities map. If the reflection
     * fails, mapSize stays 0 and the method returns quietly.
     */
    public void checkActivityThread() throws Exception {
        if (hasLaunchedActivity){
            return;
        }
        Logger.logInfo("app checkActivityThreadLastActivitie");
        int mapSize = 0;
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Field activityThreadField = activityThreadClass.getDeclaredField("sCurrentActivityThread");
            activityThreadField.setAccessible(true);
            Object activityThread = activityThreadField.get(null);

            //ActivityThread#mActivities
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Object mActivities = activitiesField.get(activityThread);

            if (mActivities instanceof Map) {

                Map<Object, Object> activityRecords = (Map<Object, Object>) mActivities;
                mapSize = activityRecords.size();
                Logger.logInfo("app checkActivityThreadLastActivitie size:" + mapSize);
                // Only a lone live activity is replayed; the loop takes the last entry, which at
                // size 1 is the only one.
                if (mapSize == 1) {
                    //ActivityThread.getActivity(),拿到上一个 activity
                    Method getActivityMethod = activityThreadClass.getDeclaredMethod("getActivity", IBinder.class);
                    getActivityMethod.setAccessible(true);
                    int i = 0;
                    for (Map.Entry<Object, Object> item : activityRecords.entrySet()) {
                        Object key = item.getKey();
                        i++;
                        if (i == mapSize) {
                            Activity lastActivity = (Activity) getActivityMethod.invoke(activityThread, key);
                            Logger.logInfo("app checkActivityThreadLastActivitie:" + lastActivity);
                            // Set before the replay, so a later call returns at the top.
                            hasLaunchedActivity = true;
                            // Because the tracker is enabled before this runs, the replay counts
                            // as a start from zero and dispatches bas_startup.
                            onActivityStarted(lastActivity);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Thrown outside the try, so it reaches the caller; for example, two live activities give
        // "init SDK in 2activity fail".
        if (mapSize > 1){
            throw new Exception("init SDK in " + mapSize + "activity fail");
        }
    }

    int nextSequence() {
        // getAndIncrement returns the value before the increment, so the first call after a reset
        // gives 0.
        return resumeSequence.getAndIncrement();
    }

    boolean isEnabled() {
        return this.enabled;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Joins the base-36 session start, the open count, the session visits, the total visits and
     * the uuid with underscores. The first part changes whenever a startup resets
     * sessionStartTime.
     */
    synchronized String getSessionInfo() {
        return CommonUtils.toBase36(sessionStartTime) + "_" + openCount + "_" + visitCount + "_" + sumVisitCount + "_" + TaContext.getInstance().getUuid();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // A new activity created within 300 ms of a task-root destroy cancels the pending exit,
        // because the delayed check reads this flag.
        taskRootDestroyed = false;
        hasLaunchedActivity = true;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        try {
            // Only the task root counts; destroying any other activity never marks an exit.
            if (activity.isTaskRoot()) {
                taskRootDestroyed = true;
                // 如果没有开启应用退出检测, 则直接返回.
                if (!this.exitDetectionEnabled) {
                    return;
                }
                // 如果开启了应用退出检测, 则应记录 app 退出事件.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The 300 ms delay gives a replacing activity's onActivityCreated time to
                        // clear the flag first, so a recreated root is not taken as an exit.
                        if (taskRootDestroyed) {
                            handleAppExit();
                        }
                    }
                }, 300);
            }
        } catch (Exception e) {
            Logger.logWarnWithException("onActivityDestroyed() error.", e);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        try {
            this.currentActivity = activity;
            // Visits are counted only while enabled, so starts that happen before enabling leave
            // the totals unchanged.
            if (this.enabled) {
                incrementVisitCount();
            }
            this.resumeSequence.set(0);
            // Compared below with lastStopTime to measure how long the app stayed in the
            // background.
            this.lastResumeTime = System.currentTimeMillis();

            if (this.startedActivityCount == 0) {
                Logger.logInfo("app went to foreground");

                if (!this.enabled) {
                    // While disabled, the session start still follows the latest foreground time,
                    // so a later suspend duration is measured from it.
                    sessionStartTime = this.lastResumeTime;
                    return;
                }

                // 在后台停留超过 30s, 视为重新启动; 会话保持时仍视为 resume.
                boolean runOvertime = isBackgroundTimeout(this.lastResumeTime, this.lastStopTime);
                // Example: stopped at 10 000 ms and started again at 41 000 ms gives 31 000, more
                // than 30 000, so a startup. A start at 40 000 ms equals the limit and stays a
                // resume.
                if (runOvertime) {
                    synchronized (this) {
                        if (sessionHeld) {
                            Logger.logInfo("session hold active, treat background overtime as resume");
                            runOvertime = false;
                        }
                    }
                }

                String activityName = getActivityName(activity);
                // appExited starts as true, so the first counted foreground start after
                // construction is a startup.
                if (this.appExited || runOvertime) {
                    /*
                    记录 "bas_startup" 事件.发生在以下情况:
                    1. 应用刚启动
                    2. 应用在后台停留超过 30s
                     */
                    Logger.logInfo("app launched or run more than 30s in background, should record startup event.");
                    incrementOpenCount();

                    // 重置 sessionID
                    this.sessionStartTime = this.lastResumeTime;
                    // An exit without a timeout gives DEFAULT. A mode the caller put in the intent
                    // overrides both.
                    launchMode = runOvertime ? TRSLaunchMode.FROM_BACKGROUND : TRSLaunchMode.DEFAULT;
                    TRSLaunchMode userSetMode = getLaunchMode(activity);
                    if (userSetMode != null) {
                        launchMode = userSetMode;
                    }
                    TRSAppEvent event = new TRSAppEvent("bas_startup", launchMode, getSessionInfo(),
                            this.lastResumeTime, activityName, -1);
                    dispatchEvent(activity, event);
                } else {
                    /*
                    记录 "bas_resume" 事件.应用并非刚从启动, 或者从长时间后台变为前台.
                     */
                    Logger.logInfo("app resume from background, should record resume event.");

                    // Reuses the launch mode chosen at the last startup.
                    TRSAppEvent event = new TRSAppEvent("bas_resume", this.launchMode,
                            getSessionInfo(), this.lastResumeTime, activityName, -1);
                    dispatchEvent(activity, event);
                }
            }
        } catch (Exception e) {
            Logger.logWarnWithException("onActivityStarted error.", e);
        } finally {
            // In finally, so the count stays in step with onActivityStopped even when the disabled
            // path returns early or event building throws.
            appExited = false;
            this.startedActivityCount++;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Ignores stops for starts that were never counted, such as activities started before
        // registration, so the count never goes below zero.
        if (startedActivityCount <= 0) {
            return;
        }
        try {
            this.startedActivityCount--;
            if (this.startedActivityCount == 0) {
                Logger.logInfo("app went to background");
                // Recorded even when disabled, so the next start measures its background gap
                // correctly.
                this.lastStopTime = System.currentTimeMillis();
                if (!this.enabled) {
                    return;
                }
                // Time from this session's start, which was set on the last startup, until now.
                long duration = this.lastStopTime - this.sessionStartTime;
                String activityName = getActivityName(activity);

                TRSAppEvent event = new TRSAppEvent("bas_suspend", this.launchMode, getSessionInfo(),
                        this.lastStopTime, activityName, duration);
                dispatchEvent(activity, event);
            }
        } catch (Exception e) {
            Logger.logWarnWithException("onActivityStopped() error.", e);
        }
    }

    private boolean isBackgroundTimeout(long start, long stop) {
        // Strictly greater than 30 000 ms.
        return (start - stop) > 30 * 1000;
    }
}
