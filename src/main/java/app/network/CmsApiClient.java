/*
 * Posts URL parameters through one Retrofit ApiService, built with a FastJson converter and an
 * RxJava call adapter, and delivers a typed entity to the caller's Subscriber. fetch runs the call
 * on the io scheduler but switches to the main thread before map, so reading the body, checking
 * server codes and parsing all happen on the main thread. checkServerCode hands the
 * session-expired and key-rejected codes to their notifiers and fails the request; any failure
 * reaches the callback as onError. The returned OpenCmsClient wraps the subscription so the caller
 * can cancel it.
 */
package app.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.utils.LogUtils;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.ApiService;
import com.drabetro.ctmediacloud.base.KeyRejectedNotifier;
import com.drabetro.ctmediacloud.base.Params;
import com.drabetro.ctmediacloud.base.SessionExpiredNotifier;
import com.drabetro.ctmediacloud.converter.FastJsonConverterFactory;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.drabetro.ctmediacloud.util.StringUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 统一网络请求客户端。
 */
public class CmsApiClient {

    /** CMS API 基础域名; the system property "cms.api.base" points it elsewhere. */
    private static final String CMS_API_BASE_URL = System.getProperty("cms.api.base", "https://api.example/v2/");

    private static CmsApiClient instance;

    private final ApiService apiService;
    private final Retrofit retrofit;

    private CmsApiClient() {
        // Retrofit requires the base URL to end with "/", as the default does.
        retrofit = new Retrofit.Builder()
            .addConverterFactory(FastJsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .baseUrl(CMS_API_BASE_URL)
            .build();
        apiService = retrofit.create(ApiService.class);
    }

    /** 获取单例 */
    public static CmsApiClient getInstance() {
        // Created lazily on first use.
        if (instance == null) {
            synchronized (CmsApiClient.class) {
                if (instance == null) {
                    instance = new CmsApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * 发起 POST 请求并自动解析 Json 到指定实体类。
     *
     * @param url         请求URL
     * @param params      请求参数
     * @param entityClass 目标实体类型
     * @param callback    成功/失败回调（已切换到主线程）
     * @param <T>         泛型
     * @return 可用于取消订阅的句柄
     */
    public <T> OpenCmsClient fetch(final String url,
                                   final Params params,
                                   final Class<T> entityClass,
                                   Subscriber<T> callback) {
        // The logged URL is built from the same parameters that are posted.
        String logUrl = StringUtils.getUrlWithQueryString(url, params.getUrlParams());
        LogUtils.debug("postUrlData", "request:" + logUrl);
        // observeOn comes before map, so the Func1 below runs on the main thread.
        Subscription subscription = apiService.postUrlData(url, params.getUrlParams())
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(new Func1<ResponseBody, T>() {
                @Override
                public T call(ResponseBody responseBody) {
                    try {
                        String json = responseBody.string();
                        // Runs before parsing, so the two special codes fail the request even when
                        // the body would parse into the entity.
                        checkServerCode(json, params);
                        try {
                            // A parse failure is logged and fails the request, so the callback
                            // sees an error, not success with null.
                            return FastJsonTools.createJsonBean(json, entityClass);
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw new RuntimeException(e.getMessage());
                        }
                    } catch (IOException e) {
                        // An I/O error while reading the body fails the request as well.
                        throw new RuntimeException(e.getMessage());
                    } finally {
                        // Closes the body on every path, including a thrown server-code error.
                        responseBody.close();
                    }
                }
            })
            .onErrorResumeNext(new Func1<Throwable, Observable<? extends T>>() {
                @Override
                public Observable<? extends T> call(Throwable throwable) {
                    return Observable.error(throwable);
                }
            })
            .subscribe(callback);

        // The handle holds the subscription so the caller can unsubscribe.
        return new OpenCmsClient(subscription);
    }

    /**
     * Hands the server's codes 40101 (session expired) and 40102 (key rejected) to their notifiers,
     * and fails the request with the server's error.
     */
    private static void checkServerCode(String json, Params params) {
        JSONObject answer;
        try {
            Object parsed = JSON.parse(json);
            answer = parsed instanceof JSONObject ? (JSONObject) parsed : null;
        } catch (Exception e) {
            // Unparseable JSON is left for createJsonBean to reject.
            return;
        }
        // A body that is not a JSON object, such as an array, gets code 0.
        int code = answer == null ? 0 : answer.getIntValue("code");
        if (SessionExpiredNotifier.isSessionExpired(code)) {
            // Passes the token that was sent with this request.
            SessionExpiredNotifier.notifySessionExpired(params.getUrlParams().get("token"));
        } else if (KeyRejectedNotifier.isKeyRejected(code)) {
            KeyRejectedNotifier.notifyKeyRejected();
        } else {
            return;
        }
        // Both matched branches end here; the message is the server's "error" field, and since
        // this is not an IOException it passes through map's catch and reaches the callback as
        // onError.
        throw new IllegalStateException(answer.getString("error"));
    }
}
