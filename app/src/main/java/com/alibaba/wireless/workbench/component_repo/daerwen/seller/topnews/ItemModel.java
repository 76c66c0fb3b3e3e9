package com.alibaba.wireless.workbench.component_repo.daerwen.seller.topnews;

/**
 * One industry news row of the marquee: its source label and title, as IndustryMarqueeAdapter
 * shows them.
 */
public class ItemModel {
    public String source;
    public String title;
}
