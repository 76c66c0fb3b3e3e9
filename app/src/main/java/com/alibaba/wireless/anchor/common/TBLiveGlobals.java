/*
 * Static accessors for the video engine's current live data model, plus a couple of shared values.
 * The video getters return null when the engine has no live data model yet.
 */
package com.alibaba.wireless.anchor.common;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.common.VideoInfo;

public class TBLiveGlobals {
    private static final String TAG;
    private static final int ACCOUNT_TYPE_SHOP = 1;
    private static final int ACCOUNT_TYPE_DAREN = 2;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        TAG = TBLiveGlobals.class.getSimpleName();
    }

    public static VideoInfo getVideoInfo() {
        if (TBLiveVideoEngine.getInstance().getLiveDataModel() != null) {
            return TBLiveVideoEngine.getInstance().getLiveDataModel().mVideoInfo;
        } else {
            return null;
        }
    }

    public static String getRawVideoInfo() {
        if (TBLiveVideoEngine.getInstance().getLiveDataModel() != null) {
            return TBLiveVideoEngine.getInstance().getLiveDataModel().mRawData;
        } else {
            return null;
        }
    }

    /**
     * Process-wide value that stays null until setActivityBizData is called and is overwritten by
     * each later call.
     */
    private static String sActivityBizData;

    public static void setActivityBizData(String bizData) {
        sActivityBizData = bizData;
    }

    public static String getActivityBizData() {
        return sActivityBizData;
    }

    /**
     * Only the exact string "shop" maps to 1; any other value, including null or "Shop", maps to
     * 2.
     */
    public static int convertAccountType(String type) {
        if ("shop".equals(type)) {
            return ACCOUNT_TYPE_SHOP;
        } else {
            return ACCOUNT_TYPE_DAREN;
        }
    }

    //是否是TBTV直播间
    public static boolean isTBTV(){
        // False when no live data model exists; otherwise roomType is compared with 13.
        VideoInfo videoInfo = getVideoInfo();
        return videoInfo  != null && videoInfo.roomType == 13;
    }
}
