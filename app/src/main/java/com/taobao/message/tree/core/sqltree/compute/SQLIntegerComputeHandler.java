/*
 * Reads one long from column 0 of the first row a compute statement yields. When step() finds no
 * row, the result stays at the 0 default.
 */
package com.taobao.message.tree.core.sqltree.compute;

import com.taobao.android.cipherdb.CipherDBStatement;
import com.taobao.message.tree.core.sqltree.BaseSQLComputeHandler;

/**
 * Describe: SQL int类型计算字段处理
 */
public class SQLIntegerComputeHandler extends BaseSQLComputeHandler<Long> {

    @Override
    public Long getDefault() {
        return 0l;
    }

    @Override
    public Long getResult(CipherDBStatement sqLiteStatement) {
        long result = this.getDefault();
        if (sqLiteStatement.step()) {
            result = sqLiteStatement.getLong(0);
        }

        return result;
    }
}
