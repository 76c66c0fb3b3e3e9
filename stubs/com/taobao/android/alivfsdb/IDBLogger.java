// Stand-in for the storage SDK (com.taobao.android.alivfsdb) interface IDBLogger: the monitor that the tree's
// AliDBLogger hands its success, failure and stat records to (none is set here).
package com.taobao.android.alivfsdb;

public interface IDBLogger {
    void commitSuccess(String module, String monitorPoint, String arg);

    void commitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg);

    void register(String module, String monitorPoint, java.util.List<String> measures, java.util.List<String> dimensions);

    void commit(String module, String monitorPoint, java.util.Map dimensions, java.util.Map measures);
}
