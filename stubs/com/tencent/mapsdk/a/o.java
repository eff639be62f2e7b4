// Stands in for the map SDK's overlay id maker: the prefix and a running number.
package com.tencent.mapsdk.a;

import java.util.concurrent.atomic.AtomicInteger;

public class o {
    private static final AtomicInteger next = new AtomicInteger();

    public static String a(String prefix) {
        return prefix + next.incrementAndGet();
    }
}
