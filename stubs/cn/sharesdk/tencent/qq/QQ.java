// Stand-in for ShareSDK's QQ platform, which can't be had here.
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ(Context context) {
        super(context, NAME, "com.tencent.mobileqq");
    }

    @Override
    protected Throwable clientMissing() {
        return new QQClientNotExistException();
    }

    /** The client app is not installed. */
    public static class QQClientNotExistException extends RuntimeException {
    }
}
