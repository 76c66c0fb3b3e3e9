/*
 * Reads and writes logistics-company rows through the app's content provider at CONTENT_URI.
 * instance() builds the shared DAO on first use and makes sure the table exists. insertLogistics
 * updates the row with the same company id or inserts a new one, and batchInsertLogistics runs
 * many of those inside one transaction. Reads go through queryList and query, which map rows by
 * column position in mapRowToMessage, and the search count column orders
 * queryTopThreeSearchLogistics.
 */
package com.alibaba.wireless.v5.deliver.db;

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

import java.util.ArrayList;
import java.util.List;

public class LogisticsDao {
    public static final Uri CONTENT_URI = Uri.parse(DBProvider.DB_PROVIDER
            + "/" + LogisticsDB.TABLE_NAME);

    private static LogisticsDao mInstance = null;
    
    private String TAG = "LogisticsDao"; 
    
    private ContentResolver resolver;

    public LogisticsDao(ContentResolver resolver){
        this.resolver = resolver;
    }
    
    public static LogisticsDao instance() {
        // The first call builds the DAO from the application's ContentResolver and checks the
        // table once; later calls return the same object.
        if (mInstance == null) {
            ContentResolver contentResolver = AliBaseApplication.getInstance().getContentResolver();
            mInstance = new LogisticsDao(contentResolver);
            DBUtil.checkTableCreated(contentResolver, LogisticsDB.TABLE_NAME, LogisticsDB.CREATE_TB_LOGISTICS);
        }
        return mInstance;
    }

    public boolean batchInsertLogistics(List<LogisticsModel> logisticsList, String sortKey){
        boolean result = false;
        // A null or empty list returns false without touching the database.
        if (logisticsList == null || logisticsList.size() == 0) {
            return result;
        }

        ContentProviderClient client = resolver.acquireContentProviderClient(DBProvider.DB_PROVIDER_AUTHORITY);
        if (client != null) {
            // Takes the provider object living in this process to reach its helper and open a
            // transaction on the writable database.
            DBProvider provider = (DBProvider) client.getLocalContentProvider();
            SQLiteDatabase db = provider.getmDbHelper()
                    .getWritableDatabase();
            try {
                db.beginTransaction();
                for (LogisticsModel logistics : logisticsList) {
                    if (logistics != null){
                        // Every model's own sort key is overwritten with the given key before it
                        // is stored; null elements are skipped.
                        logistics.setSortKey(sortKey);
                        insertLogistics(logistics);
                    }
                }
                db.setTransactionSuccessful();
                // True only when the loop finished without an exception; after an exception the
                // transaction ends unmarked and false is returned.
                result = true;
            } catch (Exception e) {
                Log.e(TAG, "sql error", e);
            } finally {
                if (db != null)
                    db.endTransaction();
                client.release();
            }
        }
        return result;
    }

    public void insertLogistics(LogisticsModel logisticsModel) {
        if (logisticsModel != null){
            ContentValues contentValues = getLogisticsValues(logisticsModel);
            String strWhere = LogisticsDB.LogisticsCols.COL_LOGISTICS_ID + "=?";
            String[] paramsWhere = new String[] { logisticsModel.getCompanyId() };
            // A null result, meaning no row or a failed query, leads to an insert; otherwise every
            // column, search count included, is overwritten with the model's values.
            LogisticsModel tmp = query(null, strWhere, paramsWhere, null);
            if (tmp == null) {
                resolver.insert(CONTENT_URI, contentValues);
            } else {
                resolver.update(CONTENT_URI, contentValues, strWhere, paramsWhere);
            }
        }
    }
    
    public List<LogisticsModel> queryAllLogisticsData(){
        // Sorted by sort key ascending; gives null, not an empty list, when the table has no rows.
        return queryList(null, null, null, LogisticsDB.LogisticsCols.COL_LOGISTICS_SORTKEY);
    }

    public Cursor getAllLogisticsDataCursor(){
        // The caller owns the returned cursor and must close it.
        return resolver.query(CONTENT_URI, null, null, null, LogisticsDB.LogisticsCols.COL_LOGISTICS_SORTKEY);
    }
    
    public int updateSearchCount(LogisticsModel logisticsModel){
        ContentValues contentValues = new ContentValues();
        // Writes the model's count plus one rather than adding to the stored value: a model
        // holding 4 sets the row to 5 whatever the row holds. Returns the number of rows changed.
        contentValues.put(LogisticsDB.LogisticsCols.COL_LOGISTICS_SEARCH_COUNT, logisticsModel.getSearchCount()+1);
        String strWhere = LogisticsDB.LogisticsCols.COL_LOGISTICS_ID + "=?";
        String[] paramsWhere = new String[] { logisticsModel.getCompanyId() };
        return resolver.update(CONTENT_URI, contentValues, strWhere, paramsWhere);
    }
    
