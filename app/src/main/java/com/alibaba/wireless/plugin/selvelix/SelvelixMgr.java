/*
 * Singleton that keeps the list of entries shown for distribution plugins and pushes it as JSON to
 * registered callbacks. setup rebuilds the list from PluginInfos: only those with category
 * "dstribute", pages and a non-empty URL for the "yijiandaifa" page become entries, with the offer
 * id added to the URL when set, and a fixed "add" entry is appended last. getPlugins returns a
 * JSON snapshot, first running setup with an empty list if nothing was set up. The list and the
 * callbacks are guarded by the class lock.
 */
package com.alibaba.wireless.plugin.selvelix;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.plugin.OnSelvelixCallback;
import com.alibaba.wireless.plugin.pkg.PluginPkgMgr;
import com.alibaba.wireless.plugin.pkg.model.PluginInfo;
import com.alibaba.wireless.plugin.pkg.util.PkgUtil;
import com.alibaba.wireless.plugin.selvelix.bean.SelvelixPlugin;
import com.alibaba.wireless.plugin.selvelix.bean.SelvelixPlugins;

import java.util.ArrayList;
import java.util.List;

public class SelvelixMgr {

    private static SelvelixMgr mInstance = new SelvelixMgr();

    public static SelvelixMgr getInstance() {
        return mInstance;
    }

    private List<OnSelvelixCallback> mCallbacks = new ArrayList<>();

    private List<SelvelixPlugin> mPluhgins = new ArrayList<>();

    public boolean supported(String productType) {
        return false;
    }

    public JSONObject getPlugins() {
        SelvelixPlugins selvelixPlugins = new SelvelixPlugins();
        selvelixPlugins.list = new ArrayList<>();
        // Because setup always appends the add entry, the list is empty only before the first
        // setup; this call then builds a list holding just that entry and also notifies every
        // callback.
        synchronized (SelvelixMgr.class) {
            if (mPluhgins.size() == 0) {
                setup(new ArrayList<>());
            }

            selvelixPlugins.list.addAll(mPluhgins);
        }

        try {
            // Serializing to a string and parsing back yields a new JSONObject separate from the
            // list; any failure returns null.
            return JSONObject.parseObject(JSON.toJSONString(selvelixPlugins));
        } catch (Throwable e) {
            // ignore
        }

        return null;
    }

    public void register(OnSelvelixCallback callback) {
        synchronized (SelvelixMgr.class) {
            if (callback != null) {
                // Null and already-registered callbacks are ignored, so each one is notified once
                // per setup.
                if (!mCallbacks.contains(callback)) {
                    mCallbacks.add(callback);
                }
            }
        }
    }

    public void unregister(OnSelvelixCallback callback) {
        synchronized (SelvelixMgr.class) {
            if (callback != null) {
                if (mCallbacks.contains(callback)) {
                    mCallbacks.remove(callback);
                }
            }
        }
    }

    public void load() {
        PluginPkgMgr.getInstance().updatePlugin();
    }

    /**
     * Read only while setup builds URLs, so a new offer id appears in the entries after the next
     * setup.
     */
    private String mOfferId;

    public void setOfferId(String offerId) {
        this.mOfferId = offerId;
    }

    public String getOfferId() {
        return this.mOfferId;
    }

    public void setup(List<PluginInfo> infos) {
        synchronized (SelvelixMgr.class) {
            // Clearing first makes each call replace the whole list rather than add to it.
            mPluhgins.clear();

            if (infos != null) {
                for (PluginInfo info : infos) {
                    if ("dstribute".equals(info.getCategoryCode())) { // 分销所插件
                        if (info.getPages() != null && info.getPages().size() > 0) {
                            String url = PkgUtil.getPageUrl(info, PkgUtil.getPluginPage(info, "yijiandaifa"));
                            if (!TextUtils.isEmpty(url)) {
                                SelvelixPlugin pluginBean = new SelvelixPlugin();
                                pluginBean.name = info.getAppName();
                                pluginBean.type = "plugin";
                                if (!TextUtils.isEmpty(getOfferId())) {
                                    // With offer id 123, a URL x/y becomes x/y?offerid=123 and
                                    // x/y?a=1 becomes x/y?a=1&offerid=123; with no offer id the
                                    // URL is kept as is.
                                    if (url.indexOf("?") == -1) {
                                        pluginBean.url = url + "?offerid=" + getOfferId();
                                    } else {
                                        pluginBean.url = url + "&offerid=" + getOfferId();
                                    }
                                } else {
                                    pluginBean.url = url;
                                }
                                if (!TextUtils.isEmpty(info.getIcon())) {
                                    pluginBean.iconUrl = info.getIcon();
                                }

                                mPluhgins.add(pluginBean);
                            }
                        }
                    }
                }
            }

            // Added after the plugin entries, so this entry is always last, even when no plugin
            // qualifies.
            SelvelixPlugin createPlguin = new SelvelixPlugin();
            createPlguin.name = "添加";
            createPlguin.iconUrl = "https://gw.alicdn.com/tfs/TB1FfOEGN9YBuNjy0FfXXXIsVXa-200-200.png";
            createPlguin.url = "https://air.1688.com/apps/alim/open/distribuction-tools.html?wh_weex=true";
            createPlguin.type = "add";
            mPluhgins.add(createPlguin);

            if (mCallbacks != null) {
                SelvelixPlugins selvelixPlugins = new SelvelixPlugins();
                selvelixPlugins.list = new ArrayList<>();
                selvelixPlugins.list.addAll(mPluhgins);

                try {
                    JSONObject json = JSONObject.parseObject(JSON.toJSONString(selvelixPlugins));
                    // One JSON object is shared by all callbacks, which run under the class lock;
                    // if one throws, the catch ends the loop and the later callbacks are skipped.
                    for (OnSelvelixCallback callback : mCallbacks) {
                        callback.onSelvelixPluginLoaded(json);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
