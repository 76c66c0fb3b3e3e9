/*
 * Reads and writes province and city rows through the content resolver at CONTENT_URI and maps
 * each row to a CityItem by fixed column position. instance() lazily builds one shared DAO from
 * the application resolver and makes sure the table exists. A batch insert opens a transaction on
 * the provider's writable database, then writes each city through insertCityItem, which inserts or
 * updates by name. Reads go through queryList or query, which close their cursor and return null
 * on no match or failure.
 */
package com.alibaba.wireless.v5.search.store;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.db.DBProvider;
import com.alibaba.wireless.db.DBUtil;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.v5.search.city.CityItem;
import com.alibaba.wireless.v5.search.city.ProvinceModel;

import java.util.ArrayList;
import java.util.List;

/** 
 * 省市DAO 
 */  
public class ProvinceCityDao {  
    /**
     * Every resolver call in this class targets this URI: the provider base joined with the table
     * name.
     */
    public static final Uri CONTENT_URI = Uri.parse(DBProvider.DB_PROVIDER + "/" + ProvinceCityDB.TABLE_NAME);
    private ContentResolver resolver ;
    private String TAG = "ProvinceCityDao";
    private static ProvinceCityDao mInstance;
  
    public ProvinceCityDao(ContentResolver resolver) {
        super();
        this.resolver = resolver;
    }

    /**
     * Synchronized so that only one instance is created and the table check runs only on first
     * access.
     */
    public static synchronized ProvinceCityDao instance() {
        if (mInstance == null) {
            ContentResolver resolver = AliBaseApplication.getInstance().getContentResolver();
            mInstance = new ProvinceCityDao(resolver);
            DBUtil.checkTableCreated(resolver, ProvinceCityDB.TABLE_NAME, ProvinceCityDB.CREATE_TB_PROVINCE_CITY);
        }
        return mInstance;
    }

    /**
     * 批量插入城市信息
     * 
     * @param models
     */
    public boolean batchInsertCities(List<ProvinceModel> models) {

        synchronized (this) {

            // Null or empty input returns false before any provider client is acquired.
            if (models == null || models.size() == 0) {
                return false;
            }
            SQLiteDatabase db = null;
            // If no client is available for the authority, nothing is written and false is
            // returned.
            ContentProviderClient client = resolver.acquireContentProviderClient(DBProvider.DB_PROVIDER_AUTHORITY);
            boolean success = false;
            if (client != null) {
                // The transaction is begun directly on the provider's database, while the rows
                // below are written through the resolver.
                DBProvider provider = (DBProvider) client.getLocalContentProvider();
                db = provider.getmDbHelper().getWritableDatabase();
                try {
                    db.beginTransaction();
                    for (ProvinceModel pModel : models) {

                        if (pModel.getCitys() == null) {
                            // A province with no city list aborts the whole batch: the exception
                            // is caught below, the transaction is never marked successful, and
                            // false is returned.
                            throw new NullPointerException("PModel citys null");
                        }

                        for (CityItem cModel : pModel.getCitys()) {
                            // A null city is skipped instead of failing the batch.
                            if (cModel == null)
                                continue;
                            insertCityItem(cModel);
                        }
                    }

                    db.setTransactionSuccessful();
                    success = true;
                } catch (Exception e) {
                    Log.e(TAG, "sql error", e);
                } finally {
                    // The client is released even on failure, and endTransaction commits only if
                    // setTransactionSuccessful ran.
                    client.release();
                    if (db != null) {
                        db.endTransaction();
                    }
                }
            }

            return success;
        }
    }

    /**
     * 插入或更新一个城市
     * 
     * @param model
     */
    public void insertCityItem(CityItem model) {

        if (model == null) {

            return;
        }
        ContentValues values = getCityItemValues(model);

        // Upsert keyed on name. query returns null when no row has this name or when the lookup
        // throws, and then a new row is inserted. Otherwise every row with that name is
        // overwritten with all five fields.
        if (query(null, "name=?", new String[]{model.getName()}, null) == null) {
            //insert
            resolver.insert(CONTENT_URI, values);
        } else {
            //update
            resolver.update(CONTENT_URI, values, "name=?", new String[]{model.getName()});
        }
    }

    /** 
          * 更新搜索次数 
     * @param model
     * @return
     */
    public int updateSearchCount(CityItem model) {

        ContentValues contentValue = new ContentValues();
        // The stored count is the item's own scount plus one, not the row's current value plus
        // one: an item holding 4 writes 5. The time written here is what queryTopThreeSearchCitys
        // orders by.
        contentValue.put(ProvinceCityDB.ProvinceCityCols.COL_SEARCH_COUNT, model.getScount() + 1);
        contentValue.put(ProvinceCityDB.ProvinceCityCols.COL_SEARCH_TIME, System.currentTimeMillis());
        String name = model.getName();
        String[] selectionArgs = new String[] { name };
        String where = "name=?";
        // Returns the number of rows updated, 0 when no row has this name.
        return resolver.update(CONTENT_URI, contentValue, where, selectionArgs);

    }
    /**
     * 根据名称查询一个城市
     * 
     * @param name
     * @return
     */
    public CityItem findCityItemByName(String name) {
        // Gives the first match, or null when nothing matches or the query fails.
        List<CityItem> models = queryList(null, "name=?", new String[] { name }, null);
        if (models != null && models.size() > 0) {
            return models.get(0);
        }

        return null;
    }

