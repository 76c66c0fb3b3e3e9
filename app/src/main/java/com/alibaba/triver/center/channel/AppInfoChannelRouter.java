/*
 * Picks which configured channel serves app-info requests for a given app id and URL. One shared
 * instance reduces the device utdid to a bucket from 0 to 9999 when it is built. parseRouterConfig
 * turns a JSON config into named channels plus routing strategies kept in descending weight order,
 * all under mConfigLock. On its first call, getChannel(appId, url) loads that config from the
 * config proxy. It then walks the strategies in order, checking whitelisted app ids, URL
 * substrings with a bucket range, and plain bucket ranges. It returns the first matching channel,
 * or the default channel when nothing matches.
 */
package com.alibaba.triver.center.channel;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.Triver;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppInfoChannelRouter {

    public static final String TAG = "AppInfoCenter";
    private static volatile AppInfoChannelRouter mInstance;

    /**
     * Stays -1 when the utdid is empty, otherwise a bucket 0..9999. It is set only in the
     * constructor, so later utdid changes are not picked up, and getChannel compares it against
     * each ratio range.
     */
    private int mCurrentHashCode = -1;
    /**
     * Null until a parse yields at least one valid channel; each later successful parse swaps in a
     * new object rather than merging into this one.
     */
    private RouterConfigModel mConfig;
    /**
     * Guards every read and write of mConfig made inside synchronized blocks, so readers holding
     * it never see a config that is only half filled.
     */
    private final Object mConfigLock = new Object();

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    public AppInfoChannelRouter() {
        String utdId = Triver.getUtdid();
        if (!TextUtils.isEmpty(utdId)) {
            mCurrentHashCode = generateHashCode(utdId);
            // generateHashCode never returns a negative value, so this retry has no effect. The
            // field stays -1 only when the utdid is empty.
            if (mCurrentHashCode < 0) {
                mCurrentHashCode = generateHashCode(utdId);
            }
        }
    }

    /**
     * Double-checked lazy init. mInstance is volatile.
     */
    public static AppInfoChannelRouter getInstance() {
        if (mInstance == null) {
            synchronized (AppInfoChannelRouter.class) {
                if (mInstance == null) {
                    mInstance = new AppInfoChannelRouter();
                }
            }
        }
        return mInstance;
    }

    public int getHashCode() {
        return mCurrentHashCode;
    }

    /**
     * Returns null both before any config is parsed and when the parsed JSON had no deployVersion
     * key.
     */
    public String getDeployVersion() {
        synchronized (mConfigLock) {
            return mConfig == null ? null : mConfig.deployVersion;
        }
    }

    /**
     * Polynomial hash (base 131) reduced to a bucket 0..9999, which the ratio ranges are compared
     * against. For "ab": 97*131+98 = 12805, giving 2805. The long can overflow on long input, and
     * the mask keeps the result non-negative.
     */
    private int generateHashCode(String content) {
        long result = 0;
        int contentLength = content.length();
        // The constructor never calls this with an empty string, so this branch only ever yields
        // 0.
        if (contentLength <= 0) {
            return Math.abs((int)(result % 10000));
        }
        for (int i = 0; i < contentLength; i++) {
            // For long strings the multiplication wraps in two's complement without error, so the
            // final bucket depends only on the low bits of the running value.
            result = content.charAt(i) + 131 * result;
        }
        result = (result & 0x7fffffff) % 10000;
        return Math.abs((int)result);
    }

    /**
     * The old config is replaced only when at least one valid channel parses. Otherwise the
     * previous mConfig stays in place.
     */
    public void parseRouterConfig(String routerConfig) {
        // An empty input returns at once and leaves any earlier config in place.
        if (TextUtils.isEmpty(routerConfig)) {
            return;
        }
        synchronized (mConfigLock) {
            try {
                // Malformed JSON throws here, and the outer catch logs it, so the previous mConfig
                // survives a bad update.
                JSONObject routerConfigObj = JSON.parseObject(routerConfig);
                if (routerConfigObj == null || routerConfigObj.isEmpty()) {
                    return;
                }
                JSONObject channelsConfigObj = routerConfigObj.getJSONObject("channels");
                if (channelsConfigObj == null || channelsConfigObj.isEmpty()) {
                    return;
                }
                Map<String, RouterConfigModel.ChannelModel> channels = new HashMap<>();
                Set<String> channelNameSet = channelsConfigObj.keySet();
                // Each key under "channels" becomes the channel's name, e.g.
                // {"channels":{"mtop":{"type":"mtop","api":"x"}}} yields one channel named mtop.
                for (String channelName : channelNameSet) {
                    JSONObject channelObj = channelsConfigObj.getJSONObject(channelName);
                    if (channelObj == null || channelObj.isEmpty()) {
                        continue;
                    }
                    RouterConfigModel.ChannelModel channelModel = new RouterConfigModel.ChannelModel();
                    channelModel.name = channelName;
                    // Absent keys come back as null strings, and isChannelValid below decides
                    // whether those nulls disqualify the channel.
                    channelModel.type = channelObj.getString("type");
                    channelModel.api = channelObj.getString("api");
                    channelModel.version = channelObj.getString("version");
                    channelModel.preHost = channelObj.getString("preHost");
                    channelModel.onlineHost = channelObj.getString("onlineHost");
                    JSONObject guardConfigObj = channelObj.getJSONObject("guardConfig");
                    if (guardConfigObj != null) {
                        String guardChannel = guardConfigObj.getString("channel");
                        if (!TextUtils.isEmpty(guardChannel)) {
                            JSONArray errorCodeArray = guardConfigObj.getJSONArray("errorCode");
                            if (errorCodeArray != null) {
                                List<String> errorCodeList = new ArrayList<>();
                                for (Object item : errorCodeArray) {
                                    String errorCode;
                                    try {
                                        // A non-string entry such as the number 500 makes this
                                        // cast throw; it is skipped rather than converted to text.
                                        errorCode = (String) item;
                                    } catch (Exception e) {
                                        continue;
                                    }
                                    if (!TextUtils.isEmpty(errorCode)) {
                                        errorCodeList.add(errorCode);
                                    }
                                }
                                // A guard is attached only when it has a target channel and at
                                // least one non-empty error code.
                                if (!errorCodeList.isEmpty()) {
                                    RouterConfigModel.GuardConfig guardConfig = new RouterConfigModel.GuardConfig();
                                    guardConfig.channel = guardChannel;
                                    guardConfig.errorCode = errorCodeList;
                                    channelModel.guardConfig = guardConfig;
                                }
                            }
                        }
                    }
                    // A channel that fails validation is dropped together with any guard config
                    // built for it.
                    if (isChannelValid(channelModel)) {
                        channels.put(channelName, channelModel);
                    }
                }
                if (channels.isEmpty()) {
                    return ;
                }
                // mConfig is assigned before the strategies are parsed. If strategies are missing
                // or bad, the config keeps its channels with null routerStrategies, so routing
                // falls to the default channel.
                mConfig = new RouterConfigModel();
                mConfig.channels = channels;
                mConfig.deployVersion = routerConfigObj.getString("deployVersion");
                mConfig.protocolVersion = routerConfigObj.getString("protocolVersion");
                mConfig.defaultChannel = routerConfigObj.getString("defaultChannel");
                // When defaultChannel is absent or empty, the name "mtop" is used instead.
                mConfig.defaultChannel = TextUtils.isEmpty(mConfig.defaultChannel) ? "mtop" : mConfig.defaultChannel;
                // Strategies are collected in this local list and only attached to mConfig after
                // the whole array has been processed.
                List<RouterConfigModel.PriorityModel> routerStrategies = new ArrayList<>();
                try {
                    JSONArray routerStrategiesArr = routerConfigObj.getJSONArray("routerStrategies");
                    if (routerStrategiesArr == null || routerStrategiesArr.isEmpty()) {
                        return;
                    }
                    for (Object routerStrategyObj : routerStrategiesArr) {
                        if (routerStrategyObj == null) {
                            continue;
                        }
                        JSONObject routerStrategy;
                        try {
                            // An array entry that is not a JSON object fails the cast and is
                            // skipped.
                            routerStrategy = (JSONObject) routerStrategyObj;
                        } catch (Exception e) {
                            continue;
                        }
                        // The strategy name chooses which priority type its data entries become. A
                        // name other than the three handled below leaves the data list empty, but
                        // the strategy is still kept if it has a weight.
                        String routerName = routerStrategy.getString("name");
                        if (TextUtils.isEmpty(routerName)) {
                            continue;
                        }
                        JSONArray dataArray = routerStrategy.getJSONArray("data");
                        if (dataArray == null || dataArray.isEmpty()) {
                            continue;
                        }
                        List<RouterConfigModel.BasePriority> priorities = new ArrayList<>();
                        for (Object dataObj : dataArray) {
                            if (dataObj == null) {
                                continue;
                            }
                            JSONObject data;
                            try {
                                data = (JSONObject) dataObj;
                            } catch (Exception e) {
                                continue;
                            }
                            String channelName = data.getString("channelName");
                            if (TextUtils.isEmpty(channelName)) {
                                continue;
                            }
                            // commonPriorities entries route purely on the bucket range, with no
                            // app-id or URL condition.
                            if (TextUtils.equals(routerName, "commonPriorities")) {
                                RouterConfigModel.RatioPriority priority = new RouterConfigModel.RatioPriority();
                                priority.channelName = channelName;
                                Integer ratioStart = data.getInteger("ratioStart");
                                Integer ratioEnd = data.getInteger("ratioEnd");
                                // An entry missing either bound is skipped, since unboxing a null
                                // Integer below would throw.
                                if (ratioStart == null || ratioEnd == null) {
                                    continue;
                                }
                                priority.ratioStart = ratioStart;
                                priority.ratioEnd = ratioEnd;
                                if (isPriorityValid(priority)) {
                                    // A priority that points at an undeclared channel is dropped.
                                    if (channels.containsKey(channelName)) {
                                        priorities.add(priority);
                                    }
                                }
                            } else if (TextUtils.equals(routerName, "appIdPriorities")) {
                                RouterConfigModel.WhiteListPriority priority = new RouterConfigModel.WhiteListPriority();
                                priority.channelName = channelName;
                                JSONArray appIdsJson = data.getJSONArray("appIds");
                                if (appIdsJson == null || appIdsJson.isEmpty()) {
                                    continue;
                                }
                                priority.appIds = JSONUtils.toStringArray(appIdsJson);
                                // Whitelist entries get no range check; they need only a non-empty
                                // appIds array and a declared channel.
                                if (channels.containsKey(channelName)) {
                                    priorities.add(priority);
                                }
                            } else if (TextUtils.equals(routerName, "urlParamsPriorities")) {
                                RouterConfigModel.UrlParamsPriority priority = new RouterConfigModel.UrlParamsPriority();
                                priority.channelName = channelName;
                                Integer ratioStart = data.getInteger("ratioStart");
                                Integer ratioEnd = data.getInteger("ratioEnd");
                                if (ratioStart == null || ratioEnd == null) {
                                    continue;
                                }
                                priority.ratioStart = ratioStart;
                                priority.ratioEnd = ratioEnd;
                                // containsQuery may be null here; isPriorityValid rejects null or
                                // empty values, so stored entries always carry a query.
                                priority.containsQuery = data.getString("containsQuery");
                                if (isPriorityValid(priority)) {
                                    if (channels.containsKey(channelName)) {
                                        priorities.add(priority);
                                    }
                                }
                            }
                        }
                        // The model is built even when every data entry was filtered out.
                        // getChannel then iterates an empty list and moves on to the next
                        // strategy.
                        RouterConfigModel.PriorityModel priorityModel = new RouterConfigModel.PriorityModel();
                        priorityModel.name = routerName;
                        priorityModel.data = priorities;
                        // A strategy without a weight is skipped entirely, even when it has valid
                        // data.
                        Integer weight = routerStrategy.getInteger("weight");
                        if (weight == null) {
                            continue;
                        }
                        priorityModel.weight = weight;
                        // Strategies are kept in descending weight order. A new entry with equal
                        // weight goes after the existing ones.
                        sortAddByWeight(routerStrategies, priorityModel);
                    }
                    // If anything above throws, this assignment is skipped and the inner catch
                    // logs it. mConfig keeps its channels with null routerStrategies.
                    mConfig.routerStrategies = routerStrategies;
                } catch (Exception e) {
                    RVLogger.e(TAG, "parse routerStrategies error", e);
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "parse config error", e);
            }
        }
    }

    /**
     * A direct name lookup that applies no routing; returns null when the name is empty or no
     * config has been loaded.
     */
    public RouterConfigModel.ChannelModel getChannel(String channelName) {
        synchronized (mConfigLock) {
            if (TextUtils.isEmpty(channelName) || mConfig == null) {
                return null;
            }
            return mConfig.findChannelByName(channelName);
        }
    }

    /**
     * 按权重顺序匹配路由策略选择渠道, 未命中时返回默认渠道
     */
    public RouterConfigModel.ChannelModel getChannel(String appId, String url) {
        // The config is loaded lazily. This check and the parse happen outside the lock, so
        // concurrent first calls may each parse it.
        if (mConfig == null) {
            String config = RVProxy.get(IConfigProxy.class).getCustomConfigsByGroup("miniapp-appinfo-router-config");
            if (TextUtils.isEmpty(config)) {
                return null;
            }
            parseRouterConfig(config);
            // The fetched text may contain no valid channel, in which case parsing leaves mConfig
            // null and the caller gets null rather than a default.
            if (mConfig == null) {
                return null;
            }
        }
        synchronized (mConfigLock) {
            // Strategies are already sorted by descending weight, so a match in a heavier strategy
            // wins. Within one strategy, entries are tried in the order the config listed them.
            List<RouterConfigModel.PriorityModel> priorities = mConfig.routerStrategies;
            if (priorities == null || priorities.isEmpty()) {
                return mConfig.getDefaultChannel();
            }

            int priorityLength = priorities.size();
            for (int j=0;j<priorityLength;j++) {
                RouterConfigModel.PriorityModel priority = priorities.get(j);
                if (priority == null || priority.data == null) {
                    continue;
                }
                for (RouterConfigModel.BasePriority data : priority.data) {
                    if (data instanceof RouterConfigModel.WhiteListPriority) {
                        RouterConfigModel.WhiteListPriority whiteListPriority = (RouterConfigModel.WhiteListPriority) data;
                        // A whitelist entry that does not match falls through to the next entry.
                        if (whiteListPriority.appIds != null && whiteListPriority.appIds.contains(appId)) {
                            // App ids are matched exactly against the whitelist and do not depend
                            // on the device bucket.
                            return mConfig.findChannelByName(whiteListPriority.channelName);
                        }
                    } else if (data instanceof RouterConfigModel.UrlParamsPriority) {
                        RouterConfigModel.UrlParamsPriority urlParamsPriority = (RouterConfigModel.UrlParamsPriority) data;
                        if (urlParamsPriority.containsQuery == null) {
                            continue;
                        }
                        // Only an entry whose query matches decides the result. Its hash range is
                        // exclusive on both ends, so a miss returns the default channel without
                        // trying later entries.
                        if (urlHasQuery(url, urlParamsPriority.containsQuery)) {
                            // With bucket 2805, a range 2000..3000 matches because 2000 < 2805 <
                            // 3000, while 2805..3000 does not because the start must be strictly
                            // below the bucket.
                            if (urlParamsPriority.ratioStart < mCurrentHashCode && urlParamsPriority.ratioEnd > mCurrentHashCode) {
                                return mConfig.findChannelByName(urlParamsPriority.channelName);
                            }
                            return mConfig.getDefaultChannel();
                        }
                    } else if (data instanceof RouterConfigModel.RatioPriority) {
                        RouterConfigModel.RatioPriority ratioPriority = (RouterConfigModel.RatioPriority) data;
                        // A ratio entry that does not match falls through to the next entry.
                        // Bounds are exclusive: a range of 0..100 matches buckets 1..99. A hash of
                        // -1 (no utdid) matches only a range that starts below -1.
                        if (ratioPriority.ratioStart < mCurrentHashCode && ratioPriority.ratioEnd > mCurrentHashCode) {
                            return mConfig.findChannelByName(ratioPriority.channelName);
                        }
                    }
                }
            }
        }
        // Reached when no entry in any strategy matched the app id, URL or bucket.
        return mConfig.getDefaultChannel();
    }

    /**
     * A channel needs a non-empty type; mtop channels also need an api, and http channels also
     * need an onlineHost.
     */
    private boolean isChannelValid(RouterConfigModel.ChannelModel channel) {
        if (TextUtils.isEmpty(channel.type)) {
            return false;
        } else {
            // Only mtop and http types have required fields. Any other non-empty type is accepted
            // as is.
            if (TextUtils.equals(channel.type, "mtop")) {
                if (TextUtils.isEmpty(channel.api)) {
                    return false;
                }
            } else if (TextUtils.equals(channel.type, "http")) {
                if (TextUtils.isEmpty(channel.onlineHost)) {
                    return false;
                }
            }
            return true;
        }
    }

    private boolean isPriorityValid(RouterConfigModel.RatioPriority priority) {
        // Equal bounds are rejected. Because getChannel compares exclusively, a range such as 5..6
        // passes here yet matches no bucket.
        return priority.ratioEnd > priority.ratioStart;
    }

    private boolean isPriorityValid(RouterConfigModel.UrlParamsPriority priority) {
        if (priority.ratioEnd <= priority.ratioStart) {
            return false;
        }
        if (TextUtils.isEmpty(priority.containsQuery)) {
            return false;
        }
        return true;
    }

    private boolean urlHasQuery(String urlStr, String query) {
        // An empty URL never matches, so getChannel skips that url-param entry and goes on to the
        // next one.
        if (TextUtils.isEmpty(urlStr)) {
            return false;
        }
        // This is a plain substring test on the whole URL, not a parsed query match.
        return urlStr.contains(query);
    }

    /**
     * Keeps addTarget in descending weight by inserting before the first element that is strictly
     * lighter. With weights [10,5,5], adding 7 puts it at index 1, giving [10,7,5,5]. Adding 5
     * finds no lighter element and appends it, adding 12 goes to the front, and the first entry
     * goes into an empty list directly.
     */
    private void sortAddByWeight(List<RouterConfigModel.PriorityModel> addTarget, RouterConfigModel.PriorityModel priority) {
        if (addTarget.size() == 0) {
            addTarget.add(priority);
            return;
        }
        RouterConfigModel.PriorityModel firstElement = addTarget.get(0);
        // The scan starts at index 1 because the new weight is already known to be at most the
        // first element's weight.
        if (priority.weight <= firstElement.weight) {
            int length = addTarget.size();
            int index = -1;
            for (int i=1;i<length;i++) {
                RouterConfigModel.PriorityModel item = addTarget.get(i);
                if (priority.weight > item.weight) {
                    index = i;
                    break;
                }
            }
            // index is either -1 (no lighter element found) or at least 1, because the scan starts
            // at 1, so this test separates insertion from appending.
            if (index > 0) {
                addTarget.add(index, priority);
            } else {
                addTarget.add(priority);
            }
        } else {
            addTarget.add(0, priority);
        }
    }
}
