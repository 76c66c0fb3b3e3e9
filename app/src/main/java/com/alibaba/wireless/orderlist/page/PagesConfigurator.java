/*
 * Builds the order list's tab pages from a JSON config. It prefers the copy that LocalPageStore
 * cached for the user and falls back to a bundled asset template. loadPagesInfo fetches fresh
 * config from the network and stores it in the background, so new tabs appear only on a later
 * loadPageInfo call. The class acts as its own store object: its key is tab_store and its value is
 * mConfig, the last fetched config string. Parsing rewrites each tab's pageSpm and sets its H5 or
 * native render details.
 */
package com.alibaba.wireless.orderlist.page;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.orderlist.cache.IStoreObj;
import com.alibaba.wireless.orderlist.cache.LocalPageStore;
import com.alibaba.wireless.orderlist.config.OrderConst;
import com.alibaba.wireless.orderlist.network.PageConfigLoader;
import com.alibaba.wireless.orderlist.network.RequestCallback;
import com.alibaba.wireless.orderlist.utils.AssetsUtil;
import com.alibaba.wireless.orderlistV2.track.OrderMainSLSHelper;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态tab落地页配置器
 */
public class PagesConfigurator implements IStoreObj {

    public static final String KEY_TAB_STORE = "tab_store";

    private static PagesConfigurator INSTANCE = new PagesConfigurator();

    public static PagesConfigurator getInstance() {
        return INSTANCE;
    }

    /**
     * Holds the last config JSON fetched from the network. It stays empty until a fetch succeeds
     * and is written on a background thread.
     */
    private String mConfig = "";

    private PagesConfigurator() {
    }

    /**
     * Replaces the caller's list only when the cache or template gives at least one tab; otherwise
     * the caller's own entries stay. In both cases every entry then gets the host.
     */
    public void loadPageInfo(@OrderConst.PageHost int host, List<PageInfo> pageInfoList) {
        List<PageInfo> localList = readLocalStore(host);
        if (!localList.isEmpty()) {
            pageInfoList.clear();
            pageInfoList.addAll(localList);
        }

        // Needed when the caller's own list was kept, because readLocalStore already sets the host
        // on the entries it returns.
        for (PageInfo pageInfo : pageInfoList) {
            pageInfo.setHost(host);
        }

    }

    private List<PageInfo> readLocalStore(@OrderConst.PageHost int host) {
        ArrayList<PageInfo> result = new ArrayList<>();
        String json = LocalPageStore.getInstance().readCache(KEY_TAB_STORE);
        boolean fromCache = true;
        // Uses the asset when the cache is empty or has no tabs array. A cached string that
        // fastjson cannot parse throws here instead of falling back to the asset.
        if (TextUtils.isEmpty(json) ||
                JSON.parseObject(json).getJSONArray("tabs") == null) {
            fromCache = false;
            json = AssetsUtil.getTemplate(AppUtil.getApplication(), "divine_orderlist/local_page_tab_info_new.json");
        }

        // Records for monitoring whether the tabs came from the cache (true) or from the bundled
        // asset (false).
        OrderMainSLSHelper.putMonitorValue("tabsFromCache", fromCache);

        parsePageInfo(json, result);

        for (PageInfo pageInfo : result) {
            pageInfo.setHost(host);
        }
        return result;
    }

    private void parsePageInfo(String json, List<PageInfo> result) {
        JSONObject jsonObject = JSON.parseObject(json);
        JSONArray tabs = jsonObject.getJSONArray("tabs");
        // Tabs keep their JSON order, and entries without pageSpm are dropped.
        for (int i = 0; i < tabs.size(); i++) {
            JSONObject tabJson = (JSONObject) tabs.get(i);
            String purchaseType = tabJson.getString("purchaseType");
            String title = tabJson.getString("title");
            String urlScene = tabJson.getString("urlScene");
            String pageSpm = tabJson.getString("pageSpm");
            // Prefixes "n" to the part after "/" in the second dot segment. For example, "a.b/7.c"
            // becomes "a.b/n7.c". Only that part of the second segment is changed.
            if (pageSpm != null) {
                String[] pageSpmArray = pageSpm.split("\\.");
                if (pageSpmArray.length > 1) {
                    String huNodeStr = pageSpmArray[1];
                    if (huNodeStr != null) {
                        String[] huNodeSpmArray = huNodeStr.split("/");
                        // Nothing changes when the second segment has no slash, or has only a
                        // trailing one, because split drops trailing empty parts: a.b.c and a.b/.c
                        // stay as they are.
                        if (huNodeSpmArray.length > 1) {
                            String nodeStr = huNodeSpmArray[1];
                            if (nodeStr != null) {
                                // For a.b/7.c, the index of the first dot is 1, plus 1, plus the
                                // length of "b" (1), plus 1 for the slash gives 4. The n goes in
                                // at index 4, giving a.b/n7.c.
                                int nodePos = pageSpm.indexOf('.') + 1 + huNodeSpmArray[0].length() + 1;
                                pageSpm = pageSpm.substring(0, nodePos) + "n" + pageSpm.substring(nodePos);
                            }
                        }

                    }
                }
            }

            com.alibaba.wireless.orderlist.page.PageInfo pageInfo = null;
            if (pageSpm != null) {
                pageInfo = new PageInfo(purchaseType, title, urlScene, pageSpm);
            }

            // A tab without pageSpm is skipped; later tabs are still parsed.
            if (pageInfo == null) {
                continue;
            }

            String renderType = tabJson.getString("renderType");
            // Render types match case-sensitively: h5 in lower case, NATIVE in upper case. A tab
            // with any other value is still added, but neither asH5 nor asNative is called.
            if ("h5".equals(renderType)) {
                String renderUrl = tabJson.getString("renderUrl");
                pageInfo.asH5(renderUrl);
            } else if ("NATIVE".equals(renderType)) {
                String recommendChimeraId = tabJson.getString("recommendChimeraId");
                String recommendScene = tabJson.getString("recommendScene");
                //plan b
                if (TextUtils.isEmpty(recommendChimeraId)) {
                    recommendChimeraId = "pegasus_2866388";
                }

                if (TextUtils.isEmpty(recommendScene)) {
                    recommendScene = "cart";
                }

                pageInfo.asNative(recommendChimeraId, recommendScene);
            }

            result.add(pageInfo);
        }
    }

    public void loadPagesInfo(Context context) {
        // Errors are only logged and the cached config is not changed, so later loads use the
        // earlier cache or the asset.
        new PageConfigLoader().load(new RequestCallback() {
            @Override
            public void onError(JSONObject jsonObject) {
                Log.i("TAG", "onError: " + jsonObject);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Reading the response and writing the cache both happen off the calling thread.
                AliThreadPool.runInBackground(()->{
                    // mConfig must be set before store runs, because store reads it through
                    // getValue and skips the write when its hash matches the last write.
                    mConfig = jsonObject.getJSONObject("data").toJSONString();
                    LocalPageStore.getInstance().store(PagesConfigurator.this);
                });
            }
        });
    }

    @Override
    public String getStoreKey() {
        // This is the same key readLocalStore reads, so the stored config is what the next
        // loadPageInfo parses.
        return KEY_TAB_STORE;
    }

    @Override
    public String getValue() {
        return mConfig;
    }
}
