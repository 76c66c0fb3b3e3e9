// Stand-in for the outside class AliDBExecResult (com.taobao.android.alivfsdb, not served): what a query or update
// gives back, its error (null on success), its result set and the rows an update changed.
package com.taobao.android.alivfsdb;

public class AliDBExecResult {
    public AliDBExecResult() {
    }

    public AliDBExecResult(AliDBError aliDBError) {
        this.aliDBError = aliDBError;
    }

    public AliDBExecResult(AliDBError aliDBError, AliResultSet aliResultSet) {
        this.aliDBError = aliDBError;
        this.aliResultSet = aliResultSet;
    }

    public AliDBError aliDBError;

    /** Rows an update changed. */
    public int changeCount;

    public AliResultSet aliResultSet;
}
