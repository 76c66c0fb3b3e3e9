/*
 * Public-field holder for one promoted item's title, links and session id.
 */
package com.alibaba.wireless.v5.v6search.model;

public class V6SearchAdvShopItemInfo {

    public String eurl;
    public String itemTitle;
    public String itemUrl;
    public String sessionId;

}
