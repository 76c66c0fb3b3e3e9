/*
 * Stores app, plugin and plugin-subscription records in an encrypted local database opened from a
 * file in the app's files directory. The constructor opens the database and creates the three
 * tables. If any step throws, it switches to a default proxy and registers that proxy globally;
 * every public method then delegates to it. Otherwise each method checks the open handle and runs
 * SQL directly against it. The query methods turn result rows into app records, plugin records, or
 * app-id sets.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import android.content.Context;
import android.text.TextUtils;

import com.ali.alidatabasees.CallableStatement;
import com.ali.alidatabasees.DBConfig;
import com.ali.alidatabasees.Database;
import com.ali.alidatabasees.PreparedStatement;
import com.ali.alidatabasees.Property;
import com.ali.alidatabasees.ResultSet;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.center.storage.AppInfoDao;
import com.alibaba.triver.center.storage.PluginInfoDao;
import com.alibaba.triver.center.storage.TriverDBProxy;
import com.alibaba.triver.inside.impl.DefDBProxy;
import com.alibaba.wireless.belrevia.Dog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 使用了加密数据库存储应用和插件信息
 */
public class TBDBProxyImpl implements TriverDBProxy {

    static {
        Dog.watch(195, "com.taobao.android:triver_kit_alibaba");
        Dog.watch(4, "com.taobao.android:triver");
    }

    /**
     * Non-null only after the constructor failed; once set, every public method forwards to it and
     * the encrypted database is never touched.
     */
    private TriverDBProxy dbProxy;
    /**
     * Null when opening returned nothing without throwing; isReady retries the open in that case,
     * while the other methods just return false or null.
     */
    private Database mDb;

    /**
     * Kept so that isReady can reopen the same file with the same key later.
     */
    private DBConfig mDBConfig;

    /**
     * Subdirectory under the app's files directory that holds the database file.
     */
    private static final String DIR = "triver";

    private static final String NAME = "appinfodatabase.db";

    /**
     * Creating the directory before the open matters, since the database file is placed inside it.
     */
    public TBDBProxyImpl() {
        try {
            Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            File appDir = new File(context.getFilesDir() + File.separator + DIR);
            if (!appDir.exists()) {
                appDir.mkdirs();
            }

            mDBConfig = new DBConfig(appDir.getAbsolutePath() + File.separator + NAME);
            // The key must be set on the config before openDatabase, because the file is opened
            // encrypted with it.
            mDBConfig.setProperty(Property.Key, "DB_KEY_PLACEHOLDER");
            mDb = Database.openDatabase(mDBConfig);
            // A null handle without an exception does not trigger the fallback, so recovery is
            // left to isReady.
            if (mDb == null) {
                return;
            }
            createTables();
        } catch (Throwable throwable) {
            RVLogger.e("AriverTriver:AppInfoCenter", "TBDBProxyImpl init() error", throwable);
            // Registering the fallback replaces this instance for later lookups of TriverDBProxy
            // through RVProxy.
            dbProxy = new DefDBProxy();
            RVProxy.set(TriverDBProxy.class, dbProxy);
        }
    }

    /**
     * Every statement uses IF NOT EXISTS, so running it again on an existing file, as isReady does
     * after a late open, leaves existing tables and rows alone. A statement that cannot be created
     * is skipped silently.
     */
    private void createTables() {
        String appDbSql = "CREATE TABLE IF NOT EXISTS cached_app_info2(appId TEXT PRIMARY KEY,appInfo TEXT,lastUsedTimeStamp INTEGER,lastRequestTimeStamp INTEGER,version TEXT, type TEXT, extra TEXT)";
        CallableStatement createDbStatement = mDb.createStatement(appDbSql);
        if (null != createDbStatement) {
            createDbStatement.executeUpdate();
        }

        // Unlike the app table, rows are keyed by an auto-increment id, so one pluginId can have
        // several rows.
        String pluginDbSql = "CREATE TABLE IF NOT EXISTS cached_plugin_info(id INTEGER PRIMARY KEY AUTOINCREMENT,pluginId TEXT,pluginInfo TEXT,lastUsedTimeStamp INTEGER,lastRequestTimeStamp INTEGER,version TEXT, type TEXT, extra TEXT)";
        CallableStatement pluginCreateDbStatement = mDb.createStatement(pluginDbSql);
        if (null != pluginCreateDbStatement) {
            pluginCreateDbStatement.executeUpdate();
        }


        String subscriptionDbSql = "CREATE TABLE IF NOT EXISTS cached_plugin_subscription(id INTEGER PRIMARY KEY AUTOINCREMENT,pluginId TEXT,appId TEXT,lastRequestTimeStamp INTEGER,extra TEXT)";
        CallableStatement subscriptionCreateDbStatement = mDb.createStatement(subscriptionDbSql);
        if (null != subscriptionCreateDbStatement) {
            subscriptionCreateDbStatement.executeUpdate();
        }
    }

    @Override
    public boolean isReady() {
        // Returns false when the database was never opened; that case tries one lazy open and
        // creates the tables on success.
        if (dbProxy != null) {
            return dbProxy.isReady();
        }
        if (null != mDb) {
            return true;
        }
        mDb = Database.openDatabase(mDBConfig);
        if (null != mDb) {
            createTables();
        }
        return null != mDb;
    }

    @Override
    public boolean execSQL(String sql) {
        if (dbProxy != null) {
            return dbProxy.execSQL(sql);
        }
        if (null == mDb) {
            return false;
        }
        CallableStatement createDbStatement = mDb.createStatement(sql);
        return null != createDbStatement && createDbStatement.executeUpdate() != null;
    }

