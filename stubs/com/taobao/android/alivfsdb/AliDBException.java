// Stand-in for the storage SDK (com.taobao.android.alivfsdb) class AliDBException: a database that
// can't be opened or set up, with the error's code and message.
package com.taobao.android.alivfsdb;

public class AliDBException extends RuntimeException {
    public final int errorCode;

    public AliDBException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
    }
}
