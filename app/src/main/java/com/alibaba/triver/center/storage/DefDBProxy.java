/*
 * Stores cached app records in the cached_app_info2 table through the helper's SQLite databases,
 * and reads app, plugin and subscription rows back from SQL strings the caller supplies. Writes go
 * through the writable database and queries through the readable one. Each query method builds a
 * new collection from the cursor rows and parses JSON text columns into AppModel or PluginModel
 * with fastjson. Query errors are logged and the method returns null, while execSQL and
 * insertOrUpdate let SQL errors propagate.
 */
package com.alibaba.triver.center.storage;

import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Default TriverDBProxy backed by AppInfoDBHelper. The database is opened, and tables are created
 * on first use, lazily through the helper.
 */
public class DefDBProxy implements TriverDBProxy {

    /**
     * Created once per proxy. Every method asks it for a database handle on each call instead of
     * keeping one.
     */
    private AppInfoDBHelper mAIDBHelper;

    private static final String TAG = "AriverTriver:AppInfoCenter";

    public DefDBProxy() {
        // The application context comes from RVEnvironmentService, so that service must be
        // registered with RVProxy before this proxy is constructed.
        RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
        mAIDBHelper = new AppInfoDBHelper(environmentService.getApplicationContext());
    }

    @Override
    public boolean isReady() {
        // getWritableDatabase opens or creates the database and throws if it cannot, so failure
        // surfaces as an exception rather than false.
        return mAIDBHelper.getWritableDatabase() != null;
    }

    @Override
    public boolean execSQL(String query) {
        // Nothing is caught here, so a malformed statement throws SQLException to the caller. true
        // only means execSQL returned.
        if (mAIDBHelper.getWritableDatabase() != null) {
            mAIDBHelper.getWritableDatabase().execSQL(query);
            return true;
        }
        return false;
    }

    /**
     * Writes the app's row; appId is the primary key, so REPLACE INTO overwrites an older row of
     * the same app. A null version, type or extra is stored as an empty string.
     */
    @Override
    public boolean insertOrUpdate(AppInfoDao appInfoDao) {
        if (mAIDBHelper.getWritableDatabase() != null) {
            // Arguments are bound positionally in the same order as the column list. appInfo is
            // serialized to JSON text, which querySQL parses back into AppModel.
            mAIDBHelper.getWritableDatabase().execSQL(
                    "REPLACE INTO cached_app_info2(appId, lastUsedTimeStamp, lastRequestTimeStamp, version, appInfo, type, extra)"
                            + " VALUES(?, ?, ?, ?, ?, ?, ?)",
                    new Object[] {appInfoDao.appId, appInfoDao.lastUsedTimeStamp, appInfoDao.lastRequestTimeStamp,
                            appInfoDao.version != null ? appInfoDao.version : "",
                            JSON.toJSONString(appInfoDao.appInfo),
                            appInfoDao.type != null ? appInfoDao.type : "",
                            appInfoDao.extra != null ? appInfoDao.extra : ""});
            return true;
        }
        return false;
    }

