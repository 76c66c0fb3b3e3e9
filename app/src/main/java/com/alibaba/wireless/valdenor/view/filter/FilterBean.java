/*
 * Holds one filter option's text, images, filter and show type.
 */
package com.alibaba.wireless.valdenor.view.filter;

public class FilterBean {
    public String filter;
    public String normalImg;
    public String selectedImg;
    public String showType;
    public String text;
}
