/*
 * Keeps a most-recent-first history of searched cities in the persisted cache under one key.
 * getSearchLogisticsHistoryList loads that list, or gives an empty one when nothing is stored or
 * the read throws. putCityItem moves or adds the item to the front, caps the list at 50 and writes
 * the whole list back.
 */
package com.alibaba.wireless.v5.search.store;

import com.alibaba.wireless.common.cache.CacheManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.v5.search.city.CityItem;

import java.util.ArrayList;
import java.util.List;

public class ProvinceCitySeachStoreService {
    private static final String PERSISTED_KEY_PROVINCE_CITY_SEARCH_HISTORY = "persisted_key_province_city_search_history";
    private static final ProvinceCitySeachStoreService instance = new ProvinceCitySeachStoreService();

    private ProvinceCitySeachStoreService() {

    }

    public static final ProvinceCitySeachStoreService instance() {
        return instance;
    }

    @SuppressWarnings("unchecked")
    public List<CityItem> getSearchLogisticsHistoryList() {
        synchronized (this) {
            List<CityItem> items = null;
            try {
                // Unchecked cast: whatever is stored under this key is treated as a list of
                // CityItem.
                items = (List<CityItem>) CacheManager.getPersistedCache(PERSISTED_KEY_PROVINCE_CITY_SEARCH_HISTORY);
            } catch (Exception e) {
                Log.e("LogisticsSearchHistoryStoreService","getSearchLogisticsHistoryList IllegalAccessException",e);
            }
            if (null == items) {
                items = new ArrayList<CityItem>();
            }
            return items;
        }
    }

    public void putCityItem(CityItem item) {
        List<CityItem> items = getSearchLogisticsHistoryList();
        CityItem existed = isContain(items, item);
        if (null != existed) {
            items.remove(existed);
        }
        items.add(0, item);
        // Each call adds at most one item, so dropping one tail entry keeps the size at 50. For
        // example, a full list of 50 plus a new city drops the oldest entry.
        if (items.size() > 50) {
            items.remove(items.size() - 1);
        }
        saveSearchCityItems(items);
    }

    public CityItem isContain(List<CityItem> items, CityItem item) {
        CityItem existed = null;
        for (CityItem model : items) {
            // A match needs both the same name and the same type, so the same name with another
            // type is stored as a separate entry.
            if (model.getName().equals(item.getName()) && model.getType() == item.getType()) {
                existed = model;
                break;
            }
        }
        return existed;
    }

    private void saveSearchCityItems(List<CityItem> items) {
        CacheManager.putPersistedCache(PERSISTED_KEY_PROVINCE_CITY_SEARCH_HISTORY, items);
    }

}
