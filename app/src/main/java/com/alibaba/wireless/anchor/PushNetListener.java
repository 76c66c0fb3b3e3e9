/*
 * Reacts to the media SDK's network status by updating a shared level and posting a
 * PushNetSignalEvent on the default EventBus. For bad conditions it also shows a toast and sends
 * an analytics event tagged key_node_NetStatus. Device connectivity is checked first and overrides
 * whatever status the SDK reported.
 */
package com.alibaba.wireless.anchor;

import com.alibaba.wireless.anchor.util.AnchorAnalytics;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.util.HLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.NetWorkUtils;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.living.api.TBConstants;
import com.taobao.living.internal.TBMediaSDKEngineImpl;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * Network status listener
 */

public class PushNetListener implements TBMediaSDKEngineImpl.OnNetworkStatusListener {

    static {
        Dog.watch(175,"com.alibaba.wireless:divine_live_anchor");
    }

    public static final String TAG = "PushNetListener";
    /**
     * Static, so every instance and reader shares the last level. It starts at NETWORK_NORMAL (1)
     * before any callback.
     */
    public static int sNETWORK_LEVEL = 1; //NETWORK_NORMAL

    @Override
    public void onNetworkStatus(TBConstants.TBMediaSDKNetworkStauts tbMediaSDKNetworkStauts) {
        //network
        if (!NetWorkUtils.isNetworkAvailable(AppUtil.getApplication())) {
            sNETWORK_LEVEL = NETWORK_WORSE;
            ToastUtil.showToast("当前无有效网络");
            EventBus.getDefault().post(new PushNetSignalEvent(sNETWORK_LEVEL));
            HashMap<String ,String> args = AnchorAnalytics.getCommonArgs();
            args.put("status","当前无有效网络");
            AnchorAnalytics.pageButtonClick("key_node_NetStatus",args);
            return;
        }
        // A status outside these three cases leaves sNETWORK_LEVEL unchanged and posts no event.
        switch (tbMediaSDKNetworkStauts) {
            case TBMediaSDKNetworkWorse://network worse
                sNETWORK_LEVEL = NETWORK_WORSE;
                ToastUtil.showToast("当前网络过差");
                EventBus.getDefault().post(new PushNetSignalEvent(sNETWORK_LEVEL));

                HashMap<String ,String> args = AnchorAnalytics.getCommonArgs();
                args.put("status","TBMediaSDKNetworkWorse");
                AnchorAnalytics.pageButtonClick("key_node_NetStatus",args);
                break;
            // Normal and Excellent only update the level, post the event and log. They show no
            // toast and send no analytics.
            case TBMediaSDKNetworkNormal:
                sNETWORK_LEVEL = NETWORK_NORMAL;
                EventBus.getDefault().post(new PushNetSignalEvent(sNETWORK_LEVEL));
                HLog.i(TAG, "tbLiveStreamNetworkStauts:" + "TBMediaSDKNetworkNormal");
                break;
            case TBMediaSDKNetworkExcellent:
                sNETWORK_LEVEL = NETWORK_EXCELLENT;
                EventBus.getDefault().post(new PushNetSignalEvent(sNETWORK_LEVEL));
                HLog.i(TAG, "tbLiveStreamNetworkStauts:" + "TBMediaSDKNetworkExcellent");
                break;
        }
    }

    /**
     * A lower value means a better network: 0 excellent, 1 normal, 2 worse.
     */
    public static final int NETWORK_EXCELLENT = 0;
    public static final int NETWORK_NORMAL = 1;
    public static final int NETWORK_WORSE = 2;
}
