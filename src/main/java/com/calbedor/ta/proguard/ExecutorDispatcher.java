/*
 * Routes tracking events to a fixed pool of four threads, where save tasks persist them, and keeps
 * the user state those tasks need. Account events replace the TaUserState with a new instance
 * rather than changing it, so each task keeps the state that was current when it was submitted.
 * Configuration changes go both to the user state and to the upload scheduler from Services, which
 * must be initialized before construction.
 */
package com.calbedor.ta.proguard;

import android.content.Context;

import com.calbedor.ta.TaConfig;
import com.calbedor.ta.entity.TRSAccountEventType;
import com.calbedor.ta.entity.TRSAppEvent;
import com.calbedor.ta.entity.TRSUserAccount;
import com.calbedor.ta.proguard.task.AppEventSaveTask;
import com.calbedor.ta.proguard.task.PageEventSaveTask;
import com.calbedor.ta.proguard.task.UserAccountSender;
import com.calbedor.ta.proguard.util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 该分发器, 将数据保存任务分发给线程池去执行.
 *
 */
public class ExecutorDispatcher implements TaEventSender {
    private TaUserState userState;
    private ExecutorService executor;

    ExecutorDispatcher(Context context, TaConfig configure) throws Exception {
        if (context == null) {
            throw new Exception("context == null.");
        }
        if (configure == null) {
            throw new Exception("configure is empty.");
        }
        this.userState = new TaUserState(context, configure);
        // With four worker threads, tasks submitted one after another can run at the same time and
        // finish in any order.
        this.executor = Executors.newFixedThreadPool(4);
        // 同步上传服务的配置.
        Services.getUploadScheduler().applyConfigure(configure);
    }

    @Override
    public void sendPageEvent(TaPageEventData pageData, long dur) {
        Logger.logInfo("dispatch page event data.[" + pageData.toString() + "]" + " dur:" + dur);
        executor.execute(new PageEventSaveTask(userState, pageData, dur));
    }

    @Override
    public void sendAccountEvent(TRSAccountEventType eventType, TRSUserAccount userAccount) {
        // A null type is ignored, not treated as a logout.
        if (eventType == null) {
            return;
        }
        switch (eventType) {
            case LOGIN:
            case MODIFY:
                // 构造新的 TaUserState, 然后覆盖原对象.
                this.userState = TaUserState.withUserAccount(userState, userAccount);
                // Only LOGIN and MODIFY upload the account, through UserAccountSender; LOGOUT only
                // clears it locally and sends nothing.
                executor.execute(new UserAccountSender(userAccount));
                break;
            case LOGOUT:
                // 用户登出, 清空 userState 中的用户信息.
                this.userState = TaUserState.withUserAccount(userState, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void sendAppEvent(TRSAppEvent data) {
        if (data == null) {
            return;
        }
        Logger.logInfo("dispatch app event data. [" + data.toString() + "]");
        // Passes the current userState reference, so a later login does not change an event that
        // is already queued.
        executor.execute(new AppEventSaveTask(this.userState, data));
    }

    @Override
    public void updateConfigure(TaConfig configure) {
        // 仅更新 config 不要动 userAccount.
        this.userState = TaUserState.withConfig(userState, configure);
        // 更新上传服务的开关
        Services.getUploadScheduler().applyConfigure(configure);
    }

    @Override
    public void sendPageEventData(TaPageEventData data) {
        Logger.logInfo("dispatch page event data.[" + data.toString() + "]");
        // Uses the same save task as sendPageEvent, with a duration of 0.
        executor.execute(new PageEventSaveTask(this.userState, data, 0));
    }
}
