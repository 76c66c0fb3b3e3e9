/*
 * Maps three string actions from a WindVane bridge plugin to native live-room work. Two of them
 * post interactive events with fixed codes to the shared event center. The third reads share info
 * from the live data manager and starts a share. execute returns true for these actions and false
 * for any other, and it never reads params or callback.
 */
package com.alibaba.wireless.livecore.bridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.util.handler.LiveShareHandler;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;

/**
 * 做任务需要调用的native方法
 */

public class AliLiveTaskDealHandler extends AliWvApiPlugin {
    private static final String TAG = "AliLiveTaskDealHandler";

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {

        // The string switch calls action.hashCode(), so action must be non-null.
        switch (action) {
            case "showGoodsBag":
                LiveEventCenter.getDefault().post(new InteractiveEvent<>(5049, 0));
                return true;
            case "startInput":
                LiveEventCenter.getDefault().post(new InteractiveEvent<>(5011, null));
                return true;
            case "shareLiveRoom":
                shareLiveRoom();
                return true;
            default:
                return false;
        }
    }

    /**
     * 打开livecore 内部的分享实现接口实现直播间分享
     */
    private void shareLiveRoom() {
        // Any exception, including a null detail data or a null sharedInfo, is caught and only
        // logged at debug level. The caller still gets true from execute.
        try {
            String shareUrl = LiveDataManager.getInstance().getLiveNewDetailData().sharedInfo.shareUrl;
            String shareTemplateUrl = LiveDataManager.getInstance().getLiveNewDetailData().sharedInfo.shareTemplateUrl;
            // The share starts only when both URLs are non-empty; the middle argument is always
            // null.
            if (!TextUtils.isEmpty(shareUrl) && (!TextUtils.isEmpty(shareTemplateUrl))) {
                LiveShareHandler.share(shareUrl, null, shareTemplateUrl);
            }
        } catch (Exception e) {
            Log.d(TAG, "exception:" + e);
        }

    }
}
