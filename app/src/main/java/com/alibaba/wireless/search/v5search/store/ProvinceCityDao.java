/*
 * Stores and reads province and city rows through the app's content provider, keyed by name. The
 * first call to instance() checks that the table exists, and writes are upserts: insertCityItem
 * looks a name up, then inserts or updates. batchInsertCities walks every ProvinceModel's cities
 * inside a transaction opened on the provider's writable database. Reads go through queryList or
 * query, which map cursor rows to CityItem by fixed column index. Search count and time drive the
 * recent-city list.
 */
package com.alibaba.wireless.search.v5search.store;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.db.DBProvider;
import com.alibaba.wireless.db.DBUtil;
import com.alibaba.wireless.v5.search.city.CityItem;
import com.alibaba.wireless.v5.search.city.ProvinceModel;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class ProvinceCityDao {
    static {
        ReportUtil.addClassCallTime(74138456);
    }

    /**
     * Built from the provider base string plus the table name; every query, insert and update here
     * targets it.
     */
    public static final Uri CONTENT_URI = Uri.parse(DBProvider.DB_PROVIDER + "/" + ProvinceCityDB.TABLE_NAME);

    private String TAG = "ProvinceCityDao";
    private static ProvinceCityDao mInstance;
    private ContentResolver resolver;

    /**
     * instance() is the usual entry point; this constructor lets a caller supply its own resolver.
     */
    public ProvinceCityDao(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * The table is created on first use. The check is synchronized, so threads calling it at the
     * same time share one instance.
     */
    public static synchronized ProvinceCityDao instance() {
        if (mInstance == null) {
            ContentResolver resolver = AppUtil.getApplication().getContentResolver();
            mInstance = new ProvinceCityDao(resolver);
            DBUtil.checkTableCreated(resolver, ProvinceCityDB.TABLE_NAME, ProvinceCityDB.CREATE_TB_PROVINCE_CITY);
        }
        return mInstance;
    }

    /**
     * Returns true only after every city of every model is written and the transaction is marked
     * successful. Any of these gives false: empty input, no provider client, a provider that is
     * not local or not a DBProvider, or any exception. A model with a null city list throws, so
     * the whole batch aborts before being marked successful.
     */
    public synchronized boolean batchInsertCities(List<ProvinceModel> pcList) {
        if (pcList == null || pcList.size() == 0) {
            return false;
        }
        ContentProviderClient client = resolver.acquireContentProviderClient(DBProvider.DB_PROVIDER_AUTHORITY);
        if (client == null) {
            return false;
        }
        ContentProvider localCP = client.getLocalContentProvider();
        if (localCP == null) {
            return false;
        }
        if (localCP instanceof DBProvider) {
            SQLiteDatabase db = ((DBProvider) localCP).getmDbHelper().getWritableDatabase();
            try {
                db.beginTransaction();
                // Null city entries are skipped; a null model throws on getCitys, lands in the
                // catch and returns false.
                for (ProvinceModel pModel : pcList) {
                    List<CityItem> citys = pModel.getCitys();
                    if (citys == null) {
                        throw new NullPointerException("PModel citys null");
                    }
                    for (CityItem cItem : citys) {
                        if (cItem != null) {
                            insertCityItem(cItem);
                        }
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                Log.e(TAG, "sql error", ex);
                return false;
            } finally {
                // Runs on every exit from the try; when setTransactionSuccessful has not run,
                // endTransaction rolls the transaction back.
                client.release();
                if (db != null) {
                    db.endTransaction();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 插入一个城市
     */
    public void insertCityItem(CityItem cityItem) {
        if (cityItem == null) {
            return;
        }
        ContentValues values = getCityItemValues(cityItem);
        // An exact-name lookup decides insert or update; an update rewrites every row with that
        // name, search count and time included, using the item's values.
        CityItem item = query(null, ProvinceCityDB.ProvinceCityCols.COL_NAME + "=?", new String[]{cityItem.getName()}, null);
        if (item == null) {
            resolver.insert(CONTENT_URI, values);
        } else {
            resolver.update(ProvinceCityDao.CONTENT_URI, values, ProvinceCityDB.ProvinceCityCols.COL_NAME + "=?", new String[]{cityItem.getName()});
        }
    }

    /**
     * 更新该城市的搜索次数和搜索时间
     */
    public int updateSearchCount(CityItem cityItem) {
        // The new count is the passed item's count plus one, not the stored count: an item read
        // with scount 4 is saved as 5. Time is epoch milliseconds, and the result is the number of
        // rows updated, 0 when no row has that name.
        ContentValues values = new ContentValues();
        values.put(ProvinceCityDB.ProvinceCityCols.COL_SEARCH_COUNT, cityItem.getScount() + 1);
        values.put(ProvinceCityDB.ProvinceCityCols.COL_SEARCH_TIME, System.currentTimeMillis());
        return resolver.update(CONTENT_URI, values, ProvinceCityDB.ProvinceCityCols.COL_NAME + "=?", new String[]{cityItem.getName()});
    }

    /**
     * 根据省市名字查询
     */
    public CityItem findCityItemByName(String name) {
        // When several rows share the name, only the first returned is used; null when none match
        // or the query fails.
        List<CityItem> items = queryList(null, ProvinceCityDB.ProvinceCityCols.COL_NAME + "=?", new String[]{name}, null);
        if (items != null && items.size() > 0) {
            return items.get(0);
        }
        return null;
    }

    public List<CityItem> getAllCityItems() {
        // Sorted by pinyin; returns null rather than an empty list when the table is empty.
        return queryList(null, null, null, ProvinceCityDB.ProvinceCityCols.COL_PINYIN);
    }

    /**
     * 获取前3个最近搜索的城市
     */
    public synchronized List<CityItem> queryTopThreeSearchCitys() {
        // Sorts newest search first and takes at most the first three rows, dropping any whose
        // count and time are both zero. Dropped rows are not replaced by later ones: times 900, 0,
        // 0 with zero counts on the last two yield one city. The result is never null.
        List<CityItem> citys = new ArrayList<CityItem>();
        List<CityItem> items = queryList(null, null, null, ProvinceCityDB.ProvinceCityCols.COL_SEARCH_TIME + " desc");
        if (items != null) {
            for (int i = 0; i < 3 && i < items.size(); i++) {
                CityItem city = items.get(i);
                if (city.getScount() != 0 || city.getStime() != 0) {
                    citys.add(city);
                }
            }
        }
        return citys;
    }

    /**
     * Returns null, not an empty list, when the cursor is null, has no rows or the query throws;
     * errors are only logged. Any cursor that was returned is closed.
     */
    private List<CityItem> queryList(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<CityItem> list = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(CONTENT_URI, projection, selection, selectionArgs, sortOrder);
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
     * Works like queryList but maps only the first row, or returns null.
     */
    private CityItem query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        CityItem list = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(CONTENT_URI, projection, selection, selectionArgs, sortOrder);
            if (cursor != null && cursor.moveToFirst()) {
                list = transferToModel(cursor);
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
     * The cursor must already sit on a row; mapRowToCityItem never returns null, so the loop ends
     * after one row.
     */
    protected CityItem transferToModel(Cursor cursor) {
        CityItem cityItem = null;
        while (!cursor.isAfterLast()) {
            cityItem = mapRowToCityItem(cursor);
            if (cityItem != null) {
                break;
            }
        }

        return cityItem;
    }

    /**
     * Starts at the cursor's current row, adding each mapped row and advancing until past the
     * last.
     */
    public List<CityItem> transferModelList(Cursor cursor) {
        List<CityItem> models = new ArrayList<CityItem>();
        while (!cursor.isAfterLast()) {
            CityItem memModel = mapRowToCityItem(cursor);
            if (memModel != null) {
                models.add(memModel);
                cursor.moveToNext();
            }
        }

        return models;
    }

    /**
     * Reads by fixed index, so the cursor must hold all table columns in table order, as a null
     * projection does.
     */
    private CityItem mapRowToCityItem(Cursor cursor) {
        CityItem cityItem = new CityItem();
        cityItem.setName(cursor.getString(ProvinceCityDB.ProvinceCityCols.I_NAME));
        cityItem.setType(cursor.getLong(ProvinceCityDB.ProvinceCityCols.I_TYPE));
        cityItem.setPinyin(cursor.getString(ProvinceCityDB.ProvinceCityCols.I_PINYIN));
        cityItem.setScount(cursor.getLong(ProvinceCityDB.ProvinceCityCols.I_SEARCH_COUNT));
        cityItem.setStime(cursor.getLong(ProvinceCityDB.ProvinceCityCols.I_SEARCH_TIME));
        return cityItem;
    }

    /**
     * Sets every column except _id, so an update overwrites search count and time with whatever
     * the item holds.
     */
    private ContentValues getCityItemValues(CityItem cityItem) {
        ContentValues cv = new ContentValues();
        cv.put(ProvinceCityDB.ProvinceCityCols.COL_NAME, cityItem.getName());
        cv.put(ProvinceCityDB.ProvinceCityCols.COL_TYPE, cityItem.getType());
        cv.put(ProvinceCityDB.ProvinceCityCols.COL_PINYIN, cityItem.getPinyin());
        cv.put(ProvinceCityDB.ProvinceCityCols.COL_SEARCH_COUNT, cityItem.getScount());
        cv.put(ProvinceCityDB.ProvinceCityCols.COL_SEARCH_TIME, cityItem.getStime());
        return cv;
    }
}
