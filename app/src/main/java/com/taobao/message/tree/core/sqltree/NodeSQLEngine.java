/*
 * Keeps one tree's nodes in an in-memory CipherDB SQLite table whose rows store each node's
 * config, computed, data and computed-data maps as long handles registered with the
 * NodeDataManager found under the engine's identifier, rather than as column values. start must
 * run first: it opens the database, fires the process-wide load callback once, registers the
 * per-tree and global SQL functions, then creates the nodeList table. insert registers maps and
 * writes rows; query and updateObject turn rows back into nodes through getNode; remove
 * unregisters a row's handles before deleting it. Failures are logged and reported to MsgMonitor,
 * and rethrown only in debug builds.
 */
package com.taobao.message.tree.core.sqltree;

import com.alibaba.fastjson.JSON;
import com.taobao.android.cipherdb.CipherDBBridge;
import com.taobao.android.cipherdb.CipherDBStatement;
import com.taobao.android.cipherdb.QueryResult;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.sqlite.CipherDBEx;
import com.taobao.message.sqlite.SQLiteCustomFunction;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.model.NodeImpl;
import com.taobao.message.tree.core.sqltree.udf.DictUDF;
import com.taobao.message.tree.core.sqltree.udf.GetIntegerUDF;
import com.taobao.message.tree.core.sqltree.udf.GetJsonIntegerUDF;
import com.taobao.message.tree.core.sqltree.udf.GetJsonTextUDF;
import com.taobao.message.tree.core.sqltree.udf.GetJsonXKeyIntegerUDF;
import com.taobao.message.tree.core.sqltree.udf.GetJsonXKeyTextUDF;
import com.taobao.message.tree.core.sqltree.udf.GetTextUDF;
import com.taobao.message.tree.core.sqltree.udf.PutIntegerUDF;
import com.taobao.message.tree.core.sqltree.udf.PutTextUDF;
import com.taobao.message.tree.core.sqltree.udf.UrlEncodeUDF;
import com.taobao.message.tree.util.ContentNodeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NodeSQLEngine {

    private static final String TAG = "NodeSQLEngine";

    /**
     * nodeId is the primary key and uniqueKey must be unique; the four int columns hold
     * NodeDataManager handles, not data, so SQL functions are needed to look inside the maps.
     */
    private static final String CREATE_TABLE_SQL = "create table nodeList(" +
            "nodeId text, " +
            "parentId text, " +
            "type text, " +
            "uniqueKey text, " +
            "configPtr int, " +
            "computedPtr int, " +
            "dataPtr int, " +
            "computedDataPtr int, " +
            "PRIMARY KEY (nodeId), " +
            "UNIQUE (uniqueKey))";

    /**
     * With "or replace", a new row whose nodeId or uniqueKey matches an existing row replaces that
     * row instead of failing.
     */
    private static final String INSERT_CONTENT_NODE_SQL = "insert or replace into nodeList(" +
            "nodeId, parentId, " +
            "type, uniqueKey, " +
            "configPtr, " +
            "computedPtr, " +
            "dataPtr, " +
            "computedDataPtr) values(?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * These indexes follow the column order in CREATE_TABLE_SQL; getNode, remove and updateObject
     * read "select *" rows by position, so the two must change together.
     */
    private static final int COLUMN_INDEX_NODE_ID = 0;
    private static final int COLUMN_INDEX_PARENT_ID = 1;
    private static final int COLUMN_INDEX_TYPE = 2;
    private static final int COLUMN_INDEX_UNIQUE_KEY = 3;
    private static final int COLUMN_INDEX_CONFIG_PTR = 4;
    private static final int COLUMN_INDEX_COMPUTED_PTR = 5;
    private static final int COLUMN_INDEX_DATA_PTR = 6;
    private static final int COLUMN_INDEX_COMPUTED_DATA_PTR = 7;

    /**
     * Functions added through registerCustomFunction; each engine registers the list as it stands
     * when its start runs, so engines started earlier do not get later additions.
     */
    private static final List<SQLiteCustomFunction> globalFuncList = new ArrayList<SQLiteCustomFunction>();
    /**
     * Set under the class lock before the callback runs, so the callback fires at most once per
     * process, on the first start that opens its database.
     */
    private static volatile boolean loadCustomFunctionFlag = false;
    private static LoadCustomFunctionCallback loadCustomFunctionCallback = null;

    /**
     * In-memory database owned by this engine; its thread-safe mode is switched off in the
     * constructor.
     */
    private CipherDBEx mDB;
    /**
     * Key for the NodeDataManager lookup, also handed to the per-tree SQL functions and
     * ContentNodeUtil, so data stays scoped to one tree.
     */
    private String mIdentifier;

    /**
     * if true database operator will never happen
     */
    private boolean isDestory = false;

    public interface LoadCustomFunctionCallback {
        void onLoad();
    }

    /**
     * Only builds the database object; nothing is opened until start.
     */
    public NodeSQLEngine(String identifier) {
        mIdentifier = identifier;
        mDB = new CipherDBEx(":memory:", 1, "MessageSQLEngine");
        mDB.setThreadSafe(false);
    }

    /**
     * Reports and returns false when execUpdate returns an error in its result; a second call on
     * the same engine fails because the statement has no "if not exists".
     */
    private boolean createTable() {
        QueryResult qm = mDB.execUpdate(CREATE_TABLE_SQL);

        if (qm.error != null) {
            monitor("createTable", "");
            return false;
        }
        return true;
    }

    /**
     * Builds a node from the row the statement is positioned on: config and data handles are
     * resolved to maps, config is turned back into a JSON string, data becomes the node's object
     * through ContentNodeUtil.buildObj, and computed is set only when its handle resolves. A
     * missing computed-data map is replaced by an empty ConcurrentHashMap so callers can always
     * write to it. The handles are copied into ext under "__configPtr", "__dataPtr" and
     * "computedDataPtr".
     */
    private NodeImpl getNode(CipherDBStatement statement, NodeDataManager manager) {
        String nodeId = statement.getString(COLUMN_INDEX_NODE_ID);
        String parentId = statement.getString(COLUMN_INDEX_PARENT_ID);
        String type = statement.getString(COLUMN_INDEX_TYPE);
        String uniqueKey = statement.getString(COLUMN_INDEX_UNIQUE_KEY);
        long configPtr = statement.getLong(COLUMN_INDEX_CONFIG_PTR);
        long computedPtr = statement.getLong(COLUMN_INDEX_COMPUTED_PTR);
        long dataPtr = statement.getLong(COLUMN_INDEX_DATA_PTR);
        long computedDataPtr = statement.getLong(COLUMN_INDEX_COMPUTED_DATA_PTR);

        Map<String, Object> config = manager.getData(configPtr);
        Map<String, Object> data = manager.getData(dataPtr);

        String configData = JSON.toJSONString(config);
        Object object = ContentNodeUtil.buildObj(type, uniqueKey, data, mIdentifier);
        NodeImpl node = new NodeImpl(nodeId, parentId, type, configData, uniqueKey, object);

        Map computed = manager.getData(computedPtr);
        if (computed != null) {
            node.setComputed(computed);
        }

        Map<String, Object> computedData = manager.getData(computedDataPtr);
        if (computedData != null) {
            node.setComputedData(computedData);
        } else {
            node.setComputedData(new ConcurrentHashMap<String, Object >());
        }

        node.getExt().put("__configPtr", configPtr);
        node.getExt().put("__dataPtr", dataPtr);
        node.getExt().put("computedDataPtr", computedDataPtr);

        return node;
    }

    /**
     * Because the flag is set before the callback and Java locks are reentrant, a callback that
     * calls back in, or throws, is not run again.
     */
    private static void loadCustomFunction() {
        synchronized (NodeSQLEngine.class) {
            if (loadCustomFunctionFlag) {
                return;
            }
            loadCustomFunctionFlag = true;
            if (loadCustomFunctionCallback != null) {
                loadCustomFunctionCallback.onLoad();
            }
        }
    }

    /**
     * Records one failure count under MessageTree/sqlNodeEngine, tagged with the operation type
     * and the SQL text.
     */
    private void monitor(String type, String sql) {
        HashMap<String, String> dimens = new HashMap<String, String>(2);
        dimens.put("type", type);
        dimens.put("sql", sql);

        HashMap<String, Double> measures = new HashMap<String, Double>(1);
        measures.put("failCount", Double.valueOf(1));

        MsgMonitor.commitStat("MessageTree", "sqlNodeEngine", dimens, measures);
    }

    /**
     * Per-tree functions get the identifier so they reach this tree's data; an argument count of
     * -1 lets a function take any number of arguments. Global functions are registered after them,
     * and the same instances are shared by every engine.
     */
    private void registerUDF() {
        // tree
        mDB.registerCustomFunction(new SQLiteCustomFunction("getInteger", -1, new GetIntegerUDF(mIdentifier)));
        mDB.registerCustomFunction(new SQLiteCustomFunction("getText", -1, new GetTextUDF(mIdentifier)));
        mDB.registerCustomFunction(new SQLiteCustomFunction("getJsonInteger", -1, new GetJsonIntegerUDF(mIdentifier)));
        mDB.registerCustomFunction(new SQLiteCustomFunction("getJsonText", -1, new GetJsonTextUDF(mIdentifier)));
        mDB.registerCustomFunction(new SQLiteCustomFunction("getJsonXKeyInteger", -1, new GetJsonXKeyIntegerUDF(mIdentifier)));
        mDB.registerCustomFunction(new SQLiteCustomFunction("getJsonXKeyText", -1, new GetJsonXKeyTextUDF(mIdentifier)));
        mDB.registerCustomFunction(new SQLiteCustomFunction("putInteger", 3, new PutIntegerUDF(mIdentifier)));
        mDB.registerCustomFunction(new SQLiteCustomFunction("putText", 3, new PutTextUDF(mIdentifier)));
        mDB.registerCustomFunction(new SQLiteCustomFunction("dict", 1, new DictUDF(mIdentifier)));
        mDB.registerCustomFunction(new SQLiteCustomFunction("urlEncode", 1, new UrlEncodeUDF()));
        // global
        for (SQLiteCustomFunction function : globalFuncList) {
            mDB.registerCustomFunction(function);
        }
    }

    /**
     * The flag is set before closing so guarded methods return early from then on; a second call
     * closes the database again.
     */
    public void destory() {
        isDestory = true;
        mDB.close();
    }

    /**
     * Writes all nodes in one transaction, registering four handles per node before its row is
     * written. Unparsable or absent config and null data become empty maps, while computed and
     * computed-data maps are registered as given. A failing row is reported and skipped outside
     * debug builds, and the rest still commit; an empty list commits an empty transaction.
     */
    public void insert(List<? extends ContentNode> list) {
        if (isDestory) {
            return;
        }
        mDB.beginTransaction();
        try {
            NodeDataManager manager = ModuleManager.getInstance().get(NodeDataManager.class, mIdentifier);
            for (ContentNode node : list) {
                String nodeId = node.getNodeId();
                String parentId = node.getParentId();
                String type = node.getType();
                String uniqueKey = node.getUniqueKey();
                Map<String, Object> config = JSON.parseObject(node.getConfigData());
                if (config == null) {
                    config = new HashMap<String, Object>(2);
                }
                Map<String, Object> data = ContentNodeUtil.getData(node, mIdentifier);
                if (data == null) {
                    data = new HashMap<String, Object >(16);
                }

                long configPtr = manager.registerData(config);
                long computedPtr = manager.registerData((Map) node.getComputed());
                long dataPtr = manager.registerData(data);
                long computedDataPtr = manager.registerData(node.getComputedData());

                try {
                    mDB.execUpdate(INSERT_CONTENT_NODE_SQL, new Object[]{
                            nodeId, parentId,
                            type, uniqueKey,
                            configPtr,
                            computedPtr,
                            dataPtr,
                            computedDataPtr
                    });
                } catch (Throwable e) {
                    // Rethrowing skips setTransactionSuccessful, so endTransaction rolls back
                    // every row written by this call.
                    if (Env.isDebug()) {
                        throw e;
                    }
                    monitor("insertNode", INSERT_CONTENT_NODE_SQL);
                }
            }
            mDB.setTransactionSuccessful();
        } finally {
            mDB.endTransaction();
        }
    }

    /**
     * query node from node list
     * node ptr will be map to real data
     *
     * @param sql         custom query sql
     * @param bindingArgs custom query args
     * @return node list
     */
    public List<ContentNode> query(String sql, Object[] bindingArgs) {
        if (isDestory) {
            return null;
        }
        // Returns null when destroyed or when the query throws or reports an error, and an empty
        // list when no row matches. Because getNode reads by position, the SQL must return all
        // eight columns in table order, e.g. "select * from nodeList where type = ?".
        QueryResult qm = null;
        try {
            qm = mDB.execQuery(sql, bindingArgs);
        } catch (Throwable e) {
            MessageLog.e(TAG, sql + "-" + e.toString());
            if (Env.isDebug()) {
                throw e;
            }
            monitor("queryNode", sql);
        }
        QueryResult qr = qm;
        CipherDBStatement statement = qr != null ? qr.statement : null;
        if (qr == null || qr.error != null || statement == null) {
            MessageLog.e(TAG, sql + "-query error");
            monitor("queryNode", sql);
            return null;
        }
        ArrayList<ContentNode> list = new ArrayList<ContentNode>();
        // The statement is closed in finally so it is released even if building a node throws.
        try {
            NodeDataManager manager = ModuleManager.getInstance().get(NodeDataManager.class, mIdentifier);
            while (statement.step()) {
                ContentNode node = getNode(statement, manager);
                list.add(node);
            }
        } finally {
            try {
                statement.close();
            } catch (Throwable e) {
                MessageLog.e(TAG, e.toString());
            }
        }
        return list;
    }

    /**
     * query custom result
     *
     * @param sql         sql
     * @param bindingArgs args
     * @return result
     */
    public String queryCommand(String sql, Object[] bindingArgs) {
        // Turns any result into text: each column value is followed by "|" and each row ends with
        // "\n", so rows ("a","1") and ("b","2") give "a|1|\nb|2|\n". Returns null when destroyed
        // or on query failure.
        if (isDestory) {
            return null;
        }
        QueryResult qm = null;
        try {
            qm = mDB.execQuery(sql, bindingArgs);
        } catch (Throwable e) {
            MessageLog.e(TAG, "queryCommand:" + e.toString());
            if (Env.isDebug()) {
                throw e;
            }
            monitor("queryCustom", sql);
        }
        QueryResult qr = qm;
        CipherDBStatement statement = qr != null ? qr.statement : null;

        if (qr == null || qr.error != null || statement == null) {
            MessageLog.e(TAG, "queryCommand error");
            monitor("queryCustom", sql);
            return null;
        }
        StringBuilder builder = new StringBuilder();
        try {
            while (statement.step()) {
                int index = 0;
                while (true) {
                    int columnCount = -1;
                    try {
                        // The column count is read from the native statement on every pass rather
                        // than once per row.
                        columnCount = CipherDBBridge.getColumnCount(statement.handle, false);
                    } catch (Error e) {
                        // native statement is unusable, drop its handle
                        statement.handle = 0L;
                    }
                    // A failed count leaves columnCount at -1, which ends the row at once.
                    if (index >= columnCount) {
                        break;
                    }
                    builder.append(statement.getString(index));
                    builder.append("|");
                    index++;
                }
                builder.append("\n");
            }
        } finally {
            try {
                statement.close();
            } catch (Throwable e) {
                MessageLog.e(TAG, e.toString());
            }
        }
        return builder.toString();
    }

    /**
     * Hands back the result untouched, error included; the statement is not closed here. Only
     * Exception is caught, so an Error from the query propagates.
     */
    public QueryResult rawQuery(String sql, Object[] bindingArgs) {
        if (isDestory) {
            return null;
        }
        QueryResult qr = null;
        try {
            qr = mDB.execQuery(sql, bindingArgs);
        } catch (Exception e) {
            MessageLog.e(TAG, "rawQuery:" + e.toString());
            if (Env.isDebug()) {
                throw e;
            }
            monitor("queryRaw", sql);
        }
        return qr;
    }

    /**
     * Ids are quoted with inner single quotes doubled, so ["a", "b'c"] becomes 'a','b''c'; a null
     * id becomes the text 'null'.
     */
    public void remove(List<String> nodeIds) {
        if (isDestory) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (String id : nodeIds) {
            if (!first) {
                builder.append(',');
            }
            builder.append('\'');
            builder.append(String.valueOf(id).replace("'", "''"));
            builder.append('\'');
            first = false;
        }
        String ids = builder.toString();

        String sql = "select * from nodeList where nodeId in (" + ids + ")";

        QueryResult qr = null;
        try {
            // The rows are read first so their handles can be unregistered; if this select fails
            // the method returns before deleting anything.
            qr = mDB.execQuery(sql, null);
        } catch (Throwable e) {
            MessageLog.e(TAG, sql + "-" + e.toString());
            if (Env.isDebug()) {
                throw e;
            }
            monitor("removeNode", sql);
        }

        if (qr == null || qr.error != null || qr.statement == null) {
            MessageLog.e(TAG, "remove node error");
            if (Env.isDebug()) {
                throw new RuntimeException("remove node error");
            }
            monitor("removeNode", sql);
            return;
        }

        try {
            NodeDataManager manager = ModuleManager.getInstance().get(NodeDataManager.class, mIdentifier);
            while (qr.statement.step()) {
                long configPtr = qr.statement.getLong(COLUMN_INDEX_CONFIG_PTR);
                long computedPtr = qr.statement.getLong(COLUMN_INDEX_COMPUTED_PTR);
                long dataPtr = qr.statement.getLong(COLUMN_INDEX_DATA_PTR);
                long computedDataPtr = qr.statement.getLong(COLUMN_INDEX_COMPUTED_DATA_PTR);
                manager.unregisterData(configPtr);
                manager.unregisterData(computedPtr);
                manager.unregisterData(dataPtr);
                manager.unregisterData(computedDataPtr);
            }
        } finally {
            try {
                qr.statement.close();
            } catch (Throwable e) {
                MessageLog.e(TAG, e.toString());
            }
        }

        // Runs only after the handles of every matched row have been unregistered.
        String sqlRemove = "delete from nodeList where nodeId in (" + ids + ")";
        try {
            mDB.execUpdate(sqlRemove);
        } catch (Throwable e) {
            MessageLog.e(TAG, sqlRemove + "-" + e.toString());
            if (Env.isDebug()) {
                throw e;
            }
            monitor("removeNode", sqlRemove);
        }

    }

    /**
     * The load callback runs before registerUDF, so functions it adds with registerCustomFunction
     * are registered on this first engine too. A failed open marks the engine destroyed so later
     * calls return early; otherwise the result is whether the table was created.
     */
    public boolean start() {
        boolean result = false;
        String error = mDB.open(2, null);
        if (error != null) {
            monitor("openDB", "");
            isDestory = true;
            return result;
        }
        loadCustomFunction();
        registerUDF();
        result = createTable();
        return result;
    }

    /**
     * Entries are joined with nothing between them, so each needs its own trailing ";" to remain a
     * separate statement, e.g. ["update ...;", "delete ...;"].
     */
    public void updateBatch(List<String> sqlList) {
        if (isDestory) {
            return;
        }
        if (sqlList == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (String sql : sqlList) {
            builder.append(sql);
        }
        String updateSQLStr = builder.toString();
        try {
            mDB.execBatchUpdate(updateSQLStr);
        } catch (Throwable e) {
            MessageLog.e(TAG, updateSQLStr + "-updateBatch error" + e.toString());
            if (Env.isDebug()) {
                throw e;
            }
            monitor("updateNode", updateSQLStr);
        }
    }

    /**
     * batch update node object
     *
     * @param keyList key list
     * @param objList object list
     */
    public void updateObject(List<String> keyList, List<Object> objList) {
        if (isDestory) {
            return;
        }
        if (keyList == null || objList == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        for (int index = 0; index < objList.size(); index++) {
            map.put(keyList.get(index), objList.get(index));
        }
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (String id : keyList) {
            if (!first) {
                builder.append(',');
            }
            builder.append('\'');
            builder.append(String.valueOf(id).replace("'", "''"));
            builder.append('\'');
            first = false;
        }

        String sql = "select * from nodeList where nodeId in (" + builder.toString() + ")";

        QueryResult qm = null;
        try {
            qm = mDB.execQuery(sql, null);
        } catch (Throwable e) {
            if (Env.isDebug()) {
                throw e;
            }
            monitor("updateNode", sql);
        }
        if (qm == null || qm.error != null || qm.statement == null) {
            MessageLog.e(TAG, sql + "- update node error.");
            if (Env.isDebug()) {
                throw new RuntimeException("update node error.");
            }
            monitor("updateNode", sql);
            return;
        }

        try {
            NodeDataManager manager = ModuleManager.getInstance().get(NodeDataManager.class, mIdentifier);
            while (qm.statement.step()) {
                NodeImpl node = getNode(qm.statement, manager);
                if (node == null) {
                    continue;
                }
                Object object = map.get(node.getNodeId());
                node.setObject(object);
                Map<String, Object> newData = ContentNodeUtil.getData(node, mIdentifier);
                // The handle is read straight from the current row; a handle that no longer
                // resolves is logged, and rethrown in debug builds.
                Map<String, Object> oldData = manager.getData(qm.statement.getLong(COLUMN_INDEX_DATA_PTR));
                if (oldData != null) {
                    oldData.clear();
                    if (newData != null) {
                        oldData.putAll(newData);
                    }
                } else {
                    MessageLog.e(TAG, "data map error");
                    if (Env.isDebug()) {
                        throw new RuntimeException("data map error");
                    }
                }
            }
        } finally {
            try {
                qm.statement.close();
            } catch (Throwable e) {
                MessageLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * update ptr object by sql
     *
     * @param sql  sql
     * @param args args
     */
    public void updateSQL(String sql, Object[] args) {
        if (isDestory) {
            return;
        }
        if (sql == null) {
            return;
        }
        try {
            mDB.execUpdate(sql, args);
        } catch (Throwable e) {
            MessageLog.e(TAG, sql + "-update error" + e.toString());
            if (Env.isDebug()) {
                throw e;
            }
            monitor("updateNode", sql);
        }
    }

    /**
     * global function, all tree will use this function.
     */
    public static void registerCustomFunction(SQLiteCustomFunction sqLiteCustomFunction) {
        globalFuncList.add(sqLiteCustomFunction);
    }

    /**
     * Takes effect only if set before the first successful start, since the callback is never
     * consulted after that.
     */
    public static void setLoadCustomFunctionCallback(LoadCustomFunctionCallback loadCustomFunctionCallback) {
        NodeSQLEngine.loadCustomFunctionCallback = loadCustomFunctionCallback;
    }

    /**
     * Delegates to the database's statement recycle pool.
     */
    public void cleanRecyclePool() {
        mDB.cleanRecyclePool();
    }

    public void recycle(String sql, CipherDBStatement stmt) {
        mDB.recycle(sql, stmt);
    }

}
