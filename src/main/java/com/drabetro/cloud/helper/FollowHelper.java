package com.drabetro.cloud.helper;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * Follows or unfollows a government account ("property") for the signed-in member.
 */
public class FollowHelper {

    public interface FollowCallback {
        void onResult(boolean followed);
    }

    /**
     * Sends the action ("follow" or "cancelFollow") and reports the server's follow state; on
     * failure the state stays as it was. Without a member the login screen opens instead.
     */
    public static void changeFollowState(final Activity activity, String action, String id, final boolean followed,
                                         final FollowCallback callback) {
        String memberId = AccountUtils.getMemberId(activity);
        // Signed out: the login screen opens and the callback never fires, so callers must not
        // wait on it.
        if (memberId.isEmpty()) {
            ActivityUtils.startLoginActivity(activity, LoginType.LOGIN);
            return;
        }
        CTMediaCloudRequest.getInstance().followProperty(memberId, id, action, JSONObject.class,
                new CmsSubscriber<JSONObject>(activity) {
                    @Override
                    public void onSuccess(JSONObject answer) {
                        // A null answer keeps the caller's state. Otherwise a missing "followed"
                        // key reads as false.
                        callback.onResult(answer == null ? followed : answer.getBooleanValue("followed"));
                    }

                    @Override
                    public void onFailure(String error) {
                        // Shows the server's error, then reports the unchanged state so the
                        // caller's view stays as it was.
                        ToastUtils.show(activity, error);
                        callback.onResult(followed);
                    }
                });
    }
}
