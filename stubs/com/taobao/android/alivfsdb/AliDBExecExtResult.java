// Stand-in for the storage SDK (com.taobao.android.alivfsdb) class AliDBExecExtResult: the result of
// an extension task (DbTask with an extType): its error, or what the task's processor made of the
// rows.
package com.taobao.android.alivfsdb;

public class AliDBExecExtResult extends AliDBExecResult {
    public Object extResult;

    public AliDBExecExtResult(AliDBError aliDBError) {
        super(aliDBError);
    }

    public AliDBExecExtResult(AliDBError aliDBError, Object extResult) {
        super(aliDBError);
        this.extResult = extResult;
    }
}
