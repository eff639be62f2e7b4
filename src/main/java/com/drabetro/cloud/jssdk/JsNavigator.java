/*
 * Turns navigation requests from web page scripts into Android activity launches. Most open
 * methods fill a MenuEntity or NewItem with the values passed in. They attach it to an Intent for
 * a fixed target activity, start that activity from the held Activity, and usually then call
 * AnimationUtil.setActivityAnimation with 0. The two news-detail methods also store a one-item
 * NewsItemEntity on the NewsDataManager singleton before launching. followProperty reports its
 * outcome back to the page by calling a script function on the CmsWebView it is given.
 */
package com.drabetro.cloud.jssdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.drabetro.cloud.activities.DetailLiveActivity;
import com.drabetro.cloud.activities.DetailPropertyActivity;
import com.drabetro.cloud.activities.FindNewsContainersActivity;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.ServerActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.entities.PropertyEntity;
import com.drabetro.cloud.entities.PropertyFollowEntity;
import com.drabetro.cloud.helper.FollowHelper;
import com.drabetro.cloud.helper.NewsDataManager;
import com.drabetro.cloud.webview.CmsWebView;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理从js中导航的操作
 */

public class JsNavigator {

    /**
     * Context for every launch, for the R.string lookup in openLinkOrContainer and for the
     * FollowHelper request.
     */
    private Activity activity;
    private Handler handler;


