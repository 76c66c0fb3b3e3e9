/*
 * Holds the reply bar's plugin items, with one manager per user id kept in a static cache. Items
 * come either from a caller's list or from a JSON array string parsed into a separate server list.
 * A caller's list is patched with per-item visibility and order from JSON maps and sorted when the
 * counts match. getPluginItems prefers a non-empty server list over the registered one.
 * resetItemsVisibility and resetItemsOrder must be called before registerPluginItems(List),
 * because the two maps are read only during that registration.
 */
package com.alibaba.mobileim.kit.chat.replybar;

import androidx.annotation.NonNull;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.utility.UserContext;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * reply栏架构管理器
 *
 */
public class YWReplyBarPluginItemManager {

    private static final String TAG = "YWReplyBarPluginItemMan";
    /**
     * The caller-registered list; the manager keeps this reference and sorts and mutates it in
     * place.
     */
    private List<ReplyBarItem> itemList;
    /**
     * Items parsed from the JSON config string; this list is reused and cleared on each parse.
     */
    private List<ReplyBarItem> itemListFromServer;
    /**
     * Maps item id to display order, filled by resetItemsOrder; it stays null until that method
     * first runs.
     */
    private SparseIntArray ordersMap;
    /**
     * Maps item id to hide flag, filled by resetItemsVisibility; it stays null until that method
     * first runs.
     */
    private SparseBooleanArray visibilityMap;

    static {
        ReportUtil.addClassCallTime(1819786800);
    }

    public YWReplyBarPluginItemManager() {
    }

    /**
     * Although this is an instance method, it reads the static per-user cache and returns null
     * when userContext is null.
     */
    public YWReplyBarPluginItemManager getInstance(UserContext userContext) {
        return YWReplyBarPluginItemManagerHolder.getYWReplyBarPluginItemManager(userContext);
    }

    public void registerPluginItems(@NonNull List<ReplyBarItem> customItemList) {
        this.itemList = customItemList;
        for(ReplyBarItem itemInfo : this.itemList) {
            if(visibilityMap != null) {
                // SparseBooleanArray.get returns false for an id missing from the map, so an
                // unlisted item becomes visible.
                itemInfo.setNeedHide(visibilityMap.get(itemInfo.getItemId()));
            }
            if(ordersMap != null) {
                // SparseIntArray.get returns 0 for an id missing from the map, so an unlisted item
                // gets order 0.
                itemInfo.setItemOrder(ordersMap.get(itemInfo.getItemId()));
            }
        }
        // Only the counts are compared, not the ids: three items and three order entries will sort
        // even if one key names another item, leaving that item at order 0. Sorting uses
        // ReplyBarItem's own ordering.
        if(ordersMap != null && ordersMap.size() == this.itemList.size()) {
            // 只有每个item都配置了order时才排序
            Collections.sort(this.itemList);
        }
    }

    /**
     * config形式：[{"itemId":2002,"itemImageResId":3305,......}]
     *
     * @param configs
     */
    public void registerPluginItems(String configs){
        // The parsed list is kept in itemListFromServer; the return value is not needed here.
        parseFromConfigs(configs);
    }

