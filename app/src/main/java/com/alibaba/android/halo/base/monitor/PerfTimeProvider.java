/*
 * Turns page lifecycle timestamps into per-page durations and reports them to AlarmMonitor. A
 * status of 0 records the page's starting time in a static map keyed by page name; any other
 * status subtracts that stored time from the new one and commits the result. Each report is tagged
 * biz or platform by matching the page name against bizPages. The status-0 call for a page must
 * come before its later statuses for a real duration to be reported.
 */
package com.alibaba.android.halo.base.monitor;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.HashMap;

public class PerfTimeProvider {
    public static ArrayList<String> bizPages;

    private static HashMap<String, PageTimeDiff> pageInitTimeMap;

    static {
        Dog.watch(358, "com.alibaba.android.halo:base-sdk");
        bizPages = new ArrayList<>();
        pageInitTimeMap = new HashMap<>();
    }

    public static void updatePageStatus(String page, int status, long diffTime) {
        if (TextUtils.isEmpty(page)) {
            return;
        }
        // Example: status 0 with diffTime 100, then status 2 with 350, reports 250; a repeated
        // status-0 call replaces the earlier start.
        if (status == 0) {
            pageInitTimeMap.put(page, new PageTimeDiff(page, diffTime));
        } else {
            PageTimeDiff pageTimeDiff = pageInitTimeMap.get(page);
            buildTimeDiff(page, pageTimeDiff, status, diffTime);
        }
    }

    private static void buildTimeDiff(String page, PageTimeDiff pageTimeDiff, int status, long diffTime) {
        // Substring match: page "shop/detail" counts as biz if bizPages holds "shop"; with no
        // match it stays platform.
        String pageType = "platform";
        for (String item: bizPages) {
            if (page.contains(item)) {
                pageType = "biz";
            }
        }
        // Reports -1 when no status-0 entry was recorded for the page.
        AlarmMonitor.getInstance().commitPagePerformance(page, pageType, status, pageTimeDiff == null ? -1L : (diffTime - pageTimeDiff.getTimeDiff()));
    }

    public static ArrayList<String> getBizPages() {
        return bizPages;
    }

    public static void setBizPages(ArrayList<String> bizPages) {
        PerfTimeProvider.bizPages = bizPages;
    }

    static class PageTimeDiff {
        private String pageName;
        private long timeDiff;

        static {
            Dog.watch(358, "com.alibaba.android.halo:base-sdk");
        }

        public PageTimeDiff(String pageName, long timeDiff) {
            this.pageName = pageName;
            this.timeDiff = timeDiff;
        }

        public String getPageName() {
            return pageName;
        }

        public void setPageName(String pageName) {
            this.pageName = pageName;
        }

        public long getTimeDiff() {
            return timeDiff;
        }

        public void setTimeDiff(long timeDiff) {
            this.timeDiff = timeDiff;
        }
    }
}
