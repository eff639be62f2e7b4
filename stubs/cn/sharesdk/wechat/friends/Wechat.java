// Stand-in for ShareSDK's Wechat platform, which can't be had here.
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat(Context context) {
        super(context, NAME, "com.tencent.mm");
    }

    @Override
    protected Throwable clientMissing() {
        return new WechatClientNotExistException();
    }

    /** The client app is not installed. */
    public static class WechatClientNotExistException extends RuntimeException {
    }
}
