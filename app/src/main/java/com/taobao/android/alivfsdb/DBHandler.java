/*
 * Wraps one CipherDB connection and turns CipherDB results and errors into AliDBExecResult and
 * AliDBError values. create opens the database, bridging CipherDB's upgrade hook to the caller's
 * callback, and throws AliDBException instead of returning a handler that failed to open.
 * executeSql is the main entry: it sends a DbTask to execTransaction or to execOperation, which
 * picks the query or update path, and then records timing statistics. excutePreExt and
 * excutePostExt wrap the DbTask's extension hooks around that execution.
 */
package com.taobao.android.alivfsdb;

import com.taobao.android.cipherdb.CipherDB;
import com.taobao.android.cipherdb.CipherDBError;
import com.taobao.android.cipherdb.CipherDBException;
import com.taobao.android.cipherdb.CipherDBQueryResult;
import com.taobao.android.cipherdb.CipherDBUpdateResult;
import com.taobao.android.cipherdb.ICipherDBUpgradeCallback;

import java.util.HashMap;

public class DBHandler {
    /**
     * Set only after open succeeds; package-visible so DBConnectionPool can run statements on it
     * directly.
     */
    CipherDB cipherDB;

    public interface IDBHandlerUpgradeCallback {
        public void onUpgrade(DBHandler dbHandler, int oldVersion, int newVersion);
    }

    /**
     * A null key selects the CipherDB constructor that takes no key. The handler passed to the
     * upgrade callback does not yet have cipherDB set, because that assignment comes after open
     * returns.
     */
    public static DBHandler create(final IDBHandlerUpgradeCallback callback, String dbPath, int version, String key)
            throws AliDBException {
        final DBHandler dbHandler = new DBHandler();
        CipherDB cipherDB;

        try {
            if (key== null) {
                cipherDB = new CipherDB(dbPath, version);
            } else {
                cipherDB = new CipherDB(dbPath, version, key);
            }
        } catch (CipherDBException e) {
            throw new AliDBException(e.getErrorCode(), e.getMessage());
        }

        CipherDBError err = cipherDB.open(2228230, new ICipherDBUpgradeCallback() {
            @Override
            public void onUpgrade(CipherDB cipherDB, int oldVersion, int newVersion) {
                callback.onUpgrade(dbHandler, oldVersion, newVersion);
            }
        });
        // A null error and an error code of 0 both count as success. For code -8 the message is
        // replaced before the failure is logged and thrown.
        if (err != null && err.errorCode != 0) {
            if (err.errorCode == -8) {
                err.errorMsg = "The AliVfsDB new version is lower than the old version";
            }
            AliDBLogger.logFail("Init",new AliDBError(err.errorCode, err.errorMsg),null);
            throw new AliDBException(err.errorCode, err.errorMsg);
        }
        dbHandler.cipherDB = cipherDB;
        return dbHandler;
    }

    private DBHandler() {

    }

    /**
     * Returns true when there is no connection or when CipherDB.close reports no error; the pool
     * counts only true results as closed.
     */
    public boolean close() {
        boolean bResult = true;
        if (cipherDB != null) {
            CipherDBError error = cipherDB.close();
            if (error != null)
                bResult = false;
        }
        return bResult;
    }

    public AliDBExecResult excutePreExt(DbTask dbTask){
        AliDBError error = dbTask.processExtSqlIfNeeded();
        return new AliDBExecResult(error);
    }

    public AliDBExecResult execOperation(DbTask dbTask){
        return dbTask.isRead ? executeQuerySql(dbTask) : executeUpdateSql(dbTask);
    }

