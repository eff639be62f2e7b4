/*
 * Builds each CMS call as a path plus a parameter set and hands both to the shared CmsApiClient,
 * which returns an OpenCmsClient for the request. Every method starts from params(), which adds
 * the fixed site, client and platform fields and the current key id. It then adds its own fields
 * under the server's key names, which often differ from the Java parameter names. The class keeps
 * no state beyond its lazily made single instance, and it passes the result class and the
 * subscriber through unchanged.
 */
package com.drabetro.ctmediacloud;

import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.Params;

import app.appkey.AppKeyManager;
import app.network.CmsApiClient;

/**
 * The CMS API: each request builds its parameters and goes through CmsApiClient.
 */
public class CTMediaCloudRequest {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built object to other
     * threads.
     */
    private static volatile CTMediaCloudRequest instance;

    /**
     * The first check skips locking once the instance exists; the second, inside the lock, stops
     * two threads that both saw null from each making one.
     */
    public static CTMediaCloudRequest getInstance() {
        if (instance == null) {
            synchronized (CTMediaCloudRequest.class) {
                if (instance == null) {
                    instance = new CTMediaCloudRequest();
                }
            }
        }
        return instance;
    }

    /**
     * Every request names the app and, once the app key is known, its kid.
     */
    private static Params params() {
        // A fresh Params each call, so one request's fields never reach another; kid is read at
        // every call, so it follows whatever AppKeyManager holds at that moment.
        return new Params().put("siteid", "10131").put("clientid", "1").put("type", "android")
                .put("kid", AppKeyManager.currentKeyId());
    }

    private static <T> OpenCmsClient post(String path, Params params, Class<T> cls, CmsSubscriber<T> subscriber) {
        // Every request takes this route, and the OpenCmsClient returned is the one fetch gives
        // back.
        return CmsApiClient.getInstance().fetch(path, params, cls, subscriber);
    }

    public <T> OpenCmsClient requestOAHomePage(String memberId, String classifyId, String areaIdOrConcernIds,
                                               int page, int pageSize, Class<T> cls, CmsSubscriber<T> subscriber) {
        // areaIdOrConcernIds goes under the single key ids, whichever of the two it holds.
        return post("oa/home", params().put("memberid", memberId).put("classifyid", classifyId)
                .put("ids", areaIdOrConcernIds).put("page", page).put("pagesize", pageSize), cls, subscriber);
    }

    public <T> OpenCmsClient requestOASubscribeList(String memberId, int page, int pageSize, String areaId,
                                                    String isblack, String keyword, Class<T> cls, CmsSubscriber<T> subscriber) {
        // Keys must match the server exactly: area_id has an underscore, while memberid and
        // pagesize do not.
        return post("oa/subscribe/list", params().put("memberid", memberId).put("page", page).put("pagesize", pageSize)
                .put("area_id", areaId).put("isblack", isblack).put("keyword", keyword), cls, subscriber);
    }

    public <T> OpenCmsClient requestOAAreaList(Class<T> cls, CmsSubscriber<T> subscriber) {
        return post("oa/area/list", params(), cls, subscriber);
    }

    public <T> OpenCmsClient subscribeOA(String memberId, String accountId, Class<T> cls, CmsSubscriber<T> subscriber) {
        return post("oa/subscribe", params().put("memberid", memberId).put("accountid", accountId), cls, subscriber);
    }

    public <T> OpenCmsClient unsubscribeOA(String memberId, String accountId, Class<T> cls, CmsSubscriber<T> subscriber) {
        return post("oa/unsubscribe", params().put("memberid", memberId).put("accountid", accountId), cls, subscriber);
    }

    /**
     * @param askerId  the member whose questions are listed, or null
     * @param viewerId the member who reads them, or null
     * @param type     2 unanswered, 0 answered
     */
    public <T> OpenCmsClient requestPOAFaqList(int accountId, String askerId, String viewerId, int type,
                                               int page, int pageSize, Class<T> cls, CmsSubscriber<T> subscriber) {
        // askerId is sent as askerid, viewerId as memberid and type as faqtype, e.g. type 2 gives
        // faqtype=2 for unanswered questions.
        return post("poa/faq/list", params().put("accountid", accountId).put("askerid", askerId).put("memberid", viewerId)
                .put("faqtype", type).put("page", page).put("pagesize", pageSize), cls, subscriber);
    }

