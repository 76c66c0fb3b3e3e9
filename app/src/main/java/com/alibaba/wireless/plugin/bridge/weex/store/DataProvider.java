/*
 * Runs SQL for bridge callers. Each annotated entry point parses a JSON parameter and turns its
 * "sql" array into statement text plus argument arrays. It hands these to one SQLiteManager,
 * created on first use, and reports through the callback's success or fail depending on the
 * BridgeResult. The database is keyed by an MD5 of the page context's space and plugin ids, so
 * every page with the same pair shares it. The size limit is applied only when that manager is
 * first built, and onDestroy closes it.
 */
package com.alibaba.wireless.plugin.bridge.weex.store;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.security.MD5;
import com.alibaba.wireless.plugin.bridge.ApiPlugin;
import com.alibaba.wireless.plugin.bridge.BridgeResult;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RapPluginAnno;
import com.alibaba.wireless.plugin.bridge.weex.PageDataManager;

public class DataProvider extends ApiPlugin {
    /**
     * Byte limit passed to SQLiteManager.init: 5 * 1024 * 1024 = 5,242,880. It is static, so every
     * instance shares it.
     */
    private static int sMaxDbSize = 5 * 1024 * 1024;
    private SQLiteManager mSqliteManager;
    private SharePreferenceManager mSpMananger;

    @RapPluginAnno(runOnUIThread = false)
    public synchronized void executeSql(String param, final CallbackContext callbackContext) {
        final BridgeResult result = new BridgeResult();
        JSONObject config = JSONObject.parseObject(param);

        JSONArray sql = config.getJSONArray("sql");
        if (sql.size() > 0) {
            String tmp = sql.getString(0);

            JSONArray tmpParams = new JSONArray();
            if (sql.size() == 2) {
                tmpParams = sql.getJSONArray(1);
            }

            Object[] params = new Object[tmpParams.size()];
            for (int j = 0, size = tmpParams.size(); j < size; j++) {
                params[j] = tmpParams.get(j);
            }

            try {
                // A false return and a thrown exception both mark failure, but only the exception
                // supplies a message.
                boolean isOk = getSQLiteManager().exec(tmp, params);
                if (!isOk) {
                    result.setErrorCode("RAP_FAILURE");
                }
            } catch (Exception e) {
                result.setErrorCode("RAP_FAILURE");
                result.setErrorMsg(e.getMessage());
            }
        }

        if (result.isSuccess()) {
            callbackContext.success(result);
        } else {
            callbackContext.fail(result);
        }

    }

    @RapPluginAnno(runOnUIThread = false)
    public synchronized void executeQuery(String param, CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        JSONObject config = JSONObject.parseObject(param);

        JSONArray sql = config.getJSONArray("sql");
        if (sql.size() > 0) {
            String tmp = sql.getString(0);

            JSONArray tmpParams = new JSONArray();
            if (sql.size() == 2) {
                tmpParams = sql.getJSONArray(1);
            }

            // Unlike executeSql, arguments are converted to strings here, so a numeric 3 is bound
            // as "3".
            String[] params = new String[tmpParams.size()];
            for (int j = 0, size = tmpParams.size(); j < size; j++) {
                params[j] = tmpParams.getString(j);
            }

            try {
                JSONArray array = getSQLiteManager().query(tmp, params);
                result.setData(array);
            } catch (Exception e) {
                result.setErrorCode("RAP_FAILURE");
                result.setErrorMsg(e.getMessage());
            }
        }

        if (result.isSuccess()) {
            callbackContext.success(result);
        } else {
            callbackContext.fail(result);
        }

    }

    @RapPluginAnno(runOnUIThread = false)
    public synchronized void executeSqlBatch(String param, CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        JSONObject config = JSONObject.parseObject(param);

        // Here each element of "sql" is itself a [statement, [args]] pair, for example [["INSERT
        // ...", [1]], ["DELETE ..."]].
        JSONArray sql = config.getJSONArray("sql");
        if (sql.size() > 0) {
            String[] sqls = new String[sql.size()];
            Object[][] params = new Object[sql.size()][];

            for (int i = 0, length = sql.size(); i < length; i++) {
                JSONArray obj = sql.getJSONArray(i);
                sqls[i] = obj.getString(0);
                if (obj.size() == 2) {
                    JSONArray arr2 = obj.getJSONArray(1);
                    Object[] paramArr = new Object[arr2.size()];
                    for (int j = 0, size = arr2.size(); j < size; j++) {
                        paramArr[j] = arr2.get(j);
                    }
                    params[i] = paramArr;
                } else {
                    // An empty array keeps params aligned index by index with sqls when a
                    // statement is given without arguments.
                    params[i] = new Object[0];
                }

            }
            try {
                // The whole batch goes in one call and is reported as a single success or failure.
                boolean isOk = getSQLiteManager().execBatch(sqls, params);
                if (!isOk) {
                    result.setErrorCode("RAP_FAILURE");
                }
            } catch (Exception e) {
                result.setErrorCode("RAP_FAILURE");
                result.setErrorMsg(e.getMessage());
            }

        }

        if (result.isSuccess()) {
            callbackContext.success(result);
        } else {
            callbackContext.fail(result);
        }

    }

    //默认产品空间,页面key
    private String getPageKey() {
        return MD5.getNewMD5(mPageContext.getSpaceId() + mPageContext.getPluginId() + mPageContext.getValue());
    }

    //默认产品空间,页面key
    private String getSpecialKey() {
        return MD5.getNewMD5(mPageContext.getSpaceId() + mPageContext.getPluginId());
    }

    /**
     * 限制数据库，文件大小
     */
    public static void setMaxDBSize(int size) {
        // Only managers created after this call see the new limit, because init runs once, when
        // getSQLiteManager first builds one.
        sMaxDbSize = size;
    }

    public static void clearPageData(String spaceId, String pluginId, String value) {
        // Uses the same hash of space id, plugin id and value that getPageKey builds, so callers
        // can drop a page's entry without a plugin instance.
        String storeKey = MD5.getNewMD5(spaceId + pluginId + value);
        PageDataManager.remove(storeKey);
    }

    @Override
    public void onDestroy() {
        if (mSqliteManager != null) {
            mSqliteManager.close();
        }
        super.onDestroy();
    }

    private SharePreferenceManager getSharePreferenceManager() {

        if (mSpMananger == null) {
            mSpMananger = new SharePreferenceManager(mContext, getSpecialKey());
        }
        return mSpMananger;
    }

    private SQLiteManager getSQLiteManager() {

        // Reached only from the synchronized entry points, so two threads can't both build a
        // manager.
        if (mSqliteManager == null) {
            mSqliteManager = new SQLiteManager(mContext, getSpecialKey());
            mSqliteManager.init(sMaxDbSize);
        }

        return mSqliteManager;
    }
}
