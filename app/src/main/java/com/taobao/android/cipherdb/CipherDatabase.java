/*
 * Opens a native database, with an optional key, through CipherDBBridge and runs SQL on it,
 * reporting native failures as CipherDBError results rather than exceptions. The long
 * nativeCipherDBInstance is the shared state: open fills it, close clears it, and an Error caught
 * from a native call also clears it. After that, the guarded methods return -9 or an error.
 * Queries and updates share one path: getStatement creates a native statement and bindParam binds
 * the arguments. execUpdate then executes and closes the statement, while execQuery hands it to
 * the caller as a CipherDBStatement.
 */
package com.taobao.android.cipherdb;

import java.io.File;

public class CipherDatabase {

    private static String DEFAULT_CIPHERDB_DIR_NAME = "CipherDB";

    /**
     * Zero means no open database; the transaction, query, update and change-count methods check
     * it first.
     */
    protected long nativeCipherDBInstance = 0;

    /**
     * Passed to every bridge call made from this class; defaults to true.
     */
    protected boolean threadSafe = true;

    protected String dbPath;
    protected int version = -1;
    protected String key = null;

    protected CipherDBBridge cipherDBBridge = null;

    public ICipherDBUpgradeCallback mICipherDBUpgradeCallback;

    public CipherDatabase(String dbPath, int version) {
        this.dbPath = dbPath;

        // Creates the parent directory when the path has a slash past index 0. For example,
        // "/data/app/db/x.db" makes "/data/app/db", while "x.db" (lastSlash -1) and "/x.db"
        // (lastSlash 0) create nothing.
        final int lastSlash = this.dbPath.lastIndexOf('/');
        if (lastSlash > 0) {
            final String dirPath = dbPath.substring(0, lastSlash);
            final File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        this.version = version;
        this.cipherDBBridge = new CipherDBBridge();
    }

    /**
     * With the two-argument constructor key stays null, and it is passed as is to openDB.
     */
    public CipherDatabase(String dbPath, int version, String key) {
        this(dbPath, version);
        this.key = key;

    }

    /**
     * Returns null on success, or a CipherDBError with no code or message on any mismatch or
     * failure; the statement is left open for the caller to close. The length of params must equal
     * the statement's parameter count, and null params is accepted only when that count is 0.
     */
    private CipherDBError bindParam(long nativeStatementInstance, Object[] params) {
        try {
            int paramCount = cipherDBBridge.getParamCount(nativeStatementInstance, threadSafe);
            if (params == null) {
                if (paramCount == 0) {
                    return null;
                }
                return new CipherDBError();
            }

            if (params.length != paramCount) {
                return new CipherDBError();
            }
        } catch (Error e) {
            // An Error, such as a library that never loaded, marks the database closed by zeroing
            // the handle.
            nativeCipherDBInstance = 0;
            return new CipherDBError();
        }

        try {
            // Parameters bind at 1-based positions: params[0] goes to index 1 and params[2] to
            // index 3.
            for (int i = 0; i < params.length; i++) {
                Object p = params[i];

                if (p instanceof byte[]) {
                    cipherDBBridge.bind(nativeStatementInstance, threadSafe, i + 1, (byte[]) p);
                } else if (p instanceof Float || p instanceof Double) {
                    cipherDBBridge.bind(nativeStatementInstance, threadSafe, i + 1, ((Number) p).doubleValue());
                } else if (p instanceof Long) {
                    // no long overload exists natively, the value is bound as a double
                    cipherDBBridge.bind(nativeStatementInstance, threadSafe, i + 1, ((Long) p).longValue());
                } else if (p instanceof Integer || p instanceof Short || p instanceof Byte) {
                    // Short and Byte are widened to int.
                    cipherDBBridge.bind(nativeStatementInstance, threadSafe, i + 1, ((Number) p).intValue());
                } else if (p instanceof String) {
                    cipherDBBridge.bind(nativeStatementInstance, threadSafe, i + 1, (String) p);
                } else {
                    // Any other type, such as Boolean, stops binding with an error, and earlier
                    // positions stay bound; a null element takes the value-less overload.
                    if (p != null) {
                        return new CipherDBError();
                    }
                    cipherDBBridge.bind(nativeStatementInstance, threadSafe, i + 1);
                }
            }

            return null;

        } catch (CipherDBException e) {
            e.getErrorCode();
            e.getMessage();
            return new CipherDBError();
        } catch (Error e) {
            nativeCipherDBInstance = 0;
            return new CipherDBError();
        }
    }

    /**
     * Skips a zero handle, which getStatement returns when creation threw an Error.
     */
    private void closeStatementQuietly(long nativeStatementInstance) {
        if (0 != nativeStatementInstance) {
            try {
                CipherDBBridge.closeStatement(nativeStatementInstance, threadSafe);
            } catch (Error e) {
                nativeCipherDBInstance = 0;
            }
        }
    }

    public int beginTransaction() {
        if (0 != nativeCipherDBInstance) {
            return cipherDBBridge.beginTransaction(nativeCipherDBInstance, threadSafe);
        }
        // -9 is returned whenever no database is open, here and in the other int-returning
        // methods.
        return -9;
    }

    public int setTransactionSuccessful() {
        if (0 != nativeCipherDBInstance) {
            return cipherDBBridge.setTransactionSuccessful(nativeCipherDBInstance, threadSafe);
        }
        return -9;
    }

    public int endTransaction() {
        if (0 != nativeCipherDBInstance) {
            return cipherDBBridge.endTransaction(nativeCipherDBInstance, threadSafe);
        }
        return -9;
    }

    /**
     * On success the handle is zeroed. On an Error it is zeroed too, but on a CipherDBException it
     * stays set and an error is returned.
     */
    public CipherDBError close() {
        try {
            cipherDBBridge.close(nativeCipherDBInstance);
        } catch (CipherDBException e) {
            e.getErrorCode();
            e.getMessage();
            return new CipherDBError();
        } catch (Error e) {
            nativeCipherDBInstance = 0;
            return new CipherDBError();
        }
        nativeCipherDBInstance = 0;

        return null;

    }

    /**
     * Must run before any query or update, since those fail on a zero handle. The handle is
     * assigned before openDB runs, so a failure inside openDB zeroes it again.
     */
    public CipherDBError open(int openFlag, ICipherDBUpgradeCallback callback) {

        this.mICipherDBUpgradeCallback = callback;

        try {

            nativeCipherDBInstance = cipherDBBridge.getDBHandleInstance();
            cipherDBBridge.openDB(nativeCipherDBInstance, threadSafe, dbPath, openFlag, key, version);

        } catch (CipherDBException e) {
            nativeCipherDBInstance = 0;
            e.getErrorCode();
            e.getMessage();
            return new CipherDBError();
        } catch (Error e) {
            nativeCipherDBInstance = 0;
            return new CipherDBError();
        }
        return null;
    }

    /**
     * Returns 0 when the bridge throws an Error. It does not check for an open database itself, so
     * execQuery and execUpdate check before calling it.
     */
    public long getStatement(String sql) {
        long nativeStatementInstance = 0;
        try {
            nativeStatementInstance = cipherDBBridge.createStatement(nativeCipherDBInstance, threadSafe, sql);
        } catch (Error e) {
            nativeCipherDBInstance = 0;
        }
        return nativeStatementInstance;
    }

    public QueryResult execQuery(String sql) {
        return execQuery(sql, null);
    }

    /**
     * On success the caller owns the returned statement and must step and close it. On a failure
     * the native statement is closed here and statement is null.
     */
    public QueryResult execQuery(String sql, Object[] params) {
        if (0 == nativeCipherDBInstance) {
            return new QueryResult(new CipherDBError(), null);
        }

        long nativeStatementInstance = getStatement(sql);

        CipherDBError error = bindParam(nativeStatementInstance, params);
        if (error != null) {
            closeStatementQuietly(nativeStatementInstance);
            return new QueryResult(error, null);
        }

        CipherDBStatement statement = null;
        try {
            statement = new CipherDBStatement(nativeStatementInstance);
        } catch (CipherDBException e) {
            e.getErrorCode();
            e.getMessage();
            closeStatementQuietly(nativeStatementInstance);
            return new QueryResult(new CipherDBError(), null);
        }

        return new QueryResult(null, statement);
    }

    public UpdateResult execUpdate(String sql) {
        return execUpdate(sql, null);
    }

    public UpdateResult execUpdate(String sql, Object[] params) {
        if (0 == nativeCipherDBInstance) {
            return new UpdateResult(new CipherDBError());
        }

        long nativeStatementInstance = getStatement(sql);

        CipherDBError error = bindParam(nativeStatementInstance, params);
        // The statement is closed on every path: in finally once executed, including the early
        // CipherDBException return, and in the else branch when binding fails.
        if (error == null) {

            try {
                try {
                    cipherDBBridge.execStatement(nativeStatementInstance, threadSafe);
                } catch (CipherDBException e) {
                    e.getErrorCode();
                    e.getMessage();
                    return new UpdateResult(new CipherDBError());
                } catch (Error e) {
                    // After an Error the handle is dropped and the update is reported as failed.
                    nativeCipherDBInstance = 0;
                    return new UpdateResult(new CipherDBError());
                }
            } finally {
                if (0 != nativeStatementInstance) {
                    try {
                        CipherDBBridge.closeStatement(nativeStatementInstance, threadSafe);
                    } catch (Error e) {
                        nativeCipherDBInstance = 0;
                    }
                }
            }
        } else {
            closeStatementQuietly(nativeStatementInstance);
        }
        return new UpdateResult(error);
    }


    /**
     * ifavailable is forwarded unchanged to the bridge.
     */
    public int getChangeCount(boolean ifavailable) {
        if (0 != nativeCipherDBInstance) {
            return cipherDBBridge.getChangeCount(nativeCipherDBInstance, ifavailable, threadSafe);
        }
        return -9;
    }


    /**
     * Success returns an UpdateResult whose error is null.
     */
    public UpdateResult execBatchUpdate(String sqlGroup) {
        if (0 == nativeCipherDBInstance) {
            return new UpdateResult(new CipherDBError());
        }
        try {
            cipherDBBridge.execBatchUpdate(nativeCipherDBInstance, sqlGroup, threadSafe);
        } catch (CipherDBException e) {
            e.getErrorCode();
            e.getMessage();
            return new UpdateResult(new CipherDBError());
        } catch (Error e) {
            nativeCipherDBInstance = 0;
            return new UpdateResult(new CipherDBError());
        }

        return new UpdateResult(null);
    }


    /**
     * Works without an open database; an Error yields "" and also zeroes the handle.
     */
    public String getErrorMsg(int err) {
        try {
            return CipherDBBridge.getErrorMsg(err);
        } catch (Error e) {
            nativeCipherDBInstance = 0;
            return "";
        }
    }

    public boolean isThreadSafe() {
        return threadSafe;
    }

    public void setThreadSafe(boolean threadSafe) {
        this.threadSafe = threadSafe;
    }
}
