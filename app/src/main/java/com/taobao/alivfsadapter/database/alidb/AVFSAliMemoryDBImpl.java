/*
 * Wraps an AliDB instance that is opened on the given path with ":memory" appended, and adapts its
 * results to the AVFSDataBase contract. A query returns an AVFSAliDBCursorImpl holding the AliDB
 * result set. If AliDB gives back nothing, the cursor has no result set assigned. Any AliDB error
 * is rethrown as an Exception carrying its message. Updates return true on success and throw
 * otherwise, so they never return false.
 */
package com.taobao.alivfsadapter.database.alidb;

import com.taobao.alivfsadapter.AVFSDBCursor;
import com.taobao.alivfsadapter.AVFSDataBase;
import com.taobao.android.alivfsdb.AliDB;
import com.taobao.android.alivfsdb.AliDBExecResult;

/**
 * AVFSAliMemoryDBImpl -- 数据库 的内存实现.
 */

public class AVFSAliMemoryDBImpl extends AVFSDataBase {
    /**
     * Created once in the constructor and used by every query, update and close.
     */
    private final AliDB mDB;

    public AVFSAliMemoryDBImpl(String path, int version) throws Exception {
        // Passes null as the encryption key.
        this(path, null, version);
    }

    /**
     * Both the base class and AliDB.create are given the path with the ":memory" suffix.
     */
    public AVFSAliMemoryDBImpl(String path, String encryptKey, int version) throws Exception {
        super(getMemoryDBPath(path), encryptKey, version);
        mDB = AliDB.create(getMemoryDBPath(path), version, encryptKey, null);
    }

    private static String getMemoryDBPath(String path) {
        // For example, "/data/app.db" becomes "/data/app.db:memory".
        return path + ":memory";
    }


    /**
     * sql 执行查询.
     */

    @Override
    public AVFSDBCursor execQuery(String sql) throws Exception {

        AliDBExecResult result = mDB.execQuery(sql);
        AVFSAliDBCursorImpl cursor = new AVFSAliDBCursorImpl();

        // A null result is not an error for queries. The cursor comes back without a result set,
        // whereas execUpdate throws on null.
        if (result != null) {

            // An error takes precedence: the call throws even if a result set is also present.
            if (result.aliDBError != null) {
                throw new Exception("Error in AVFSAliDBImpl execQuery: " + result.aliDBError.errorMsg);
            } else if (result.aliResultSet != null) {
                cursor.resultSet = result.aliResultSet;
            }
        }

        return cursor;
    }

    @Override
    public AVFSDBCursor execQuery(String sql, Object[] bindArgs) throws Exception {
        // Handled the same way as the one-argument form, with bindArgs forwarded to AliDB.
        AliDBExecResult result = mDB.execQuery(sql, bindArgs);
        AVFSAliDBCursorImpl cursor = new AVFSAliDBCursorImpl();

        if (result != null) {

            if (result.aliDBError != null) {
                throw new Exception("Error in AVFSAliDBImpl execQuery: " + result.aliDBError.errorMsg);
            } else if (result.aliResultSet != null) {
                cursor.resultSet = result.aliResultSet;
            }
        }

        return cursor;
    }

    /**
     * sql 执行更新，例如 插入、更新、删除、建表等.
     */

    @Override
    public boolean execUpdate(String sql) throws Exception {
        AliDBExecResult result = mDB.execUpdate(sql);

        // For updates, a null result counts as failure.
        if (result == null) {
            throw new Exception("Error in AVFSAliDBImpl execUpdate: resultSet is null!");
        } else if (result.aliDBError != null) {
            throw new Exception("Error in AVFSAliDBImpl execUpdate: " + result.aliDBError.errorMsg);
        }
        return true;
    }

    @Override
    public boolean execUpdate(String sql, Object[] bindArgs) throws Exception {
        AliDBExecResult result = mDB.execUpdate(sql, bindArgs);

        if (result == null) {
            throw new Exception("Error in AVFSAliDBImpl execUpdate: resultSet is null!");
        } else if (result.aliDBError != null) {
            // Unlike the one-argument form, the message is the bare AliDB error text, without the
            // prefix.
            throw new Exception(result.aliDBError.errorMsg);
        }

        return true;
    }

    /**
     * 关闭数据库连接.
     */

    @Override
    public int close() {
        // Returns the value of closeConnections unchanged.
        return mDB.closeConnections();
    }
}