    public <T> OpenCmsClient deletePOAFaq(String memberId, String faqId, Class<T> cls, CmsSubscriber<T> subscriber) {
        // faqId names the question and memberId the member who deletes it.
        return post("poa/faq/delete", params().put("memberid", memberId).put("faqid", faqId), cls, subscriber);
    }

    public <T> OpenCmsClient requestPOAInfoList(String memberId, int contentType, String keyword, int page, int pageSize,
                                                Class<T> cls, CmsBackgroundSubscriber<T> subscriber) {
        // Takes a CmsBackgroundSubscriber, which post accepts, so it is a kind of CmsSubscriber;
        // contentType is sent as content_type.
        return post("poa/info/list", params().put("memberid", memberId).put("content_type", contentType)
                .put("keyword", keyword).put("page", page).put("pagesize", pageSize), cls, subscriber);
    }

    public <T> OpenCmsClient requestPOAMyConsultList(String memberId, boolean mine, int page, int pageSize,
                                                     Class<T> cls, CmsSubscriber<T> subscriber) {
        // mine is sent as a number: true gives mine=1 and false gives mine=0.
        return post("poa/consult/list", params().put("memberid", memberId).put("mine", mine ? 1 : 0)
                .put("page", page).put("pagesize", pageSize), cls, subscriber);
    }

    public <T> OpenCmsClient getMember(String memberId, Class<T> cls, CmsSubscriber<T> subscriber) {
        // Only the common fields and memberid are sent.
        return post("member/info", params().put("memberid", memberId), cls, subscriber);
    }

    public <T> OpenCmsClient refreshToken(String memberId, String refreshToken, Class<T> cls, CmsSubscriber<T> subscriber) {
        // refreshToken goes under refresh_token next to memberid.
        return post("member/token/refresh", params().put("memberid", memberId).put("refresh_token", refreshToken),
                cls, subscriber);
    }

    public <T> OpenCmsClient socialLogin(String platform, String name, String openId, String token, String sex,
                                         String thumb, String mobile, String refreshToken, String expiredAt,
                                         Class<T> cls, CmsSubscriber<T> subscriber) {
        // name is sent as nickname and expiredAt as expired_at; every other value goes under its
        // lowercase name.
        return post("member/social/login", params().put("platform", platform).put("nickname", name).put("openid", openId)
                .put("token", token).put("sex", sex).put("thumb", thumb).put("mobile", mobile)
                .put("refresh_token", refreshToken).put("expired_at", expiredAt), cls, subscriber);
    }

    public <T> OpenCmsClient uploadQuery(String id, Class<T> cls, CmsBackgroundSubscriber<T> subscriber) {
        // Also takes a background subscriber; id names the upload whose state is asked for.
        return post("upload/query", params().put("id", id), cls, subscriber);
    }

    /** Posts to the given absolute URL. */
    public <T> OpenCmsClient getLegalAidToken(String url, String memberId, Class<T> cls, CmsSubscriber<T> subscriber) {
        // url takes the place of a relative path, so the caller names the target, and the common
        // fields and memberid are still sent with it.
        return post(url, params().put("memberid", memberId), cls, subscriber);
    }

    public <T> OpenCmsClient liveList(int page, int pageSize, Class<T> cls, CmsSubscriber<T> subscriber) {
        // page and pageSize go as page and pagesize, as in every paged call here.
        return post("live/list", params().put("page", page).put("pagesize", pageSize), cls, subscriber);
    }

    public <T> OpenCmsClient requestTvBroadcast(int page, int pageSize, String listShowType, int listType, String trsUrl,
                                                Class<T> cls, CmsSubscriber<T> subscriber) {
        // listShowType may be null, as the overload below passes it.
        return post("tv/list", params().put("page", page).put("pagesize", pageSize).put("list_show_type", listShowType)
                .put("list_type", listType).put("trs_url", trsUrl), cls, subscriber);
    }

    public <T> OpenCmsClient requestTvBroadcast(int page, int pageSize, int listType, String trsUrl,
                                                Class<T> cls, CmsSubscriber<T> subscriber) {
        // The same request with no list_show_type value.
        return requestTvBroadcast(page, pageSize, null, listType, trsUrl, cls, subscriber);
    }

