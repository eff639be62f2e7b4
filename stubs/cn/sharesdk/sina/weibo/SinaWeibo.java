// Stand-in for ShareSDK's SinaWeibo platform, which can't be had here.
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo(Context context) {
        super(context, NAME, "com.sina.weibo");
    }

    @Override
    protected Throwable clientMissing() {
        return new WeiboClientNotExistException();
    }

    /** The client app is not installed. */
    public static class WeiboClientNotExistException extends RuntimeException {
    }
}
