/*
 * Process-wide static video settings any code may read or overwrite; uiConfig is null until
 * assigned.
 */
package com.alibaba.wireless.video.shortvideo;

import com.alibaba.wireless.video.shortvideo.custom.VideoUIConfig;

public class VideoConfig {
    public static VideoUIConfig uiConfig ; //UI配置
    public static long appId = 121; //appId
    public static String scene = "feed"; //业务
    public static String appSecret = ""; //appSecret
}
