/*
 * Drains stored events to the server in batches. Each loop queries up to 20 events, parses their
 * stored JSON into one array and posts it. The batch is deleted only when the reply is status 200
 * with body ok. The loop stops when storage is empty, after 20 loops, or after 3 exceptions, and
 * the callback is notified at the end.
 */
package com.calbedor.ta.proguard.task;

import com.calbedor.ta.proguard.EventStorage;
import com.calbedor.ta.proguard.Services;
import com.calbedor.ta.proguard.TaApi;
import com.calbedor.ta.proguard.UploadThread;
import com.calbedor.ta.proguard.net.Response;
import com.calbedor.ta.proguard.util.CommonUtils;
import com.calbedor.ta.proguard.util.Logger;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadTask implements Runnable {
    private UploadThread.UploadCallback callback;

    public UploadTask(UploadThread.UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Logger.logInfo("data upload start.");

        EventStorage eventStorage = Services.getEventStorage();
        final int maxErrorCount = 3;
        final int maxLoopCount = 20;
        // With 20 loops of 20 events, one run sends at most 400 events.
        final int reportSize = 20;

        int loopCount = 0;
        int errorCount = 0;

        while (errorCount < maxErrorCount && loopCount < maxLoopCount) {
            String jsonData = "";
            long[] dataIds = null;
            try {
                EventStorage.StoredEvent[] events = eventStorage.queryEvents(reportSize);
                // 本地无待发送数据，循环结束
                if (events == null || events.length == 0) {
                    if (loopCount == 0)
                        Logger.logInfo("data upload: no pending data, skip.");
                    // The finally block still runs on this break, so an empty store ends with
                    // loops=1 in the closing log.
                    break;
                }

                JSONArray jsonArray = new JSONArray();
                dataIds = new long[events.length];
                for (int i = 0; i < events.length; i++) {
                    // A stored string that is not a JSON object throws here, so the whole batch
                    // counts as one error and stays stored.
                    jsonArray.put(new JSONObject(events[i].getData()));
                    dataIds[i] = events[i].getId();
                }

                jsonData = jsonArray.toString();
                Logger.logInfo(CommonUtils.format("data upload request: count=%d, ids=%s, jsonLength=%d",
                        events.length, Arrays.toString(dataIds), jsonData.length()));
                Logger.logInfo(CommonUtils.format("data upload payload: %s", jsonData));
                TaApi api = Services.getApi();
                Response response = api.postEvents(jsonData);
                int code =  response.getCode();
                String bodyString = response.getBody().string();

                // Both conditions are needed: a 200 with any body other than exactly ok keeps the
                // events.
                if (response.isSuccessful() && "ok".equals(bodyString)) {
                    eventStorage.deleteEvents(dataIds);
                    Logger.logInfo(CommonUtils.format("data upload success: code=%d, body=%s, ids=%s",
                            code, bodyString, Arrays.toString(dataIds)));
                } else {
                    // A rejected batch is neither deleted nor counted in errorCount. Only the loop
                    // limit ends a run whose batches keep being rejected.
                    Logger.logWarn(CommonUtils.format("data upload rejected: code=%d, body=%s, ids=%s (expect code=200 and body=ok)",
                            code, bodyString, Arrays.toString(dataIds)));
                }

            } catch (Exception e) {
                errorCount++;
                Logger.logWarnWithException(CommonUtils.format("data upload error: loop=%d, errorCount=%d",
                        loopCount, errorCount), e);
            } finally {
                // 无论成功、失败或结束，都计入循环次数
                loopCount++;
            }
        }

        Logger.logInfo(CommonUtils.format("data upload end. loops=%d, errors=%d", loopCount, errorCount));

        if (null != callback) {
            // Runs after the loop however it ended, so the caller learns the run finished even
            // when batches failed.
            callback.onFinished();
        }
    }
}
