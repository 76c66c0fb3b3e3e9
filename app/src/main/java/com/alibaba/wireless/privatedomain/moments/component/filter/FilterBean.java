/*
 * Holds one filter choice as parsed from the page's filter JSON list.
 */
package com.alibaba.wireless.privatedomain.moments.component.filter;

public class FilterBean {
    public String normalImg;
    public String selectedImg;
    public String filter;
    public String text;
    public String showType;
}
