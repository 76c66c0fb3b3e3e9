/*
 * Wraps one native database handle reached through CipherDBBridge and reports failures as
 * CipherDBError values instead of throwing. The constructor records the path, version and key and
 * creates the parent directory; open must then store a non-zero handle, because every other call
 * either checks for 0 first or passes the handle straight to the bridge. A CipherDBException
 * becomes an error with its own code and message, while any Error from the bridge resets
 * nativeCipherDBInstance to 0 and yields code -100. Updates prepare, bind, execute and close a
 * statement here; queries prepare and bind, then hand the open statement to a CipherResultSet.
 */
package com.taobao.android.cipherdb;

import java.io.File;

public class CipherDB{

    private static String DEFAULT_CIPHERDB_DIR_NAME = "CipherDB";

    //db handle instance for native
    protected long nativeCipherDBInstance = 0;

    /**
     * Passed with every bridge call made from this class; it starts as true and nothing shown here
     * changes it.
     */
    protected boolean threadSafe = true;
    
    protected String dbPath = null;
    
    /**
     * Forwarded to openDB; stays -1 only until the constructor runs.
     */
    protected int version = -1;
    
    /**
     * Forwarded to openDB as is, so it remains null when the two-argument constructor is used.
     */
    protected String key = null;

    /**
     * Stored by open before the native open runs.
     */
    public ICipherDBUpgradeCallback mICipherDBUpgradeCallback;
    protected CipherDBBridge cipherDBBridge = null;

    /**
     * Creates the directory part of dbPath if it is absent; for "/data/app/db/a.db" the last '/'
     * gives "/data/app/db" to mkdirs. A path with no '/' (pos -1) or only a leading one (pos 0)
     * skips this, and the result of mkdirs is not checked.
     */
    public CipherDB(String dbPath, int version) {
        this.dbPath = dbPath;
        int pos = dbPath.lastIndexOf('/');
        if (pos > 0) {
            String dir = dbPath.substring(0, pos);
            File cipherDBDir = new File(dir);
            if (!cipherDBDir.exists()) {
                cipherDBDir.mkdirs();
            }
        }
        this.version = version;
        cipherDBBridge = new CipherDBBridge();
    }

    /**
     * Runs the two-argument constructor first, so the directory exists before the key is set.
     */
    public CipherDB(String dbPath, int version, String key) {
        this(dbPath, version);
        this.key = key;
    }

    /**
     * Returns null on success. The handle is stored before openDB, so on any failure it is set
     * back to 0 so that later calls see the database as closed.
     */
    public CipherDBError open(int type, ICipherDBUpgradeCallback iCipherDBUpgradeCallback) {
        mICipherDBUpgradeCallback = iCipherDBUpgradeCallback;
        CipherDBError cipherDBError = null;
        try {
            nativeCipherDBInstance = cipherDBBridge.getDBHandleInstance();
            cipherDBBridge.openDB(nativeCipherDBInstance, threadSafe, dbPath, type, key, version);
        } catch (CipherDBException e) {
            nativeCipherDBInstance = 0;
            cipherDBError = new CipherDBError(e.getErrorCode(), e.getMessage());
        } catch (Error e) {
            nativeCipherDBInstance = 0;
            cipherDBError = new CipherDBError(-100, "Cipher db so load fail");
        }
        return cipherDBError;
    }

    /**
     * Returns null on success; on a CipherDBException the handle is left as it was, while an Error
     * clears it like a failed open.
     */
    public CipherDBError close() {
        CipherDBError cipherDBError = null;
        try {
            cipherDBBridge.close(nativeCipherDBInstance);
            nativeCipherDBInstance = 0;
        } catch (CipherDBException e) {
            cipherDBError = new CipherDBError(e.getErrorCode(), e.getMessage());
        } catch (Error e) {
            nativeCipherDBInstance = 0;
            cipherDBError = new CipherDBError(-100, "Cipher db so load fail");
        }
        return cipherDBError;
    }

    /**
     * Each of the transaction and change-count calls returns -9 while the handle is 0; otherwise
     * it returns the bridge's integer code unchanged.
     */
    public int beginTransaction () {
        if (0 == nativeCipherDBInstance) {
            return -9;
        }
        return cipherDBBridge.beginTransaction(nativeCipherDBInstance, threadSafe);
    }

