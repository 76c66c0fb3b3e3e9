// Stand-in for the storage SDK (com.taobao.android.alivfsdb) class AliDBSQLExt: the statement that an
// extension processor makes of a task's sqlExt, with the context it wants back with the rows.
package com.taobao.android.alivfsdb;

public class AliDBSQLExt {
    public String sql;
    public Object extContext;
}
