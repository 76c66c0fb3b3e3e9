/*
 * Model contract for the expression panel: it reports its package count and loads packages,
 * optionally filtered by ids, through ILoadCallback.
 */
package com.taobao.message.chat.component.expression.base;

import androidx.annotation.Nullable;

import java.util.List;

public interface IExpressionModel {
    public int getExpressionPackageVOSize();
    public void loadExpressionPackageVO(@Nullable String[] packageIds, ILoadCallback iLoadCallback);

    public interface ILoadCallback {
        void onSuccess(List<ExpressionPackageVO> list);

        void onError();
    }

}
