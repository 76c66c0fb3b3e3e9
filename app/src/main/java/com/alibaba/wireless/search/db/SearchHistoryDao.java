/*
 * Records search keywords per user in a content-provider table and reports them back as JSON. The
 * constructor builds the table URI and schedules a background purge of week-old rows.
 * saveSearchKey stamps each row with the current time as yyMMdd HH:mm:ss text, and
 * querySearchHistory matches that same text against a caller-supplied time prefix. Queries take
 * two passes: first the distinct user ids for the prefix, then one query per user that counts each
 * keyword.
 */
package com.alibaba.wireless.search.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.db.DBProvider;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import common.TaskExecutor;
import provider.CursorQueries;

public final class SearchHistoryDao {
    public final ContentResolver contentResolver;
    public final Uri historyUri;

    public SearchHistoryDao(ContentResolver resolver) {
        this.contentResolver = resolver;
        this.historyUri = Uri.parse(DBProvider.DB_PROVIDER + "/ali_search_history");
        // The purge runs asynchronously, so early saves or queries may still see expired rows; any
        // exception is logged and swallowed.
        TaskExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    SearchHistoryDao.clearExpired(SearchHistoryDao.this);
                } catch (Exception e) {
                    Log.e("SearchHistoryDao", "clear error");
                }
            }
        });
    }

    // Removes entries older than seven days.
    public static void clearExpired(SearchHistoryDao searchHistoryDao) {
        Calendar instance = Calendar.getInstance();
        // Field 5 is Calendar.DATE, so this moves the cutoff seven days back from now.
        instance.add(5, -7);
        Date time = instance.getTime();
        // Times are compared as text; the format puts zero-padded fields largest first, so text
        // order follows time order, and rows exactly at the cutoff are removed too.
        searchHistoryDao.contentResolver.delete(searchHistoryDao.historyUri, "search_time<=?", new String[]{new SimpleDateFormat("yyMMdd HH:mm:ss").format(time)});
    }

    public final String querySearchHistory(String timePrefix) {
        Cursor query;
        SearchHistoryData searchHistoryData;
        Cursor cursor;
        Set<String> set;
        // The first pass collects distinct non-empty user ids whose search_time starts with the
        // prefix; a null cursor leaves the set empty, giving a model with only the time set.
        query = CursorQueries.query(this.contentResolver, this.historyUri, new String[]{"userId"}, "search_time like ?", new String[]{android.taobao.windvane.jsbridge.api.e.c(timePrefix, "%")}, null);
        if (query == null) {
            set = new HashSet<>();
        } else {
            set = new HashSet<>();
            if (query.moveToFirst()) {
                do {
                    String string = query.getString(query.getColumnIndex("userId"));
                    if (!TextUtils.isEmpty(string)) {
                        set.add(string);
                    }
                } while (query.moveToNext());
            }
            query.close();
        }
        if (set == null) {
            return "";
        }
        set.toString();
        SearchHistoryModel searchHistoryModel = new SearchHistoryModel();
        searchHistoryModel.setTime(timePrefix);
        for (String uid : set) {
            // With a null projection every column comes back, so one row per search by this user
            // within the prefix.
            cursor = CursorQueries.query(this.contentResolver, this.historyUri, (String[]) null, "search_time like ? and userId=?", new String[]{android.taobao.windvane.jsbridge.api.e.c(timePrefix, "%"), uid}, (String) null);
            if (cursor != null) {
                searchHistoryData = new SearchHistoryData();
                List<String> searchTime = searchHistoryData.getSearchTime();
                HashMap<String, Integer> searchData = searchHistoryData.getSearchData();
                if (cursor.moveToFirst()) {
                    searchHistoryData.setUserId(cursor.getString(0));
                    do {
                        searchTime.add(cursor.getString(cursor.getColumnIndex("search_time")));
                        String keyword = cursor.getString(cursor.getColumnIndex("search_key"));
                        // Counts repeats per keyword: a keyword found in three rows ends with the
                        // value 3.
                        Integer num = searchData.get(keyword);
                        if (num == null) {
                            num = 1;
                        } else {
                            num = Integer.valueOf(num + 1);
                        }
                        searchData.put(keyword, num);
                    } while (cursor.moveToNext());
                }
                // The total counts rows, not distinct keywords.
                searchHistoryData.setTotalCount(searchTime.size());
                searchHistoryModel.getData().add(searchHistoryData);
                cursor.close();
            }
        }
        try {
            // A serialization failure yields an empty string, as does the unreachable null-set
            // branch above.
            return JSON.toJSONString(searchHistoryModel);
        } catch (Exception e) {
            return "";
        }
    }

    public final void saveSearchKey(String searchKey, String savedUserId) {
        // An empty keyword stores nothing.
        if (!TextUtils.isEmpty(searchKey)) {
            if (TextUtils.isEmpty(savedUserId)) {
                // Anonymous searches share this id, keeping userId non-null and grouping them as
                // one user in querySearchHistory.
                savedUserId = "nologin";
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("userId", savedUserId);
            contentValues.put("search_key", searchKey);
            // This format must match clearExpired's cutoff and the prefixes passed to
            // querySearchHistory.
            contentValues.put("search_time", new SimpleDateFormat("yyMMdd HH:mm:ss").format(new Date()));
            contentValues.toString();
            this.contentResolver.insert(this.historyUri, contentValues);
        }
    }
}
