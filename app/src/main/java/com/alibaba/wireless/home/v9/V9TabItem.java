package com.alibaba.wireless.home.v9;

/**
 * One home tab of the v9 category list, as the response's list items parse into it: its title
 * and the url of the page it opens.
 */
public class V9TabItem {
    public String title;
    public String url;

    public V9TabItem() {
    }
}
