/*
 * Hosts a Flutter screen inside this fragment and keeps it supplied with login state. initData
 * reads menuId, registers three EventBus handlers by method name and reads the stored token.
 * initView then adds a FlutterFragment on the cached engine for menuId and, once a token is known,
 * calls initInfo, which attaches FlutterPluginJumpToAct to that engine and sends an init map.
 * Later login, logout and account-cancel events fetch a fresh token and push it through the same
 * plugin, and onResume asks the plugin to refresh the home UI.
 */
package com.drabetro.cloud.fragments

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.annotation.Keep
import com.drabetro.cloud.aid.FlutterEngineCaches
import com.drabetro.cloud.aid.FlutterPluginJumpToAct
import com.drabetro.cloud.aid.LegalAidUtils
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.entities.CancelAccountEntity
import com.drabetro.cloud.entities.LoginAccountEntity
import com.drabetro.cloud.entities.LoginOutEntity
import com.drabetro.cloud.listener.LoginType
import com.drabetro.cloud.utils.ColorUtils
import com.cmstopcloud.librarys.utils.XmlUtils
import com.wondertek.cj_yun.R
import de.greenrobot.event.EventBus
import io.flutter.embedding.android.ExclusiveAppComponent
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngine
import java.util.HashMap

class LocalFlutterFragment : BaseFragment(), ExclusiveAppComponent<Activity> {

    companion object {
        private val TAG_FLUTTER_FRAGMENT = "flutter_fragment"
    }

    private var flutterFragment: FlutterFragment? = null
    /**
     * Stays null when the fragment has no arguments; with arguments but no menuId key, getInt
     * yields 0.
     */
    private var menuId: Int? = null
    private var flutterEngineCache: FlutterEngine? = null
    /**
     * Null until initInfo runs, so event handlers and onResume before that pass null to
     * LegalAidUtils.
     */
    var flutterPluginJumpToAct: FlutterPluginJumpToAct? = null

    private var mToken = ""

    override fun initData(savedInstanceState: Bundle?) {
        menuId = arguments?.getInt("menuId")
        // These register by method name, which is why the handlers below are marked @Keep;
        // onDestroy unregisters them.
        EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity::class.java)
        EventBus.getDefault().register(this, "loginOut", LoginOutEntity::class.java)
        EventBus.getDefault().register(this, "cancelAccount", CancelAccountEntity::class.java)
        mToken = XmlUtils.getInstance(currentActivity).getKeyStringValue(LegalAidUtils.LEGAL_TOKEN, "")
        // Overwrites the initial value of topStyle declared further down.
        topStyle = if (secondNavIsTop) LegalAidUtils.HOME_TOP_STYLE_ONE else LegalAidUtils.HOME_TOP_STYLE_DEFAULT
    }

    override fun initView(view: View?) {
        val transaction = childFragmentManager.beginTransaction()
        // Each menuId may map to its own cached engine id; without one the default engine is
        // used.
        var engineId: String? = FlutterEngineCaches.getEngineHashMap()[menuId]
        flutterFragment = getChildFragmentManager().findFragmentByTag(TAG_FLUTTER_FRAGMENT) as FlutterFragment?
        flutterFragment = FlutterFragment.withCachedEngine(engineId ?: FlutterEngineCaches.DEFAULT_ENGINE_ID)
            .renderMode(RenderMode.texture)
            .build()
        transaction.add(R.id.flutter_container, flutterFragment!!, TAG_FLUTTER_FRAGMENT)
        // commitAllowingStateLoss commits even if the host state was already saved, instead of
        // throwing.
        transaction.commitAllowingStateLoss()
        // No stored token: fetch one first and initialize only from its callback.
        if (TextUtils.isEmpty(mToken)) {
            LegalAidUtils.getToken(currentActivity, object : LegalAidUtils.TokenInterface {
                override fun refreshToken(token: String) {
                    // The callback may arrive after the fragment is detached, when the resources
                    // and currentActivity that initInfo uses are unavailable.
                    if (isAdded) initInfo(token)
                }
            })
        } else {
            // With a stored token, initInfo waits 100 ms, likely so the FlutterFragment
            // transaction has committed and flutterEngine is available; a fragment left by then
            // skips it.
            Handler().postDelayed({ if (isAdded) initInfo(mToken) }, 100)
        }
    }

    override fun afterViewInit() {
    }

    override fun getLayoutId(): Int {
        return R.layout.local_flutter_fragment
    }

    override fun onClick(v: View?) {
    }


    override fun getAppComponent(): Activity {
        return currentActivity
    }

    private var topStyle = LegalAidUtils.HOME_TOP_STYLE_ONE

    private fun initInfo(token: String) {
        val acc = AccountUtils.getAccountEntity(currentActivity)
        // Each initInfo call creates a new plugin object and registers it on the engine of the
        // hosted FlutterFragment.
        flutterPluginJumpToAct = FlutterPluginJumpToAct(currentActivity, 0)
        flutterPluginJumpToAct?.registerWith(flutterFragment?.flutterEngine)
        val map: HashMap<String, String?> = HashMap()
        /**
         * 顶部按钮样式
         */
        map["homePageTopStyle"] = topStyle
        map["homePageTopTitle"] = resources.getString(R.string.legal_aid_title)
        // phone and member_id are sent only when an account is stored; otherwise those keys are
        // absent from the map.
        if (acc != null) {
            map["phone"] = acc.mobile//手机号
            map["member_id"] = acc.memberid //用户ID
        }
        map["token"] = token

        map["domain"] = LegalAidUtils.getDomain() //域名
        map["siteId"] = "10131" //站点id

        /**
         * 端上是否升级SSL
         */
        map["enableSSL"] = LegalAidUtils.isHttps().toString()
        /**
         * 主题色
         */
        map["themeColor"] = ColorUtils.toHexColor(ActivityUtils.getThemeColor(currentActivity))

        flutterPluginJumpToAct?.invoke("init", map)
    }

    /**
     * 登录后返回刷新token
     */
    @Keep
    fun afterLogin(entity: LoginAccountEntity) {
        // Only a LOGIN event refreshes here; the account is read before the token request so its
        // ids go along with the new token.
        if (entity.loginType == LoginType.LOGIN) {
            val accEntity = AccountUtils.getAccountEntity(currentActivity)
            LegalAidUtils.getToken(currentActivity, object : LegalAidUtils.TokenInterface {
                override fun refreshToken(token: String) {
                    LegalAidUtils.refreshToken(flutterPluginJumpToAct, accEntity?.memberid, accEntity?.mobile, token)
                }
            })
        }
    }

    /**
     * 注销账号
     */
    @Keep
    fun cancelAccount(entity: CancelAccountEntity) {
        LegalAidUtils.getToken(currentActivity, object : LegalAidUtils.TokenInterface {
            override fun refreshToken(token: String) {
                // Passing null ids leaves the Flutter side with only the new token.
                LegalAidUtils.refreshToken(flutterPluginJumpToAct, null, null, token)
            }
        })
    }

    /**
     * 退出刷新token
     */
    @Keep
    fun loginOut(entity: LoginOutEntity) {
        LegalAidUtils.getToken(currentActivity, object : LegalAidUtils.TokenInterface {
            override fun refreshToken(token: String) {
                // Same as cancelAccount: the Flutter side gets a token with no member id or phone.
                LegalAidUtils.refreshToken(flutterPluginJumpToAct, null, null, token)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun detachFromFlutterEngine() {
        TODO("Not yet implemented")
    }

    override fun onResume() {
        super.onResume()
        LegalAidUtils.refreshHomeUI(flutterPluginJumpToAct)
    }

}
