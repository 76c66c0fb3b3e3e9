/*
 * Pairs a persistent AVFSAliDBImpl with an AVFSAliMemoryDBImpl that share the same path, key and
 * version. Every update runs on the persistent database first. It reaches the memory database only
 * if that step returned true, and an exception stops it before the memory copy is touched. All
 * queries are served from the memory database alone, so they reflect only the updates made through
 * this object. close closes only the memory database.
 */
package com.taobao.alivfsadapter.database.alidb;

import com.taobao.alivfsadapter.AVFSDBCursor;
import com.taobao.alivfsadapter.AVFSDataBase;

/**
 * AVFSAliMemoryLevelDBImpl -- 支持内存级别（快速读取）的数据库实现.
 * <p>
 * 所有的写更新操作，先写入持久数据库（失败不再操作内存数据库），再写内存数据库；
 * 所有读取操作，都从内存数据库中读取；
 * <p>
 * 内存数据库的 path 增加 suffix ":memory".
 */

public class AVFSAliMemoryLevelDBImpl extends AVFSDataBase {

    private final AVFSDataBase mDB;
    private final AVFSDataBase mMemoryDB;

    public AVFSAliMemoryLevelDBImpl(String path, int version) {
        this(path, null, version);
    }

    public AVFSAliMemoryLevelDBImpl(String path, String encryptKey, int version) {
        super(path, encryptKey, version);
        try {
            mDB = new AVFSAliDBImpl(path, encryptKey, version);

            mMemoryDB= new AVFSAliMemoryDBImpl(path, encryptKey, version);
        } catch (Exception e) {
            // Construction failures are rethrown unchecked because these constructors declare no
            // exceptions.
            throw new RuntimeException(e);
        }
    }

    /**
     * sql 执行查询.
     */

    @Override
    public AVFSDBCursor execQuery(String sql) throws Exception {
        return execQuery(sql, null);
    }

    @Override
    public AVFSDBCursor execQuery(String sql, Object[] bindArgs) throws Exception {
        return mMemoryDB.execQuery(sql, bindArgs);
    }

    /**
     * sql 执行更新，例如 插入、更新、删除、建表等.
     */

    @Override
    public boolean execUpdate(String sql) throws Exception {
        return execUpdate(sql, null);
    }

    @Override
    public boolean execUpdate(String sql, Object[] bindArgs) throws Exception {
        // If the memory update then fails, the persistent change stays applied, and nothing is
        // rolled back.
        boolean result = mDB.execUpdate(sql, bindArgs);
        if(result) {
            result = mMemoryDB.execUpdate(sql, bindArgs);
        }
        return result;
    }

    /**
     * 关闭内存数据库.
     */

    @Override
    public int close() {
        return mMemoryDB.close();
    }

    /**
     * These package-private getters expose the two underlying databases, for example to reach the
     * persistent one, which close does not shut.
     */
    AVFSDataBase getDB(){
        return mDB;
    }

    AVFSDataBase getMemoryDB(){
        return mMemoryDB;
    }
}
