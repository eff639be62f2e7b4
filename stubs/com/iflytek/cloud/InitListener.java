// Stand-in for iFlytek MSC's init listener, which can't be had here.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