    // 转义单引号，避免拼接SQL时出错
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public boolean insertOrUpdate(AppInfoDao appInfoDao) {
        String appInfo = escapeSql(JSON.toJSONString(appInfoDao.appInfo));
        // appInfo is quoted separately because it is serialized JSON rather than a plain field.
        appInfo = "'" + appInfo + "'";

        //避免version等字段为null
        String version = appInfoDao.version == null ? "" : appInfoDao.version;
        String type = appInfoDao.type == null ? "" : appInfoDao.type;
        String extra = appInfoDao.extra == null ? "" : appInfoDao.extra;

        // The timestamps are concatenated as bare numbers. For example, appId a1 with version null
        // gives VALUES('a1', 5, 7, '', ...), so a null version is stored as an empty string rather
        // than SQL NULL.
        String sql = "REPLACE INTO cached_app_info2(appId, lastUsedTimeStamp, lastRequestTimeStamp, version, appInfo, type, extra) "
                + "VALUES('" + escapeSql(appInfoDao.appId) + "', " + appInfoDao.lastUsedTimeStamp + ", " + appInfoDao.lastRequestTimeStamp
                + ", '" + escapeSql(version) + "', " + appInfo + ", '"+escapeSql(type)+"', '"+escapeSql(extra)+"')";
        return execSQL(sql);
    }

    @Override
    public Map<String, AppInfoDao> querySQL(String sql) {
        if (dbProxy != null) {
            return dbProxy.querySQL(sql);
        }
        if (null == mDb) {
            return null;
        }
        PreparedStatement preparedStatement = mDb.prepareStatement(sql);
        if (null == preparedStatement) {
            return null;
        }
        ResultSet resultSet = preparedStatement.executeQuery();
        if (null != resultSet) {
            Map<String, AppInfoDao> result = new HashMap<>();
            while (resultSet.next()) {
                AppInfoDao appInfoDao = new AppInfoDao();
                String appId = resultSet.getString("appId");
                long lastUsedTimeStamp = resultSet.getLong("lastUsedTimeStamp");
                long lastRequestTimeStamp = resultSet.getLong("lastRequestTimeStamp");
                String version = resultSet.getString("version");
                String appInfo = resultSet.getString("appInfo");
                String type = resultSet.getString("type");
                String extra = resultSet.getString("extra");

                appInfoDao.appId = appId;
                appInfoDao.version = version;
                appInfoDao.lastRequestTimeStamp = lastRequestTimeStamp;
                appInfoDao.lastUsedTimeStamp = lastUsedTimeStamp;
                appInfoDao.extra = extra;
                appInfoDao.type = type;

                // An empty or null appInfo column leaves the record's appInfo at its default
                // instead of parsing it.
                if (!TextUtils.isEmpty(appInfo)) {
                    appInfoDao.appInfo = JSONObject.parseObject(appInfo, AppModel.class);
                }
                // Results are keyed by appId, so if the query returns duplicate appIds, the later
                // row overwrites the earlier one.
                result.put(appId, appInfoDao);
            }
            return result;
        }
        return null;
    }

    @Override
    public List<PluginInfoDao> queryPluginSQL(String sql) {
        if (dbProxy != null) {
            return dbProxy.queryPluginSQL(sql);
        }
        if (null == mDb) {
            return null;
        }
        PreparedStatement preparedStatement = mDb.prepareStatement(sql);
        if (null == preparedStatement) {
            return null;
        }
        ResultSet resultSet = preparedStatement.executeQuery();
        if (null != resultSet) {
            List<PluginInfoDao> result = new ArrayList<>();
            while (resultSet.next()) {
                PluginInfoDao pluginInfoDao = new PluginInfoDao();
                long id = resultSet.getLong("id");
                String pluginId = resultSet.getString("pluginId");
                long lastUsedTimeStamp = resultSet.getLong("lastUsedTimeStamp");
                long lastRequestTimeStamp = resultSet.getLong("lastRequestTimeStamp");
                String version = resultSet.getString("version");
                String pluginInfo = resultSet.getString("pluginInfo");
                String type = resultSet.getString("type");
                String extra = resultSet.getString("extra");

                pluginInfoDao.id = id;
                pluginInfoDao.pluginId = pluginId;
                pluginInfoDao.version = version;
                pluginInfoDao.lastRequestTimeStamp = lastRequestTimeStamp;
                pluginInfoDao.lastUsedTimeStamp = lastUsedTimeStamp;
                pluginInfoDao.extra = extra;
                pluginInfoDao.type = type;

                if (!TextUtils.isEmpty(pluginInfo)) {
                    pluginInfoDao.pluginInfo = JSONObject.parseObject(pluginInfo, PluginModel.class);
                }
                result.add(pluginInfoDao);
            }
            return result;
        }
        return null;
    }

    @Override
    public Set<String> queryPluginSubscriptionSQL(String sql) {
        if (dbProxy != null) {
            return dbProxy.queryPluginSubscriptionSQL(sql);
        }
        if (null == mDb) {
            return null;
        }
        PreparedStatement preparedStatement = mDb.prepareStatement(sql);
        if (null == preparedStatement) {
            return null;
        }
        ResultSet resultSet = preparedStatement.executeQuery();
        if (null != resultSet) {
            Set<String> result = new HashSet<>();
            while (resultSet.next()) {
                String appId = resultSet.getString("appId");
                result.add(appId);
            }
            return result;
        }
        return null;
    }
}
