/*
 * Holds only an update's error outcome; unlike the query result, it has no result set.
 */
package com.taobao.android.cipherdb;

public class CipherDBUpdateResult {
    public CipherDBError        cipherDBError;

    public CipherDBUpdateResult(CipherDBError cipherDBError) {
        this.cipherDBError = cipherDBError;
    }
}
