/*
 * Callbacks for observing navigation: its start, the page actually opened and whether it was
 * intercepted, redirects, rule hits, going back and failed loop checks.
 */
package com.alibaba.wireless.nav.monitor;

public interface INavnMonitor {
    void beginNavTo(String navNativeUrl);

    void realNavToPage(Boolean isIntercept, String realNativeUrl);

    void redirect(String source, String target, String tag, Boolean isNav, String monitorInfo);

    void countRule(String interceptRuleName);

    void navBack(String url);

    void loopCheckFailed(String url);
}
