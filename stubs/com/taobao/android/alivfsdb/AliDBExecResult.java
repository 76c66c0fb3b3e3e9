// Stand-in for the outside class AliDBExecResult (com.taobao.android.alivfsdb, not served): the members that the app calls, with plain default answers.
package com.taobao.android.alivfsdb;

public class AliDBExecResult {
    public AliDBExecResult() {
    }

    public boolean aliDBError;

    public boolean aliResultSet;
}