    public <T> OpenCmsClient requestDemand(int id, Class<T> cls, CmsSubscriber<T> subscriber) {
        // The id is sent as a number under the key id.
        return post("tv/demand", params().put("id", id), cls, subscriber);
    }

    public <T> OpenCmsClient requestCourseList(String memberId, int page, int pageSize, Class<T> cls, CmsSubscriber<T> subscriber) {
        // The course list of one member, paged like the others.
        return post("course/list", params().put("memberid", memberId).put("page", page).put("pagesize", pageSize),
                cls, subscriber);
    }

    public <T> OpenCmsClient requestCourseDetail(String memberId, String courseId, Class<T> cls, CmsSubscriber<T> subscriber) {
        // courseId is sent as course_id.
        return post("course/detail", params().put("memberid", memberId).put("course_id", courseId), cls, subscriber);
    }

    public <T> OpenCmsClient requestCourseOnline(String memberId, String courseId, Class<T> cls, CmsSubscriber<T> subscriber) {
        // The same two fields as the detail request, sent to course/online.
        return post("course/online", params().put("memberid", memberId).put("course_id", courseId), cls, subscriber);
    }

    public <T> OpenCmsClient requestCourseExit(String memberId, String courseId, int progress, Class<T> cls,
                                               CmsSubscriber<T> subscriber) {
        // progress is sent as given under progress, with the course under course_id.
        return post("course/exit", params().put("memberid", memberId).put("course_id", courseId)
                .put("progress", progress), cls, subscriber);
    }

    /** The posts of one official account. */
    public <T> OpenCmsClient requestOAContentList(String accountId, int page, int pageSize, Class<T> cls,
                                                  CmsSubscriber<T> subscriber) {
        // accountId goes as accountid with the paging fields.
        return post("oa/content/list", params().put("accountid", accountId).put("page", page)
                .put("pagesize", pageSize), cls, subscriber);
    }

    /** One official account, with the member's follow state. */
    public <T> OpenCmsClient requestOAAccountDetail(String memberId, String accountId, Class<T> cls,
                                                    CmsSubscriber<T> subscriber) {
        // memberId is sent so the reply can carry that member's follow state.
        return post("oa/account/detail", params().put("memberid", memberId).put("accountid", accountId),
                cls, subscriber);
    }

    /** The article of a news item. */
    public <T> OpenCmsClient requestNewsDetail(int appId, String contentId, Class<T> cls, CmsSubscriber<T> subscriber) {
        // appId and contentId are sent as appid and contentid.
        return post("content/detail", params().put("appid", appId).put("contentid", contentId), cls, subscriber);
    }

    /** Sends a member's tip-off. */
    public <T> OpenCmsClient submitBroke(String memberId, String content, Class<T> cls, CmsSubscriber<T> subscriber) {
        // The tip-off text goes under content.
        return post("broke/submit", params().put("memberid", memberId).put("content", content), cls, subscriber);
    }

    /** Signs a member in by mobile number, as the login screen does. */
    public <T> OpenCmsClient memberLogin(String mobile, Class<T> cls, CmsSubscriber<T> subscriber) {
        // Only the mobile number is added to the common fields.
        return post("member/login", params().put("mobile", mobile), cls, subscriber);
    }

    /** action: "follow" or "cancelFollow" of a government account ("property"). */
    public <T> OpenCmsClient followProperty(String memberId, String propertyId, String action, Class<T> cls,
                                            CmsSubscriber<T> subscriber) {
        // action is passed through as given, so its value must be one the server accepts.
        return post("property/follow", params().put("memberid", memberId).put("propertyid", propertyId)
                .put("action", action), cls, subscriber);
    }

    /** Awards the member the points of a task ("SYS_LOGIN", "SYS_SHARE"). */
    public <T> OpenCmsClient addIntegral(String memberId, String taskCode, Class<T> cls, CmsSubscriber<T> subscriber) {
        // taskCode is sent as taskcode.
        return post("member/integral", params().put("memberid", memberId).put("taskcode", taskCode), cls, subscriber);
    }
}
