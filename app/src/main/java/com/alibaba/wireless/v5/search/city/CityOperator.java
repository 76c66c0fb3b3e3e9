/*
 * Stores and reads city records through a ContentResolver against the ali_mobile_city table of
 * DBProvider. Inserts and updates turn a CityModel into ContentValues with createContentValues.
 * Reads pass a Cursor through queryList or query, and then createModel, to build models. A search
 * count is raised by reading the stored count and writing it back plus one. The top-three query
 * relies on the provider returning rows ordered by that count.
 */
package com.alibaba.wireless.v5.search.city;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.db.DBProvider;
import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.List;

public class CityOperator implements CityDao {
    private String TAG = "CityOperator";
    private ContentResolver resolver;
    /**
     * Built once in the constructor from the provider's base string plus the table path; every
     * insert, query and update in this class targets it.
     */
    private Uri CONTENT_URI;

    public CityOperator(ContentResolver resolver) {
        this.resolver = resolver;
        CONTENT_URI = Uri.parse(DBProvider.DB_PROVIDER + "/ali_mobile_city");
    }

    @Override
    public boolean batchInsertCity(List<CityModel> cities) {
        // Returns false for a null or empty list, when no provider client can be acquired, or when
        // any insert throws; null entries in the list are skipped without failing the batch.
        boolean insertOk = false;

        if (cities == null || cities.size() == 0) {
            return insertOk;
        }

        ContentProviderClient providerClient = resolver.acquireContentProviderClient(DBProvider.DB_PROVIDER_AUTHORITY);
        if (providerClient == null) {
            return insertOk;
        }

        // The cast needs the provider to run in this process, because getLocalContentProvider
        // gives the local instance; its helper supplies the database whose transaction wraps the
        // inserts.
        DBProvider dbProvider = ((DBProvider) providerClient.getLocalContentProvider());
        SQLiteDatabase db = dbProvider.getmDbHelper().getWritableDatabase();

        try {
            db.beginTransaction();

            for (CityModel city : cities) {
                if (city != null) {
                    ContentValues values = createContentValues(city);
                    resolver.insert(CONTENT_URI, values);
                }
            }
            // Reached only after every insert has returned; endTransaction in the finally block
            // then commits, while an exception skips this line and the transaction is rolled back.
            db.setTransactionSuccessful();
            insertOk = true;

        } catch (Exception e) {
            Log.e(TAG, "sql error", e);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            // Released on every path after the client is acquired, so it is not held after the
            // batch.
            providerClient.release();
        }
        return insertOk;
    }

    @Override
    public Uri insertCity(CityModel city) {
        // Returns null for a null city; otherwise returns the Uri the provider gives back for the
        // new row.
        Uri uri = null;
        if (city != null) {
            ContentValues values = createContentValues(city);
            uri = resolver.insert(CONTENT_URI, values);
        }

        return uri;
    }

    @Override
    public List<CityModel> queryAllCityData() {
        // Can return null rather than an empty list when the table has no rows or the query fails.
        return queryList(null, null, null, null);
    }

    @Override
    public int updateSearchCount(CityModel city) {
        // The new count is the model's count plus one, so a model read with count 4 writes 5; the
        // city must be non-null, and the result is the number of rows whose city_name matched.
        ContentValues contentValue = new ContentValues();
        contentValue.put("city_search_count", city.getSearchCount() + 1);

        String[] selectionArgs = new String[1];
        selectionArgs[0] = city.getName();
        return resolver.update(CONTENT_URI, contentValue, "city_name=?", selectionArgs);
    }

    @Override
    public int updateSearchCount(String cityName) {
        int count = 0;

        String[] selectionArgs = new String[1];
        selectionArgs[0] = cityName;
        // Looks up the stored row first, so the increment starts from the persisted count rather
        // than from a caller's copy.
        CityModel city = query(null, "city_name=?", selectionArgs, null);

        if (city == null) {
            // A missing city is reported to the statistics library instead of being thrown, and 0
            // is returned.
            TBS.Adv.onCaughException(new NullPointerException("NPE, can't find city by cityName=" + cityName));
        } else {
            count = updateSearchCount(city);
        }

        return count;
    }

