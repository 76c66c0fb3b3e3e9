/*
 * Wraps an AliResultSet as an AVFSDBCursor, forwarding row stepping, column reads and close to the
 * public resultSet field, which callers assign and which this class never sets itself.
 */
package com.taobao.alivfsadapter.database.alidb;

import com.taobao.alivfsadapter.AVFSDBCursor;
import com.taobao.android.alivfsdb.AliResultSet;

public class AVFSAliDBCursorImpl extends AVFSDBCursor {
    public AliResultSet resultSet;

    @Override
    public void close() {
        if (resultSet != null) {
            resultSet.close();
        }
    }

    @Override
    public boolean next() {
        return resultSet == null ? false : resultSet.next();
    }

    @Override
    public long getLong(int columnIndex) {
        // With no result set, -1 stands in for the value here, while next gives false and the
        // object getters give null.
        return resultSet == null ? -1 : resultSet.getLong(columnIndex);
    }

    @Override
    public String getString(int columnIndex) {
        return resultSet == null ? null : resultSet.getString(columnIndex);
    }

    @Override
    public byte[] getBytes(int columnIndex) {
        return resultSet == null ? null : resultSet.getBytes(columnIndex);
    }

}
