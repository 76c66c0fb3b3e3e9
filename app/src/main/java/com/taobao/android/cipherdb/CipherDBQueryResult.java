/*
 * Pairs a query's error outcome with its result set, so one return value carries both.
 */
package com.taobao.android.cipherdb;

public class CipherDBQueryResult {
    public CipherDBError        cipherDBError;

    public CipherResultSet cipherResultSet;

    public CipherDBQueryResult(CipherDBError cipherDBError, CipherResultSet cipherResultSet) {
        this.cipherDBError = cipherDBError;
        this.cipherResultSet = cipherResultSet;
    }
}
