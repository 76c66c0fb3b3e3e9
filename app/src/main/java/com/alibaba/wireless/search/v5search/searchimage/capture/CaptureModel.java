/*
 * Holds shared capture constants and process-wide static state for the last scanned image, and
 * derives an image key from an image URL.
 */
package com.alibaba.wireless.search.v5search.searchimage.capture;

import android.text.TextUtils;

public class CaptureModel {
    /** 闭屏标识*/
    public static final String NOTICE_CLOSE_KEY = "NOTICE_CLOSE";

    /** 最后一次主动还是被动扫描条码/拍图的时间差*/
    public static final int SHOW_PREVIEW_DIFF_TIME = 2 * 60;

    /** 历史记录结果图参数*/
    /** 上次获取的imageId (宝贝id)*/
    public static String mPreImageId = "0";
    /** tfskey 主键*/
    public static String LAST_SCAN_IMAGE_TFSURL = "";

    /**
     * Returns the text after the last slash up to and including the first .jpg, .jpeg or .png,
     * checked in that order; e.g. a URL ending in /abc.jpg gives abc.jpg. It returns an empty
     * string for empty input, when no slash sits past index 0, when none of the extensions occurs
     * past index 0, or when the substring bounds throw, such as when the extension appears only
     * before the last slash.
     */
    public static String getTfskey(String originUrl){
        String key = "";
        try{
            if(TextUtils.isEmpty(originUrl)){
                return key;
            }
            if(originUrl.lastIndexOf("/")>0){
                if (originUrl.indexOf(".jpg")>0){
                    key=originUrl.substring(originUrl.lastIndexOf("/")+1,originUrl.indexOf(".jpg")+4);
                }else if(originUrl.indexOf(".jpeg")>0){
                    key=originUrl.substring(originUrl.lastIndexOf("/")+1,originUrl.indexOf(".jpeg")+5);
                }else if(originUrl.indexOf(".png")>0){
                    key=originUrl.substring(originUrl.lastIndexOf("/")+1,originUrl.indexOf(".png")+4);
                }
            }
        }catch (Exception e){

        }
        return key;
    }
}
