/*
 * Plain holder for one news entry's text and its source label.
 */
package com.alibaba.wireless.workbench.component_repo.daerwen.seller.topnews;

public final class NewsItem {
    public String content;
    public String source;
}