    public JsNavigator(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Flips the follow state of a property: the entity's current flag picks the action, and the
     * flag FollowHelper hands back picks the page function. If either argument is null, nothing
     * happens and the page is not called.
     */
    public void followProperty(final CmsWebView webView, PropertyFollowEntity propertyFollowEntity) {
        if (webView != null && propertyFollowEntity != null) {
            boolean propertyFollow = propertyFollowEntity.memberFollowProperty;  //false 没有关注  true 已经关注。
            // An already followed property (true) sends "cancelFollow", and an unfollowed one
            // sends "follow"; the current flag is also passed on to FollowHelper unchanged.
            String action = propertyFollow ? "cancelFollow" : "follow";
            String id = propertyFollowEntity.propertyid;
            FollowHelper.changeFollowState(activity, action, id, propertyFollow, new FollowHelper.FollowCallback() {
                @Override
                public void onResult(boolean followed) {
                    // The script is chosen by the callback's flag, not by the action sent, so the
                    // page shows whatever state FollowHelper reports, even if the change did not
                    // take effect.
                    if (followed) {   //true 已经加入关注
                        webView.callJavascript("javascript:setFollowed()");
                    } else {
                        webView.callJavascript("javascript:setUnattended()");
                    }
                }
            });
        }
    }

    /**
     * Opens ServerActivity for an app-type menu entry named by type with a fixed appid.
     * openServicePage and openWeiboServicePage differ from this only in the appid, and
     * openStreamPage also in its type.
     */
    public void openAppPage(String type, String pageSource) {
        MenuEntity menuEntity = new MenuEntity();
        menuEntity.setName(type);
        menuEntity.setType("app");
        menuEntity.setAppid(210);
        menuEntity.setPageSource(pageSource);
        // The entity travels under the "MenuEntity" extra key, the same key every ServerActivity
        // launch in this class uses.
        Intent intent = new Intent(activity, ServerActivity.class);
        intent.putExtra("MenuEntity", menuEntity);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }


    public void openServicePage(String name, String pageSource) {
        MenuEntity menuEntity = new MenuEntity();
        menuEntity.setName(name);
        menuEntity.setType("app");
        menuEntity.setAppid(10002);
        menuEntity.setPageSource(pageSource);
        Intent intent = new Intent(activity, ServerActivity.class);
        intent.putExtra("MenuEntity", menuEntity);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    /**
     * Chooses between a plain web page and a container screen by comparing the title with the
     * R.string.two_wei text.
     */
    public void openLinkOrContainer(String title, String url, String pageSource) {
        MenuEntity menuEntity = new MenuEntity();
        // Only a title exactly equal to that resource string makes an app entry with appid 10018.
        // Any other title, null included, makes a link entry, because equals on a non-null string
        // returns false for null.
        if (activity.getString(R.string.two_wei).equals(title)) {
            menuEntity.setAppid(10018);
            menuEntity.setType("app");
        } else {
            menuEntity.setType("link");
        }
        menuEntity.setName(title);
        menuEntity.setUrl(url);
        menuEntity.setPageSource(pageSource);
        Intent intent;
        // The type set above decides the target. Link entries go to LinkActivity without the
        // entity, and app entries go to FindNewsContainersActivity with it under "MenuEntity";
        // both get the url and title extras.
        if ("link".equals(menuEntity.getType())) {
            intent = new Intent(activity, LinkActivity.class);
        } else {
            intent = new Intent(activity, FindNewsContainersActivity.class);
            intent.putExtra("MenuEntity", menuEntity);
        }
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    /**
     * Builds a NewItem for the live detail screen with appid fixed at 11 and passes it under the
     * "newItem" extra.
     */
    public void openLiveDetail(String contentId, String title, String siteId, String pageSource) {
        NewItem newItem = new NewItem();
        newItem.setContentid(contentId);
        newItem.setTitle(title);
        newItem.setSiteid(siteId);
        newItem.setAppid(11);
        newItem.setPageSource(pageSource);
        Intent intent = new Intent(activity, DetailLiveActivity.class);
        intent.putExtra("newItem", newItem);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }


    /**
     * Wraps the given item in a one-element list at position 0 and stores it on NewsDataManager
     * before launching, so the stored entity is already in place when
     * ActivityUtils.startNewsDetailActivity runs. The Bundle passed here is empty.
     */
    public void openNewsDetail(NewItem newItem) {
        NewsItemEntity newsItemEntity = new NewsItemEntity();
        List<NewItem> newItems = new ArrayList<>();
        newItems.add(newItem);
        newsItemEntity.setLists(newItems);
        newsItemEntity.setPosition(0);
        NewsDataManager.getInstance().setNewsItemEntity(newsItemEntity);
        Intent intent = new Intent();

        ActivityUtils.startNewsDetailActivity(activity, intent, new Bundle(), newItem, true);
    }


    /**
     * Works like openNewsDetail, but builds the NewItem itself with appid 2 from the site and
     * content ids, and also puts it in the Bundle under "newItem".
     */
    public void openSiteNewsDetail(String siteId, String contentId, String pageSource) {
        NewItem newItem = new NewItem();
        newItem.setAppid(2);
        newItem.setSiteid(siteId);
        newItem.setContentid(contentId);
        newItem.setPageSource(pageSource);
        NewsItemEntity newsItemEntity = new NewsItemEntity();
        List<NewItem> newItems = new ArrayList<>();
        newItems.add(newItem);
        newsItemEntity.setPosition(0);
        newsItemEntity.setLists(newItems);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("newItem", newItem);  //新闻和专题
        NewsDataManager.getInstance().setNewsItemEntity(newsItemEntity);
        ActivityUtils.startNewsDetailActivity(activity, intent, bundle, newItem, true);
    }

    /**
     * Starts the property screen with the entity under the "property" key. Unlike the other
     * launches here, it applies no transition animation afterwards.
     */
    public void openPropertyDetail(PropertyEntity propertyEntity) {
        Intent intent = new Intent(activity, DetailPropertyActivity.class);
        intent.putExtra("property",propertyEntity);
        activity.startActivity(intent);
    }

    public void openWeiboServicePage(String name, String pageSource) {
        MenuEntity menuEntity = new MenuEntity();
        menuEntity.setName(name);
        menuEntity.setType("app");
        menuEntity.setAppid(10018);
        menuEntity.setPageSource(pageSource);
        Intent intent = new Intent(activity, ServerActivity.class);
        intent.putExtra("MenuEntity", menuEntity);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }


    /**
     * Unlike the other menu launches, the caller supplies the appid here and the entry type is
     * "stream".
     */
    public void openStreamPage(String title, int appId, String pageSource) {
        MenuEntity menuEntity = new MenuEntity();
        menuEntity.setName(title);
        menuEntity.setType("stream");
        menuEntity.setAppid(appId);
        menuEntity.setPageSource(pageSource);
        Intent intent = new Intent(activity, ServerActivity.class);
        intent.putExtra("MenuEntity", menuEntity);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }
}
