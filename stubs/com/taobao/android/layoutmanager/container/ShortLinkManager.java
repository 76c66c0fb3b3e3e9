// Stand-in for the TNode layout-manager SDK class ShortLinkManager: fetches the configuration of a
// page by its short name from the page server. No server is reachable here, so each fetch fails.
package com.taobao.android.layoutmanager.container;

import com.alibaba.fastjson.JSONObject;

public class ShortLinkManager {

    public interface OnFetchListener {
        void onFetchSuccess(JSONObject config);

        void onFetchFailure(int errorCode);
    }

    private static final ShortLinkManager INSTANCE = new ShortLinkManager();

    public static ShortLinkManager instance() {
        return INSTANCE;
    }

    public void fetchByPageName(String pageName, String query, OnFetchListener listener) {
        listener.onFetchFailure(-1);
    }
}
