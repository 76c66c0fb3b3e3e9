// Stand-in for the storage SDK (com.taobao.android.alivfsdb) interface IExecCallback: the listener of
// a task run on the database's threads (the app calls none of its members).
package com.taobao.android.alivfsdb;

public interface IExecCallback {
}
