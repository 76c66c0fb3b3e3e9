/*
 * Holds constants for the video flow: three distinct request codes, the addresses of the filter
 * and publish pages, and the key used for the publish title.
 */
package com.taobao.av.util;

public class Constants {
    public static final int REQUEST_CODE_FOR_VIDEO_PUB_SUCCESS = 100;
    public static final int REQUEST_CODE_FOR_VIDEO_PUB_PRE = 101;
    public static final int REQUEST_CODE_FOR_VIDEO_FILTER = 102;

    public static final String FILTER_UI_URI="http://video.shop.example/av/filter.html";
    public static final String PUBLISH_UI_URI="http://video.shop.example/av/publisher.html";
    public static final String PUBLISH_TITLE_KEY = "pub_title_key";
}
