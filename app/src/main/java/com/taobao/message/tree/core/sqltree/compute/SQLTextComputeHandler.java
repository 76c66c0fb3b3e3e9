/*
 * Text counterpart of the integer compute handler: steps the statement once and returns column 0
 * of the first row as a string, or the empty default when no row comes back.
 */
package com.taobao.message.tree.core.sqltree.compute;

import com.taobao.android.cipherdb.CipherDBStatement;
import com.taobao.message.tree.core.sqltree.BaseSQLComputeHandler;

public class SQLTextComputeHandler extends BaseSQLComputeHandler<String> {
    @Override
    public String getResult(CipherDBStatement sqLiteStatement) {
        String result = getDefault();
        if (sqLiteStatement.step()) {
            result = sqLiteStatement.getString(0);
        }

        return result;
    }

    @Override
    public String getDefault() {
        return "";
    }
}