    public int setTransactionSuccessful() {
        if (0 == nativeCipherDBInstance) {
            return -9;
        }
        return cipherDBBridge.setTransactionSuccessful(nativeCipherDBInstance, threadSafe);
    }

    public int endTransaction() {
        if (0 == nativeCipherDBInstance) {
            return -9;
        }
        return cipherDBBridge.endTransaction(nativeCipherDBInstance, threadSafe);
    }

    public int getChangeCount(boolean total) {
        if (0 == nativeCipherDBInstance) {
            return -9;
        }
        return cipherDBBridge.getChangeCount(nativeCipherDBInstance, total, threadSafe);
    }

    /**
     * Does not check for a closed handle; returns 0 if the bridge throws an Error. A non-zero
     * result is a native statement that the caller must release with
     * CipherDBBridge.closeStatement.
     */
    public long getStatement(String sql) {
        long statement = 0;
        try {
            statement = cipherDBBridge.createStatement(nativeCipherDBInstance, threadSafe, sql);
        } catch (Error e) {
            nativeCipherDBInstance = 0;
        }
        return statement;
    }

    public CipherDBUpdateResult execUpdate(String sql) {
        return execUpdate(sql, null);
    }

    /**
     * Prepares sql, binds params, executes once and always closes the statement; a null error
     * inside the result means success.
     */
    public CipherDBUpdateResult execUpdate(String sql, Object[] params) {
        CipherDBUpdateResult result = null;

        if (0 == nativeCipherDBInstance) {
            CipherDBError CipherDBError = new CipherDBError(-9, "The db is closed, please open first");
            result = new CipherDBUpdateResult(CipherDBError);
            return result;
        }

        // bindParam also validates the placeholder count, so a count mismatch surfaces as the bind
        // error below.
        long statementHandle = getStatement(sql);
        CipherDBError paramBindError = bindParam(statementHandle, params);
        if (paramBindError != null) {
            result = new CipherDBUpdateResult(paramBindError);
            // A bind failure still leaves the prepared statement open, so it is released here
            // before returning.
            if (0 != statementHandle) {
                try {
                    CipherDBBridge.closeStatement(statementHandle, threadSafe);
                } catch (Error e) {
                    nativeCipherDBInstance = 0;
                }
            }
        } else {
            try {
                cipherDBBridge.execStatement(statementHandle, threadSafe);
            } catch (CipherDBException e) {
                CipherDBError CipherDBError = new CipherDBError(e.getErrorCode(), e.getMessage());
                result = new CipherDBUpdateResult(CipherDBError);
            } catch (Error e) {
                // An Error here yields a load failure result.
                nativeCipherDBInstance = 0;
                result = new CipherDBUpdateResult(new CipherDBError(-100, "Cipher db so load fail"));
            } finally {
                // Runs after success and after both failure paths, so the statement is never left
                // open by an update.
                if (0 != statementHandle) {
                    try {
                        CipherDBBridge.closeStatement(statementHandle, threadSafe);
                    }catch (Error e){
                        nativeCipherDBInstance = 0;
                    }
                }
            }
            // Neither catch ran, so execution succeeded and the result carries no error.
            if (result == null) {
                result = new CipherDBUpdateResult(null);
            }
        }
        return result;
    }

    /**
     * Sends the whole sql string to the bridge on the database handle itself, with no statement
     * handle or parameter binding on this side.
     */
    public CipherDBUpdateResult execBatchUpdate(String sql) {
        CipherDBUpdateResult result = null;

        if (0 == nativeCipherDBInstance) {
            CipherDBError CipherDBError = new CipherDBError(-9, "The db is closed, please open first");
            result = new CipherDBUpdateResult(CipherDBError);
            return result;
        }
        try {
            cipherDBBridge.execBatchUpdate(nativeCipherDBInstance, sql, threadSafe);
        } catch (CipherDBException e) {
            CipherDBError CipherDBError = new CipherDBError(e.getErrorCode(), e.getMessage());
            return new CipherDBUpdateResult(CipherDBError);
        } catch (Error e) {
            nativeCipherDBInstance = 0;
            result = new CipherDBUpdateResult(new CipherDBError(-100, "Cipher db so load fail"));
        }
        if (result == null) {
            result = new CipherDBUpdateResult(null);
        }
        return result;
    }

