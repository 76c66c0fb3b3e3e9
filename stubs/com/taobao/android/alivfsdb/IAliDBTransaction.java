// Stand-in for the storage SDK (com.taobao.android.alivfsdb) interface IAliDBTransaction: the work of
// a transaction task; it answers true to roll the transaction back.
package com.taobao.android.alivfsdb;

public interface IAliDBTransaction {
    boolean onTransaction(AliDB aliDB);
}
