/*
 * Keeps per-app weak-network simulation settings pushed over the tools WebSocket and answers, for
 * the current app, whether a URL should be slowed and by how much. init registers a kept handler
 * for WEAK_NET_CONFIG messages; each message becomes a WeakNetConfig stored under the message's
 * appId. enableWeakNetForUrl and getWeakNetDelayTimes look the config up by the appId of the
 * current tools context, and unInit drops it. The store is a ConcurrentHashMap, so handler writes
 * and lookups need no extra locking.
 */
package com.alibaba.ariver.tools.biz.weaknet;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.tools.RVToolsContext;
import com.alibaba.ariver.tools.RVToolsManager;
import com.alibaba.ariver.tools.connect.ResponseHandler;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.message.BaseResponse;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RVToolsWeakNetConfigManager {
    /**
     * volatile makes the double-checked locking in getInstance work, so a thread never sees a
     * partly constructed instance.
     */
    private static volatile RVToolsWeakNetConfigManager sInstance;
    /**
     * One config per appId; a newer message for the same app replaces the older one.
     */
    private final Map<String, WeakNetConfig> mWeakNetConfigMap = new ConcurrentHashMap<>();

    private RVToolsWeakNetConfigManager() {
    }

    public static RVToolsWeakNetConfigManager getInstance() {
        if (null == sInstance) {
            synchronized (RVToolsWeakNetConfigManager.class) {
                if (null == sInstance) {
                    sInstance = new RVToolsWeakNetConfigManager();
                }
            }
        }
        return sInstance;
    }

    public void init() {
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        final WebSocketWrapper webSocketWrapper = rvToolsManager.getWebSocketWrapper();

        // Before init runs, no config is ever stored, so both lookups report no weak network.
        webSocketWrapper.registerResponseHandler(MessageType.WEAK_NET_CONFIG, new ResponseHandler() {
            @Override
            public void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String response) {
                BaseResponse weakNetConfigMsg = BaseResponse.parseFromMessage(response);
                onReceiveWeakNetConfig(weakNetConfigMsg);
            }

            @Override
            public boolean needKeep() {
                // Returning true keeps the handler registered after its first message, so later
                // config updates are still applied.
                return true;
            }
        });
    }

    /**
     * Removes only the current app's config; entries for other appIds stay.
     */
    public void unInit() {

        RVToolsContext toolsContext = RVProxy.get(RVToolsManager.class).getContext();
        String appId = toolsContext.getAppId();
        mWeakNetConfigMap.remove(appId);
    }


    /**
     * Returns true when the app's config covers all URLs, or when the details list has an entry
     * whose url equals this one exactly; with no config it returns false.
     */
    public boolean enableWeakNetForUrl(String url) {
        RVToolsContext toolsContext = RVProxy.get(RVToolsManager.class).getContext();
        String appId = toolsContext.getAppId();
        WeakNetConfig weakNetConfig = mWeakNetConfigMap.get(appId);

        boolean shouldEnableWeakNetForThisUrl;

        if (weakNetConfig == null) {
            shouldEnableWeakNetForThisUrl = false;
        } else {
            if (weakNetConfig.enableWeakNetTest() && weakNetConfig.applyAllUrlForWeakNetTest()) {
                // 全部url需要弱网
                shouldEnableWeakNetForThisUrl = true;
            } else {

                WeakNetConfigItem weakConfig = weakNetConfig.getWeakConfigByUrl(url);
                // 当前url是否适用弱网配置
                shouldEnableWeakNetForThisUrl = weakConfig != null;
            }
        }
        return shouldEnableWeakNetForThisUrl;
    }

    /**
     * Returns -1 when nothing applies. With applyAllUrl and allUrlDelayTimes 500, any URL gets
     * 500; with a details entry {url:u, delayTimes:200}, u gets 200 and an unlisted URL gets -1.
     */
    public long getWeakNetDelayTimes(String url) {
        RVToolsContext toolsContext = RVProxy.get(RVToolsManager.class).getContext();
        String appId = toolsContext.getAppId();
        WeakNetConfig weakNetConfig = mWeakNetConfigMap.get(appId);
        long delayTimes = -1;
        if (weakNetConfig == null) {
            delayTimes = -1;
        } else {
            if (weakNetConfig.enableWeakNetTest && weakNetConfig.applyAllUrl) {
                delayTimes = weakNetConfig.getAllUrlDelayTimes();
            } else {
                WeakNetConfigItem weakNetConfigItem = weakNetConfig.weakNetConfigItemMap.get(url);
                if (weakNetConfigItem != null) {
                    delayTimes = weakNetConfigItem.delayTimes;
                }
            }
        }

        return delayTimes;
    }

    /**
     * The whole previous config for the appId is replaced, not merged, so URLs absent from the new
     * details stop being slowed.
     */
    private void onReceiveWeakNetConfig(BaseResponse response) {
        String appId = response.getAppId();
        JSONObject config = response.getData();
        WeakNetConfig weakNetConfig = new WeakNetConfig(config);
        mWeakNetConfigMap.put(appId, weakNetConfig);
    }

    private static class WeakNetConfigItem {
        String url;
        long delayTimes;

        WeakNetConfigItem(JSONObject jsonObject) {
            url = jsonObject.getString("url");
            // getLongValue yields 0 when "delayTimes" is absent, so such a URL is matched but gets
            // no delay.
            delayTimes = jsonObject.getLongValue("delayTimes");
        }
    }

    private static class WeakNetConfig {

        private boolean enableWeakNetTest = false;

        private boolean applyAllUrl = false;
        private Map<String, WeakNetConfigItem> weakNetConfigItemMap = new ConcurrentHashMap<>();
        private long allUrlDelayTimes;

        WeakNetConfig(JSONObject jsonObject) {
            boolean applyAllUrl = jsonObject.getBoolean("applyAllUrl");
            // In all-URL mode the details array is not read, so the per-URL map stays empty.
            if (applyAllUrl) {
                allUrlDelayTimes = jsonObject.getLongValue("allUrlDelayTimes");
                this.enableWeakNetTest = true;
                this.applyAllUrl = true;
            } else {
                JSONArray weakNetConfigArray = jsonObject.getJSONArray("details");
                // A missing or empty details array leaves enableWeakNetTest false and the map
                // empty, so no URL matches.
                if (weakNetConfigArray != null && weakNetConfigArray.size() > 0) {
                    enableWeakNetTest = true;
                    for (int index = 0; index < weakNetConfigArray.size(); index++) {
                        JSONObject configItem = weakNetConfigArray.getJSONObject(index);
                        WeakNetConfigItem weakNetConfigItem = new WeakNetConfigItem(configItem);
                        // Entries are keyed by url, so a duplicate url keeps the later item's
                        // delay.
                        weakNetConfigItemMap.put(weakNetConfigItem.url, weakNetConfigItem);
                    }
                }
            }
        }

        public boolean enableWeakNetTest() {
            return enableWeakNetTest;
        }

        public boolean applyAllUrlForWeakNetTest() {
            return applyAllUrl;
        }

        public long getAllUrlDelayTimes() {
            return allUrlDelayTimes;
        }

        public WeakNetConfigItem getWeakConfigByUrl(String url) {
            return weakNetConfigItemMap.get(url);
        }
    }
}
