/*
 * Event object carrying a page title, stored unchanged by the constructor.
 */
package com.alibaba.wireless.live.business.list.cybert;

public class RecommendedSkipPageEvent {
    public String pageTitle;

    public RecommendedSkipPageEvent(String title) {
        pageTitle = title;
    }
}
