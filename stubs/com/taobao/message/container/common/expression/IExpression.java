// Stand-in for the message SDK interface com.taobao.message.container.common.expression.IExpression (outside code, not in the tree):
// an expression engine of the page container, in the forms its engines (WVUCExpression) implement it.
package com.taobao.message.container.common.expression;

import android.content.Context;
import android.os.Bundle;

import io.reactivex.Observable;

import java.util.Map;

public interface IExpression {
    void init(Context context);
    Object eval(String expression, Map<String, Object> parameters);
    Observable<Object> evalAsync(String expression, Map<String, Object> parameters);
    String bindParamWithExpression(String message, Bundle params);
    Observable<String> bindParamWithExpressionAsync(String message, Bundle params);
}
