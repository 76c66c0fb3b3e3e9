/*
 * Plain holder of the values used when sharing a live feed; it has no behaviour.
 */
package com.taobao.taolive.ui.model;

// 分享
public class ShareModel {
    public String accountId;

    public String feedId;

    public String liveType;

    public String title;

    public String accountName;

    public String coverImage;
}
