package com.alibaba.wireless.anchor.assistant.home;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.anchor.mtop.AnchorBusiness;
import com.alibaba.wireless.anchor.util.LiveUtil;
import com.alibaba.wireless.anchor.util.SharedPreferencesHelper;
import com.alibaba.wireless.compute.runtime.ui.ShowUICallBack;
import com.alibaba.wireless.compute.runtime.ui.ShowUIEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.rehoboam.runtime.ui.RunningUI;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.Handler_;

import java.util.List;

/**
 * The anchor home's delegate: asks the bottom-nav component for the tabs, caches them for the next
 * start and hands them back to the home on the main thread; shows the home's pop-up from the
 * anchor switches.
 */
public class RealAnchorHomeDynamicDelegate implements IAnchorHomeDynamicDelegate {

    private final Activity mActivity;
    private final IAnchorHomeDynamicDelegate mHome;

    public <T extends Activity & IAnchorHomeDynamicDelegate> RealAnchorHomeDynamicDelegate(T home) {
        mActivity = home;
        mHome = home;
    }

    @Override
    public void getBottomNavigationInfo() {
        AnchorBusiness.getBottomNavigationInfo(new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult == null || !netResult.isSuccess() || !(netResult.getData() instanceof MtopResponseData)) {
                    return;
                }
                Object model = ((MtopResponseData) netResult.getData()).getModel();
                final AnchorBottomNavigationInfo info = JSON.parseObject(JSON.toJSONString(model), AnchorBottomNavigationInfo.class);
                if (info == null || info.tabs == null || info.tabs.isEmpty()) {
                    return;
                }
                SharedPreferencesHelper.setString(mActivity, SharedPreferencesHelper.KEY_ANCHOR_BOTTOM_TABS_INFO, JSON.toJSONString(info.tabs));
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mActivity.isFinishing()) {
                            onBottomInfoCallback(info.tabs, true);
                        }
                    }
                });
            }

            @Override
            public void onProgress(String s, int i, int i1) {
            }
        });
    }

    @Override
    public void onBottomInfoCallback(List<AnchorBottomNavigationInfo.Tab> tabs, boolean isAfterNetResponse) {
        mHome.onBottomInfoCallback(tabs, isAfterNetResponse);
    }

    @Override
    public void requestPop(RunningUI runningUI) {
        // The pop-up's page comes from the anchor switches ("base" of the live group); without
        // one, nothing shows.
        JSONObject data = (JSONObject) SpacexServiceSupport.instance().getData(LiveUtil.bizGroupName, "base");
        String url = data == null ? null : data.getString("anchorHomePopUrl");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        runningUI.showPoplayer(url, new ShowUICallBack() {
            @Override
            public void onShow(ShowUIEvent showUIEvent) {
            }

            @Override
            public void onClose(ShowUIEvent showUIEvent) {
            }

            @Override
            public void onMessage(ShowUIEvent showUIEvent) {
            }
        });
    }
}