    /**
     * 获取所有城市（按拼音排序）
     * 
     * @return
     */
    public List<CityItem> getAllCityItems() {
        // Sorted by pinyin ascending; returns null, not an empty list, when the table is empty.
        return queryList(null, null, null, ProvinceCityDB.ProvinceCityCols.COL_PINYIN);
    }

    /**
     * 获取最近搜索过的三个地址(按查询时间排序)
     * 
     * @return
     */
    public List<CityItem> queryTopThreeSearchCitys() {
        synchronized (this) {
            List<CityItem> models = new ArrayList<CityItem>();
            List<CityItem> dbModels = queryList(null, null, null,
                    ProvinceCityDB.ProvinceCityCols.COL_SEARCH_TIME + " desc");
            if (dbModels != null) {
                // Only the three newest rows are checked, and rows never searched (count and time
                // both 0) are dropped, so fewer than three can come back. For example, if the
                // third newest row was never searched, two items are returned.
                for (int i = 0; i < 3 && i < dbModels.size(); i++) {
                    CityItem item = dbModels.get(i);
                    if (item.getScount() != 0 || item.getStime() != 0) {
                        models.add(item);
                    }
                }
            }

            return models;
        }
    }


    /**
     * Every caller passes a null projection, which selects all columns; mapRowToCityItem needs
     * this because it reads by position.
     */
    private List<CityItem> queryList(String[] projection, String selection, String[] selectionArgs,String sortOrder) {
        List<CityItem> list = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(CONTENT_URI, projection, selection, selectionArgs,
                    sortOrder);

            // An empty result leaves list null rather than empty.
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

    private CityItem query(String[] projection, String selection, String[] selectionArgs,String sortOrder) {
        CityItem item = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(CONTENT_URI, projection, selection, selectionArgs,
                    sortOrder);

            if (cursor != null && cursor.moveToFirst()) {
                item = transferToModel(cursor);
            }
        } catch (Exception e) {
            Log.e(TAG, "queryList", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item;
    }

    protected CityItem transferToModel(Cursor cursor) {
        CityItem item = null;
        // mapRowToCityItem never returns null, so the first pass returns the first row.
        while (!cursor.isAfterLast()) {
            item = mapRowToCityItem(cursor);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    public List<CityItem> transferModelList(Cursor cursor) {
        List<CityItem> list = new ArrayList<CityItem>();
        // mapRowToCityItem never returns null, so the cursor moves forward on each pass and every
        // row is added.
        while (!cursor.isAfterLast()) {
            CityItem productDetailBaseModel = mapRowToCityItem(cursor);
            if (productDetailBaseModel != null) {
                list.add(productDetailBaseModel);
                cursor.moveToNext();
            }
        }
        return list;
    }

    /**
     * 将cursor转化为CityItem对象
     * 
     * @param cursor
     *            游标
     * @return CityItem对象
     */
    private CityItem mapRowToCityItem(Cursor cursor) {
        // Reads by the fixed positions in ProvinceCityCols and skips _id at position 0.
        CityItem model = new CityItem();

        model.setName(cursor.getString(ProvinceCityDB.ProvinceCityCols.I_NAME));
        model.setType(cursor.getLong(ProvinceCityDB.ProvinceCityCols.I_TYPE));
        model.setPinyin(cursor.getString(ProvinceCityDB.ProvinceCityCols.I_PINYIN));
        model.setScount(cursor.getLong(ProvinceCityDB.ProvinceCityCols.I_SEARCH_COUNT));
        model.setStime(cursor.getLong(ProvinceCityDB.ProvinceCityCols.I_SEARCH_TIME));
        return model;
    }

    /**
     * 将CityItem的值放入ContentValues中
     * 
     * @param model
     *            CityItem对象
     * @return ContentValues
     */
    private ContentValues getCityItemValues(CityItem model) {
        // All five data columns are written, so an upsert also replaces the stored search count
        // and time with the item's values; _id is left to autoincrement.
        ContentValues values = new ContentValues();


        values.put(ProvinceCityDB.ProvinceCityCols.COL_NAME, model.getName());
        values.put(ProvinceCityDB.ProvinceCityCols.COL_TYPE, model.getType());
        values.put(ProvinceCityDB.ProvinceCityCols.COL_PINYIN, model.getPinyin());
        values.put(ProvinceCityDB.ProvinceCityCols.COL_SEARCH_COUNT, model.getScount());
        values.put(ProvinceCityDB.ProvinceCityCols.COL_SEARCH_TIME, model.getStime());
        return values;
    }
}
