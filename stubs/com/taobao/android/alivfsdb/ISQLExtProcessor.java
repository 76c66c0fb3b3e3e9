// Stand-in for the storage SDK (com.taobao.android.alivfsdb) interface ISQLExtProcessor: turns an
// extension task's sqlExt into SQL, and the rows of that SQL into the task's result.
package com.taobao.android.alivfsdb;

public interface ISQLExtProcessor {
    AliDBSQLExt getSQL(String sqlExt);

    Object processResult(AliDBExecResult sqlResult, Object extContext);
}
