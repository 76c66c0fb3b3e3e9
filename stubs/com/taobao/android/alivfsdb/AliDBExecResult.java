// Stand-in for the outside class AliDBExecResult (com.taobao.android.alivfsdb, not served): what a query or update
// gives back, its error (null on success) and its result set.
package com.taobao.android.alivfsdb;

public class AliDBExecResult {
    public AliDBExecResult() {
    }

    public AliDBExecResult(AliDBError aliDBError) {
        this.aliDBError = aliDBError;
    }

    public AliDBError aliDBError;

    public AliResultSet aliResultSet;
}
