/*
 * JS bridge plugin that, on a tab switch inside a tab-frame container, prefetches data for the
 * pages on either side of the selected tab. It reads the tab page list from the hosting
 * TabFrameActivity's container model, throttles each page path through a shared history map and
 * hands due URLs to H5DataPrefetcher.
 */
package com.alibaba.wireless.container.zenlarex.preload.jsbridge;

import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;
import com.alibaba.wireless.zenlarex.pha.container.tab.TabFrameActivity;
import com.taobao.pha.core.phacontainer.PHAContainerModel;

import java.util.ArrayList;
import java.util.HashMap;

import dataprefetch.H5DataPrefetcher;

/**
 * JSbridge，供前端数据预请求使用.
 */
public class H5PrefetchHandler extends BaseAliWvApiPlugin {

    /**
     * Last prefetch time per page path in milliseconds; an entry younger than five minutes (300000
     * ms) suppresses a repeat prefetch of that path.
     */
    private HashMap<String, Long> prefetchHistory = new HashMap<String, Long>();

    @Override
    public boolean execute(String action, String params, WVCallBackContext callBackContext) {

        // Only this action is handled, yet execute returns true for every action.
        if ("phaTabarPrefetch".equals(action)) {
            try {
                JSONObject data = JSON.parseObject(params);
                if (data != null) {
                    int index = data.getIntValue("selectIndex");
                    ArrayList<String> urls = new ArrayList<>();
                    if (callBackContext.getWebview().getContext() instanceof TabFrameActivity) {
                        PHAContainerModel manifestModel = ((TabFrameActivity) callBackContext.getWebview().getContext()).getTabContainer().getPHAContainerModel();
                        if (manifestModel != null && manifestModel.pages != null) {
                            // Neighbours only: with selectIndex 2 and four pages, the paths of
                            // pages 1 and 3 are queued; at index 0 only page 1 is.
                            if (index - 1 >= 0 && index - 1 < manifestModel.pages.size()) {
                                urls.add(manifestModel.pages.get(index - 1).pagePath);
                            }
                            if (index + 1 >= 0 && index + 1 < manifestModel.pages.size()) {
                                urls.add(manifestModel.pages.get(index + 1).pagePath);
                            }

                            for (String url : urls) {
                                if (prefetchHistory.get(url) == null || System.currentTimeMillis() - prefetchHistory.get(url) >= 5 * 60 * 1000) {
                                    prefetchHistory.put(url, System.currentTimeMillis());
                                    H5DataPrefetcher.getInstance().prefetch(Uri.parse(url));
                                }
                            }

                            // The selected page is stamped without being prefetched, so a later
                            // switch that neighbours it skips it for five minutes; an index
                            // outside the list throws here and the catch answers with error.
                            prefetchHistory.put(manifestModel.pages.get(index).pagePath, System.currentTimeMillis());
                        }
                    }
                }
                callBackContext.success();
            } catch (Exception e) {
                e.printStackTrace();
                callBackContext.error();
            }
        }
        return true;
    }

}
