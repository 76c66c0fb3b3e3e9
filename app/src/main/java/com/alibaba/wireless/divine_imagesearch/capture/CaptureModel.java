/*
 * Keeps scan state in public mutable statics and cuts an image file key out of an image url with
 * getTfskey.
 */
package com.alibaba.wireless.divine_imagesearch.capture;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class CaptureModel {
    public static String LAST_SCAN_IMAGE_TFSURL = "";
    public static final String NOTICE_CLOSE_KEY = "NOTICE_CLOSE";
    public static final int SHOW_PREVIEW_DIFF_TIME = 120;
    public static String mPreImageId = "0";
    private static transient ISurgeon $surgeonFlag;

    // Returns the image file name (up to and including its extension) after the last '/' of the url.
    public static String getTfskey(String tfsUrl) {
        // When InstrumentAPI.support reports that $surgeonFlag handles id "1", the call goes to
        // surgeon$dispatch and that result is returned instead of running the code below.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{tfsUrl});
        }
        if (TextUtils.isEmpty(tfsUrl)) {
            return "";
        }
        String tfskey = "";
        try {
            if (tfsUrl.lastIndexOf("/") > 0) {
                if (tfsUrl.indexOf(".jpg") > 0) {
                    tfskey = tfsUrl.substring(tfsUrl.lastIndexOf("/") + 1, tfsUrl.indexOf(".jpg") + 4);
                } else if (tfsUrl.indexOf(".jpeg") > 0) {
                    tfskey = tfsUrl.substring(tfsUrl.lastIndexOf("/") + 1, tfsUrl.indexOf(".jpeg") + 5);
                } else if (tfsUrl.indexOf(".png") > 0) {
                    tfskey = tfsUrl.substring(tfsUrl.lastIndexOf("/") + 1, tfsUrl.indexOf(".png") + 4);
                }
            }
        } catch (Exception e) {
        }
        return tfskey;
    }
}
