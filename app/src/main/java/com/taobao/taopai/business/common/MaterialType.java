/*
 * Material type identifiers held as numeric strings, such as "6" for video and "14" for filter,
 * compared as text.
 */
package com.taobao.taopai.business.common;

public interface MaterialType {

    /**
     * 视频
     */
    String VIDEO="6";
    /**
     * 音乐
     */
    String MUSIC="7";
    /**
     * 贴纸
     */
    String STICKER="9";
    /**
     * 人脸
     */
    String FACE="5";
    // 滤镜
    String FILTER="14";

    String SOCIAL_TEMPLATE = "13";



}