    /**
     * Asks the native statement how many placeholders it has and requires params to match that
     * count. For "INSERT INTO t VALUES(?, ?)" with {7, "a"}, paramCount is 2, 7 is bound as an int
     * at position 1 and "a" as text at 2. A null params array is accepted only when the count is
     * 0. Returns null when every value is bound.
     */
    private CipherDBError bindParam(long handle, Object[] params) {
        CipherDBError error = null;
        int paramCount = 0;
        try {
            paramCount = cipherDBBridge.getParamCount(handle, threadSafe);
        }catch ( Error e){
            nativeCipherDBInstance = 0;
            return new CipherDBError(-100, "Cipher db so load fail");
        }
        if (params == null) {
            if (paramCount != 0) {
                error = new CipherDBError(-2, "Input argument error");
            }
            return error;
        } else {
            if (params.length != paramCount) {
                error = new CipherDBError(-2, "Input argument error");
                return error;
            } else {
                try {
                    // bind positions are 1-based
                    for (int i = 0; i < params.length; i++) {
                        // Float and Double bind as double; Long as long; Integer, Short and Byte
                        // as int; null uses the value-less overload; any other type, such as
                        // Boolean, stops with -2.
                        if (params[i] instanceof byte[]) {
                            cipherDBBridge.bind(handle, threadSafe, i + 1, (byte[]) params[i]);
                        } else if (params[i] instanceof Float || params[i] instanceof Double) {
                            cipherDBBridge.bind(handle, threadSafe, i + 1, ((Number) params[i]).doubleValue());
                        } else if (params[i] instanceof Long) {
                            cipherDBBridge.bind(handle, threadSafe, i + 1, ((Long) params[i]).longValue());
                        } else if (params[i] instanceof Integer ||
                                params[i] instanceof Short || params[i] instanceof Byte) {
                            cipherDBBridge.bind(handle, threadSafe, i + 1, ((Number) params[i]).intValue());
                        } else if (params[i] instanceof String){
                            cipherDBBridge.bind(handle, threadSafe, i + 1, (String) params[i]);
                        } else if (params[i] == null) {
                            cipherDBBridge.bind(handle, threadSafe, i + 1);
                        } else {
                            error = new CipherDBError(-2, "Input argument error");
                            return error;
                        }
                    }
                } catch (CipherDBException e) {
                    error = new CipherDBError(e.getErrorCode(), e.getMessage());
                } catch (Error e){
                    nativeCipherDBInstance = 0;
                    error = new CipherDBError(-100, "Cipher db so load fail");
                }
            }
        }
        return error;
    }

    public CipherDBQueryResult execQuery(String sql) {
        return execQuery(sql, null);
    }

    /**
     * A closed handle gives -3 "Handle is NULL" here, not the -9 the update methods return.
     */
    public CipherDBQueryResult execQuery(String sql, Object[] params) {
        CipherDBQueryResult queryResult = null;
        CipherResultSet resultSet = null;
        if (0 == nativeCipherDBInstance) {
            return new CipherDBQueryResult(new CipherDBError(-3, "Handle is NULL"), null);
        }
        // The statement stays open inside the returned result set; the caller must close it
        // through CipherResultSet.close(). On a bind error it is closed here.
        long statementHandle = getStatement(sql);
        CipherDBError paramBindError = bindParam(statementHandle, params);
        if (paramBindError != null) {
            queryResult = new CipherDBQueryResult(paramBindError, null);
            if (0 != statementHandle) {
                try {
                    CipherDBBridge.closeStatement(statementHandle, threadSafe);
                } catch (Error e) {
                    nativeCipherDBInstance = 0;
                }
            }
        } else {
            try {
                // On success the statement is not closed; its lifetime now belongs to the returned
                // result set.
                resultSet = new CipherResultSet(statementHandle);
            } catch (CipherDBException e) {
                CipherDBError CipherDBError = new CipherDBError(e.getErrorCode(), e.getMessage());
                return new CipherDBQueryResult(CipherDBError, null);
            }
            queryResult = new CipherDBQueryResult(null, resultSet);
        }
        return queryResult;
    }
}
