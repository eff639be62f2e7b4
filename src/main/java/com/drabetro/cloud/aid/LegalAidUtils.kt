/*
 * Opens the Flutter legal-aid pages and exchanges data with them. getDomain, getToken and isHttps
 * all read one server address, LEGAL_API_BASE_URL. getToken builds the token endpoint from that
 * address's protocol and authority and requests it with the current member id. The reply goes to a
 * LegalAidTokenCallback, which holds the caller's context and TokenInterface. openLegalAid and
 * openPage start LegalAidActivity on a new Flutter engine at a given route. refreshHomeUI and
 * refreshToken send named calls with parameter maps through a FlutterPluginJumpToAct, and do
 * nothing when it is null.
 */
package com.drabetro.cloud.aid

import android.content.Context
import android.content.Intent
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import io.flutter.embedding.android.FlutterActivity
import java.net.URL

object LegalAidUtils {

    const val LEGAL_TOKEN = "legal_token"

    /**
     * Top style values travel as the "topStyle" extra through openLegalAid and openPage.
     */
    const val HOME_TOP_STYLE_DEFAULT = "0"

    const val HOME_TOP_STYLE_ONE = "1"

    const val HOME_TOP_STYLE_TWO = "2"

    /**
     * Route prefixes end in "?id=" so an id can be appended, e.g. "/circle-detail?id=" + "42"
     * passed as the router to openPage.
     */
    const val LEGAL_DETAIL_ROUTER = "/circle-detail?id="

    const val LEGAL_QUESTION_DETAIL_ROUTER = "/question-detailPage?id="

    const val CIRCLE_DETAIL_ROUTER = "/circle-dynamic-detail?id="

    /** The legal-aid server; the system property "legal.api.base" points it elsewhere. */
    private val LEGAL_API_BASE_URL = System.getProperty("legal.api.base", "https://api.news.example/v2/")

    /**
     *获取服务端的域名
     * */
    fun getDomain() = URL(LEGAL_API_BASE_URL).host

    fun getToken(context: Context, tokenInterface: TokenInterface?) {
        val memberId = AccountUtils.getMemberId(context)
        val uri = URL(LEGAL_API_BASE_URL)
        // The authority keeps the port that a setting may name.
        val url = uri.protocol + "://" + uri.authority + "/circle/v1/api/token"
        // The response body is requested as a plain String.
        CTMediaCloudRequest.getInstance().getLegalAidToken(url, memberId,
            String::class.java,
            LegalAidTokenCallback(context, tokenInterface)
        )
    }

    fun isHttps(): Boolean {
        return ("https" == URL(LEGAL_API_BASE_URL).protocol)
    }

    fun openLegalAid(context: Context, topStyle: String) {
        openPage(context, "/", topStyle)
    }

    fun openPage(context: Context, router: String, topStyle: String) {
        // build gives an intent for FlutterActivity that carries the initial route; setClass then
        // retargets it to LegalAidActivity and keeps those extras.
        val intent = FlutterActivity.withNewEngine().initialRoute(router).build(context)
        intent.setClass(context, LegalAidActivity::class.java)
        intent.putExtra("topStyle", topStyle)
        intent.putExtra("firstRoutePath", router)
        context.startActivity(intent)
    }

    fun refreshHomeUI(flutterPluginJumpToAct: FlutterPluginJumpToAct?) {
        // The refresh call carries no arguments, so an empty map is sent.
        val params: MutableMap<String, String> = hashMapOf()
        flutterPluginJumpToAct?.invoke("circleFlutterModuleRefresh", params)
    }

    //刷新flutter里的token数据
    fun refreshToken(flutterPluginJumpToAct: FlutterPluginJumpToAct?, memberId: String?, phone: String?, token: String?) {
        // The map allows null values, so a missing phone, member id or token still reaches Flutter
        // as a null entry.
        val params: MutableMap<String, String?> = hashMapOf()
        params["phone"] = phone
        params["member_id"] = memberId
        params["token"] = token
        flutterPluginJumpToAct?.invoke("circleFlutterModuleToken", params)
    }
    /**
     * Receiver that a caller passes to getToken, which hands it to LegalAidTokenCallback along
     * with the context.
     */
    interface TokenInterface{

        fun refreshToken(token: String)
    }
}