    public void resetItemsVisibility(String visibilityConfigstring) {
        try {
            // The map is cleared rather than merged, so each call replaces the previous visibility
            // config.
            if(visibilityMap == null) {
                visibilityMap = new SparseBooleanArray();
            } else {
                visibilityMap.clear();
            }
            // Expects an object of id keys to booleans, e.g. {"2002":true}. A bad JSON string, a
            // non-numeric key or a non-boolean value is caught and logged, and any entries put
            // before the failure stay in the map.
            JSONObject jsonObject = new JSONObject(visibilityConfigstring);
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String)iterator.next();
                int configItemId = Integer.parseInt(key);
                visibilityMap.put(configItemId, jsonObject.getBoolean(key));
            }
        } catch (Exception e) {
            WxLog.e(TAG, "resetItemsVisibility:\n" + e.getMessage());
        }
    }

    public void resetItemsOrder(String ordersConfigString) {
        try {
            if(ordersMap == null) {
                ordersMap = new SparseIntArray();
            } else {
                // Clearing means each call replaces the previous order config rather than adding
                // to it.
                ordersMap.clear();
            }
            // Expects an object of id keys to integers, e.g. {"2002":3}. Errors are logged the
            // same way, leaving only the entries read before the failure.
            JSONObject jsonObject = new JSONObject(ordersConfigString);
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String)iterator.next();
                int configItemId = Integer.parseInt(key);
                ordersMap.put(configItemId, jsonObject.getInt(key));
            }
        } catch (Exception e) {
            WxLog.e(TAG, "resetItemsOrder:\n" + e.getMessage());
        }
    }

    public List<ReplyBarItem> getPluginItems() {
        // A null or empty server list falls back to the registered list, which is itself null if
        // neither form was registered.
        if(itemListFromServer != null && itemListFromServer.size() > 0) {
            return itemListFromServer;
        }
        return itemList;
    }

    private List<ReplyBarItem> parseFromConfigs(String configString) {
        try {
            if(itemListFromServer == null) {
                itemListFromServer = new ArrayList<>();
            } else {
                // Clearing before parsing means a malformed string leaves the list empty, or
                // filled only up to the failing element.
                itemListFromServer.clear();
            }
            JSONArray allItems = new JSONArray(configString);
            int length = allItems.length();
            for(int i=0;i<length;i++) {
                // getJSONObject throws for an element that is not an object, which ends the whole
                // loop through the outer catch.
                JSONObject one = allItems.getJSONObject(i);
                // parseFromJSON returns null on a bad field; such an item is skipped.
                ReplyBarItem replyBarItem = parseFromJSON(one);
                if (replyBarItem != null) {
                    itemListFromServer.add(replyBarItem);
                }
            }
        }catch (JSONException e) {
            WxLog.e(TAG, e.getMessage());
        }
        return itemListFromServer;
    }

    private ReplyBarItem parseFromJSON(JSONObject jsonObject) {
        try {
            ReplyBarItem replyBarItem = new ReplyBarItem();
            // Every key is optional; a missing key leaves ReplyBarItem's default for that field.
            if (jsonObject.has("itemId")) {
                replyBarItem.setItemId(jsonObject.getInt("itemId"));
            }
            if (jsonObject.has("itemImageResId")) {
                replyBarItem.setItemImageRes(jsonObject.getInt("itemImageResId"));
            }
            if (jsonObject.has("iconFontResId")) {
                replyBarItem.setIconFontResId(jsonObject.getInt("iconFontResId"));
            }
            if (jsonObject.has("itemImageNewResId")) {
                replyBarItem.setItemImageNewRes(jsonObject.getInt("itemImageNewResId"));
            }
            if (jsonObject.has("itemImageUrl")) {
                replyBarItem.setItemImageUrl(jsonObject.getString("itemImageUrl"));
            }
            if (jsonObject.has("itemLabel")) {
                replyBarItem.setItemLabel(jsonObject.getString("itemLabel"));
            }
            if (jsonObject.has("itemOrder")) {
                replyBarItem.setItemOrder(jsonObject.getInt("itemOrder"));
            }
            if (jsonObject.has("needHide")) {
                replyBarItem.setNeedHide(jsonObject.getBoolean("needHide"));
            }
            if (jsonObject.has("customData")) {
                // Values are read with getString, so numbers or booleans in customData are stored
                // as their string form.
                JSONObject customDataObj = jsonObject.getJSONObject("customData");
                Iterator iterator = customDataObj.keys();
                Map<String,String> customDataMap = new HashMap<>();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    customDataMap.put(key,customDataObj.getString(key));
                }
                replyBarItem.setCustomDataMap(customDataMap);
            }
            return replyBarItem;
        } catch (JSONException e) {
            WxLog.e(TAG, e.getMessage());
        }
        return null;
    }


    /**
     * 按用户缓存管理器实例
     */
    private static class YWReplyBarPluginItemManagerHolder {

        /**
         * Keyed by the user's long id; entries are added but never removed here.
         */
        private static ConcurrentHashMap<String, YWReplyBarPluginItemManager> managerInstanceCache;

        static {
            ReportUtil.addClassCallTime(1218486520);
            managerInstanceCache = new ConcurrentHashMap<>();
        }

        static YWReplyBarPluginItemManager getYWReplyBarPluginItemManager(UserContext userContext) {
            if (userContext == null) {
                return null;
            }
            // putIfAbsent keeps the first stored manager, so concurrent callers share one instance.
            if(managerInstanceCache.get(userContext.getLongUserId()) == null) {
                YWReplyBarPluginItemManager manager = new YWReplyBarPluginItemManager();
                managerInstanceCache.putIfAbsent(userContext.getLongUserId(), manager);
            }
            return managerInstanceCache.get(userContext.getLongUserId());
        }
    }

}
