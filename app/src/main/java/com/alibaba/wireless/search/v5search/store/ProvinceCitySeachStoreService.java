/*
 * Keeps a persisted, most-recent-first history of province and city searches under one fixed cache
 * key. `putCityItem` reads the stored list through `getSearchLogisticsHistoryList` and removes any
 * entry with the same name and type. It then inserts the new item at the front, trims the list to
 * 50 entries and writes the whole list back. Each call therefore reads and rewrites the full list.
 */
package com.alibaba.wireless.search.v5search.store;

import com.alibaba.wireless.common.cache.CacheManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.v5.search.city.CityItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *      省市搜索历史
 */
public class ProvinceCitySeachStoreService {

    private final static String PERSISTED_KEY_PROVINCE_CITY_SEARCH_HISTORY = "persisted_key_province_city_search_history";

    static {
        ReportUtil.addClassCallTime(260045550);
    }

    private static final ProvinceCitySeachStoreService instance = new ProvinceCitySeachStoreService();
    private ProvinceCitySeachStoreService(){
    }
    public static final ProvinceCitySeachStoreService instance(){
        return instance;
    }

    /**
     * 获取搜索历史
     * @return
     */
    public synchronized List<CityItem> getSearchLogisticsHistoryList(){
        // Any exception from the cache read, including a failed cast, is logged, and the method
        // falls back to an empty list, so callers never receive null.
        List<CityItem> historyList = null;
        try {
            Object cached = CacheManager.getPersistedCache(PERSISTED_KEY_PROVINCE_CITY_SEARCH_HISTORY);
            historyList = (List<CityItem>) cached;

        } catch (Exception e) {
            Log.e("LogisticsSearchHistoryStoreService", "getSearchLogisticsHistoryList IllegalAccessException", e);
        }

        if (historyList == null) {
            historyList = new ArrayList<CityItem>();
        }

        return historyList;
    }

    /**
     * 搜索历史记录
     * @param cityItem 城市条目
     */
    public void putCityItem(CityItem cityItem){
        List<CityItem> historyList = getSearchLogisticsHistoryList();
        // Removing the earlier match first keeps each name and type pair only once, with the
        // latest search moved to the front.
        CityItem contained = isContain(historyList, cityItem);
        if (contained != null) {
            historyList.remove(contained);
        }
        historyList.add(0, cityItem);

        // One insertion can push the size at most one past the limit, so dropping the single
        // oldest entry is enough: 50 stored items plus a new one make 51, and the last one is
        // removed.
        if (historyList.size() > 50) {
            historyList.remove(historyList.size() - 1);
        }

        saveSearchCityItems(historyList);

    }

    /**
     * 是否包含已有的条目
     * @return
     */
    public CityItem isContain(List<CityItem> historyList, CityItem cityItem) {
        for (CityItem item : historyList) {
            // Two items match when their names are equal and their types are the same, so one name
            // stored with two different types keeps two entries.
            if (item.getName().equals(cityItem.getName()) && item.getType() == cityItem.getType()) {
                return item;
            }
        }
        return null;
    }

    /**
     * 保存城市搜索历史
     * @param historyList
     */
    private void saveSearchCityItems(List<CityItem> historyList) {
        CacheManager.putPersistedCache(PERSISTED_KEY_PROVINCE_CITY_SEARCH_HISTORY, historyList);
    }
}