    @Override
    public List<CityModel> queryTopThreeSearchCities() {
        List<CityModel> cityList = new ArrayList<>();
        List<CityModel> result = new ArrayList<>();

        // Rows arrive highest count first, so the first three rows are the most searched.
        result = queryList(null, null, null, "city_search_count desc");

        CityModel city;
        // Sorted by search count, so stop at the first city that was never searched
        for (int i = 0; result != null && i < 3 && i < result.size(); i++) {
            // With counts 7, 2, 0 only the first two cities are returned; with 9, 4, 3, 1 the
            // fourth row is never read, and a null or shorter result gives a smaller list.
            city = result.get(i);
            if (city.getSearchCount() == 0) {
                break;
            } else {
                cityList.add(city);
            }
        }
        return cityList;
    }

    /**
     * Returns null when the cursor is null or empty, or when the query or the mapping throws; the
     * cursor is closed in every case.
     */
    private List<CityModel> queryList(String[] projection, String selection, String[] args, String ordBy) {
        List<CityModel> list = null;

        Cursor cursor = null;
        try {
            cursor = resolver.query(CONTENT_URI, projection, selection, args, ordBy);

            // moveToFirst puts the cursor on the first row, which the mapping loops take as their
            // starting point.
            if (cursor != null && cursor.moveToFirst()) {
                list = transferModelList(cursor);
            }

        } catch (Exception e) {
            Log.e(TAG, "queryList", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Follows the same flow as queryList but keeps only the first row, returning null when nothing
     * matches or an error is logged.
     */
    private CityModel query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        CityModel city = null;

        try {

            cursor = resolver.query(CONTENT_URI, projection, selection,
                    selectionArgs, sortOrder);

            if (cursor != null && cursor.moveToFirst()) {
                city = transferToModel(cursor);
            }

        } catch (Exception e) {
            Log.e(TAG, "queryList", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return city;
    }

    /**
     * Starts at the cursor's current row; because createModel returns a new object each time, the
     * loop ends on its first pass without moving the cursor.
     */
    protected CityModel transferToModel(Cursor cursor) {
        CityModel result = null;
        while (!cursor.isAfterLast()) {
            result = createModel(cursor);
            if (result != null) {
                break;
            }
        }
        return result;
    }

    /**
     * Builds one model per row from the current position to the end, advancing the cursor after
     * each add.
     */
    protected List<CityModel> transferModelList(Cursor cursor) {
        List<CityModel> cityList = new ArrayList<>();

        while (!cursor.isAfterLast()) {
            CityModel city = createModel(cursor);
            if (city == null) {
                continue;
            }

            cityList.add(city);

            cursor.moveToNext();
        }
        return cityList;
    }

    /**
     * Reads columns by name, so the query must return city_name, city_sork_key and
     * city_search_count; the callers here pass a null projection, which selects all columns.
     */
    private CityModel createModel(Cursor cursor) {
        CityModel city = new CityModel();
        city.setName(cursor.getString(cursor.getColumnIndex("city_name")));
        city.setSortKey(cursor.getString(cursor.getColumnIndex("city_sork_key")));
        city.setSearchCount(cursor.getInt(cursor.getColumnIndex("city_search_count")));
        return city;
    }

    /**
     * Uses the same three column names as createModel, so a written row reads back into the same
     * fields.
     */
    private ContentValues createContentValues(CityModel city) {
        ContentValues values = new ContentValues();
        values.put("city_name", city.getName());
        values.put("city_sork_key", city.getSortKey());
        values.put("city_search_count", city.getSearchCount());

        return values;
    }
}