    /**
     * Statistics are logged only when the task succeeded, has isLog set and is not a transaction.
     * Type is "SQL" or the task's extType, and Operation follows isRead.
     */
    public AliDBExecResult executeSql(DbTask dbTask) {
        AliDBLogger.registerCipherDB();
        double beginTime = AliDBLogger.getTime();
        AliDBExecResult sqlResult;
        if(dbTask.isTranscation){
            sqlResult = execTransaction(dbTask);
        }else{
            sqlResult = execOperation(dbTask);
        }
        if (sqlResult.aliDBError == null && dbTask.isLog) {
            double endTime = AliDBLogger.getTime();
            double cost = endTime - beginTime;
            HashMap<String, Double> measures = new HashMap<String, Double>();
            measures.put("SQLCost", cost);
            HashMap<String, String> dimensions = new HashMap<String, String>();
            if(!dbTask.isExt()){
                dimensions.put("Type", "SQL");
            }else{
                dimensions.put("Type", dbTask.extType);
            }
            if (!dbTask.isRead) {
                dimensions.put("Operation", "Update");
            } else {
                dimensions.put("Operation", "Query");
            }
            if(!dbTask.isTranscation){
                AliDBLogger.logStat("CipherDBStat", dimensions, measures);
            }
        }
        return sqlResult;
    }

    /**
     * The transaction callback returns true to request a rollback, so only false marks the
     * transaction successful. endTransaction runs in finally, so an exception from the callback
     * still ends the transaction before it propagates. Once the transaction has begun, the result
     * carries no error even when it was rolled back.
     */
    public AliDBExecResult execTransaction(DbTask dbTask) {
        AliDBExecResult sqlResult;
        if (cipherDB != null) {
            try {
                cipherDB.beginTransaction();
            } catch (CipherDBException e) {
                return new AliDBExecResult(new AliDBError(e.getErrorCode(), e.getMessage()));
            }
            try {
                boolean rollback = dbTask.transaction.onTransaction(dbTask.aliDB);
                if (!rollback) {
                    cipherDB.setTransactionSuccessful();
                }
            } finally {
                cipherDB.endTransaction();
            }
            sqlResult = new AliDBExecResult(null);
        } else {
            sqlResult = new AliDBExecResult(new AliDBError(-3, "Handle is NULL"));
        }
        return sqlResult;
    }

    public AliDBExecResult excutePostExt(DbTask dbTask, AliDBExecResult sqlResult){
        return dbTask.processExtResultIfNeeded(sqlResult);
    }

    /**
     * Arguments are bound only when present. A null result maps to error -1, and an error object
     * with code 0 is treated as success.
     */
    private AliDBExecResult executeQuerySql(DbTask dbTask) {
        CipherDBQueryResult queryResult;
        if (dbTask.arguments == null) {
            queryResult = cipherDB.execQuery(dbTask.sql);
        } else {
            queryResult = cipherDB.execQuery(dbTask.sql, dbTask.arguments);
        }
        if (queryResult == null)
            return new AliDBExecResult(new AliDBError(-1, "General error"));
        if (queryResult.cipherDBError != null && queryResult.cipherDBError.errorCode != 0)
            return new AliDBExecResult(new AliDBError(queryResult.cipherDBError.errorCode, queryResult.cipherDBError.errorMsg));

        return new AliDBExecResult(null, new AliResultSet(queryResult.cipherResultSet));
    }

    private AliDBExecResult executeUpdateSql(DbTask dbTask) {
        AliDBExecResult sqlResult;
        CipherDBUpdateResult updateResult;
        // Batch tasks run sql through execBatchUpdate and ignore arguments.
        if (dbTask.isBatch) {
            updateResult = cipherDB.execBatchUpdate(dbTask.sql);
        } else {
            if (dbTask.arguments == null) {
                updateResult = cipherDB.execUpdate(dbTask.sql);
            } else {
                updateResult = cipherDB.execUpdate(dbTask.sql, dbTask.arguments);
            }
        }

        if (updateResult == null) {
            sqlResult = new AliDBExecResult(new AliDBError(-1, "General error"));
        } else if (updateResult.cipherDBError != null && updateResult.cipherDBError.errorCode != 0) {
            sqlResult = new AliDBExecResult(new AliDBError(updateResult.cipherDBError.errorCode, updateResult.cipherDBError.errorMsg));
        } else {
            sqlResult = new AliDBExecResult(null);
            int changeCount;
            // The change count is read with the isBatch flag and stored only when positive, so an
            // update that changes no rows leaves changeCount as constructed.
            if (dbTask.isBatch) {
                changeCount = cipherDB.getChangeCount(true);
            } else {
                changeCount = cipherDB.getChangeCount(false);
            }
            if (changeCount > 0) {
                sqlResult.changeCount = changeCount;
            }
        }
        return sqlResult;
    }
}
