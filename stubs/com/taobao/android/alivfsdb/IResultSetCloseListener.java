// Stand-in for the AliDB SDK interface IResultSetCloseListener: told when an AliResultSet has
// closed its underlying result set.
package com.taobao.android.alivfsdb;

public interface IResultSetCloseListener {
    void onResultSetClose();
}
