package com.calbedor.ta.proguard;

import java.util.HashMap;
import java.util.Map;

/**
 * Times pages between onPageStart and onPageEnd, keyed by page name.
 */
public class PageTimer {
    private final Map<String, PageInfo> pages = new HashMap<>();
    private String currentPage;

    public synchronized void startPage(String pageName) {
        PageInfo info = new PageInfo();
        info.startTime = System.currentTimeMillis();
        // The page that was current when this one starts becomes its refer; for the first page
        // that is null.
        info.refer = currentPage;
        // Starting the same name again replaces its earlier record and start time.
        pages.put(pageName, info);
        currentPage = pageName;
    }

    /**
     * Returns the page's record and forgets it, or null when the page was never started.
     */
    public synchronized PageInfo endPage(String pageType) {
        // currentPage is left unchanged.
        return pages.remove(pageType);
    }

    public synchronized String getCurrentPage() {
        return currentPage;
    }

    static class PageInfo {
        long startTime;
        String refer;
    }
}
