/*
 * Keeps two persisted values through CacheManager: a history of chosen logistics companies, and
 * the time the full company list was last downloaded. putLogistics reads the history, moves or
 * appends the given company to the end, trims the list and writes all of it back.
 * isNeedToUpdateLogisticsData compares the stored time with the current time and also asks
 * LogisticsDao whether any company data exists.
 */
package com.alibaba.wireless.v5.deliver.store;

import com.alibaba.wireless.common.cache.CacheManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.v5.deliver.db.LogisticsDao;
import com.alibaba.wireless.v5.deliver.db.LogisticsModel;

import java.util.ArrayList;
import java.util.List;

public class LogisticsStoreService {

    /**
     * Eagerly created singleton; callers reach it only through instance().
     */
    private LogisticsStoreService() {
    }

    private static final LogisticsStoreService instance = new LogisticsStoreService();
    private static final String PERSISTED_KEY_LOGISTICS_SEARCH_HISTORY = "persisted_key_logistics_search_history";
    private static final String PERSISTED_KEY_LOGISTICS_DATA_TIME = "persisted_key_logistics_data_time";

    public static final LogisticsStoreService instance() {
        return instance;
    }

    @SuppressWarnings("unchecked")
    public List<LogisticsModel> getSearchLogisticsHistoryList() {
        // Locks on the singleton. The result is never null: a missing entry or any exception
        // during the read (which is logged) yields a new empty list, so callers can add to it
        // directly.
        synchronized (this) {
            List<LogisticsModel> localLogisitcsList = null;
            try {
                localLogisitcsList = (List<LogisticsModel>) CacheManager
                        .getPersistedCache(PERSISTED_KEY_LOGISTICS_SEARCH_HISTORY);
            } catch (Exception localIllegalAccessException) {
                Log.e("LogisticsSearchHistoryStoreService", "getSearchLogisticsHistoryList IllegalAccessException",
                        localIllegalAccessException);
            }
            if (localLogisitcsList == null) {
                localLogisitcsList = new ArrayList<LogisticsModel>();
            }
            return localLogisitcsList;
        }
    }

    public void putLogistics(LogisticsModel toPutLogistics) {
        List<LogisticsModel> localLogisticsList = getSearchLogisticsHistoryList();
        // Companies match by company id only, so an older entry with the same id is replaced by
        // the new model. Removing it and then appending moves it to the end, keeping the newest
        // entry last.
        LogisticsModel existLogistics = isContain(localLogisticsList, toPutLogistics);
        if (existLogistics != null) {
            localLogisticsList.remove(existLogistics);
        }
        localLogisticsList.add(toPutLogistics);
        // Keeps at most 50 entries: a full list of 50 plus a new company gives 51, and the oldest
        // entry at index 0 is dropped.
        if (localLogisticsList.size() > 50) {
            localLogisticsList.remove(0);
        }
        saveLogistics(localLogisticsList);
    }

    /**
     * Returns the first element whose company id equals the given one, or null for an empty list
     * or no match. equals is called on each stored element's id, so those ids must be non-null.
     */
    public LogisticsModel isContain(List<LogisticsModel> logisticsModels, LogisticsModel logisticsModel) {
        for (LogisticsModel localLogisticsModel : logisticsModels) {
            if (!localLogisticsModel.getCompanyId().equals(logisticsModel.getCompanyId())) {
                continue;
            }
            return localLogisticsModel;
        }
        return null;
    }

    private void saveLogistics(List<LogisticsModel> localList) {
        CacheManager.putPersistedCache(PERSISTED_KEY_LOGISTICS_SEARCH_HISTORY, localList);
    }


    /**
     * The long is boxed into a Long, which isNeedToUpdateLogisticsData reads back with a Long
     * cast.
     */
    public static void saveLogisticsDataTime(long time) {
        CacheManager.putPersistedCache(PERSISTED_KEY_LOGISTICS_DATA_TIME, time);
    }

    public static boolean isNeedToUpdateLogisticsData() {
        long timeInMillis = System.currentTimeMillis();
        Long timeMills = (Long) CacheManager.getPersistedCache(PERSISTED_KEY_LOGISTICS_DATA_TIME);
        // Refresh is needed when no time was saved, when more than 86,400,000 ms (24 hours) have
        // passed, or when the DAO returns null. For example, a time saved 25 hours ago gives true,
        // and so does a fresh time with no stored data.
        if (null == timeMills
                || ((timeInMillis - timeMills) > (24 * 60 * 60 * 1000))
                || LogisticsDao.instance().queryAllLogisticsData() == null) {
            return true;
        } else {
            return false;
        }
    }
}
