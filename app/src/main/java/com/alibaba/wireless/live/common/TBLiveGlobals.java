/*
 * Offers static helpers around the current live session. They read the live data model from the
 * TBLiveVideoEngine singleton, hold one activity business-data string, and map account type names
 * to ints. getVideoInfo and getRawVideoInfo return null while the engine has no data model.
 */
package com.alibaba.wireless.live.common;

import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.common.VideoInfo;

@Deprecated
public class TBLiveGlobals {
    private static final String TAG = "TBLiveGlobals";
    private static final int ACCOUNT_TYPE_SHOP = 1;
    private static final int ACCOUNT_TYPE_DAREN = 2;
    private static String sActivityBizData;

    public static VideoInfo getVideoInfo() {
        if (TBLiveVideoEngine.getInstance().getLiveDataModel() != null) {
            return TBLiveVideoEngine.getInstance().getLiveDataModel().mVideoInfo;
        }
        return null;
    }

    public static String getRawVideoInfo() {
        if (TBLiveVideoEngine.getInstance().getLiveDataModel() != null) {
            return TBLiveVideoEngine.getInstance().getLiveDataModel().mRawData;
        }
        return null;
    }

    public static void setActivityBizData(String data) {
        sActivityBizData = data;
    }

    public static String getActivityBizData() {
        return sActivityBizData;
    }

    /**
     * Only "shop" maps to 1; every other value, null included, maps to 2, because equals is called
     * on the literal.
     */
    public static int convertAccountType(String type) {
        if ("shop".equals(type)) {
            return ACCOUNT_TYPE_SHOP;
        }
        return ACCOUNT_TYPE_DAREN;
    }

    public static boolean isTBTV() {
        VideoInfo videoInfo = getVideoInfo();

        // Returns false when no video info is loaded.
        return videoInfo != null && videoInfo.roomType == 13;
    }
}
