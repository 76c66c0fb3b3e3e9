/*
 * Static video settings shared process-wide and writable from anywhere; uiConfig stays null until
 * set.
 */
package com.alibaba.wireless.video.shortvideo;

import com.alibaba.wireless.video.shortvideo.custom.VideoUIConfig;

public class VideoConfigNew {
    public static VideoUIConfig uiConfig; //UI配置
    public static long appId = 121; //appId
    public static String scene = "feed"; //业务
    public static String appSecret = ""; //appSecret
}