    @Override
    public Map<String, AppInfoDao> querySQL(String query) {
        if (mAIDBHelper.getReadableDatabase() != null) {
            Cursor cursor = null;
            try {
                // No selection arguments are passed, so the query string must be complete. It must
                // also select the columns read below, named as they are here.
                cursor = mAIDBHelper.getReadableDatabase().rawQuery(query, null);
                // Keyed by appId, so a later row with the same appId replaces an earlier one. A
                // query with no matching rows returns an empty map, not null.
                Map<String, AppInfoDao> list = new HashMap<>();
                while (cursor.moveToNext()) {
                    AppInfoDao appInfo = new AppInfoDao();
                    cursor.move(0);
                    // If the query leaves out a column, getColumnIndex returns -1 and the read
                    // throws. The catch below turns that into a null result.
                    appInfo.appId = cursor.getString(cursor.getColumnIndex("appId"));
                    // A SQL NULL timestamp reads as 0.
                    appInfo.lastUsedTimeStamp = cursor.getLong(cursor.getColumnIndex("lastUsedTimeStamp"));
                    appInfo.lastRequestTimeStamp = cursor.getLong(cursor.getColumnIndex("lastRequestTimeStamp"));
                    appInfo.version = cursor.getString(cursor.getColumnIndex("version"));
                    String appInfoStr = cursor.getString(cursor.getColumnIndex("appInfo"));
                    // A null or empty appInfo column leaves appInfo null.
                    if (!TextUtils.isEmpty(appInfoStr)) {
                        // Malformed JSON throws here and discards the whole result, not just this
                        // row.
                        appInfo.appInfo = JSONObject.parseObject(appInfoStr, AppModel.class);
                    }
                    appInfo.type = cursor.getString(cursor.getColumnIndex("type"));
                    appInfo.extra = cursor.getString(cursor.getColumnIndex("extra"));
                    list.put(appInfo.appId, appInfo);
                }
                return list;
            } catch (Exception e) {
                // Falls through to the null return after the finally block has closed the cursor.
                RVLogger.e(TAG, "DefDBProxy querySQL error", e);
            } finally {
                // Closes the cursor on every path, including errors.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        // null signals failure, so callers can tell it apart from an empty map meaning no rows.
        return null;
    }

    @Override
    public List<PluginInfoDao> queryPluginSQL(String query) {
        if (mAIDBHelper.getReadableDatabase() != null) {
            Cursor cursor = null;
            try {
                cursor = mAIDBHelper.getReadableDatabase().rawQuery(query, null);
                // Unlike querySQL's map, this list keeps every row in cursor order, so rows with a
                // repeated pluginId all appear.
                List<PluginInfoDao> list = new ArrayList<>();
                while (cursor.moveToNext()) {
                    PluginInfoDao pluginInfo = new PluginInfoDao();
                    // Reads an id column that cached_app_info2 does not define, so the query must
                    // target a table or projection that provides it.
                    pluginInfo.id = cursor.getLong(cursor.getColumnIndex("id"));
                    pluginInfo.pluginId = cursor.getString(cursor.getColumnIndex("pluginId"));
                    pluginInfo.lastUsedTimeStamp = cursor.getLong(cursor.getColumnIndex("lastUsedTimeStamp"));
                    pluginInfo.lastRequestTimeStamp = cursor.getLong(cursor.getColumnIndex("lastRequestTimeStamp"));
                    pluginInfo.version = cursor.getString(cursor.getColumnIndex("version"));
                    String pluginInfoStr = cursor.getString(cursor.getColumnIndex("pluginInfo"));
                    if (!TextUtils.isEmpty(pluginInfoStr)) {
                        pluginInfo.pluginInfo = JSONObject.parseObject(pluginInfoStr, PluginModel.class);
                    }
                    pluginInfo.type = cursor.getString(cursor.getColumnIndex("type"));
                    pluginInfo.extra = cursor.getString(cursor.getColumnIndex("extra"));
                    list.add(pluginInfo);
                }
                return list;
            } catch (Exception e) {
                RVLogger.e(TAG, "DefDBProxy queryPluginSQL error", e);
            } finally {
                // Closes the cursor on success and on error alike.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    @Override
    public Set<String> queryPluginSubscriptionSQL(String query) {
        if (mAIDBHelper.getReadableDatabase() != null) {
            Cursor cursor = null;
            try {
                cursor = mAIDBHelper.getReadableDatabase().rawQuery(query, null);
                // Only the appId column is read, and the set drops repeated appIds, so three rows
                // for two apps give a set of two.
                Set<String> appIds = new HashSet<>();
                while (cursor.moveToNext()) {
                    appIds.add(cursor.getString(cursor.getColumnIndex("appId")));
                }
                return appIds;
            } catch (Exception e) {
                RVLogger.e(TAG, "DefDBProxy queryPluginSubscriptionSQL error", e);
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        // null means the query threw or no readable database was returned; an empty set means no
        // rows matched.
        return null;
    }
}
