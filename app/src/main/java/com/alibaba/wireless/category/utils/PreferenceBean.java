/*
 * Plain holder for a preference entry: whether it shows, its title and its link.
 */
package com.alibaba.wireless.category.utils;

public class PreferenceBean {
    public boolean isShow = false;
    public String titleName = "";
    public String url = "";
}
