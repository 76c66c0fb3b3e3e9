// Stand-in for the outside class a_2 (com.taobao.android.cipherdb, not served): the cipherdb SDK's database (its
// obfuscated base class), which runs SQL on a native encrypted SQLite engine. That engine is not here: opening answers
// an error text, and updates and queries answer a QueryResult with an error and no statement.
package com.taobao.android.cipherdb;

public class a_2 {
    private static final String NO_ENGINE = "no database engine";

    public long nativeCipherDBInstance;

    protected CipherDBBridge cipherDBBridge = new CipherDBBridge();

    protected String dbPath;

    protected int openFlags;

    protected String key;

    protected boolean threadSafe = true;

    public a_2() {
    }

    public a_2(String dbPath, int openFlags) {
        this.dbPath = dbPath;
        this.openFlags = openFlags;
    }

    public a_2(String dbPath, int openFlags, String key) {
        this(dbPath, openFlags);
        this.key = key;
    }

    public void setThreadSafe(boolean threadSafe) {
        this.threadSafe = threadSafe;
    }

    /**
     * Null when the database opened, else the error text.
     */
    public String open(int type, Object upgradeCallback) {
        return NO_ENGINE;
    }

    public void close() {
        nativeCipherDBInstance = 0;
    }

    public int beginTransaction() {
        return -1;
    }

    public int setTransactionSuccessful() {
        return -1;
    }

    public int endTransaction() {
        return -1;
    }

    public long getStatement(String sql) {
        return 0;
    }

    public QueryResult execUpdate(String sql) {
        return execUpdate(sql, null);
    }

    public QueryResult execUpdate(String sql, Object[] params) {
        return new QueryResult(new CipherDBError(), null);
    }

    public QueryResult execBatchUpdate(String sql) {
        return new QueryResult(new CipherDBError(), null);
    }

    public QueryResult execQuery(String sql, Object[] params) {
        return new QueryResult(new CipherDBError(), null);
    }
}
