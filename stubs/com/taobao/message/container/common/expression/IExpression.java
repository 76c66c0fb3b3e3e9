// Stand-in for the message SDK interface com.taobao.message.container.common.expression.IExpression (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.common.expression;

import android.os.Bundle;

public interface IExpression {
    Object bindParamWithExpression(String p0, Bundle p1);
    Object bindParamWithExpressionAsync(String p0, Bundle p1);
}
