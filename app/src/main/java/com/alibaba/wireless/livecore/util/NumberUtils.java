/*
 * Formats viewer counts for display, switching to units of ten thousand (万) above a threshold.
 * Chooses which count to show from live detail data held by the video engine and LiveDataManager.
 */
package com.alibaba.wireless.livecore.util;

import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.TBLiveMessage;

import java.text.DecimalFormat;

public class NumberUtils {
    private static final DecimalFormat FORMAT = new DecimalFormat("#.0");
    private static final DecimalFormat ONLINE_FORMAT = new DecimalFormat("#.##");

    public static String formatOverTenMillionNumber(long number) {
        // The threshold is 100000: 99999 prints as is, while 123456 becomes 12.3456 and is shown
        // as 12.3万; #.0 always keeps one decimal.
        if (number < 100000) {
            return "" + number;
        } else {
            double result = number * 1.0 / 10000.0;
            return FORMAT.format(result) + "万";
        }
    }

    //小于10000直接显示，否则以万为单位，最多保留两位小数
    public static String formatOnLineNumber(long number) {
        if (number < 10000) {
            return "" + number;
        } else {
            // #.## drops trailing zeros and keeps at most two places, so 12345 gives 1.23万 and
            // 20000 gives 2万.
            double result = 0;
            result = number * 1.0 / 10000.0;
            return ONLINE_FORMAT.format(result) + "万";
        }
    }

    public static boolean isShowPv() {
        TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
        // Only a LiveDetailData model can turn page views on; any other model, or none, means
        // false.
        if (model != null && model.mVideoInfo != null && model.mVideoInfo instanceof AliLiveDetailData.LiveDetailData) {
            AliLiveDetailData.LiveDetailData mVideoInfo = (AliLiveDetailData.LiveDetailData) model.mVideoInfo;
            return mVideoInfo.showPV;
        } else {
            return false;
        }
    }

    public static long getLiveCnt(TBLiveMessage.JoinNotify item) {
        if (item == null) {
            return 0;
        }
        // Uses the page-view count when the detail data sets showPV and the total count otherwise;
        // a null message yields 0.
        if (isShowPv()) {
            return item.pageViewCount;
        } else {
            return item.totalCount;
        }
    }

    public static long getLiveCnt(VideoInfo item) {
        if (item == null) {
            return 0;
        }
        if (isShowPv()) {
            return item.viewCount;
        } else {
            return item.totalJoinCount;
        }
    }

    /**
     * 直播间观看人数（viewNum）
     */
    public static long getLiveCnt() {
        // Reads viewNum from LiveDataManager's detail data and ignores showPV; returns 0 when that
        // data or its contextInfo is missing.
        AliLiveNewDetailData liveNewDetailData = LiveDataManager.getInstance().getLiveNewDetailData();
        if (liveNewDetailData != null && liveNewDetailData.contextInfo != null) {
            return liveNewDetailData.contextInfo.viewNum;
        } else {
            return 0;
        }
    }
}
