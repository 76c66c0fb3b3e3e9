/*
 * Plain mutable data holder: a display flag plus iconUrl and poplayerUrl strings.
 */
package com.alibaba.wireless.search.dynamic.model;

public class PromotionButtonModel {
    public boolean isDisplay;
    public String iconUrl;
    public String poplayerUrl;
}