    /**
     * If no row has this id the lookup gives null and nothing is updated.
     */
    public int updateSearchCount(String logisticId){
        String strWhere = LogisticsDB.LogisticsCols.COL_LOGISTICS_ID + "=?";
        String[] paramsWhere = new String[] { logisticId };
        LogisticsModel logisticsModel = query(null, strWhere, paramsWhere, null);
        if (logisticsModel == null) {
            return 0;
        }
        return updateSearchCount(logisticsModel);
    }
    
    public List<LogisticsModel> queryTopThreeSearchLogistics(){
        List<LogisticsModel> topThreeLogisticsList = new ArrayList<LogisticsModel>();
        
        // Rows arrive highest count first, so the first zero means the rest are zero too and the
        // loop stops; counts 5, 2, 0, 0 give a list of two.
        List<LogisticsModel> logisticsList = queryList(null, null, null, LogisticsDB.LogisticsCols.COL_LOGISTICS_SEARCH_COUNT+ " desc");
        if (logisticsList != null){
            for (int i=0;i<3 && i<logisticsList.size();i++){
                LogisticsModel model = logisticsList.get(i);
                if (model.getSearchCount()==0){
                    break;
                }else {
                    topThreeLogisticsList.add(model);
                }
            }
        }
        return topThreeLogisticsList;
    }
    
    private List<LogisticsModel> queryList(String[] projection,String selection, String[] selectionArgs, String sortOrder) {
        List<LogisticsModel> shopcartlist = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(CONTENT_URI, projection, selection, selectionArgs, sortOrder);
            if (cursor != null) {
                // Only a cursor with at least one row is converted, so an empty table or a logged
                // error both leave the result null.
                if (cursor.moveToFirst()) {
                    shopcartlist = transferModelList(cursor);
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "queryList", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return shopcartlist;
    }

    private LogisticsModel query(String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        LogisticsModel logisticsModel = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(CONTENT_URI, projection, selection,
                    selectionArgs, sortOrder);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    logisticsModel = transferToModel(cursor);
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "queryList", ex);
        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }
        return logisticsModel;
    }

    protected LogisticsModel transferToModel(Cursor cursor) {
        LogisticsModel model = null;
        // Reads the row at the current position, which the caller must already have reached;
        // mapRowToMessage never returns null, so only the first row is read.
        while (!cursor.isAfterLast()) {
            model = mapRowToMessage(cursor);
            if (model != null) {
                break;
            }
        }
        return model;
    }

    public List<LogisticsModel> transferModelList(Cursor cursor) {
        List<LogisticsModel> seedAppModelList = new ArrayList<LogisticsModel>();
        // Reads from the current position to the last row, moving forward after each one.
        while (!cursor.isAfterLast()) {
            LogisticsModel model = mapRowToMessage(cursor);
            if (model != null) {
                seedAppModelList.add(model);
                cursor.moveToNext();
            }
        }
        return seedAppModelList;
    }

    private LogisticsModel mapRowToMessage(Cursor cursor){
        LogisticsModel model = new LogisticsModel();
        // Columns are read by the fixed LogisticsCols positions, so the cursor must hold all
        // columns in table order, as a null projection gives.
        model.setCompanyId(cursor.getString(LogisticsDB.LogisticsCols.I_LOGISTICS_ID));
        model.setCompanyName(cursor.getString(LogisticsDB.LogisticsCols.I_LOGISTICS_NAME));
        model.setPinyin(cursor.getString(LogisticsDB.LogisticsCols.I_LOGISTICS_PINYIN));
        model.setSortKey(cursor.getString(LogisticsDB.LogisticsCols.I_LOGISTICS_SORTKEY));
        model.setSearchCount(cursor.getInt(LogisticsDB.LogisticsCols.I_LOGISTICS_SEARCH_COUNT));
        return model;
    }
    
    private ContentValues getLogisticsValues(LogisticsModel logisticsModel){
        ContentValues contentValues = new ContentValues();
        contentValues.put(LogisticsDB.LogisticsCols.COL_LOGISTICS_ID, logisticsModel.getCompanyId());
        contentValues.put(LogisticsDB.LogisticsCols.COL_LOGISTICS_NAME, logisticsModel.getCompanyName());
        contentValues.put(LogisticsDB.LogisticsCols.COL_LOGISTICS_PINYIN, logisticsModel.getPinyin());
        contentValues.put(LogisticsDB.LogisticsCols.COL_LOGISTICS_SORTKEY, logisticsModel.getSortKey());
        contentValues.put(LogisticsDB.LogisticsCols.COL_LOGISTICS_SEARCH_COUNT, logisticsModel.getSearchCount());
        return contentValues;
    }
}
