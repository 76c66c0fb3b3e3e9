/*
 * Keeps each member's search history as a single string in WNLocalStoreHelper, keyed by memberId,
 * with record keys joined by "-". Reading splits that string back into WNSearchHistoryRecord
 * objects and writing joins them again. A key that contains "-" therefore comes back as several
 * records.
 */
package com.alibaba.wireless.mellerel.helper;

import android.text.TextUtils;

import com.alibaba.wireless.mellerel.model.WNSearchHistoryRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索辅助类
 */
public class WNSearchHelper {

    /**
     * 清除搜索历史记录
     *
     * @param memberId
     */
    public static void clearStoreWithKey(String memberId) {
        if (TextUtils.isEmpty(memberId)) {
            return;
        }

        WNLocalStoreHelper.removeValueWithKey(memberId);
    }

    /**
     * 查询历史记录
     *
     * @param memberId
     */
    public static List<WNSearchHistoryRecord> querySearchHistoryWithMemberId(String memberId) {
        if (TextUtils.isEmpty(memberId)) {
            // Returns null rather than an empty list when there is no member or no stored history,
            // so callers must check for null.
            return null;
        }

        String stringResult = WNLocalStoreHelper.getValueWithKey(memberId);
        if (TextUtils.isEmpty(stringResult)) {
            return null;
        }

        return convertSearchRecordsWithString(stringResult);
    }

    /**
     * 存储历史搜索
     *
     * @param memberId
     * @param records
     */
    public static void storeWithSearchRecords(String memberId, List<WNSearchHistoryRecord> records) {
        String stringResult = buildStringWithSearchRecords(records);
        // An empty or null record list writes nothing, so the old history stays; clearStoreWithKey
        // is how it is removed.
        if (TextUtils.isEmpty(stringResult)) {
            return;
        }

        if (TextUtils.isEmpty(memberId)) {
            return;
        }

        WNLocalStoreHelper.putValueWithKey(memberId, stringResult);
    }

    private static List<WNSearchHistoryRecord> convertSearchRecordsWithString(String stringResult) {
        if (TextUtils.isEmpty(stringResult)) {
            return null;
        }

        List<WNSearchHistoryRecord> searchRecordList = new ArrayList<>();
        // Empty pieces and whitespace-only pieces are skipped in the loop, but kept keys are
        // stored untrimmed.
        String[] itemArr = stringResult.split("-");
        if (itemArr == null) {
            return null;
        }

        for (String item : itemArr) {
            if (!TextUtils.isEmpty(item) && !TextUtils.isEmpty(item.trim())) {
                WNSearchHistoryRecord record = new WNSearchHistoryRecord();
                record.setKey(item);
                searchRecordList.add(record);
            }
        }

        return searchRecordList;
    }

    private static String buildStringWithSearchRecords(List<WNSearchHistoryRecord> records) {
        if (records == null || records.isEmpty()) {
            return null;
        }

        StringBuilder strBuilder = new StringBuilder();
        for (WNSearchHistoryRecord record : records) {
            // Every key is prefixed with "-" and the first character is then cut off, so keys a
            // and b give "-a-b" and then "a-b".
            strBuilder.append("-");
            strBuilder.append(record.getKey());
        }

        String resultStr = strBuilder.toString();
        if (resultStr.length() > 0) {
            resultStr = resultStr.substring(1);
        }

        return resultStr;
    }

    private WNSearchHelper() {
    }
}
