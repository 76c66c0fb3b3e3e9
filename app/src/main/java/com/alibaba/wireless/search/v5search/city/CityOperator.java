/*
 * Stores and reads city records (name, sort key, search count) through a content provider table,
 * and ranks cities by how often they were searched. Writes either insert one row, insert a list
 * inside a single database transaction, or raise one city's count by one. Reads share queryList
 * and query, which close their cursor and return null when nothing matches or the query throws;
 * createModel and createContentValues map between the same three columns in both directions.
 */
package com.alibaba.wireless.search.v5search.city;

import com.alibaba.wireless.v5.search.city.CityModel;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.db.DBProvider;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.List;

public class CityOperator implements CityDao {

    private String TAG = "CityOperator";

    private ContentResolver resolver;
    /**
     * Built once in the constructor from the provider's base string plus the table path; every
     * query, insert and update goes through it.
     */
    private Uri CONTENT_URI;

    static {
        ReportUtil.addClassCallTime(1827301570);
        ReportUtil.addClassCallTime(1086662836);
    }

    public CityOperator(ContentResolver resolver) {
        this.resolver = resolver;
        CONTENT_URI = Uri.parse(DBProvider.DB_PROVIDER + "/ali_mobile_city");
    }

    @Override
    public boolean batchInsertCity(List<CityModel> list) {
        if (list == null || list.size() == 0) {
            return false;
        }

        // The client must be released on every path after this point, which the finally block
        // below does.
        ContentProviderClient provider = resolver.acquireContentProviderClient(
                DBProvider.DB_PROVIDER_AUTHORITY);
        if (provider == null) {
            return false;
        }
        SQLiteDatabase db = null;
        // Inserts go through the resolver, but share the provider's database transaction
        DBProvider localProvider = (DBProvider)provider.getLocalContentProvider();
        db = localProvider.getmDbHelper().getWritableDatabase();
        try {
            // If any insert throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back the rows already inserted, so the batch is all or nothing.
            db.beginTransaction();
            for (CityModel model : list) {
                // Null entries are skipped, so a list of only nulls still returns true while
                // inserting nothing.
                if (model != null) {
                    ContentValues cv = createContentValues(model);
                    resolver.insert(CONTENT_URI, cv);
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "sql error", e);
            return false;
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            provider.release();
        }
        return true;
    }

    @Override
    public Uri insertCity(CityModel model) {
        Uri uri = null;
        if (model != null) {
            ContentValues cv = createContentValues(model);
            uri = resolver.insert(CONTENT_URI, cv);
        }
        return uri;
    }

    @Override
    public List<CityModel> queryAllCityData() {
        // Returns null, not an empty list, when the table is empty or the query fails.
        return queryList(null, null, null, null);
    }

    @Override
    public int updateSearchCount(CityModel model) {
        ContentValues cv = new ContentValues();
        // The new count comes from the model's in-memory value, not from the row, so a model with
        // count 4 writes 5 whatever the stored value is.
        cv.put("city_search_count", model.getSearchCount() + 1);
        String where = "city_name=?";
        String[] args = new String[] {model.getName()};
        // Returns the number of rows whose name matched; with duplicate names each one gets the
        // same new count.
        return resolver.update(CONTENT_URI, cv, where, args);
    }

    @Override
    public int updateSearchCount(String cityName) {
        String where = "city_name=?";
        String[] args = new String[] {cityName};
        // Looks up the row first so the increment starts from the stored count; only the first
        // matching row is used.
        CityModel model = query(null, where, args, null);
        if (model == null) {
            // A missing city is reported as a caught exception and 0 is returned, so callers see
            // the same result as an update that matched no rows.
            TBS.Adv.onCaughException(new NullPointerException("NPE, can't find city by cityName=" + cityName));
            return 0;
        }
        return updateSearchCount(model);
    }

    @Override
    public List<CityModel> queryTopThreeSearchCities() {
        List<CityModel> list = new ArrayList<>();
        list = new ArrayList<>();
        String order = "city_search_count desc";
        List<CityModel> values = queryList(null, null, null, order);
        if (values == null) {
            return list;
        }
        // Rows arrive in descending count order, so the first zero ends the scan: counts 5, 2, 0,
        // 0 give two cities, and 7, 6, 4, 1 give the first three.
        for (int i = 0 ; i < 3 && i < values.size(); i++) {
            CityModel searchModel = values.get(i);
            if (searchModel.getSearchCount() == 0) {
                break;
            }
            list.add(searchModel);
        }
        return list;
    }

    private List<CityModel> queryList(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<CityModel> list = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(CONTENT_URI, projection, selection, selectionArgs, sortOrder);
            if (cursor != null) {
                // moveToFirst is required before reading, because both transfer methods start at
                // the cursor's current position.
                if (cursor.moveToFirst()) {
                    list = transferModelList(cursor);
                }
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

    private CityModel query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        CityModel model = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(CONTENT_URI, projection, selection, selectionArgs, sortOrder);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    model = transferToModel(cursor);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "queryList", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return model;
    }

    protected CityModel transferToModel(Cursor cursor) {
        CityModel model = null;
        // Reads only the row the cursor is on, without advancing, and returns it as the single
        // result.
        while (!cursor.isAfterLast()) {
            model = createModel(cursor);
            if (model != null) {
                break;
            }
        }
        return model;
    }

    protected List<CityModel> transferModelList(Cursor cursor) {
        List<CityModel> list = new ArrayList<CityModel>();
        // The cursor only moves forward after a model is added, and createModel always returns a
        // model, so every row is read once.
        while (cursor.isAfterLast() == false) {
            CityModel model = createModel(cursor);
            if (model != null) {
                list.add(model);
                cursor.moveToNext();
            }
        }
        return list;
    }

    private CityModel createModel(Cursor cursor) {
        CityModel model = new CityModel();
        model.setName(cursor.getString(cursor.getColumnIndex("city_name")));
        // The column names here must match those written in createContentValues, or read values
        // come back missing.
        model.setSortKey(cursor.getString(cursor.getColumnIndex("city_sork_key")));
        model.setSearchCount(cursor.getInt(cursor.getColumnIndex("city_search_count")));
        return model;
    }

    private ContentValues createContentValues(CityModel model) {
        ContentValues cv = new ContentValues();
        cv.put("city_name", model.getName());
        cv.put("city_sork_key", model.getSortKey());
        cv.put("city_search_count", model.getSearchCount());
        return cv;
    }
}
