// Stand-in for the storage SDK (com.taobao.android.alivfsdb) class AliDBError: a database failure's code and message,
// as the tree's DBHandler, DbTask and AliDBLogger make and read it.
package com.taobao.android.alivfsdb;

public class AliDBError {
    public int errorCode;
    public String errorMsg;

    public AliDBError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
