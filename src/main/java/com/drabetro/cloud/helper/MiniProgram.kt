/*
 * Opens third-party mini programs from menu entries. openMiniProgramMenu branches on app_type:
 * "wechat_mini" launches through the WeChat Open SDK using originid and redirect_url, and
 * "ali_mini" hands redirect_url to a system chooser. A null type or any other type does nothing.
 * The WeChat app id is looked up in the splash-start config held by AppData.
 */
package com.drabetro.cloud.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.drabetro.cloud.base.AppData
import com.drabetro.cloud.entities.MenuEntity
import com.cmstopcloud.librarys.utils.ToastUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.wondertek.cj_yun.R

object MiniProgram {
    fun isMiniProgram(entity: MenuEntity): Boolean {
        return entity.type != null && entity.type == "miniprogram"
    }

    fun openMiniProgramMenu(context: Context, entity: MenuEntity) {
        if (entity.miniprogram?.app_type == null) return
        if ("wechat_mini" == entity.miniprogram?.app_type) {
            // A null originid stays null, so the request is sent without a userName.
            openMiniProgram(context, entity.miniprogram?.originid, entity.miniprogram?.redirect_url)
        } else if ("ali_mini" == entity.miniprogram?.app_type) {
            openAlipay(context, entity.miniprogram?.redirect_url)
        }
    }


    fun openMiniProgram(context: Context, originId: String?, path: String?) {
        val splashStartEntity = AppData.getInstance().getSplashStartEntity(context)
        // If several appkeyList entries are named "WeixiSession", the loop keeps the last one. If
        // none match, or the config or its list is null, appId stays null and is passed to
        // createWXAPI as it is.
        var appId: String? = null
        if (splashStartEntity != null && splashStartEntity.config.appkeyList != null) {
            for (entity in splashStartEntity.config.appkeyList) {
                if ("WeixiSession" == entity.name) {
                    appId = entity.appid
                }
            }
        }
        val iwxapi = WXAPIFactory.createWXAPI(context, appId)
        // When WeChat is not installed, a toast is shown and no request is sent.
        if (!iwxapi.isWXAppInstalled) {
            ToastUtils.show(context, R.string.nowechat_client)
            return
        }
        val req = WXLaunchMiniProgram.Req()
        // Null or empty values leave the matching request field unset, rather than setting it to
        // an empty string.
        if (!TextUtils.isEmpty(originId)) {
            req.userName = originId
        }
        if (!TextUtils.isEmpty(path)) {
            req.path = path
        }
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        iwxapi.sendReq(req)
    }

    fun openAlipay(context: Context, url: String?) {
        // Without a link there is nothing to open.
        url ?: return
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(url)
        // If no installed app can handle the URI, nothing happens and the user gets no message.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"))
        }
    }
}
